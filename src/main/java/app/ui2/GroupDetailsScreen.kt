package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.ui.ContactPreferenceToggle
import app.share.CoroutineTask
import app.ui.panic.PinDigitsButton
import calls.NiveauAppel
import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.core.model.GroupDetailsUiState
import com.sylisec.omniiasec.R
import groups.GroupDetailsViewModel
import kotlinx.coroutines.CoroutineScope
import app.security3.TransferFlagStore

/**
 * The group_details/{groupId} route: the screen that holds the group details' state and hands it
 * to GroupDetailsContent (the list) and to the choices its rows open: the owner's call policy and
 * admins, an admin's new members, and what an admin does with a member (remove). Each choice goes
 * through GroupMemberActionHandler, closed by LoadingResetCallback; leaving goes through
 * DispatchActionLambda kind 1, and a message of the view model shows once as a toast
 * (app.share.CoroutineTask kind 7).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupDetailsScreen(groupId: String, onBack: () -> Unit, onLeft: () -> Unit, onSharedMedia: (String, String) -> Unit) {
    val viewModel: GroupDetailsViewModel = viewModel()
    LaunchedEffect(groupId) { viewModel.refresh(groupId) }
    val state = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    LaunchedEffect(state.value.userMessage) {
        @Suppress("UNCHECKED_CAST")
        (CoroutineTask(state as MutableState<*>, context, viewModel, null, 7) as suspend CoroutineScope.() -> Unit).invoke(this)
    }
    val uiState = state.value
    val callPolicyOpen = remember { mutableStateOf(false) }
    val adminsOpen = remember { mutableStateOf(false) }
    val addOpen = remember { mutableStateOf(false) }
    val memberOpen = remember { mutableStateOf(false) }
    val chosenMember = remember { mutableStateOf<ContactUI?>(null) }
    val viewOnce = TransferFlagStore.viewOnceFlow(groupId).collectAsState()
    val forwardLock = TransferFlagStore.transferLockFlow(groupId).collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(uiState.groupName) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.cd_back))
                    }
                },
            )
        },
    ) { padding ->
        GroupDetailsContent(
            uiState,
            { onSharedMedia(groupId, uiState.groupName) },
            {},
            DispatchActionLambda(1, viewModel, onLeft) as () -> Unit,
            { ContactPreferenceToggle(groupId, viewOnce, 0).invoke() },
            { ContactPreferenceToggle(groupId, forwardLock, 1).invoke() },
            { member -> chosenMember.value = member as ContactUI; memberOpen.value = true },
            "",
            callPolicyOpen,
            adminsOpen,
            addOpen,
            viewOnce.value,
            forwardLock.value,
        )(padding, currentComposer, 0)
    }

    if (callPolicyOpen.value) {
        CallPolicyDialog(uiState.niveauAppel, LoadingResetCallback(GroupMemberActionHandler(viewModel, 0), callPolicyOpen, 2)) {
            callPolicyOpen.value = false
        }
    }
    if (adminsOpen.value) {
        val candidates = uiState.members.filter { it.id != uiState.ownerId }
        val admins = candidates.filter { uiState.memberRoles[it.id] == "admin" }.map { it.id }.toSet()
        MemberChoiceDialog(stringResource(R.string.group_manage_admins), candidates, admins, { adminsOpen.value = false }) {
            LoadingResetCallback(GroupMemberActionHandler(viewModel, 3), adminsOpen, 0)(it)
        }
    }
    if (addOpen.value) {
        MemberChoiceDialog(stringResource(R.string.group_add_members), uiState.availableContacts, emptySet(), { addOpen.value = false }) {
            LoadingResetCallback(GroupMemberActionHandler(viewModel, 1), addOpen, 1)(it.toList())
        }
    }
    val member = chosenMember.value
    if (memberOpen.value && member != null) {
        AlertDialog(
            onDismissRequest = { memberOpen.value = false },
            title = { Text(member.name) },
            confirmButton = {
                TextButton(onClick = { LoadingResetCallback(GroupMemberActionHandler(viewModel, 2), memberOpen, 3)(member) }) {
                    Text(stringResource(R.string.group_cd_remove))
                }
            },
            dismissButton = {
                TextButton(onClick = { memberOpen.value = false }) { Text(stringResource(R.string.btn_cancel)) }
            },
        )
    }
}

/** The members to tick (admins, or contacts to add); confirming hands on the ticked ids. */
@Composable
private fun MemberChoiceDialog(
    title: String,
    members: List<ContactUI>,
    initial: Set<String>,
    onDismiss: () -> Unit,
    onConfirm: (Set<String>) -> Unit,
) {
    val chosen = remember { mutableStateOf(initial) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(Modifier.heightIn(max = 280.dp).verticalScroll(rememberScrollState())) {
                for (member in members) {
                    val ticked = member.id in chosen.value
                    val toggle = { chosen.value = if (ticked) chosen.value - member.id else chosen.value + member.id }
                    Row(Modifier.fillMaxWidth().clickable(onClick = toggle), verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = ticked, onCheckedChange = { toggle() })
                        Text(member.name)
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(chosen.value) }) { Text(stringResource(R.string.btn_confirm)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.btn_cancel)) } },
    )
}

/** The owner's choice of who may start calls in the group. */
@Composable
private fun CallPolicyDialog(current: NiveauAppel, onChoose: (Any?) -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.group_call_policy_title)) },
        text = {
            Column {
                for (level in NiveauAppel.entries) {
                    Row(Modifier.fillMaxWidth().clickable { onChoose(level) }, verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(selected = level == current, onClick = { onChoose(level) })
                        Text(stringResource(PinDigitsButton.getShortLabelResId(level)))
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.btn_cancel)) } },
    )
}
