package app.chat2

import android.util.Log
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contacts.ContactKind
import app.contacts.NameResolver
import app.coroutines2.GroupRepository
import app.obratro.saveGroups
import app.ui.theme.AppColors
import app.ui.theme.ColorPalette
import avatar.GroupAvatar
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.CreateGroupRequest
import com.cyvofen.govchat.security.protocol.SenderKeyManager
import com.sylisec.omniiasec.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The create action of the create-group route (ChatScreen_showCreateGroupRoute): creates the group
 * on the server with the trimmed name, [defaultDescription], the avatar's key and the selected
 * members, stores it in the local groups table, caches its name and hands this device's sender key
 * to the members, then calls [onGroupCreated]. The route's creating flag is on while the request
 * runs; a failure shows [createFailedMessage] through [setError].
 */
internal class ChatScreen_CreateGroupAction(
    private val scope: CoroutineScope,
    private val setCreating: (Boolean) -> Unit,
    private val setError: (String?) -> Unit,
    private val defaultDescription: String,
    private val onGroupCreated: () -> Unit,
    private val createFailedMessage: String,
) : (String, GroupAvatar, Set<String>) -> Unit {

    override fun invoke(name: String, avatar: GroupAvatar, participantIds: Set<String>) {
        setCreating(true)
        setError(null)
        scope.launch {
            try {
                val group = withContext(Dispatchers.IO) {
                    val created = RestClient.api.createGroup(
                        CreateGroupRequest(name.trim(), defaultDescription, avatar.key, participantIds.toList())
                    )
                    saveGroups(listOf(created))
                    NameResolver.cacheIfUsable(created.groupId, created.name, ContactKind.GROUP)
                    created
                }
                GroupRepository.groupsChanged.tryEmit(Unit)
                SenderKeyManager.ensureKeyDistributed(group.groupId)
                setCreating(false)
                onGroupCreated()
            } catch (e: Exception) {
                Log.e("CreateGroup", "Echec creation groupe: " + e.message)
                setCreating(false)
                setError(createFailedMessage)
            }
        }
    }
}

/**
 * Top bar of the create-group screen: the title, the count of selected members once there is at
 * least one, and a back button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CreateGroupTopBar(selectedCount: Int, onBack: () -> Unit) {
    TopAppBar(
        title = {
            Column {
                Text(
                    stringResource(R.string.group_create_title),
                    color = Color(ColorPalette.colorSlotF.toULong()),
                    fontWeight = FontWeight.SemiBold,
                )
                if (selectedCount > 0) {
                    Text(
                        stringResource(R.string.group_n_members_selected, selectedCount),
                        color = Color(ColorPalette.colorSlotG.toULong()),
                        fontSize = 12.sp,
                    )
                }
            }
        },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = AppColors.primaryText)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.Background),
    )
}

/**
 * The create button of the create-group screen. It acts only while the form is valid and no
 * creation is running, and shows a progress ring while one runs; an invalid form greys it out.
 */
@Composable
internal fun GroupCreateBar(
    isValid: Boolean,
    isCreating: Boolean,
    onCreateGroup: (String, GroupAvatar, Set<String>) -> Unit,
    groupNameState: MutableState<String>,
    groupAvatar: GroupAvatar,
    selectedIds: Set<String>,
) {
    FloatingActionButton(
        onClick = {
            if (isValid && !isCreating) {
                onCreateGroup(groupNameState.value.trim(), groupAvatar, selectedIds)
            }
        },
        containerColor = if (isValid) AppColors.Primary else AppColors.accentDisabled,
        contentColor = AppColors.Background,
    ) {
        if (isCreating) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = AppColors.Background, strokeWidth = 2.dp)
        } else {
            Icon(Icons.Filled.Check, contentDescription = stringResource(R.string.group_create_title))
        }
    }
}
