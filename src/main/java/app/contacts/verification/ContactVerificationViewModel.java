/*
 * Holds the verification screen state for one contact. The mutable flow starts with two null
 * fields, status Unknown and the last flag true, and nothing shown here changes it afterwards.
 */
package app.contacts.verification;

import androidx.lifecycle.ViewModel;

import com.cyvofen.govchat.core.model.ContactVerificationStatus;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ContactVerificationViewModel extends ViewModel {
    public final MutableStateFlow statusFlow;
    public final String contactId;
    public final StateFlow statusState;

    public ContactVerificationViewModel(String str) {
        this.contactId = str;
        MutableStateFlow flow = StateFlowKt.MutableStateFlow(new VerifyIdentityUiState(null, null, ContactVerificationStatus.Unknown, true));
        this.statusFlow = flow;
        // statusState is a read-only view over the same flow, so any value set through statusFlow
        // appears in it.
        this.statusState = FlowKt.asStateFlow(flow);
    }
}
