/*
 * Builds a view model for the stored contact. Kind 0 yields a BlockContactViewModel and any other
 * kind a ContactVerificationViewModel; create never consults the requested class, so the kind
 * alone picks the type.
 */
package app.contacts.verification;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final int kind;
    public final String contactId;

    public ViewModelFactory(String str, int i) {
        this.kind = i;
        this.contactId = str;
    }

    @Override
    public final ViewModel create(Class cls) {
        switch (this.kind) {
            case 0:
                return new BlockContactViewModel(this.contactId);
            default:
                return new ContactVerificationViewModel(this.contactId);
        }
    }
}
