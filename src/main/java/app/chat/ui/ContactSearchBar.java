package app.chat.ui;

import app.chat2.ChatComponentsKt;

import app.contacts.verification.BlockContactViewModel;

import m2.r_2;
import m2.s_2;

import sj.y_2;

/**
 * This holds its arguments and passes them unchanged to ContactDetailsScreen on every invocation.
 * p2 is not read.
 */
public final class ContactSearchBar implements hk.e_2 {
    public final hk.a_2 onCancel;
    public final hk.a_2 onDelete;
    public final hk.a_2 onDismiss;
    public final hk.a_2 onSave;
    public final BlockContactViewModel validator;
    public final String contactName;
    public final String contactPhone;
    public final boolean isEditable;

    public ContactSearchBar(String string, String string2, boolean z, BlockContactViewModel validator, hk.a_2 callback0,
            hk.a_2 callback02, hk.a_2 callback03, hk.a_2 callback04, int flags) {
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
        r_2 composer = (r_2) p1;
        // The flags come from s_2.C(1) each time, not from the caller's p2.
        int changed = s_2.C(1);
        ChatComponentsKt.ContactDetailsScreen(this.contactName, this.contactPhone, this.isEditable, this.validator,
                this.onSave, this.onCancel, this.onDelete, this.onDismiss, composer, changed);
        return y_2.a;
    }
}
