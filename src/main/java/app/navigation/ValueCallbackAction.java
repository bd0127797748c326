/*
 * Turns a one-argument callback into a no-argument action that passes one fixed value chosen by
 * id, such as MediaItem.Settings for id 0.
 */
package app.navigation;

import calls.NiveauAppel;

import app.ui.MediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueCallbackAction implements Function0 {
    public final int id;
    /**
     * The callback must accept the type its id passes. Because it is a raw Function1, a mismatched
     * type is not caught when the code is built and only fails inside the callback.
     */
    public final Function1 callback;

    public ValueCallbackAction(int i, Function1 function1) {
        this.id = i;
        this.callback = function1;
    }

    @Override
    public final Object invoke() {
        // Ids 1 and 2 pass Booleans, 3 to 5 NiveauAppel values, 6 passes Integer 0, and every
        // unlisted id passes Integer 1.
        switch (this.id) {
            case 0:
                this.callback.invoke(MediaItem.Settings);
                break;
            case 1:
                this.callback.invoke(Boolean.TRUE);
                break;
            case 2:
                this.callback.invoke(Boolean.FALSE);
                break;
            case 3:
                this.callback.invoke(NiveauAppel.TOUS);
                break;
            case 4:
                this.callback.invoke(NiveauAppel.ADMINS);
                break;
            case 5:
                this.callback.invoke(NiveauAppel.PROPRIETAIRE);
                break;
            case 6:
                // 0 and 1 are boxed to Integer before the call.
                this.callback.invoke(0);
                break;
            default:
                this.callback.invoke(1);
                break;
        }
        return Unit.INSTANCE;
    }
}
