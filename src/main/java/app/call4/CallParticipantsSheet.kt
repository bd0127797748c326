/*
 * Renders a modal bottom sheet for choosing call participants. It shows a header with a selection
 * count, an optional subtitle, an optional search field, and then one of three things: an empty
 * message, a no-result message or a checkable list. Selection lives in the caller's MutableSet and
 * the query in the caller's MutableState, and this composable only reads and mutates them. It
 * never filters by the query itself, so filteredParticipants must come from the caller. Confirming
 * passes the set to onConfirm and then closes via onDismiss.
 */
package app.call4

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylisec.omniiasec.R
import app.ui.theme.AppColors as ColorPalette
import search.SearchField as MediaItemDeleteDialog

/** Bottom-sheet dialog picking call participants; [content] gives the confirm button's label for the selection size. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CallParticipantsSheet(
    title: String?,
    searchable: Boolean,
    participants: List<Any>,
    emptyMessage: String,
    filteredParticipants: List<Any>,
    selectedParticipants: MutableSet<Any>,
    allowSelectAll: Boolean,
    onConfirm: (Set<Any>) -> Unit,
    onDismiss: () -> Unit,
    header: String,
    searchQuery: MutableState<String>,
    content: (Int) -> String,
) {
    // Dismissing by swipe or outside tap calls onDismiss without onConfirm, so the selection is
    // not reported.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            // Title and selection counter on the same line
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = header,
                    color = ColorPalette.accent,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The counter appears only once something is selected, so a set of 3 shows
                // call_n_selected formatted with 3.
                if (selectedParticipants.isNotEmpty()) {
                    Text(
                        text = stringResource(R.string.call_n_selected, selectedParticipants.size),
                        color = ColorPalette.accent,
                        fontSize = 13.sp,
                    )
                }
            }
            // A null title skips both the subtitle and its 4 dp spacer.
            if (title != null) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = title,
                    color = ColorPalette.textSecondary,
                    fontSize = 13.sp,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            if (searchable) {
                // The field gets the current query, a setter writing into searchQuery, a
                // placeholder and null, so each keystroke updates the caller's state.
                MediaItemDeleteDialog(
                    searchQuery.value,
                    { searchQuery.value = it },
                    stringResource(R.string.call_search_participant),
                    null,
                )
                Spacer(modifier = Modifier.height(12.dp))
            }
            when {
                // Branch order matters: an empty source list shows emptyMessage even while a query
                // is set. Only a non-empty list with no matches shows the no-result text.
                participants.isEmpty() -> {
                    Text(
                        text = emptyMessage,
                        color = ColorPalette.textSecondary,
                        fontSize = 14.sp,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                        textAlign = TextAlign.Center,
                    )
                }

                filteredParticipants.isEmpty() -> {
                    Text(
                        text = stringResource(R.string.call_search_no_result),
                        color = ColorPalette.textSecondary,
                        fontSize = 14.sp,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                        textAlign = TextAlign.Center,
                    )
                }

                else -> {
                    // Capping the height at 400 dp makes a long list scroll inside the sheet
                    // instead of pushing the confirm button down.
                    LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 400.dp)) {
                        // Each row is labelled with toString and ticked by set membership, so
                        // participants need meaningful toString, equals and hashCode.
                        items(filteredParticipants) { participant ->
                            val checked = participant in selectedParticipants
                            Row(
                                modifier = Modifier.fillMaxWidth().clickable {
                                    if (checked) {
                                        selectedParticipants.remove(participant)
                                    } else {
                                        selectedParticipants.add(participant)
                                    }
                                },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Checkbox(checked = checked, onCheckedChange = null)
                                Text(text = participant.toString())
                            }
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // allowSelectAll both enables the button and guards onClick; when it is false, nothing
            // is confirmed.
            Button(
                onClick = {
                    if (allowSelectAll) {
                        // onConfirm receives the same mutable set that the rows edit, and
                        // onDismiss runs only after it returns.
                        onConfirm(selectedParticipants)
                        onDismiss()
                    }
                },
                modifier = Modifier.fillMaxWidth().height(52.dp),
                enabled = allowSelectAll,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = ColorPalette.accent,
                    contentColor = ColorPalette.onAccent,
                    disabledContainerColor = ColorPalette.accentDisabled,
                    disabledContentColor = ColorPalette.textSecondary,
                ),
            ) {
                // The label comes from content with the selection size. For example,
                // CallInviteAction in mode 0 yields its label for 0 and the formatted string
                // otherwise.
                Text(text = content(selectedParticipants.size))
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
