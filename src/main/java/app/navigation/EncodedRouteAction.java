/*
 * Click action that navigates to a route with two path arguments. Variant 0 targets
 * verify_identity and any other variant targets storage_contact. Only the second argument is
 * URL-encoded.
 */
package app.navigation;

import java.net.URLEncoder;

public final class EncodedRouteAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final androidx.navigation.NavHostController navController;
    public final String firstArgument;
    public final String secondArgument;

    public EncodedRouteAction(androidx.navigation.NavHostController navController, String str, String str2, int i) {
        this.variant = i;
        this.navController = navController;
        this.firstArgument = str;
        this.secondArgument = str2;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.variant) {
                case 0:
                    // URLEncoder uses form encoding, so "a b/c" becomes "a+b%2Fc". A null
                    // secondArgument makes encode throw NullPointerException.
                    String encode = URLEncoder.encode(this.secondArgument, "UTF-8");
                    // firstArgument is inserted unencoded, so the route is, for example,
                    // "verify_identity/42/a+b%2Fc".
                    this.navController.navigate("verify_identity/" + this.firstArgument + "/" + encode);
                    break;
                default:
                    String encode2 = URLEncoder.encode(this.secondArgument, "UTF-8");
                    this.navController.navigate("storage_contact/" + this.firstArgument + "/" + encode2);
                    break;
            }
            return kotlin.Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Any Throwable, including UnsupportedEncodingException from encode, is rethrown as is
            // and not wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
