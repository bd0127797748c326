package app.storage;

import app.storage2.StorageUiState;

/**
 * One callback serving two composables. Kind 0 calls storageContent and kind 1 calls qa.q_2.c. The
 * shared fields hold different types per kind.
 */
public final class DialogContentAdapter implements hk.e_2 {
    public final int kind;
    public final String label;
    public final sj.e_2 onCancel;
    public final Object onClick;
    public final Object onConfirm;
    public final sj.e_2 onDismiss;
    public final Object extra;
    public final hk.c_2 onSecondary;
    public final int synchronizedObject;
    public final hk.c_2 title;
    public final hk.c_2 subtitle;

    public DialogContentAdapter(String label, StorageUiState state, String extra, hk.a_2 onConfirm, hk.a_2 onDismiss, hk.c_2 onSecondary, hk.c_2 title, hk.c_2 subtitle, hk.a_2 onCancel, int synchronizedObject) {
        this.kind = 0;
        this.label = label;
        // In kind 0, onClick holds the StorageUiState and extra holds a String.
        this.onClick = state;
        this.extra = extra;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.onSecondary = onSecondary;
        this.title = title;
        this.subtitle = subtitle;
        this.onCancel = onCancel;
        this.synchronizedObject = synchronizedObject;
    }

    public DialogContentAdapter(x8.w_2 navController, String label, a3.s_2 modifier, a3.f_2 alignment, hk.c_2 onSecondary, hk.c_2 title, hk.c_2 subtitle, hk.c_2 onDismiss, hk.c_2 onCancel, int synchronizedObject) {
        this.kind = 1;
        // In kind 1, extra holds the nav controller, onClick the modifier and onConfirm the
        // alignment.
        this.extra = navController;
        this.label = label;
        this.onClick = modifier;
        this.onConfirm = alignment;
        this.onSecondary = onSecondary;
        this.title = title;
        this.subtitle = subtitle;
        this.onDismiss = onDismiss;
        this.onCancel = onCancel;
        this.synchronizedObject = synchronizedObject;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // kind is set only by the constructor that stored the fields, so each cast below matches
        // what was stored.
        switch (this.kind) {
            case 0: {
                StorageUiState storageUiState = (StorageUiState) this.onClick;
                String str2 = (String) this.extra;
                hk.a_2 confirm = (hk.a_2) this.onConfirm;
                hk.a_2 dismiss = (hk.a_2) this.onDismiss;
                hk.a_2 cancel = (hk.a_2) this.onCancel;
                m2.r_2 composer = (m2.r_2) obj;
                // Bit 0 is always set on the stored mask, for example 6 becomes 7.
                int changed = m2.s_2.C(this.synchronizedObject | 1);
                StorageComposables.storageContent(this.label, storageUiState, str2, confirm, dismiss, this.onSecondary, this.title, this.subtitle, cancel, composer, changed);
                break;
            }
            default: {
                x8.w_2 navController = (x8.w_2) this.extra;
                a3.s_2 modifier = (a3.s_2) this.onClick;
                a3.f_2 alignment = (a3.f_2) this.onConfirm;
                hk.c_2 dismiss = (hk.c_2) this.onDismiss;
                hk.c_2 cancel = (hk.c_2) this.onCancel;
                m2.r_2 composer2 = (m2.r_2) obj;
                int changed2 = m2.s_2.C(this.synchronizedObject | 1);
                qa.q_2.c(navController, this.label, modifier, alignment, this.onSecondary, this.title, this.subtitle, dismiss, cancel, composer2, changed2);
                break;
            }
        }
        return sj.y_2.a;
    }
}
