/*
 * Shows a modal sheet of forward targets in two titled sections and reports the chosen recipients
 * through onForward. Selection lives in one remembered list inside the sheet. The tap handler
 * either forwards the tapped target at once or toggles it in that list, and the rows draw their
 * highlight from the same list. In multi mode a button sends the list as it stands. The sheet
 * leaves only when the caller turns visible off.
 */
package app.chat2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import com.cyvofen.govchat.core.model.ContactUI
import com.sylisec.omniiasec.R

/**
 * Bottom sheet to pick where the selected messages are forwarded: the contacts, then the groups
 * (the same sheet style as ContactPickerSheet). With [allowMultiple] false a tap forwards to that
 * one recipient at once; with it true taps toggle recipients and the forward button sends to all
 * of them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ForwardMessageDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
    contacts: List<ContactUI>,
    groups: List<ContactUI>,
    allowMultiple: Boolean,
    onForward: (List<ContactUI>) -> Unit,
) {
    // Returning before remember means hiding the sheet discards picked, so each opening starts
    // with no recipient selected.
    if (!visible) return
    // Picked keeps tap order, and membership uses ContactUI's equals. An entry equal to one in the
    // other section is therefore highlighted and toggled together with it.
    val picked = remember { mutableStateOf(emptyList<ContactUI>()) }
    // Both sections share this one handler, so contacts and groups behave alike.
    val onTap = { target: ContactUI ->
        if (!allowMultiple) {
            // Single mode never touches picked. For example, a tap on one group calls onForward
            // with a list of just that group, and closing is left to the caller.
            onForward(listOf(target))
        } else {
            // A second tap removes the target: after taps on A, B, A the list is [B].
            picked.value = if (target in picked.value) picked.value - target else picked.value + target
        }
    }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = AppColors.surface,
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
            Text(
                text = stringResource(R.string.chat_cd_forward),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                color = AppColors.TextPrimary,
                style = AppTypography.title,
            )
            // The notice appears only when both sections are empty; a single empty section is just
            // left out below.
            if (contacts.isEmpty() && groups.isEmpty()) {
                Text(
                    text = stringResource(R.string.bs_no_contacts_available),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
                    color = AppColors.TextMuted,
                    style = AppTypography.body,
                )
            } else {
                // A weight without fill lets the list shrink to its content but caps it at the
                // space left in the column. This keeps the forward button below it on screen when
                // the list is long.
                LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                    if (contacts.isNotEmpty()) {
                        item { ForwardSectionTitle(stringResource(R.string.share_target_section_contacts)) }
                        // Each row takes its picked flag from the current list. In single mode
                        // that list stays empty, so no row is highlighted.
                        items(contacts) { target -> ForwardTargetRow(target, target in picked.value, onTap) }
                    }
                    if (groups.isNotEmpty()) {
                        item { ForwardSectionTitle(stringResource(R.string.share_target_section_groups)) }
                        items(groups) { target -> ForwardTargetRow(target, target in picked.value, onTap) }
                    }
                }
            }
            // The confirm button exists only in multi mode. It stays disabled until at least one
            // target is picked, then sends picked in tap order.
            if (allowMultiple) {
                TextButton(
                    onClick = { onForward(picked.value) },
                    enabled = picked.value.isNotEmpty(),
                    modifier = Modifier.padding(horizontal = 8.dp),
                ) {
                    Text(stringResource(R.string.chat_cd_forward))
                }
            }
        }
    }
}

@Composable
private fun ForwardSectionTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = AppColors.TextMuted,
        style = AppTypography.body,
    )
}

/**
 * The background and the click area both sit outside the padding, so the highlight and the touch
 * target cover the whole row width, 16 dp padding included.
 */
@Composable
private fun ForwardTargetRow(target: ContactUI, picked: Boolean, onTap: (ContactUI) -> Unit) {
    Text(
        text = target.name,
        // A picked recipient is shown on the card colour.
        modifier = Modifier.fillMaxWidth().background(if (picked) AppColors.Card else Color.Transparent)
            .clickable { onTap(target) }.padding(16.dp),
        color = AppColors.TextPrimary,
        style = AppTypography.body,
    )
}
