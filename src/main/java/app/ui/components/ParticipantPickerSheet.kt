package app.ui.components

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
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors as ColorPalette
import com.sylisec.omniiasec.R

/**
 * Bottom sheet for picking people among [candidates] ((user id, shown name) pairs): a title with
 * the selection count, an optional [subtitle], a search field once the list is long enough, the
 * checkable rows, and a confirm button labelled by [confirmLabel] for the selection size.
 * Confirming hands the chosen ids to [onConfirm] and closes the sheet through [onCancel]; a swipe
 * or an outside tap only calls [onCancel]. [candidateIds] are ticked when the sheet opens. The
 * button needs at least one ticked row unless [allowEmpty] is set.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ParticipantPickerSheet(
    title: String,
    candidates: List<Pair<String, String>>,
    confirmLabel: (Int) -> String,
    emptyStateText: String,
    onConfirm: (Set<String>) -> Unit,
    onCancel: () -> Unit,
    subtitle: String? = null,
    candidateIds: Set<String>? = null,
    allowEmpty: Boolean = false,
) {
    var selected by remember(candidates) { mutableStateOf(candidateIds.orEmpty()) }
    var query by remember { mutableStateOf("") }
    val shown = remember(candidates, query) {
        if (query.isBlank()) candidates else candidates.filter { it.second.contains(query.trim(), ignoreCase = true) }
    }

    ModalBottomSheet(onDismissRequest = onCancel) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(text = title, color = ColorPalette.accent, fontSize = 18.sp)
                if (selected.isNotEmpty()) {
                    Text(
                        text = stringResource(R.string.call_n_selected, selected.size),
                        color = ColorPalette.accent,
                        fontSize = 13.sp,
                    )
                }
            }
            if (subtitle != null) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(text = subtitle, color = ColorPalette.textSecondary, fontSize = 13.sp)
            }
            Spacer(modifier = Modifier.height(16.dp))
            if (candidates.size > SEARCH_THRESHOLD) {
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(R.string.call_search_participant)) },
                    singleLine = true,
                )
                Spacer(modifier = Modifier.height(12.dp))
            }
            when {
                candidates.isEmpty() -> Text(
                    text = emptyStateText,
                    color = ColorPalette.textSecondary,
                    fontSize = 14.sp,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                    textAlign = TextAlign.Center,
                )
                shown.isEmpty() -> Text(
                    text = stringResource(R.string.call_search_no_result),
                    color = ColorPalette.textSecondary,
                    fontSize = 14.sp,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                    textAlign = TextAlign.Center,
                )
                else -> LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 400.dp)) {
                    items(shown, key = { it.first }) { (id, name) ->
                        val checked = id in selected
                        Row(
                            modifier = Modifier.fillMaxWidth().clickable {
                                selected = if (checked) selected - id else selected + id
                            },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Checkbox(checked = checked, onCheckedChange = null)
                            Text(text = name)
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            val enabled = allowEmpty || selected.isNotEmpty()
            Button(
                onClick = {
                    onConfirm(selected)
                    onCancel()
                },
                modifier = Modifier.fillMaxWidth().height(52.dp),
                enabled = enabled,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = ColorPalette.accent,
                    contentColor = ColorPalette.onAccent,
                    disabledContainerColor = ColorPalette.accentDisabled,
                    disabledContentColor = ColorPalette.textSecondary,
                ),
            ) {
                Text(text = confirmLabel(selected.size))
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/** Above this many candidates the sheet offers a search field. */
private const val SEARCH_THRESHOLD = 6
