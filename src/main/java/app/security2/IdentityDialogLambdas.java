/*
 * Builds five static composable slots for the identity conflict dialog on first access. Two wrap
 * ButtonContent Function3 blocks and three wrap DialogContentLambdas singletons.
 */
package app.security2;

import androidx.compose.runtime.internal.ComposableLambda;

public abstract class IdentityDialogLambdas {

    public static final ComposableLambda headerLambda;
    public static final ComposableLambda bodyLambda;
    public static final ComposableLambda footerLambda;
    public static final ComposableLambda actionLambda;
    public static final ComposableLambda iconLambda;

    static {
        // headerLambda and bodyLambda wrap three-argument ButtonContent blocks, so they take one
        // more argument than the other three slots.
        kotlin.jvm.functions.Function3 header = ButtonContent.identityConflictButton;
        ComposableLambda headerLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1668663370, false, header);
        headerLambda = headerLambda2;
        kotlin.jvm.functions.Function3 body = ButtonContent.cancelTextButton;
        ComposableLambda bodyLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-704708197, false, body);
        bodyLambda = bodyLambda2;
        // footerLambda shows the warning icon (kind 1), actionLambda the bold title (kind 2), and
        // iconLambda the column of four messages (kind 3).
        DialogContentLambdas footer = DialogContentLambdas.clearContent;
        ComposableLambda footerLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(782477719, false, footer);
        footerLambda = footerLambda2;
        DialogContentLambdas action = DialogContentLambdas.identityConflictTitle;
        ComposableLambda actionLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1862019766, false, action);
        actionLambda = actionLambda2;
        DialogContentLambdas icon = DialogContentLambdas.identityConflictDetails;
        ComposableLambda iconLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1353405483, false, icon);
        iconLambda = iconLambda2;
    }
}
