/*
 * Builds the home screen's Compose UI and carries a set of non-UI helpers beside it. HomeScreen
 * collects a HomeViewModel's flows and an optional CallManager's flows, works out whether an audio
 * call is running, and passes plain values and callbacks to HomeScreenContent. HomeScreenContent
 * owns the search, tab, picker and delete-dialog state, and switches between the home2 list and
 * CallHistoryScreen. CallsTab is a separate calls screen whose history rows and contact picker
 * both lead into CallOptionsSheet, while CallMessageItem and CallMessageContent draw one call as a
 * chat bubble. The remaining functions read security settings from the encrypted store, encrypt
 * and decrypt files with AES-GCM using one key and IV format, build a contact's preview text and
 * check index ranges.
 */
@file:JvmName("CallStatusSection")

package app.chat2

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewParent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.CallMade
import androidx.compose.material.icons.automirrored.filled.CallMissed
import androidx.compose.material.icons.automirrored.filled.CallReceived
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import app.home2.HomeListContent
import androidx.compose.runtime.internal.rememberComposableLambda
import ui.compose.composableAs
import app.pinsetup.AppUiHelpers
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import bubble.BubbleSide
import bubble.MessageBubble
import call.CallManager
import com.cyvofen.govchat.core.model.CallFlowState
import com.cyvofen.govchat.core.model.CallMessageData
import com.cyvofen.govchat.core.model.CallUI
import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.data.remote.model.FileAttachment
import com.sylisec.omniiasec.R
import components.ScreenTitle
import app.contacts.NameResolver as ContactDirectory
import files.UriResolver
import app.home.HomeViewModel
import app.ui.components.SegmentedTabs
import androidx.compose.ui.text.font.FontWeight
import kotlinx.coroutines.launch
import search.SearchField
import app.security3.EncryptedPrefs as SecureStore
import app.security3.SecurityMode
import app.security3.SessionManager as StatusStore
import app.ui.theme.AppColors
import app.ui.theme.Sizes as AppSizes
import app.ui.theme.Spacing as AppSpacing
import app.ui.theme.AppTypography
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.ShortBufferException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

// Sel de dérivation stocké en Base64 ; tableau vide s'il est absent.
fun getCryptoSalt(context: Context): ByteArray {
    // The value is decoded with NO_WRAP, so it must be single-line Base64. On malformed text,
    // Android's Base64.decode throws IllegalArgumentException rather than returning a value, so a
    // corrupt entry reaches the caller as an exception instead of the empty fallback.
    val encoded = SecureStore.getString(context, "gov_security", "crypto_salt")
    if (encoded != null) {
        val bytes = Base64.decode(encoded, Base64.NO_WRAP)
        if (bytes != null) {
            return bytes
        }
    }
    return ByteArray(0)
}

/**
 * The count is stored as its decimal text (3 is written as "3") in the same "gov_security"
 * namespace that getCryptoSalt and getSecurityMode read.
 */
fun setPinFailCount(context: Context, count: Int) {
    SecureStore.putString(context, "gov_security", "pin_fail_count", count.toString())
}

fun pairOf(first: Serializable, second: Serializable): Pair<Serializable, Serializable> {
    return Pair(first, second)
}

/**
 * Taps are split by mode. Outside selection mode only the bubble's tap calls onClick and the row
 * ignores taps. In selection mode only the row's tap calls onClick and the bubble's tap does
 * nothing. A long press on either the row or the bubble reaches onLongClick.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CallMessageItem(
    call: CallMessageData,
    monochrome: Boolean,
    modifier: Modifier,
    isSelected: Boolean,
    selectionMode: Boolean,
    onLongClick: () -> Unit,
    onClick: () -> Unit
) {
    val outgoing = call.isOutgoing
    val side = if (outgoing) BubbleSide.Mine else BubbleSide.Other
    // The highlight fades over 300 ms between 15% TextPrimary and transparent, so toggling
    // selection animates instead of jumping.
    val background by animateColorAsState(
        targetValue = if (isSelected) AppColors.TextPrimary.copy(alpha = 0.15f) else Color.Transparent,
        animationSpec = tween(300),
        label = "callSelection"
    )
    // Nom de l'initiateur affiché seulement pour les appels de groupe entrants.
    val initiatorName = remember(call.initiatorId, call.isGroup, outgoing) {
        // The value is copied into a local so the null check can smart-cast it. The remember keys
        // are the id, the group flag and the direction only, so a contact whose display name
        // changes keeps the old label until one of those keys changes.
        val initiatorId = call.initiatorId
        if (call.isGroup && !outgoing && initiatorId != null) {
            ContactDirectory.getDisplayName(initiatorId)
        } else {
            null
        }
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(background)
            .combinedClickable(onLongClick = onLongClick, onClick = { if (selectionMode) onClick() })
    ) {
        if (initiatorName != null) {
            Text(
                text = initiatorName,
                modifier = Modifier.padding(start = 24.dp, bottom = 2.dp),
                color = AppColors.TextPrimary,
                style = AppTypography.caption.copy(fontWeight = FontWeight.Bold)
            )
        }
        val timestamp = call.timestamp
        // A timestamp of zero or below yields no time label.
        val timeText = if (timestamp <= 0L) {
            ""
        } else {
            // The time is formatted as 24-hour HH:mm in the device's default locale and time zone.
            // For example, a call placed at 14:05 local time shows "14:05".
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(timestamp))
        }
        MessageBubble(
            side,
            timeText,
            onClick = { if (!selectionMode) onClick() },
            onLongClick = onLongClick
        ) {
            // The content always uses TextPrimary, whichever side the bubble is on.
            CallMessageContent(call, AppColors.TextPrimary, monochrome)
        }
    }
}

@Composable
fun CallMessageContent(data: CallMessageData, color: Color, monochrome: Boolean) {
    val typeIcon = if (data.isVideo) Icons.Filled.Videocam else Icons.Filled.Call
    // The checks run in priority order. Missed wins even in monochrome and gives Error. Otherwise
    // monochrome keeps the plain color. Otherwise a call with durationSeconds above 0 gets
    // Success, and anything else gets the color at 70% alpha. For example, an answered 0-second
    // call in color mode shows faded.
    val statusColor = if (data.isMissed) {
        AppColors.Error
    } else if (monochrome) {
        color
    } else if (data.durationSeconds > 0) {
        AppColors.Success
    } else {
        color.copy(alpha = 0.7f)
    }
    // Only an incoming missed call gets the missed arrow. A missed outgoing call still shows
    // CallMade, although its status color stays Error.
    val directionIcon = if (data.isMissed && !data.isOutgoing) {
        Icons.AutoMirrored.Filled.CallMissed
    } else if (data.isOutgoing) {
        Icons.AutoMirrored.Filled.CallMade
    } else {
        Icons.AutoMirrored.Filled.CallReceived
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.md),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(typeIcon, contentDescription = null, modifier = Modifier.size(AppSizes.callTypeIcon), tint = color)
        Column(verticalArrangement = Arrangement.spacedBy(AppSpacing.xxs)) {
            Text(
                text = data.getTypeText(),
                color = color,
                style = AppTypography.body.copy(fontWeight = FontWeight.Medium)
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppSpacing.xs),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    directionIcon,
                    contentDescription = null,
                    modifier = Modifier.size(AppSizes.callStatusIcon),
                    tint = statusColor
                )
                Text(text = data.getStatusText(monochrome), color = statusColor, style = AppTypography.caption)
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CallOptionsSheet(name: String, onDismiss: () -> Unit, onAudioCall: () -> Unit, onVideoCall: () -> Unit) {
    // The sheet does not close itself. Its callers remove it by clearing the state that keeps it
    // composed, which both CallsTab callbacks do after calling onStartCall.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(),
        containerColor = AppColors.Background
    ) {
        Column(
            modifier = Modifier.padding(AppSpacing.lg),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.md)
        ) {
            Text(text = name, color = AppColors.TextPrimary, style = AppTypography.body)
            // The contact name appears twice: once as the sheet header and again as the subtitle
            // of each option row.
            CallOptionRow(Icons.Filled.Call, "Appel audio", name, onAudioCall)
            CallOptionRow(Icons.Filled.Videocam, "Appel vidéo", name, onVideoCall)
        }
    }
}

@Composable
fun CallOptionRow(icon: ImageVector, title: String, subtitle: String, onClick: () -> Unit) {
    // clip comes before background and clickable, so both the fill and the press ripple follow the
    // rounded corners. padding comes after clickable, so the whole padded area responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppSpacing.md))
            .background(AppColors.Surface)
            .clickable(onClick = onClick)
            .padding(AppSpacing.lg),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(AppSizes.optionIconContainer)
                .clip(CircleShape)
                .background(AppColors.Background),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(AppSizes.optionIcon),
                tint = AppColors.TextPrimary
            )
        }
        Spacer(Modifier.width(AppSpacing.md))
        // weight(1f) gives the text column whatever width is left after the icon box and spacer,
        // so long titles stay inside the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = AppColors.TextPrimary, style = AppTypography.body)
            Text(text = subtitle, color = AppColors.TextSecondary, style = AppTypography.caption)
        }
    }
}

@Composable
fun CallHistoryScreen(
    callHistory: List<CallUI>,
    isLoading: Boolean,
    modifier: Modifier,
    onCallClick: (CallUI) -> Unit,
    onNewCallClick: () -> Unit
) {
    // Both values use plain remember, so the query and tab reset on a configuration change or when
    // this screen leaves composition. HomeScreenContent's own query, by contrast, is saved.
    var query by remember { mutableStateOf("") }
    var selectedTab by remember { mutableIntStateOf(0) }
    // Onglet 1 = appels manqués, puis filtre texte sur le nom et le titre.
    val filtered = remember(query, callHistory, selectedTab) {
        // The tab filter runs first and the text filter second. For example, from 5 calls of which
        // 2 are missed, tab 1 with query "ann" keeps the 2 missed calls, then keeps those whose
        // name or title contains "ann" in any case.
        var result: List<CallUI> = if (selectedTab == 1) {
            callHistory.filter { it.isMissed }
        } else {
            callHistory
        }
        // A query made only of whitespace counts as blank and applies no text filter.
        if (!query.isBlank()) {
            result = result.filter {
                it.name.contains(query, ignoreCase = true) || it.title.contains(query, ignoreCase = true)
            }
        }
        result
    }
    Column(modifier = modifier.fillMaxSize()) {
        ScreenTitle(stringResource(R.string.calls_tab_title))
        Spacer(Modifier.height(AppSpacing.sm))
        Box(modifier = Modifier.padding(horizontal = AppSpacing.lg)) {
            SegmentedTabs(
                listOf(stringResource(R.string.segment_all), stringResource(R.string.calls_segment_missed)),
                selectedTab,
                { selectedTab = it }
            )
        }
        Spacer(Modifier.height(AppSpacing.md))
        Box(modifier = Modifier.padding(horizontal = AppSpacing.lg)) {
            SearchField(query, { query = it }, stringResource(R.string.calls_search_placeholder), null)
        }
        Spacer(Modifier.height(AppSpacing.md))
        Box(modifier = Modifier.fillMaxSize()) {
            // The spinner shows only while loading and with no history at all. A reload over an
            // existing list keeps showing the rows.
            if (isLoading && callHistory.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = AppColors.TextPrimary)
                }
            } else if (filtered.isEmpty()) {
                // The missed tab takes priority over the query. The missed tab with an unmatched
                // query therefore shows calls_no_missed, not empty_no_results.
                val messageRes = if (selectedTab == 1) {
                    R.string.calls_no_missed
                } else if (!query.isBlank()) {
                    R.string.empty_no_results
                } else {
                    R.string.calls_no_history
                }
                EmptyListMessage(stringResource(messageRes))
            } else {
                LazyColumn(contentPadding = PaddingValues(bottom = AppSpacing.listBottom)) {
                    // Each history row reuses CallOptionRow with the call's name as title and its
                    // title as subtitle. Missed calls get the missed icon and all others the call
                    // icon.
                    items(filtered) { call ->
                        CallOptionRow(
                            if (call.isMissed) Icons.AutoMirrored.Filled.CallMissed else Icons.Filled.Call,
                            call.name,
                            call.title,
                            onClick = { onCallClick(call) }
                        )
                    }
                }
            }
            // The button is composed after the list inside the same Box, so it is drawn over the
            // list at the bottom-end corner.
            PillButton(
                stringResource(R.string.calls_new_call),
                onNewCallClick,
                Modifier.align(Alignment.BottomEnd).padding(AppSpacing.lg),
                null
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CallsTab(modifier: Modifier, onStartCall: (CallUI, Boolean) -> Unit) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this tab
    // shares HomeViewModel state with any other screen under that owner.
    val viewModel: HomeViewModel = viewModel()
    val callHistory by viewModel.callHistory.collectAsState()
    val availableContacts by viewModel.availableContacts.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    var showPicker by remember { mutableStateOf(false) }
    var selectedCall by remember { mutableStateOf<CallUI?>(null) }
    var isRefreshing by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    Box(modifier = modifier.fillMaxSize()) {
        // The indicator stays visible while either the local flag set around refresh() or the view
        // model's own isRefreshing is true.
        PullToRefreshBox(
            isRefreshing = isRefreshing || uiState.isRefreshing,
            onRefresh = {
                scope.launch {
                    isRefreshing = true
                    viewModel.refresh()
                    isRefreshing = false
                }
            },
            modifier = Modifier.fillMaxSize()
        ) {
            CallHistoryScreen(
                callHistory,
                uiState.isLoading,
                Modifier,
                onCallClick = { selectedCall = it },
                onNewCallClick = { showPicker = true }
            )
        }
    }
    // Picking a contact closes the picker and sets selectedCall, the same path a tapped history
    // row takes. Both routes therefore end in CallOptionsSheet.
    ContactPickerSheet(
        visible = showPicker,
        onDismiss = { showPicker = false },
        contacts = availableContacts,
        isCallMode = true,
        onContactSelected = {
            showPicker = false
            selectedCall = it
        }
    )
    // The value is copied into a local because a delegated var cannot be smart-cast. The lambdas
    // below also capture this copy rather than the live state.
    val call = selectedCall
    if (call != null) {
        // onStartCall's Boolean is false for audio and true for video. Each button clears
        // selectedCall after starting the call, which removes the sheet.
        CallOptionsSheet(
            call.name,
            onDismiss = { selectedCall = null },
            onAudioCall = {
                onStartCall(call, false)
                selectedCall = null
            },
            onVideoCall = {
                onStartCall(call, true)
                selectedCall = null
            }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreenContent(
    contacts: List<ContactUI>,
    availableContacts: List<CallUI> = emptyList(),
    onRefreshContacts: () -> Unit = {},
    callHistory: List<CallUI>,
    isLoading: Boolean,
    isRefreshing: Boolean,
    isOnline: Boolean,
    isConnecting: Boolean,
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
    showActiveCallBanner: Boolean = false,
    activeCallName: String = "",
    activeCallDuration: Long = 0L,
    isCallConnected: Boolean = false,
    pseudonym: String,
    onActiveCallClick: () -> Unit = {},
    onRefresh: () -> Unit,
    onChatClick: (CallUI) -> Unit,
    onConversationClick: (ContactUI) -> Unit,
    onLongClick: (ContactUI, Boolean) -> Unit,
    onCallClick: (CallUI) -> Unit,
    onSettingsClick: () -> Unit,
    onAddContactClick: () -> Unit = {},
    onCreateGroupClick: () -> Unit = {}
) {
    // The query and tab use rememberSaveable and survive configuration changes. The picker and
    // dialog flags use remember and reset.
    var query by rememberSaveable { mutableStateOf("") }
    // The state object is kept as well as the delegate because HomeListContent receives the object
    // itself and can change the tab. pendingContactState and deleteDialogState are passed the same
    // way, which lets a long press in that list open the dialog below.
    val tabState = rememberSaveable { mutableIntStateOf(0) }
    var selectedTab by tabState
    val sessionState = StatusStore.state.collectAsState()
    var showChatPicker by remember { mutableStateOf(false) }
    var showCallPicker by remember { mutableStateOf(false) }
    val deleteDialogState = remember { mutableStateOf(false) }
    var showDeleteDialog by deleteDialogState
    val pendingContactState = remember { mutableStateOf<ContactUI?>(null) }
    var pendingContact by pendingContactState
    // The selected rows (app/home2's rows read it); nothing in the code adds to it.
    val selection = remember { mutableStateOf(emptySet<String>()) }
    // Contacts are filtered by name only, while calls are matched on name or title. Both lists are
    // recomputed whichever tab is showing.
    val filteredContacts = remember(query, contacts) {
        if (query.isBlank()) {
            contacts
        } else {
            contacts.filter { it.name.contains(query, ignoreCase = true) }
        }
    }
    val filteredCalls = remember(query, callHistory) {
        if (query.isBlank()) {
            callHistory
        } else {
            callHistory.filter {
                it.name.contains(query, ignoreCase = true) || it.title.contains(query, ignoreCase = true)
            }
        }
    }
    // The dialog appears only when the flag is set and a contact is pending. If the flag is set
    // with no contact, nothing is shown.
    val contactToDelete = pendingContact
    if (showDeleteDialog && contactToDelete != null) {
        // Confirm rereads pendingContact and calls onLongClick with true. Confirm and dismiss both
        // clear the flag and the contact, so the next long press starts from a clean state.
        DeleteConversationDialog(
            contactToDelete.name,
            onConfirm = {
                pendingContact?.let { onLongClick(it, true) }
                showDeleteDialog = false
                pendingContact = null
            },
            onDismiss = {
                showDeleteDialog = false
                pendingContact = null
            }
        )
    }
    // Zero content insets mean the Scaffold adds no system-bar padding itself. With no top or
    // bottom bar, innerPadding only offsets what the Scaffold reserves.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = AppColors.Background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppSpacing.lg, vertical = AppSpacing.md),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = pseudonym,
                    modifier = Modifier.weight(1f),
                    color = AppColors.TextPrimary,
                    style = AppTypography.body
                )
                IconButton(onClick = onAddContactClick) {
                    Icon(Icons.Filled.Add, contentDescription = null, tint = AppColors.TextPrimary)
                }
                IconButton(onClick = onSettingsClick) {
                    Icon(Icons.Filled.Settings, contentDescription = null, tint = AppColors.TextPrimary)
                }
            }
            // Whether the banner shows depends only on isOnline. isConnecting only chooses between
            // a spinner and a warning icon inside it.
            ConnectionBanner(isOnline, isConnecting, Modifier.fillMaxWidth())
            if (showActiveCallBanner) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColors.Surface)
                        .clickable(onClick = onActiveCallClick)
                        .padding(AppSpacing.md),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = activeCallName,
                        modifier = Modifier.weight(1f),
                        color = AppColors.TextPrimary,
                        style = AppTypography.body
                    )
                    // The duration is in seconds, converted from milliseconds by HomeScreen. For
                    // example, 125 becomes "02:05". Minutes do not wrap at 60, so 3725 seconds
                    // shows "62:05".
                    if (isCallConnected) {
                        Text(
                            text = String.format(
                                Locale.getDefault(),
                                "%02d:%02d",
                                activeCallDuration / 60,
                                activeCallDuration % 60
                            ),
                            color = AppColors.TextSecondary,
                            style = AppTypography.caption
                        )
                    }
                }
            }
            // app/home2's tabs: messages, groups, calls.
            SegmentedTabs(
                listOf(stringResource(R.string.tabs_messages), stringResource(R.string.share_target_section_groups), stringResource(R.string.calls_tab_title)),
                selectedTab,
                { selectedTab = it }
            )
            // One query is shared by all three tabs, so switching tabs keeps the filter. Only the
            // placeholder text changes on the calls tab.
            SearchField(query, { query = it }, stringResource(if (selectedTab == 2) R.string.calls_search_placeholder else R.string.home_search_placeholder), null)
            // The indicator follows the caller's isRefreshing, and a pull only forwards to
            // onRefresh. This box does not track its own refresh.
            PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = onRefresh,
                modifier = Modifier.weight(1f)
            ) {
                if (selectedTab != 2) {
                    // The conversations (tab 0) and the groups (tab 1) are app/home2's list: its
                    // spinner, empty texts and rows (ContactRowLambda; a tap opens the
                    // conversation, a long press asks to delete it, ContactStateAction filling
                    // pendingContact and the dialog flag). The calls tab stays CallHistoryScreen
                    // below, with its all/missed segments and call options, which home2's call
                    // rows have not.
                    val listContent = rememberComposableLambda(
                        849498232, true,
                        HomeListContent(
                            isLoading, emptyList<ContactUI>(), contacts, filteredContacts, selection, onConversationClick,
                            filteredCalls, onCallClick, tabState, pendingContactState, deleteDialogState
                        )
                    )
                    // The remembered list content is invoked with this pull-to-refresh box's
                    // BoxScope as its receiver, so the list can align children inside this box.
                    composableAs<@Composable BoxScope.() -> Unit>(listContent)(this)
                    // The button is composed after the list so it is drawn above it, and it opens
                    // the single-choice chat picker.
                    PillButton(
                        "Nouvelle discussion",
                        { showChatPicker = true },
                        Modifier.align(Alignment.BottomEnd).padding(AppSpacing.lg),
                        null
                    )
                } else {
                    // On this tab the calls are filtered twice. They pass this screen's query
                    // here, then CallHistoryScreen's own query and missed segment, and a row shows
                    // only if it matches both.
                    CallHistoryScreen(
                        filteredCalls,
                        isLoading,
                        Modifier,
                        onCallClick = onCallClick,
                        onNewCallClick = { showCallPicker = true }
                    )
                }
            }
        }
    }
    // Both pickers share availableContacts and the refresh callback. The chat picker ends in
    // onChatClick and the call picker in onCallClick directly, with no options sheet between.
    // Creating a group from either picker closes it and calls onCreateGroupClick.
    ContactPickerSheet(
        visible = showChatPicker,
        onDismiss = { showChatPicker = false },
        contacts = availableContacts,
        isCallMode = false,
        allowMultiple = false,
        onRefresh = onRefreshContacts,
        onContactSelected = {
            showChatPicker = false
            onChatClick(it)
        },
        onCreateGroup = {
            showChatPicker = false
            onCreateGroupClick()
        }
    )
    ContactPickerSheet(
        visible = showCallPicker,
        onDismiss = { showCallPicker = false },
        contacts = availableContacts,
        isCallMode = true,
        allowMultiple = false,
        onRefresh = onRefreshContacts,
        onContactSelected = {
            showCallPicker = false
            onCallClick(it)
        },
        onCreateGroup = {
            showCallPicker = false
            onCreateGroupClick()
        }
    )
}

@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    callManager: CallManager?,
    callHistory: List<CallUI>,
    onChatClick: (CallUI) -> Unit,
    onConversationClick: (ContactUI) -> Unit,
    onCallClick: (CallUI) -> Unit,
    onSettingsClick: () -> Unit,
    onActiveCallClick: () -> Unit,
    onLongClick: (ContactUI, Boolean) -> Unit,
    onAddContactClick: () -> Unit,
    onCreateGroupClick: () -> Unit
) {
    val contacts by viewModel.contacts.collectAsState()
    val availableContacts by viewModel.availableContacts.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    val snackbarMessage by viewModel.snackbarMessages.collectAsState(initial = null)
    val context = LocalContext.current
    // remember has no key here, so the pseudonym is read once when HomeScreen enters composition.
    // Later changes in the store appear only after it leaves composition and re-enters.
    val pseudonym = remember { SecureStore.getString(context, "gov_account", "user_pseudonym") ?: "" }
    val lifecycleOwner = LocalLifecycleOwner.current
    // A lifecycle observer added to an owner that is already resumed receives ON_RESUME at once,
    // so a refresh also runs when the screen first appears. Keying on lifecycleOwner moves the
    // observer if the owner changes, and onDispose removes it so the old owner keeps no reference.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.refresh()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // With no CallManager, all three states are null. The null flow state is not in the active
    // list, so the banner stays hidden.
    val callFlowState = callManager?.flowState?.collectAsState()
    val callUiState = callManager?.uiState?.collectAsState()
    val remoteVideoTrack = callManager?.remoteVideoTrack?.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Each new message restarts the effect and cancels a snackbar still waiting. An identical
    // message arriving twice in a row does not change the key and is not shown again.
    LaunchedEffect(snackbarMessage) {
        snackbarMessage?.let { snackbarHostState.showSnackbar(it) }
    }
    // The list is typed as nullable so contains accepts a null flow state and returns false for
    // it. Only OUTGOING and ACTIVE count as an active call.
    val callActive = listOf<CallFlowState?>(CallFlowState.OUTGOING, CallFlowState.ACTIVE)
        .contains(callFlowState?.value)
    // Le bandeau d'appel n'est affiché que pour un appel audio.
    val hasVideo = callUiState?.value?.isVideoCall == true || remoteVideoTrack?.value != null
    val showActiveCallBanner = callActive && !hasVideo
    HomeScreenContent(
        contacts = contacts,
        availableContacts = availableContacts,
        onRefreshContacts = { viewModel.loadContacts() },
        callHistory = callHistory,
        isLoading = uiState.isLoading,
        isRefreshing = uiState.isRefreshing,
        isOnline = uiState.isOnline,
        isConnecting = uiState.isConnecting,
        snackbarHostState = snackbarHostState,
        showActiveCallBanner = showActiveCallBanner,
        activeCallName = callUiState?.value?.targetName ?: "",
        activeCallDuration = (callUiState?.value?.callDuration ?: 0L) / 1000,
        isCallConnected = callUiState?.value?.isConnected ?: false,
        pseudonym = pseudonym,
        onActiveCallClick = onActiveCallClick,
        onRefresh = { viewModel.refresh() },
        onChatClick = onChatClick,
        onConversationClick = onConversationClick,
        onLongClick = { contact, confirmed -> onLongClick(contact, confirmed) },
        onCallClick = onCallClick,
        onSettingsClick = onSettingsClick,
        onAddContactClick = onAddContactClick,
        onCreateGroupClick = onCreateGroupClick
    )
}

@Composable
fun DeleteConversationDialog(name: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Both buttons and the title use platform android.R strings, and the body shows only the
    // contact name. Confirm does not dismiss the dialog itself, so the caller's onConfirm must
    // clear the flag, as HomeScreenContent does.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(android.R.string.cancel))
            }
        },
        icon = { Icon(Icons.Filled.Delete, contentDescription = null) },
        title = { Text(stringResource(android.R.string.dialog_alert_title)) },
        text = { Text(name) },
        containerColor = AppColors.Surface,
        titleContentColor = AppColors.TextPrimary,
        textContentColor = AppColors.TextPrimary
    )
}

/* Library code that R8 merged here, not built (the library's own copy runs): Compose's Density(context)
fun createDensity(context: Context): x4.e_2 {
    val fontScale = context.resources.configuration.fontScale
    return x4.e_2(
        context.resources.displayMetrics.density,
        fontScale,
        y4.b_2.a(fontScale) ?: x4.n(fontScale)
    )
}
*/

@Composable
fun CenteredMessage(text: String) {
    Box(
        modifier = Modifier.fillMaxSize().padding(AppSpacing.xl),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = AppColors.TextMuted, style = AppTypography.body)
    }
}

@Composable
fun EmptyListMessage(text: String) {
    // The layout is the same as CenteredMessage. CallHistoryScreen uses this one for its
    // empty-list texts.
    Box(
        modifier = Modifier.fillMaxSize().padding(AppSpacing.xl),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = AppColors.TextMuted, style = AppTypography.body)
    }
}

/* Library code that R8 merged here, not built (the library's own copy runs): kotlinx.serialization's Json(from, builderAction)
fun buildJson(builderAction: (xk.f_2) -> Unit): xk.n {
    val from = xk.c_2.d
    val builder = xk.f_2()
    val configuration = from.a
    val inheritedFlag = configuration.c
    builder.a = configuration.a
    val indent = configuration.d
    builder.b = configuration.e
    val inheritedText = configuration.f
    val inheritedSetting = configuration.h
    val inheritedOption = configuration.g
    builder.c = configuration.b
    val module = from.b
    // The builder action runs after the base values are copied into the builder, so anything it
    // sets overrides them.
    builderAction(builder)
    // indent was read from the base configuration before the action ran. This check therefore
    // tests the inherited value, not anything set in builderAction.
    if (indent != "    ") {
        throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
    }
    // Only builder fields a, b and c are read back. Every other setting and the module come from
    // the base configuration unchanged.
    val newConfiguration = xk.h_2(
        builder.a,
        builder.c,
        inheritedFlag,
        indent,
        builder.b,
        inheritedText,
        inheritedOption,
        inheritedSetting
    )
    return xk.n(newConfiguration, module)
}
*/

@Composable
fun ConnectionBanner(isOnline: Boolean, isConnecting: Boolean, modifier: Modifier) {
    // The lambda returns minus the full height, so the banner slides in from just above its own
    // position while fading in, and leaves the same way. It is hidden whenever isOnline is true,
    // whatever isConnecting holds.
    AnimatedVisibility(
        visible = !isOnline,
        modifier = modifier,
        enter = slideInVertically { -it } + fadeIn(),
        exit = slideOutVertically { -it } + fadeOut()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.Surface)
                .padding(AppSpacing.xs),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isConnecting) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = AppColors.TextPrimary,
                    strokeWidth = 2.dp
                )
            } else {
                Icon(Icons.Filled.Warning, contentDescription = null, tint = AppColors.Error)
            }
            // The same reconnecting text shows in both states. Only the leading spinner or warning
            // icon differs.
            Text(
                text = stringResource(R.string.home_reconnecting),
                modifier = Modifier.padding(start = AppSpacing.xs),
                color = AppColors.TextPrimary,
                style = AppTypography.caption
            )
        }
    }
}

// Aperçu du dernier message : brouillon, marqueurs système, appels, ou texte brut.
fun contactPreviewText(context: Context, contact: ContactUI): String {
    // A non-blank draft takes priority over every other case, including typing and system markers.
    val draftText = contact.draftText
    if (draftText != null && !draftText.isBlank()) {
        return context.getString(R.string.home_draft_prefix, draftText)
    }
    // While the contact is typing, lastMessage is returned unchanged, without the marker handling
    // below, even if it starts with "SYSTEM:".
    if (contact.isTyping) {
        return contact.lastMessage
    }
    val lastMessage = contact.lastMessage
    // A blank message gives the group default text for groups. For a one-to-one contact it falls
    // through to the empty result.
    if (lastMessage.isBlank()) {
        if (contact.isGroup) {
            return context.getString(R.string.home_group_default)
        }
    } else {
        // The two exact markers must be tested before the generic "SYSTEM:" prefix below, which
        // would otherwise show them as raw text.
        if (lastMessage == "SYSTEM:IDENTITY_RESET") {
            return context.getString(R.string.home_identity_reset)
        }
        if (lastMessage == "SYSTEM:DECRYPT_FAILED") {
            return context.getString(R.string.home_decrypt_failed)
        }
        // Any other system message shows its text after the prefix. For example, "SYSTEM:member
        // added" becomes "member added".
        if (lastMessage.startsWith("SYSTEM:")) {
            return lastMessage.removePrefix("SYSTEM:")
        }
        if (lastMessage.startsWith("CALL:")) {
            return context.getString(R.string.home_call_placeholder)
        }
        // A message starting with "RETRY_REQUEST:" is not shown and falls to the empty result.
        // Every other plain message is returned as is.
        if (!lastMessage.startsWith("RETRY_REQUEST:")) {
            return lastMessage
        }
    }
    return ""
}

/**
 * The range is half-open, from startIndex up to but not including endIndex. An empty range and
 * endIndex equal to size are allowed. With size 5, (0,5) and (2,2) pass, (3,6) throws
 * IndexOutOfBoundsException and (4,2) throws IllegalArgumentException. Bounds are checked before
 * order, so (-1,-3) reports out of bounds.
 */
fun checkBoundsIndexes(startIndex: Int, endIndex: Int, size: Int) {
    if (startIndex < 0 || endIndex > size) {
        throw IndexOutOfBoundsException("startIndex: $startIndex, endIndex: $endIndex, size: $size")
    }
    if (startIndex > endIndex) {
        throw IllegalArgumentException("startIndex: $startIndex > endIndex: $endIndex")
    }
}

/**
 * The rules are the same as checkBoundsIndexes, a half-open range with bounds checked before
 * order, but the messages use the fromIndex and toIndex names.
 */
fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
    if (fromIndex < 0 || toIndex > size) {
        throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
    }
    if (fromIndex > toIndex) {
        throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
    }
}

/* Library code that R8 merged here, not built (the library's own copy runs): kotlin.time's convertDurationUnit helpers
fun convertDuration(value: Double, sourceUnit: qk.c_2, targetUnit: qk.c_2): Double {
    val targetTimeUnit = targetUnit.a_3
    val sourceTimeUnit = sourceUnit.a_3
    // ratio is the whole number of target units in one source unit. It comes out 0 when the target
    // unit is coarser than the source.
    val ratio = targetTimeUnit.convert(1L, sourceTimeUnit)
    if (ratio > 0L) {
        return value * ratio
    }
    // In the coarser case the reverse count is used as a divisor instead. For example, with 1000
    // source units per target unit, 1500.0 becomes 1500.0 / 1000 = 1.5.
    return value / sourceTimeUnit.convert(1L, targetTimeUnit)
}

fun convertDurationUnitOverflow(value: Long, sourceUnit: qk.c_2, targetUnit: qk.c_2): Long {
    return targetUnit.a_3.convert(value, sourceUnit.a_3)
}

fun convertDurationUnit(value: Long, sourceUnit: qk.c_2, targetUnit: qk.c_2): Long {
    return targetUnit.a_3.convert(value, sourceUnit.a_3)
}
*/

// Déchiffre un fichier AES-GCM par blocs ; la sortie est supprimée si le tag est invalide.
@Throws(
    IOException::class,
    InvalidAlgorithmParameterException::class,
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    NoSuchPaddingException::class,
    ShortBufferException::class
)
fun decryptFile(encryptedFile: File, outputFile: File, attachment: FileAttachment) {
    System.currentTimeMillis()
    // The key and IV must be in the NO_WRAP Base64 form that encryptFile produces. The 128-bit tag
    // length also matches the one encryptFile uses.
    val key = Base64.decode(attachment.key, Base64.NO_WRAP)
    val iv = Base64.decode(attachment.iv, Base64.NO_WRAP)
    val keySpec = SecretKeySpec(key, "AES")
    val gcmSpec = GCMParameterSpec(128, iv)
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.DECRYPT_MODE, keySpec, gcmSpec)
    BufferedInputStream(FileInputStream(encryptedFile), 262144).use { input ->
        BufferedOutputStream(FileOutputStream(outputFile), 262144).use { output ->
            val buffer = ByteArray(262144)
            // The output buffer is sized for a full 256 KiB read, so update never runs short of
            // room. A smaller buffer would raise ShortBufferException.
            val outputBuffer = ByteArray(cipher.getOutputSize(262144))
            while (true) {
                val read = input.read(buffer)
                if (read == -1) {
                    break
                }
                // A provider may hold plaintext back until the tag is checked, so update can
                // return 0 and leave the rest for doFinal. Both paths write only what they
                // actually receive.
                val written = cipher.update(buffer, 0, read, outputBuffer)
                if (written > 0) {
                    output.write(outputBuffer, 0, written)
                }
            }
            try {
                // doFinal checks the GCM tag. A wrong key, a wrong IV or altered data makes it
                // throw, a tag failure being an AEADBadTagException, which is a
                // BadPaddingException.
                val finalBlock = cipher.doFinal()
                if (finalBlock != null && finalBlock.isNotEmpty()) {
                    output.write(finalBlock)
                }
            } catch (e: Exception) {
                // Plaintext written before the tag check could come from altered data, so the
                // partial output file is deleted. The same exception is then rethrown to the
                // caller.
                Log.e("FileCryptoManager", "Erreur intégrité fichier (Mauvais TAG ou Clé)", e)
                output.close()
                if (outputFile.exists()) {
                    outputFile.delete()
                }
                throw e
            }
        }
    }
    System.currentTimeMillis()
}

// Chiffre un fichier avec une clé AES-256 et un IV aléatoires, renvoyés en Base64.
@Throws(
    IOException::class,
    InvalidAlgorithmParameterException::class,
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    NoSuchPaddingException::class
)
fun encryptFile(
    inputFile: File,
    outputFile: File,
    originalName: String,
    mimeType: String?,
    durationSeconds: Int,
    waveform: List<Int>
): FileAttachment {
    System.currentTimeMillis()
    // A fresh random 256-bit key and 96-bit IV are drawn for every call, so no key and IV pair is
    // shared between files.
    val key = ByteArray(32)
    SecureRandom().nextBytes(key)
    val iv = ByteArray(12)
    SecureRandom().nextBytes(iv)
    val keySpec = SecretKeySpec(key, "AES")
    val gcmSpec = GCMParameterSpec(128, iv)
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.ENCRYPT_MODE, keySpec, gcmSpec)
    // Closing the CipherOutputStream at the end of use runs doFinal, which appends the 16-byte
    // tag. GCM adds no padding, so 1000 input bytes produce 1016 output bytes.
    BufferedInputStream(FileInputStream(inputFile)).use { input ->
        CipherOutputStream(BufferedOutputStream(FileOutputStream(outputFile)), cipher).use { output ->
            input.copyTo(output, 262144)
        }
    }
    System.currentTimeMillis()
    val encodedKey = Base64.encodeToString(key, Base64.NO_WRAP)
    val encodedIv = Base64.encodeToString(iv, Base64.NO_WRAP)
    // The length is read after both streams are closed, so it includes the appended tag.
    val length = outputFile.length()
    // The key and IV are returned in the same NO_WRAP Base64 form that decryptFile decodes. A null
    // MIME type falls back to application/octet-stream.
    return FileAttachment("", encodedKey, encodedIv, originalName, mimeType ?: "application/octet-stream", length, durationSeconds, waveform)
}

fun resolveUri(context: Context, uri: Uri): String {
    return UriResolver.resolve(context, uri)
}

/**
 * The real parent is preferred. Only when the view has none is the view_tree_disjoint_parent tag
 * used, and only if it holds a ViewParent. Any other tag value, or no tag at all, gives null.
 */
fun View.parentOrDisjointParent(): ViewParent? {
    val parent = this.parent
    if (parent != null) {
        return parent
    }
    val tag = getTag(R.id.view_tree_disjoint_parent)
    if (tag is ViewParent) {
        return tag
    }
    return null
}

fun getSecurityMode(context: Context): SecurityMode {
    // Only exact uppercase values match. Anything else, including a missing entry or lowercase
    // "pin", maps to NONE.
    return when (SecureStore.getString(context, "gov_security", "security_mode")) {
        "PASSWORD" -> SecurityMode.PASSWORD
        "PIN" -> SecurityMode.PIN
        "YUBIKEY" -> SecurityMode.YUBIKEY
        else -> SecurityMode.NONE
    }
}

fun isPinEnabled(context: Context): Boolean {
    // This returns true only when the stored mode is exactly PIN. PASSWORD, YUBIKEY and NONE all
    // return false.
    return getSecurityMode(context) == SecurityMode.PIN
}
