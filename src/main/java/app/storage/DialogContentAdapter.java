/*
 * Lets one Function2 class restart either of two composables. Each constructor fixes kind and
 * spreads its arguments over loosely typed shared fields. invoke casts those fields back according
 * to kind and forwards them, with the composer and recomputed flags, to the matching call.
 */
package app.storage;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavHostController;
import androidx.navigation.compose.NavHostKt;
import app.storage2.StorageUiState;

/**
 * One callback serving two composables. Kind 0 calls storageContent and kind 1 calls NavHost (its
 * restart lambda, merged in by R8). The shared fields hold different types per kind.
 */
public final class DialogContentAdapter implements kotlin.jvm.functions.Function2 {
    /**
     * Only the constructors set kind, 0 for the storage form and 1 for the navigation form; invoke
     * treats any value other than 0 as the navigation case.
     */
    public final int kind;
    public final String label;
    public final kotlin.Function onCancel;
    /**
     * Carries the StorageUiState in kind 0 and the Modifier in kind 1.
     */
    public final Object onClick;
    /**
     * Carries a Function0 in kind 0 and the Alignment in kind 1.
     */
    public final Object onConfirm;
    public final kotlin.Function onDismiss;
    /**
     * Carries a String in kind 0 and the NavHostController in kind 1.
     */
    public final Object extra;
    public final kotlin.jvm.functions.Function1 onSecondary;
    /**
     * Holds the int change flags given by the caller; invoke ORs 1 into them before recomputing.
     */
    public final int synchronizedObject;
    public final kotlin.jvm.functions.Function1 title;
    public final kotlin.jvm.functions.Function1 subtitle;

    /**
     * onDismiss and onCancel receive Function0 values here; their kotlin.Function field type lets
     * the other constructor store Function1 values in the same fields.
     */
    public DialogContentAdapter(String label, StorageUiState state, String extra, kotlin.jvm.functions.Function0 onConfirm, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function1 onSecondary, kotlin.jvm.functions.Function1 title, kotlin.jvm.functions.Function1 subtitle, kotlin.jvm.functions.Function0 onCancel, int synchronizedObject) {
        this.kind = 0;
        this.label = label;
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

    /**
     * Arguments go to fields by role rather than by name. For example, the controller goes to
     * extra and the Alignment to onConfirm; the default branch of invoke reads them back from the
     * same fields.
     */
    public DialogContentAdapter(NavHostController navController, String label, Modifier modifier, Alignment alignment, kotlin.jvm.functions.Function1 onSecondary, kotlin.jvm.functions.Function1 title, kotlin.jvm.functions.Function1 subtitle, kotlin.jvm.functions.Function1 onDismiss, kotlin.jvm.functions.Function1 onCancel, int synchronizedObject) {
        this.kind = 1;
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
        switch (this.kind) {
            case 0: {
                // These casts hold because only the kind 0 constructor sets kind to 0, and it
                // stores exactly these types.
                StorageUiState storageUiState = (StorageUiState) this.onClick;
                String str2 = (String) this.extra;
                kotlin.jvm.functions.Function0 confirm = (kotlin.jvm.functions.Function0) this.onConfirm;
                kotlin.jvm.functions.Function0 dismiss = (kotlin.jvm.functions.Function0) this.onDismiss;
                kotlin.jvm.functions.Function0 cancel = (kotlin.jvm.functions.Function0) this.onCancel;
                Composer composer = (Composer) obj;
                // OR-ing with 1 sets the lowest bit before recomputing; for example, stored flags
                // 6 become 7.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.synchronizedObject | 1);
                StorageComposables.storageContent(this.label, storageUiState, str2, confirm, dismiss, this.onSecondary, this.title, this.subtitle, cancel, composer, changed);
                break;
            }
            default: {
                NavHostController navController = (NavHostController) this.extra;
                Modifier modifier = (Modifier) this.onClick;
                Alignment alignment = (Alignment) this.onConfirm;
                kotlin.jvm.functions.Function1 dismiss = (kotlin.jvm.functions.Function1) this.onDismiss;
                kotlin.jvm.functions.Function1 cancel = (kotlin.jvm.functions.Function1) this.onCancel;
                Composer composer2 = (Composer) obj;
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.synchronizedObject | 1);
                // This NavHost had neither route nor sizeTransform: only the change flags of the first
                // four parameters keep their place, the others are left to be compared.
                NavHostKt.NavHost(navController, this.label, modifier, alignment, null, this.onSecondary, this.title, this.subtitle, dismiss, null, cancel, composer2, changed2 & 0x1FFF, 0, 0);
                break;
            }
        }
        // Both branches break to this point, so invoke returns Unit for either kind.
        return kotlin.Unit.INSTANCE;
    }
}
