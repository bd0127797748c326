/*
 * Provides Compose building blocks for chat screens alongside small standalone helpers for Bundle
 * reads, serialization, bit-stream parsing, navigation, colours and number packing. The
 * create-group flow runs from the route, which owns the creating and error flags and the create
 * action, to the screen, which owns the name, avatar key, selection and search text and derives
 * validity and the filtered list from them. The video preview owns one ExoPlayer for its lifetime
 * and frees it on dispose. The bit-stream helpers share one ParsableBitArray whose read position
 * advances with every call, so they must run in stream order. The remaining helpers are pure
 * functions of their arguments.
 */
@file:JvmName("ChatUiHelpers")

package app.chat2

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import chat.CallStatusContent
import app.ui.group.CreateGroupContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.Player
import androidx.media3.common.util.ParsableBitArray
import androidx.media3.ui.PlayerView
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import avatar.GroupAvatar
import com.cyvofen.govchat.core.model.ContactUI
import com.sylisec.omniiasec.R
import app.ralmero.DirectoryDao as ContactsRepository
import androidx.compose.material.icons.filled.Close
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import picker.GroupAvatarPickerDialog
import androidx.compose.material.icons.filled.Check
import status.ChatStatus
import app.ui.theme.Dimensions as DimensionUtil
import app.ui.theme.Sizes as MaterialCardSpecUtil
import app.ui.theme.AppColors as StyleUtil
import app.ui.theme.AppTypography as TypographyUtil
import java.util.Locale

/**
 * Shows the call bar only while isActiveCall is true, growing and shrinking vertically on change;
 * both the Surface and CallStatusContent invoke onReturnToCall, so a tap anywhere on the bar
 * returns to the call.
 */
@Composable
@JvmName("showReturnToCallBar")
internal fun ChatScreen_showReturnToCallBar(
    isActiveCall: Boolean,
    targetName: String,
    startedAt: Long,
    isActive: Boolean,
    onReturnToCall: () -> Unit,
) {
    AnimatedVisibility(
        visible = isActiveCall,
        enter = expandVertically(),
        exit = shrinkVertically(),
    ) {
        Surface(
            onClick = onReturnToCall,
            color = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary,
        ) {
            CallStatusContent(startedAt, onReturnToCall, isActive, targetName, 1)(this@AnimatedVisibility)
        }
    }
}

/**
 * Stateful route composable for opening the create-group screen.
 * Wraps `ChatScreen_showCreateGroupScreen` with locally remembered state.
 */
@Composable
@JvmName("showCreateGroupRoute")
internal fun ChatScreen_showCreateGroupRoute(
    onBack: () -> Unit,
    onGroupCreated: () -> Unit,
) {
    // The scope outlives single recompositions and is handed to the create action, so work
    // launched from a button tap keeps its scope until the route leaves composition.
    val scope = rememberCoroutineScope()
    var isCreating by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    // Contacts are read once when the route first composes and are not reloaded on recomposition.
    val contacts = remember { ContactsRepository.getContacts() }
    val defaultGroupDescription = stringResource(R.string.group_default_desc)
    val groupCreateFailedMessage = stringResource(R.string.group_create_error)

    // The action is rebuilt only when a key changes; the two localized strings are among the keys
    // because they are resolved here, in composition, and passed in as plain values. isCreating
    // and error are exposed through setter lambdas so the action can drive the screen's progress
    // and error display.
    val onCreateGroup = remember(onGroupCreated, scope, defaultGroupDescription, groupCreateFailedMessage) {
        ChatScreen_CreateGroupAction(
            scope = scope,
            setCreating = { isCreating = it },
            setError = { error = it },
            defaultDescription = defaultGroupDescription,
            onGroupCreated = onGroupCreated,
            createFailedMessage = groupCreateFailedMessage,
        )
    }

    ChatScreen_showCreateGroupScreen(
        contacts = contacts,
        isCreating = isCreating,
        errorMessage = error,
        onBack = onBack,
        onCreateGroup = onCreateGroup,
    )
}

/**
 * Screen for creating a group from a name, an avatar and at least two participants.
 */
@Composable
internal fun ChatScreen_showCreateGroupScreen(
    contacts: List<ContactUI>,
    isCreating: Boolean,
    errorMessage: String?,
    onBack: () -> Unit,
    onCreateGroup: (name: String, avatar: GroupAvatar, participantIds: Set<String>) -> Unit,
) {
    // The name and avatar key use rememberSaveable and survive configuration changes; the
    // selection, search text and picker flag use plain remember and reset.
    val groupNameState = rememberSaveable { mutableStateOf("") }
    val participantIds = remember { mutableStateOf(setOf<String>()) }
    val avatarKeyState = rememberSaveable { mutableStateOf("") }
    // The avatar is kept as a string key and rebuilt on every composition, so only the key needs
    // saving.
    val groupAvatar = GroupAvatar.fromKey(avatarKeyState.value)
    val showAvatarPicker = remember { mutableStateOf(false) }
    val searchText = remember { mutableStateOf("") }

    // The filter reruns only when the query or the contact list changes; a blank query shows every
    // contact, otherwise matching is a case-insensitive substring test, e.g. "an" matches "Anna"
    // and "Ivan".
    val availableFiltered = remember(searchText.value, contacts) {
        if (searchText.value.isBlank()) contacts
        else contacts.filter { it.name.contains(searchText.value, ignoreCase = true) }
    }

    // Creating is allowed only with a non-blank name and at least two selected participants; one
    // participant keeps the button disabled.
    val isValid = groupNameState.value.isNotBlank() && participantIds.value.size >= 2

    Scaffold(
        topBar = {
            CreateGroupTopBar(
                selectedCount = participantIds.value.size,
                onBack = onBack,
            )
        },
        floatingActionButton = {
            GroupCreateBar(
                isValid = isValid,
                isCreating = isCreating,
                onCreateGroup = onCreateGroup,
                groupNameState = groupNameState,
                groupAvatar = groupAvatar,
                selectedIds = participantIds.value,
            )
        },
        containerColor = StyleUtil.ScreenBackground,
    ) { padding ->
        CreateGroupContent(
            padding = padding,
            groupName = groupNameState,
            contacts = contacts,
            errorMessage = errorMessage,
            filteredContacts = availableFiltered,
            selectedIds = participantIds,
            groupOptions = groupAvatar,
            groupOptionsState = showAvatarPicker,
            searchQuery = searchText,
        )
    }

    // The dialog opens from state set inside GroupDetailsContent; choosing an avatar stores its
    // key and closes the dialog, and dismissing only closes it.
    if (showAvatarPicker.value) {
        GroupAvatarPickerDialog(
            selected = groupAvatar,
            onDismiss = { showAvatarPicker.value = false },
            onSelect = { avatar ->
                avatarKeyState.value = avatar.key
                showAvatarPicker.value = false
            },
        )
    }
}

/**
 * Full-screen preview for video attachments, played with ExoPlayer in a PlayerView.
 */
@Composable
@JvmName("showVideoPreview")
internal fun ChatScreen_showVideoPreview(uri: Uri?, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val onDismissState = remember(onDismiss) {
        {
            onDismiss()
        }
    }

    BackHandler(enabled = true, onBack = onDismissState)

    // The player is built once per uri, loaded with it, prepared and set to start as soon as it is
    // ready, playing a single time without looping.
    val player = androidx.compose.runtime.remember(uri) {
        val exo = androidx.media3.exoplayer.ExoPlayer.Builder(context).build()
        val mediaItem = androidx.media3.common.MediaItem.fromUri(uri!!)
        exo.setMediaItem(mediaItem)
        exo.prepare()
        exo.playWhenReady = true
        exo.repeatMode = Player.REPEAT_MODE_OFF
        exo
    }

    // Releasing on dispose frees the player's decoders and resources when the preview leaves
    // composition.
    DisposableEffect(uri) {
        onDispose { player.release() }
    }

    Box(modifier = Modifier.fillMaxSize().background(androidx.compose.ui.graphics.Color.Black)) {
        // The factory attaches the remembered player to the new PlayerView, and update reassigns
        // the same instance on every recomposition so the view always shows it.
        AndroidView(
            factory = { viewContext -> PlayerView(viewContext).apply { this.player = player } },
            modifier = Modifier.fillMaxSize().align(Alignment.Center),
            update = { view -> view.player = player },
        )
        // Dismiss button
        androidx.compose.material3.IconButton(
            onClick = onDismiss,
            modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(16.dp),
        ) {
            Icon(imageVector = Icons.Filled.Close, contentDescription = "Close")
        }
    }
}

/**
 * Status line: a coloured dot chosen by the status, followed by the label.
 */
@Composable
internal fun ChatScreen_showStatusBadge(
    status: ChatStatus,
    text: String,
    modifier: Modifier = Modifier,
) {
    // The colour follows the declaration order of ChatStatus: the first constant gets Online, the
    // second Pending and the third Failed; any later constant throws during composition.
    val dotColor = when (status.ordinal) {
        0 -> StyleUtil.Online
        1 -> StyleUtil.Pending
        2 -> StyleUtil.Failed
        else -> throw NoWhenBranchMatchedException()
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = DimensionUtil.StatusRowPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(MaterialCardSpecUtil.StatusDotSize)
                .clip(CircleShape)
                .background(dotColor),
        )
        Spacer(modifier = Modifier.size(DimensionUtil.StatusDotGap))
        Text(text = text, color = StyleUtil.StatusText, style = TypographyUtil.StatusLabel)
    }
}

/**
 * Selectable contact row: a round avatar (check mark when selected, initials and
 * an online dot otherwise) followed by the contact's name.
 */
@Composable
internal fun ChatScreen_showContactSelectionRow(contact: ContactUI, isSelected: Boolean, onToggle: () -> Unit) {
    // The whole row is the tap target for toggling, with padding applied after clickable so the
    // padded area also responds.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onToggle)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box {
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(if (isSelected) StyleUtil.Foreground else StyleUtil.AvatarBackground),
                contentAlignment = Alignment.Center,
            ) {
                if (isSelected) {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = StyleUtil.CheckMark,
                    )
                } else {
                    // Initials are the first two characters upper-cased, e.g. "anna" gives "AN"; a
                    // one-character name gives one letter and an empty name shows nothing.
                    Text(
                        text = contact.name.take(2).uppercase(),
                        color = StyleUtil.Foreground,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
            }
            // The online dot sits on the avatar's bottom-right corner and appears only for an
            // unselected online contact, so the check mark is never covered.
            if (!isSelected && contact.isOnline) {
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .clip(CircleShape)
                        .background(StyleUtil.Online)
                        .align(Alignment.BottomEnd),
                )
            }
        }
        Spacer(modifier = Modifier.width(14.dp))
        Text(
            text = contact.name,
            modifier = Modifier.weight(1f),
            color = StyleUtil.Foreground,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Small removable chip; tapping it removes the entry.
 * The icon has an explicit content description for accessibility.
 */
@Composable
internal fun ChatScreen_showRemovableChip(name: String, onRemove: () -> Unit) {
    // The entire chip is clickable, not only the close icon, so tapping the name also calls
    // onRemove.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(20))
            .background(StyleUtil.Foreground.copy(alpha = 0.15f))
            .clickable(onClick = onRemove)
            .padding(start = 10.dp, top = 6.dp, end = 6.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = name,
            color = StyleUtil.Foreground,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
        )
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(R.string.group_cd_remove),
            modifier = Modifier.size(16.dp),
            tint = StyleUtil.Foreground,
        )
    }
}

/* Library code that R8 merged here, not built (the library's own copy runs):
// A stored Int.MIN_VALUE is told apart from a missing key by reading again with another default.
fun getIntOrThrow(key: String, bundle: Bundle): Int {
    // Example: a stored Int.MIN_VALUE returns MIN_VALUE on the first read and MIN_VALUE again with
    // the MAX_VALUE default, so the value is kept; a missing key returns each default in turn and
    // goes to keyNotFound.
    val value = bundle.getInt(key, Int.MIN_VALUE)
    if (value == Int.MIN_VALUE && bundle.getInt(key, Int.MAX_VALUE) == Int.MAX_VALUE) {
        keyNotFound(key)
    }
    return value
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> KSerializer<T>.nullableSerializer(): KSerializer<T?> {
    if (descriptor.isNullable) {
        return this as KSerializer<T?>
    }
    return nullable
}

fun getBundleOrThrow(key: String, bundle: Bundle): Bundle {
    // A missing key and a key mapped to a non-Bundle value both yield null here and are both
    // passed to keyNotFound.
    return bundle.getBundle(key) ?: keyNotFound(key)
}

fun getBundleListOrThrow(key: String, bundle: Bundle): ArrayList<Bundle> {
    val clazz = Bundle::class.java
    // API 34 and later use the typed overload that checks the element class; older releases use
    // the deprecated untyped call.
    val list = if (Build.VERSION.SDK_INT >= 34) {
        bundle.getParcelableArrayList(key, clazz)
    } else {
        @Suppress("DEPRECATION")
        bundle.getParcelableArrayList<Bundle>(key)
    }
    return list ?: keyNotFound(key)
}
*/

@Suppress("DEPRECATION")
fun isNullValue(key: String, bundle: Bundle): Boolean {
    // True only when the key exists and maps to null, which separates an explicit null from an
    // absent key where containsKey is false.
    return bundle.containsKey(key) && bundle.get(key) == null
}

/**
 * Reads a value stored in up to three fields: a field holding all ones means the
 * next field follows and is added. Returns -1 when the data runs out.
 */
fun readEscapedValue(data: ParsableBitArray, bits1: Int, bits2: Int, bits3: Int): Int {
    // Every width is limited to 31 bits so that 1 shl width stays a positive Int.
    require(maxOf(maxOf(bits1, bits2), bits3) <= 31)
    val maxValue1 = (1 shl bits1) - 1
    val maxValue2 = (1 shl bits2) - 1
    // The result is discarded; addExact throws ArithmeticException when the largest possible total
    // would overflow an Int, so bad widths fail before any bits are read.
    Math.addExact(Math.addExact(maxValue1, maxValue2), 1 shl bits3)
    if (data.bitsLeft() >= bits1) {
        // Example with widths 5, 8, 16: reading 12 returns 12; reading 31 then 10 returns 41;
        // reading 31, then 255, then 1000 returns 1286. A field short of bits returns -1 and
        // leaves that field unread.
        var value = data.readBits(bits1)
        if (value == maxValue1) {
            if (data.bitsLeft() < bits2) {
                return -1
            }
            val extra = data.readBits(bits2)
            value += extra
            if (extra == maxValue2) {
                if (data.bitsLeft() < bits3) {
                    return -1
                }
                return data.readBits(bits3) + value
            }
        }
        return value
    }
    return -1
}

fun skipOptionalFields(data: ParsableBitArray) {
    // Skips eleven fixed bits, then reads two flags that decide whether 5 and 6 more bits follow;
    // both flags are read before either skip, so the optional fields come after both flags in the
    // stream.
    data.skipBits(3)
    data.skipBits(8)
    val hasFirst = data.readBit()
    val hasSecond = data.readBit()
    if (hasFirst) {
        data.skipBits(5)
    }
    if (hasSecond) {
        data.skipBits(6)
    }
}

fun skipLayoutConfig(data: ParsableBitArray) {
    // Type 0 has a fixed 6-bit body; type 1 skips 7 bits per entry; type 2 parses entries one by
    // one; type 3 consumes only the count. secondWidth and firstWidth change only in type 2.
    val layoutType = data.readBits(2)
    var secondWidth = 6
    if (layoutType == 0) {
        data.skipBits(6)
        return
    }
    var firstWidth = 5
    // The count is an escaped value plus one, e.g. a 5-bit field of 3 gives 4 entries; if the data
    // runs out, -1 becomes a count of 0, so nothing further is skipped.
    val count = readEscapedValue(data, 5, 8, 16) + 1
    if (layoutType == 1) {
        data.skipBits(count * 7)
        return
    }
    if (layoutType == 2) {
        val precise = data.readBit()
        // In precise mode fields are wider and read at step 1; otherwise they are narrower and
        // multiplied by 5, e.g. a 6-bit read of 4 gives 20.
        val step = if (precise) 1 else 5
        if (precise) {
            firstWidth = 7
        }
        if (precise) {
            secondWidth = 8
        }
        var index = 0
        while (index < count) {
            val value: Int
            if (data.readBit()) {
                data.skipBits(7)
                value = 0
            } else {
                // The firstWidth field is read only when the 2-bit prefix is 3, because && stops
                // at the first failed test; one more bit is then skipped only if that field times
                // step is non-zero.
                if (data.readBits(2) == 3 && data.readBits(firstWidth) * step != 0) {
                    data.skipBit()
                }
                value = data.readBits(secondWidth) * step
                if (value != 0 && value != 180) {
                    data.skipBit()
                }
                data.skipBit()
            }
            // A set bit here means the following entry is covered by this one.
            if (value != 0 && value != 180 && data.readBit()) {
                index++
            }
            index++
        }
    }
}

@Composable
fun rememberNavHostController(vararg navigators: Navigator<out NavDestination>): NavHostController {
    val context = LocalContext.current
    // The navigators are the remember keys, so passing a different set creates a new controller;
    // saved state is restored into a fresh controller built from the current context.
    val controller = rememberSaveable(
        *navigators,
        saver = Saver<NavHostController, Bundle>(
            save = { it.saveState() },
            restore = { state -> NavHostController(context).apply { restoreState(state) } },
        ),
    ) {
        NavHostController(context)
    }
    // Navigators are added on every composition, including after a restore, so the controller
    // always has them registered before it is returned.
    for (navigator in navigators) {
        controller.navigatorProvider.addNavigator(navigator)
    }
    return controller
}

fun toCssRgba(color: Int): String {
    // Locale.US keeps a dot as the decimal separator. Example: 0x80FF0000 gives
    // "rgba(255,0,0,0.502)", since alpha 128 / 255 rounds to 0.502.
    return String.format(
        Locale.US,
        "rgba(%d,%d,%d,%.3f)",
        Color.red(color),
        Color.green(color),
        Color.blue(color),
        Color.alpha(color) / 255.0,
    )
}

// Turns two ints packed into a Long into the bit patterns of the same two values as floats.
fun intPairToFloatPair(packed: Long): Long {
    // Each half is converted as a signed Int, so a negative half turns into a negative float.
    val high = (packed shr 32).toInt().toFloat().toRawBits().toLong()
    // The low bits are masked so the negative bit pattern of a float such as -1.0f cannot fill the
    // high half. Example: high 1 and low 2 become 0x3F800000 and 0x40000000, packed as
    // 0x3F80000040000000.
    return ((packed and 0xffffffffL).toInt().toFloat().toRawBits().toLong() and 0xffffffffL) or (high shl 32)
}

/** Base whose string form is the simple name of its class; the hash follows that string. */
abstract class SimpleNamedObject {
    /**
     * Every instance of a subclass gets the same hash, since it depends only on the class's simple
     * name.
     */
    override fun hashCode(): Int = toString().hashCode()

    /**
     * simpleName is null for anonymous classes, so subclasses must be named or toString and
     * hashCode throw.
     */
    override fun toString(): String = this::class.simpleName!!
}
