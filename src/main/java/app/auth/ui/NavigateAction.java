/*
 * Callback that writes a fixed integer into a Compose MutableIntState when invoked, reading no
 * arguments. The value written depends only on the index chosen at construction.
 */
package app.auth.ui;

/**
 * Sets navigator to 4 for index 0 and to 6 for any other index. Always returns Unit.
 */
public final class NavigateAction implements kotlin.jvm.functions.Function0 {

    public final int index;
    /**
     * Each invoke overwrites whatever value this state held, so repeated calls leave it at the
     * same number.
     */
    public final androidx.compose.runtime.MutableIntState navigator;

    public NavigateAction(androidx.compose.runtime.MutableIntState navigator, int index) {
        this.index = index;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit navigate;
        switch (this.index) {
            case 0:
                this.navigator.setIntValue(4);
                navigate = kotlin.Unit.INSTANCE;
                break;
            default:
                this.navigator.setIntValue(6);
                navigate = kotlin.Unit.INSTANCE;
                break;
        }
        return navigate;
    }
}
