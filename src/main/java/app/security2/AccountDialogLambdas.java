/*
 * Builds nine static composable content slots for a dialog's buttons and dismiss icon, once, when
 * the class is first initialized. Slots 1 and 2 reuse ButtonContent values that are already
 * composable lambdas. The other seven each wrap a block in a new ComposableLambda with its own
 * fixed key. Reading any slot runs the whole static block, which in turn initializes ButtonContent
 * and DialogContentLambdas.
 */
package app.security2;

import androidx.compose.runtime.internal.ComposableLambda;

public abstract class AccountDialogLambdas {

    /**
     * Slots 3 and 5 wrap two-argument DialogContentLambdas blocks that take a composer and changed
     * flags, while slots 4 and 6 to 9 wrap Function3 blocks. A caller must invoke each slot with
     * the argument count its block expects.
     */
    public static final ComposableLambda contentSlot1;
    public static final ComposableLambda contentSlot2;
    public static final ComposableLambda contentSlot3;
    public static final ComposableLambda contentSlot4;
    public static final ComposableLambda contentSlot5;
    public static final ComposableLambda contentSlot6;
    public static final ComposableLambda contentSlot7;
    public static final ComposableLambda contentSlot8;
    public static final ComposableLambda contentSlot9;

    static {
        // The update card's two labels are composable lambdas already (the Kotlin compiler's): a
        // second wrapper would cast them to Function3, which a ComposableLambdaImpl's arity check refuses.
        ComposableLambda contentSlot1ComposableLambda = (ComposableLambda) (Object) ButtonContent.downloadTextButton;
        contentSlot1 = contentSlot1ComposableLambda;

        ComposableLambda contentSlot2ComposableLambda = (ComposableLambda) (Object) ButtonContent.waitWifiTextButton;
        contentSlot2 = contentSlot2ComposableLambda;

        DialogContentLambdas updateDismiss = DialogContentLambdas.updateDismissContent;
        // Wraps kind 6 of DialogContentLambdas, a close icon tinted from the current color scheme.
        // The false argument leaves the instance untracked, which suits a block that is a fixed
        // singleton.
        ComposableLambda contentSlot3ComposableLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-398767021, false, updateDismiss);
        contentSlot3 = contentSlot3ComposableLambda;

        kotlin.jvm.functions.Function3 downloadAlt = ButtonContent.secondDownloadTextButton;
        ComposableLambda contentSlot4ComposableLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-311813596, false, downloadAlt);
        contentSlot4 = contentSlot4ComposableLambda;

        DialogContentLambdas updateFallback = DialogContentLambdas.updateDismissFallback;
        // Kind 7 falls to the default branch of DialogContentLambdas.invoke, which draws the same
        // close icon as kind 6, so slots 3 and 5 show identical content under different keys.
        ComposableLambda contentSlot5ComposableLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-2074553468, false, updateFallback);
        contentSlot5 = contentSlot5ComposableLambda;

        kotlin.jvm.functions.Function3 downloadButton = ButtonContent.downloadButton;
        ComposableLambda contentSlot6ComposableLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1543854331, false, downloadButton);
        contentSlot6 = contentSlot6ComposableLambda;

        kotlin.jvm.functions.Function3 waitWifiAlt = ButtonContent.secondWaitWifiTextButton;
        ComposableLambda contentSlot7ComposableLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1460712872, false, waitWifiAlt);
        contentSlot7 = contentSlot7ComposableLambda;

        kotlin.jvm.functions.Function3 downloadButtonAlt = ButtonContent.secondDownloadButton;
        ComposableLambda contentSlot8ComposableLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(253726791, false, downloadButtonAlt);
        contentSlot8 = contentSlot8ComposableLambda;

        kotlin.jvm.functions.Function3 downloadTextLast = ButtonContent.thirdDownloadTextButton;
        ComposableLambda contentSlot9ComposableLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1143145201, false, downloadTextLast);
        contentSlot9 = contentSlot9ComposableLambda;
    }
}
