package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.remember
import app.call4.CallParticipantsSheet

/**
 * Bottom sheet for picking people among [candidates] ((user id, shown name) pairs), drawn by the
 * first commit's CallParticipantsSheet: a title with the selection count, an optional [subtitle],
 * a search field once the list is long enough, the checkable rows, and a confirm button labelled
 * by [confirmLabel] for the selection size. Confirming hands the chosen ids to [onConfirm] and
 * closes the sheet through [onCancel]; a swipe or an outside tap only calls [onCancel].
 * [candidateIds] are ticked when the sheet opens. The button needs at least one ticked row unless
 * [allowEmpty] is set.
 */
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
    val all = remember(candidates) { candidates.map { (id, name) -> Candidate(id, name) } }
    val selected = remember(candidates) { mutableStateSetOf<Any>().apply { candidateIds.orEmpty().forEach { add(Candidate(it, it)) } } }
    val query = remember { mutableStateOf("") }
    // The sheet shows the rows it is given: the caller filters them by the query.
    val shown = remember(all, query.value) {
        if (query.value.isBlank()) all else all.filter { it.name.contains(query.value.trim(), ignoreCase = true) }
    }
    CallParticipantsSheet(
        subtitle, candidates.size > SEARCH_THRESHOLD, all, emptyStateText, shown, selected,
        allowEmpty || selected.isNotEmpty(), { chosen -> onConfirm(chosen.mapTo(mutableSetOf()) { (it as Candidate).id }) },
        onCancel, title, query, confirmLabel,
    )
}

/** A row of the sheet: shown by its name (the sheet labels rows by toString), the same person by its id. */
private class Candidate(val id: String, val name: String) {
    override fun toString() = name
    override fun equals(other: Any?) = other is Candidate && other.id == id
    override fun hashCode() = id.hashCode()
}

/** Above this many candidates the sheet offers a search field. */
private const val SEARCH_THRESHOLD = 6
