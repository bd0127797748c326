package app.auth.ui;

/**
 * Calls navigator.i with 4 for index 0 and with 6 for any other index. Always returns sj.Unit.a.
 */
public final class NavigateAction implements hk.Function0 {

    public final int index;
    public final m2.e1_2 navigator;

    public NavigateAction(m2.e1_2 navigator, int index) {
        this.index = index;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        sj.Unit navigate;
        switch (this.index) {
            case 0:
                this.navigator.i(4);
                navigate = sj.Unit.a;
                break;
            default:
                this.navigator.i(6);
                navigate = sj.Unit.a;
                break;
        }
        return navigate;
    }
}
