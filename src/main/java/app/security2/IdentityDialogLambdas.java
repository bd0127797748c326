package app.security2;

import lambdas.ComposableLambda;

/**
 * Five wrappers are created once at class load, each with its own fixed integer key.
 */
public abstract class IdentityDialogLambdas {

    public static final ComposableLambda headerLambda;
    public static final ComposableLambda bodyLambda;
    public static final ComposableLambda footerLambda;
    public static final ComposableLambda actionLambda;
    public static final ComposableLambda iconLambda;

    static {
        ButtonContent header = ButtonContent.identityConflictButton;
        ComposableLambda headerLambda2 = new ComposableLambda(false, 1668663370, header);
        headerLambda = headerLambda2;
        ButtonContent body = ButtonContent.cancelTextButton;
        ComposableLambda bodyLambda2 = new ComposableLambda(false, -704708197, body);
        bodyLambda = bodyLambda2;
        // The last three wrap DialogContentLambdas kinds 1, 2 and 3: the size-32 icon, the
        // conflict title and the detailed column.
        DialogContentLambdas footer = DialogContentLambdas.clearContent;
        ComposableLambda footerLambda2 = new ComposableLambda(false, 782477719, footer);
        footerLambda = footerLambda2;
        DialogContentLambdas action = DialogContentLambdas.identityConflictTitle;
        ComposableLambda actionLambda2 = new ComposableLambda(false, 1862019766, action);
        actionLambda = actionLambda2;
        DialogContentLambdas icon = DialogContentLambdas.identityConflictDetails;
        ComposableLambda iconLambda2 = new ComposableLambda(false, -1353405483, icon);
        iconLambda = iconLambda2;
    }
}
