package app.security2;

import lambdas.ComposableLambda;

/**
 * Both wrappers are created once when the class loads and reuse shared ButtonContent instances
 * with fixed keys.
 */
public abstract class ContactDialogLambdas {

    public static final ComposableLambda nextLambda;
    public static final ComposableLambda backLambda;

    static {
        ButtonContent next = ButtonContent.cancelOutlinedButton;
        ComposableLambda nextLambda2 = new ComposableLambda(false, 442744803, next);
        nextLambda = nextLambda2;
        ButtonContent back = ButtonContent.deleteButton;
        ComposableLambda backLambda2 = new ComposableLambda(false, 563573985, back);
        backLambda = backLambda2;
    }
}
