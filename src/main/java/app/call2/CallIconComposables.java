/*
 * Builds two static u2.e_2 instances at class initialization, each from a fixed integer and one of
 * the two shared TopBarIconLambda instances.
 */
package app.call2;

public abstract class CallIconComposables {
    public static final u2.e_2 endCallLambda;
    public static final u2.e_2 muteLambda;

    static {
        TopBarIconLambda topBarIconLambda = TopBarIconLambda.primaryInstance;
        endCallLambda = new u2.e_2(false, -1026207018, topBarIconLambda);
        TopBarIconLambda topBarIconLambda2 = TopBarIconLambda.secondaryInstance;
        muteLambda = new u2.e_2(false, -1385936065, topBarIconLambda2);
    }
}
