/*
 * Wraps one call to ContactDetailsScreen as a two-argument composable function, so the screen
 * renders with the contact data and callbacks captured at construction.
 */
package app.chat.ui;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.chat2.ChatComponentsKt;

import app.contacts.verification.BlockContactViewModel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

public final class ContactSearchBar implements Function2 {
    public final Function0 onCancel;
    public final Function0 onDelete;
    public final Function0 onDismiss;
    public final Function0 onSave;
    public final BlockContactViewModel validator;
    public final String contactName;
    public final String contactPhone;
    public final boolean isEditable;

    /**
     * The four callbacks are stored in order as onSave, onCancel, onDelete and onDismiss, and
     * invoke passes them to ContactDetailsScreen in that same order.
     */
    public ContactSearchBar(String string, String string2, boolean z, BlockContactViewModel validator, Function0 callback0,
            Function0 callback02, Function0 callback03, Function0 callback04, int flags) {
        super();
        this.contactName = string;
        this.contactPhone = string2;
        this.isEditable = z;
        this.validator = validator;
        this.onSave = callback0;
        this.onCancel = callback02;
        this.onDelete = callback03;
        this.onDismiss = callback04;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer, or this cast throws a ClassCastException.
        Composer composer = (Composer) p1;
        // The flags come from updateChangedFlags(1) each time, not from the caller's p2.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        ChatComponentsKt.ContactDetailsScreen(this.contactName, this.contactPhone, this.isEditable, this.validator,
                this.onSave, this.onCancel, this.onDelete, this.onDismiss, composer, changed);
        return Unit.INSTANCE;
    }
}
