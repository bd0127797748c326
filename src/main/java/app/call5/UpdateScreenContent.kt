/*
 * Draws one of three Compose screens, chosen by the mode field: the screen for the current call
 * state, an update banner, or an update card that follows a download event. The three shared
 * fields hold different types in each mode and are cast when drawn, so the caller must pair each
 * mode with matching arguments. Every screen keeps its start and end calls on the composer
 * balanced. Each choice of screen or state gets its own replace group, and layout nodes are opened
 * and closed in nesting order. Button callbacks are cached in the composition and rebuilt only
 * when the inputs they capture change.
 */
package app.call5

import android.content.Context
import call.CallError
import call.CallEstablished
import call.CallIdle
import call.CallIncoming
import call.CallRoomConnecting
import of.m_2 as CallState
import app.calls.UiUtils as CallScreens
import ui.compose.runComposable
import com.cyvofen.govchat.data.remote.model.ServerInfoDTO
import com.sylisec.omniiasec.R
import app.navigation.DefaultValueFactory
import app.security2.AccountDialogLambdas
import app.security2.StringButton
import app.groupcall.GroupCallViewModel
import launch.ContextActions
import androidx.compose.runtime.Composer as r_2
import androidx.compose.runtime.MutableState
import state.StateLambdas
import app.chat.TaskRunner
import app.update.Confirmation
import app.update.ConfirmationRequired
import app.update.DownloadEvent
import app.update.DownloadProgress
import app.update.Failure
import app.update.Idle
import app.update.InstallPermissionRequired
import app.update.ReadyToInstall
import app.chat2.formatMegabytes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SystemUpdate
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.State
import androidx.compose.runtime.cache
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat2.LayoutNodes
import app.chat2.composableValue
import app.storage.animateFloatState
import app.storage.storageText

/**
 * The meaning of primary, secondary and serverInfo depends on mode. In mode 0 they hold a
 * CallViewModel, a callback and a GroupCallViewModel. In mode 1 they hold a Context, the latest
 * version string and a ServerInfoDTO. In any other mode they hold a DownloadEvent, a Context and a
 * ServerInfoDTO. stateHolder is read as the call state in mode 0 and is handed to button callbacks
 * in the other modes.
 */
class UpdateScreenContent(
    val primary: Any?,
    val secondary: Any?,
    val serverInfo: Any?,
    val stateHolder: State<*>,
    val mode: Int,
) : Function2<r_2, Int, Unit> {

    /**
     * Builds the download card. The event becomes primary and the context becomes secondary, and
     * mode is fixed at 2, which no branch names, so invoke falls through to the else branch.
     * serverInfo is the third constructor argument here, but the fourth in the primary
     * constructor.
     */
    constructor(
        event: DownloadEvent,
        context: Context,
        stateHolder: MutableState<*>,
        serverInfo: ServerInfoDTO,
    ) : this(event, context, serverInfo, stateHolder, 2)

    /**
     * Called by the composer with a bit set of changed flags. The call emits groups and nodes for
     * the selected screen, or skips the whole group when nothing needs redrawing.
     */
    override fun invoke(composer: r_2, changed: Int) {
        // Only 0 and 1 are matched directly, so any other mode value, such as the 2 set by the
        // secondary constructor, draws the download card.
        when (mode) {
            // Shows the screen for the current call state.
            0 -> {
                // When the low two bits of changed equal 2 and the composer reports it may skip,
                // the previous output is reused. No field is read and nothing is cast.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The holder must contain a CallState. Any other value makes the cast throw
                    // ClassCastException before any group is opened.
                    val state = stateHolder.value as CallState
                    // An idle call draws nothing. It still opens and closes its own keyed group so
                    // the group layout stays the same across states.
                    if (state is CallIdle) {
                        composer.startReplaceGroup(1438537988)
                        composer.endReplaceGroup()
                    } else if (state is CallError) {
                        // An error state shows a header with the state's title and message. The
                        // header also receives the view model from primary and the callback from
                        // secondary.
                        composer.startReplaceGroup(1438539505)
                        CallScreens.renderCallTargetHeader(
                            state.title,
                            state.message,
                            primary as CallViewModel,
                            secondary as () -> Unit,
                            composer,
                            0,
                        )
                        composer.endReplaceGroup()
                    } else if (state !is CallRoomConnecting && state !is CallEstablished) {
                        // An unknown state first closes an empty group, keeping the composer's
                        // group stack balanced, and then throws NoWhenBranchMatchedException.
                        if (state !is CallIncoming) {
                            composer.startReplaceGroup(1438536999)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                        // This outer group for the incoming call wraps a nested group for the
                        // cached callback, and it is closed only after the group call screen is
                        // drawn.
                        composer.startReplaceGroup(1438549296)
                        // In mode 0 the serverInfo field carries the group call view model, not
                        // server data.
                        val groupViewModel = serverInfo as GroupCallViewModel
                        val callId = state.callId
                        val callerName = state.callerName
                        val isVideo = state.isVideo
                        // Calling cache with false creates the DefaultValueFactory(15) callback on
                        // the first composition only. Later passes get back the same instance, so
                        // the screen sees a stable callback.
                        composer.startReplaceGroup(1438560255)
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        var cancelAndNavigateBack = composer.P()
                        if (cancelAndNavigateBack === m2.m_2.a) {
                            cancelAndNavigateBack = DefaultValueFactory(15)
                            composer.m0(cancelAndNavigateBack)
                        }
                        */
                        val cancelAndNavigateBack = composer.cache(false) { DefaultValueFactory(15) }
                        composer.endReplaceGroup()
                        // The incoming call's id, caller name and video flag are passed along with
                        // the cached callback.
                        groupCallScreen(
                            groupViewModel,
                            callId,
                            callerName,
                            isVideo,
                            cancelAndNavigateBack as () -> Unit,
                            composer,
                            24576,
                        )
                        // Closes the incoming-call group opened above, after the nested cache
                        // group has already been closed.
                        composer.endReplaceGroup()
                    } else {
                        // Connecting and established states share one full call screen, which is
                        // driven by the view model in primary.
                        composer.startReplaceGroup(1438546875)
                        CallScreens.renderCallScreen(
                            primary as CallViewModel,
                            composer,
                            0,
                        )
                        composer.endReplaceGroup()
                    }
                }
            }

            // Update banner: icon, title and body, then two action buttons.
            1 -> {
                // Same skip rule as the call screen: with nothing changed, no cast or layout work
                // is done.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val verticalAlignment = Alignment.CenterVertically
                    val arrangement = Arrangement.spacedBy(8.dp)
                    // The same 6 dp value serves as both top and bottom padding. The row uses 14
                    // dp at the start and 4 dp at the end.
                    val padding = 6f
                    val modifier = Modifier
                    val rowModifier = modifier.padding(14.dp, padding.dp, 4.dp, padding.dp)
                    // In mode 1 these casts fail unless the caller passed a Context, a String and
                    // a ServerInfoDTO in that order.
                    val context = primary as Context
                    val latest = secondary as String
                    val info = serverInfo as ServerInfoDTO
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                    val rowPolicy = j1.l1_2.a(arrangement, verticalAlignment, composer, 54)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val rowMaterialized = a3.a_2.c(rowModifier, composer)
                    val factory = a4.f_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    val setMeasurePolicy = a4.f_2.e
                    m2.s_2.z(setMeasurePolicy, rowPolicy, composer)
                    val setLocalMap = a4.f_2.d
                    m2.s_2.z(setLocalMap, localMap, composer)
                    val setKeyHash = a4.f_2.f
                    m2.s_2.p(composer, keyHash, setKeyHash)
                    val applyKeyHash = a4.f_2.g
                    m2.s_2.v(composer, applyKeyHash)
                    val setModifier = a4.f_2.c
                    m2.s_2.z(setModifier, rowMaterialized, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.row(arrangement, verticalAlignment, composer, 54), rowModifier)
                    // The update icon is 20 dp and takes the theme's primary colour, read once and
                    // reused for the text colours below.
                    val icon = Icons.Outlined.SystemUpdate
                    val colorScheme = composableValue(composer) { MaterialTheme.colorScheme }
                    val iconColor = colorScheme.primary
                    runComposable(composer, 0) { Icon(icon, null, modifier.size(20.dp), iconColor) }
                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                    val columnPolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocalMap = composer.l()
                    val columnMaterialized = a3.a_2.c(modifier, composer)
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(setMeasurePolicy, columnPolicy, composer)
                    m2.s_2.z(setLocalMap, columnLocalMap, composer)
                    m2.s_2.p(composer, columnKeyHash, setKeyHash)
                    m2.s_2.v(composer, applyKeyHash)
                    m2.s_2.z(setModifier, columnMaterialized, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.Top, Alignment.Start, composer, 0), modifier)
                    // The title uses titleSmall in onSurface. The body below uses bodySmall in the
                    // dimmer onSurfaceVariant.
                    val title = composableValue(composer) { stringResource(R.string.update_available_title) }
                    val typography = composableValue(composer) { MaterialTheme.typography }
                    val titleStyle = typography.titleSmall
                    storageText(
                        title, null, colorScheme.onSurface, 0L, null, null, null, 0L, null, 0L,
                        0, false, 0, 0, titleStyle, composer, 0, 0, 65530,
                    )
                    // A missing latest version is formatted as an empty string, so the body text
                    // still renders rather than showing null.
                    val latestVersion = info.latestVersion
                    val body = formattedString(
                        R.string.update_available_body,
                        arrayOf<Any>(latestVersion ?: ""),
                        composer,
                    )
                    val bodyStyle = typography.bodySmall
                    storageText(
                        body, null, colorScheme.onSurfaceVariant, 0L, null, null, null, 0L, null, 0L,
                        0, false, 0, 0, bodyStyle, composer, 0, 0, 65530,
                    )
                    // Closes the text column, so the two buttons that follow become children of
                    // the row, to the right of the text.
                    composer.endNode()
                    // The download callback captures the context and the latest version. It is
                    // rebuilt when either the context instance or the version string changes, and
                    // reused otherwise.
                    composer.startReplaceGroup(1963398307)
                    val inputsChanged = composer.changedInstance(context) or composer.changed(latest)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var fileByName = composer.P()
                    val empty = m2.m_2.a
                    */
                    val holder = stateHolder
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    if (inputsChanged || fileByName === empty) {
                        fileByName = TaskRunner(context, latest, holder, 27)
                        composer.m0(fileByName)
                    }
                    */
                    val fileByName = composer.cache(inputsChanged) { TaskRunner(context, latest, holder, 27) }
                    // The group must close before textButton runs, so the button's own groups are
                    // not nested inside the cache group.
                    composer.endReplaceGroup()
                    // A text button runs the cached TaskRunner callback, with its label taken from
                    // contentSlot4.
                    textButton(
                        fileByName as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        AccountDialogLambdas.contentSlot4,
                        composer,
                        805306368,
                        510,
                    )
                    // This callback has no keys, so it is built once with the stateHolder seen on
                    // the first composition and reused after that.
                    composer.startReplaceGroup(1963404323)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var launchMain = composer.P()
                    if (launchMain === empty) {
                        launchMain = StateLambdas(holder, 26)
                        composer.m0(launchMain)
                    }
                    */
                    val launchMain = composer.cache(false) { StateLambdas(holder, 26) }
                    composer.endReplaceGroup()
                    // The icon button beside the text button runs the cached StateLambdas callback
                    // and draws contentSlot5.
                    iconButton(
                        launchMain as () -> Unit,
                        null,
                        false,
                        null,
                        AccountDialogLambdas.contentSlot5,
                        composer,
                        196614,
                        30,
                    )
                    // Closes the banner row opened with the icon.
                    composer.endNode()
                }
            }

            // Update card for the current download event, with progress and actions.
            else -> {
                // Same skip rule: the download card is not redrawn when the composer reports it
                // may skip.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val verticalAlignment = Alignment.CenterVertically
                    // The 8 dp spacing is reused as the end padding of the progress row and the
                    // start padding of the percent label.
                    val spacing = 8f
                    val arrangement = Arrangement.spacedBy(spacing.dp)
                    // The 4 dp gap is both the row's end padding and the height of the progress
                    // bar.
                    val gap = 4f
                    val padding = 6f
                    val modifier = Modifier
                    val rowModifier = modifier.padding(14.dp, padding.dp, gap.dp, padding.dp)
                    // The secondary constructor fills these fields, so these casts hold for
                    // instances built through it.
                    val event = primary as DownloadEvent
                    val context = secondary as Context
                    val info = serverInfo as ServerInfoDTO
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                    val rowPolicy = j1.l1_2.a(arrangement, verticalAlignment, composer, 54)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val rowMaterialized = a3.a_2.c(rowModifier, composer)
                    val factory = a4.f_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    val setMeasurePolicy = a4.f_2.e
                    m2.s_2.z(setMeasurePolicy, rowPolicy, composer)
                    val setLocalMap = a4.f_2.d
                    m2.s_2.z(setLocalMap, localMap, composer)
                    val setKeyHash = a4.f_2.f
                    m2.s_2.p(composer, keyHash, setKeyHash)
                    val applyKeyHash = a4.f_2.g
                    m2.s_2.v(composer, applyKeyHash)
                    val setModifier = a4.f_2.c
                    m2.s_2.z(setModifier, rowMaterialized, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.row(arrangement, verticalAlignment, composer, 54), rowModifier)
                    val icon = Icons.Outlined.SystemUpdate
                    val colorScheme = composableValue(composer) { MaterialTheme.colorScheme }
                    val iconColor = colorScheme.primary
                    runComposable(composer, 0) { Icon(icon, null, modifier.size(20.dp), iconColor) }
                    // The text column gets weight 1 with fill set to true, so it takes the width
                    // left after the icon and the buttons.
                    val weighted = LayoutNodes.weight(1.0f, true)
                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                    val columnPolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocalMap = composer.l()
                    val columnMaterialized = a3.a_2.c(weighted, composer)
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(setMeasurePolicy, columnPolicy, composer)
                    m2.s_2.z(setLocalMap, columnLocalMap, composer)
                    m2.s_2.p(composer, columnKeyHash, setKeyHash)
                    m2.s_2.v(composer, applyKeyHash)
                    m2.s_2.z(setModifier, columnMaterialized, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.Top, Alignment.Start, composer, 0), weighted)
                    // Each event type opens its own keyed group while the title and body are
                    // chosen. Different events keep separate slots even if they yield the same
                    // strings.
                    composer.startReplaceGroup(-832763354)
                    // A null latest version becomes an empty string, which the version titles are
                    // formatted with.
                    var latest = info.latestVersion
                    val none = ""
                    if (latest == null) {
                        latest = ""
                    }
                    // This flag is computed once and used again to pick between the confirm
                    // buttons and the install or reset buttons.
                    val isConfirmation = event is Confirmation
                    val pair: Pair<String, String>
                    // A confirmation shows the version title and a short body with the download
                    // size, converted from sizeOctets by formatMegabytes.
                    if (isConfirmation) {
                        composer.startReplaceGroup(1811805015)
                        val title = formattedString(R.string.update_title_version, arrayOf<Any>(latest), composer)
                        val body = formattedString(
                            R.string.update_data_short,
                            arrayOf<Any>(formatMegabytes((event as Confirmation).sizeOctets)),
                            composer,
                        )
                        pair = Pair(title, body)
                        composer.endReplaceGroup()
                    } else if (event is DownloadProgress) {
                        composer.startReplaceGroup(1811811517)
                        val title = formattedString(R.string.update_title_version, arrayOf<Any>(latest), composer)
                        pair = Pair(title, "")
                        composer.endReplaceGroup()
                    } else if (event is ReadyToInstall) {
                        composer.startReplaceGroup(1811815041)
                        val title = formattedString(R.string.update_ready_title_version, arrayOf<Any>(latest), composer)
                        val body = if (event.silent) {
                            composableValue(composer) { stringResource(R.string.update_ready_auto_short) }
                        } else {
                            none
                        }
                        pair = Pair(title, body)
                        composer.endReplaceGroup()
                    } else if (event is ConfirmationRequired) {
                        composer.startReplaceGroup(1811822019)
                        val title = formattedString(R.string.update_ready_title_version, arrayOf<Any>(latest), composer)
                        pair = Pair(title, "")
                        composer.endReplaceGroup()
                    } else if (event is InstallPermissionRequired) {
                        composer.startReplaceGroup(1811826107)
                        val title = composableValue(composer) { stringResource(R.string.update_allow_title) }
                        val body = composableValue(composer) { stringResource(R.string.update_allow_short) }
                        pair = Pair(title, body)
                        composer.endReplaceGroup()
                    } else if (event is Failure) {
                        composer.startReplaceGroup(1811830493)
                        val title = composableValue(composer) { stringResource(R.string.update_failed_title) }
                        val body = composableValue(composer) { stringResource(R.string.update_failed_short) }
                        pair = Pair(title, body)
                        composer.endReplaceGroup()
                    } else {
                        // Idle gives an empty title and body. Any event not matched above closes
                        // an empty group and throws, so the pair is always assigned before use.
                        if (event != Idle.INSTANCE) {
                            composer.startReplaceGroup(1811803508)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                        composer.startReplaceGroup(1811834409)
                        composer.endReplaceGroup()
                        pair = Pair("", "")
                    }
                    // Closes the group opened before the event checks, after whichever branch
                    // group ran.
                    composer.endReplaceGroup()
                    val title = pair.first
                    val body = pair.second
                    val typography = composableValue(composer) { MaterialTheme.typography }
                    val titleStyle = typography.titleSmall
                    // The title line is emitted even when the title is empty, as it is for Idle.
                    storageText(
                        title, null, colorScheme.onSurface, 0L, null, null, null, 0L, null, 0L,
                        0, false, 0, 0, titleStyle, composer, 0, 0, 65530,
                    )
                    // This group wraps the body, which is drawn only when non-empty. For example,
                    // a DownloadProgress event or a non-silent ReadyToInstall gets no body line.
                    composer.startReplaceGroup(-1569663662)
                    if (body.length > 0) {
                        val bodyStyle = typography.bodySmall
                        storageText(
                            body, null, colorScheme.onSurfaceVariant, 0L, null, null, null, 0L, null,
                            0L, 2, false, 2, 0, bodyStyle, composer, 0, 3120, 55290,
                        )
                    }
                    composer.endReplaceGroup()
                    // This group wraps the optional progress bar, so the composer's group layout
                    // stays the same whether or not the bar is present.
                    composer.startReplaceGroup(-1569649367)
                    val isProgress = event is DownloadProgress
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    val empty = m2.m_2.a
                    */
                    if (isProgress) {
                        // Animated progress bar with the percentage beside it.
                        val percent = (event as DownloadProgress).percent
                        // The percentage is clamped to 0..100 and scaled to a fraction, then
                        // animated linearly over 650 ms. For example, 42 gives 0.42, 150 gives 1.0
                        // and -5 gives 0.0.
                        val progress = animateFloatState(
                            percent.coerceIn(0, 100) / 100.0f,
                            tween(650, 0, LinearEasing),
                            "avancement",
                            composer,
                            3072,
                            20,
                        )
                        // The bar row fills the column's width, sits 7 dp below the text and stops
                        // 8 dp before the column's end.
                        val barRowModifier = modifier.fillMaxWidth(1.0f).padding(top = 7.dp, end = spacing.dp)
                        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                        val barRowPolicy = j1.l1_2.a(j1.i.a, verticalAlignment, composer, 48)
                        val barKeyHash = composer.T.hashCode()
                        val barLocalMap = composer.l()
                        val barRowMaterialized = a3.a_2.c(barRowModifier, composer)
                        composer.f0()
                        if (composer.S) {
                            composer.k(factory)
                        } else {
                            composer.p0()
                        }
                        m2.s_2.z(setMeasurePolicy, barRowPolicy, composer)
                        m2.s_2.z(setLocalMap, barLocalMap, composer)
                        m2.s_2.p(composer, barKeyHash, setKeyHash)
                        m2.s_2.v(composer, applyKeyHash)
                        m2.s_2.z(setModifier, barRowMaterialized, composer)
                        */
                        LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.Start, verticalAlignment, composer, 48), barRowModifier)
                        // The bar takes all width left after the percentage label and is 4 dp
                        // tall.
                        val barModifier = LayoutNodes.weight(1.0f, true).height(gap.dp)
                        composer.startReplaceGroup(340704114)
                        // The provider passed to the indicator is rebuilt only when the animated
                        // state object changes.
                        val progressChanged = composer.changed(progress)
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        var progressProvider = composer.P()
                        if (progressChanged || progressProvider === empty) {
                            progressProvider = c2.r0_2(3, progress)
                            composer.m0(progressProvider)
                        }
                        */
                        val progressProvider = composer.cache(progressChanged) { c2.r0_2(3, progress) }
                        composer.endReplaceGroup()
                        // The indicator reads its progress through a lambda, so the bar can follow
                        // the animation without this group building a new provider.
                        runComposable(composer, 0) { LinearProgressIndicator(progressProvider as () -> Float, barModifier) }
                        // The label formats the raw percent from the event, not the clamped
                        // fraction. A percent of 150 prints as 150 while the bar is full.
                        val percentText = formattedString(R.string.update_percent, arrayOf<Any>(percent), composer)
                        val percentStyle = typography.labelSmall
                        val percentColor = colorScheme.onSurfaceVariant
                        storageText(
                            percentText, modifier.padding(start = spacing.dp), percentColor, 0L, null,
                            null, null, 0L, null, 0L, 0, false, 0, 0, percentStyle, composer, 48, 0, 65528,
                        )
                        // Closes the bar row. It is still inside the progress group and the text
                        // column.
                        composer.endNode()
                    }
                    // Closes the progress group whether or not the bar was drawn.
                    composer.endReplaceGroup()
                    // Closes the weighted text column. The buttons below become children of the
                    // outer row.
                    composer.endNode()
                    // A confirmation gets two text buttons and no reset icon. Their callbacks are
                    // ContextActions with selectors 8 and 9.
                    if (isConfirmation) {
                        composer.startReplaceGroup(-214856702)
                        composer.startReplaceGroup(1517090912)
                        // The first callback captures the context and is rebuilt only when the
                        // context instance changes.
                        val contextChanged = composer.changedInstance(context)
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        var manifest = composer.P()
                        if (contextChanged || manifest === empty) {
                            manifest = ContextActions(context, 8)
                            composer.m0(manifest)
                        }
                        */
                        val manifest = composer.cache(contextChanged) { ContextActions(context, 8) }
                        composer.endReplaceGroup()
                        // The first confirmation button runs the selector 8 action and shows
                        // contentSlot1.
                        textButton(
                            manifest as () -> Unit,
                            null,
                            false,
                            null,
                            null,
                            null,
                            AccountDialogLambdas.contentSlot1,
                            composer,
                            805306368,
                            510,
                        )
                        // The second callback has its own group and its own context check, so each
                        // cached lambda keeps a separate slot.
                        composer.startReplaceGroup(1517095642)
                        val contextChangedAgain = composer.changedInstance(context)
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        var secondAction = composer.P()
                        if (contextChangedAgain || secondAction === empty) {
                            secondAction = ContextActions(context, 9)
                            composer.m0(secondAction)
                        }
                        */
                        val secondAction = composer.cache(contextChangedAgain) { ContextActions(context, 9) }
                        composer.endReplaceGroup()
                        // The second confirmation button runs the selector 9 action and shows
                        // contentSlot2.
                        textButton(
                            secondAction as () -> Unit,
                            null,
                            false,
                            null,
                            null,
                            null,
                            AccountDialogLambdas.contentSlot2,
                            composer,
                            805306368,
                            510,
                        )
                        // Closes the confirmation button group.
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-214531884)
                        // The event picks the button label: install for ReadyToInstall and
                        // ConfirmationRequired, allow for InstallPermissionRequired.
                        // DownloadProgress, Failure and Idle map to null and get no button.
                        val installResId = when {
                            event is ReadyToInstall || event is ConfirmationRequired -> R.string.update_install
                            event is InstallPermissionRequired -> R.string.update_allow
                            else -> null
                        }
                        // Both labels share one button, whose callback is ContextActions with
                        // selector 10. Only the label resource changes.
                        if (installResId != null) {
                            composer.startReplaceGroup(-1569589570)
                            // The action callback captures the context and is rebuilt only when
                            // the context instance changes.
                            val contextChanged = composer.changedInstance(context)
                            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                            var getMainLooper = composer.P()
                            if (contextChanged || getMainLooper === empty) {
                                getMainLooper = ContextActions(context, 10)
                                composer.m0(getMainLooper)
                            }
                            */
                            val getMainLooper = composer.cache(contextChanged) { ContextActions(context, 10) }
                            composer.endReplaceGroup()
                            // The label content comes from rememberLambda around a StringButton
                            // built from the chosen resource id.
                            textButton(
                                getMainLooper as () -> Unit,
                                null,
                                false,
                                null,
                                null,
                                null,
                                rememberLambda(
                                    1096250511,
                                    StringButton(
                                        installResId,
                                    ),
                                    composer,
                                ),
                                composer,
                                805306368,
                                510,
                            )
                        }
                        // Closes the install group, which is present even when no button was
                        // drawn.
                        composer.endReplaceGroup()
                    }
                    // The reset icon appears for every event except a confirmation, including
                    // Idle, Failure and DownloadProgress.
                    composer.startReplaceGroup(1517106262)
                    if (!isConfirmation) {
                        composer.startReplaceGroup(1517108124)
                        val holder = stateHolder
                        // The reset callback captures stateHolder and is rebuilt when the holder
                        // changes.
                        val holderChanged = composer.changed(holder)
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        var reset = composer.P()
                        if (holderChanged || reset === empty) {
                            reset = StateLambdas(holder, 27)
                            composer.m0(reset)
                        }
                        */
                        val reset = composer.cache(holderChanged) { StateLambdas(holder, 27) }
                        composer.endReplaceGroup()
                        // The reset icon button runs the cached StateLambdas callback and draws
                        // contentSlot3.
                        iconButton(
                            reset as () -> Unit,
                            null,
                            false,
                            null,
                            AccountDialogLambdas.contentSlot3,
                            composer,
                            196608,
                            30,
                        )
                    }
                    // Closes the reset group, which is present even for a confirmation.
                    composer.endReplaceGroup()
                    // Closes the outer card row opened with the icon, which ends this branch's
                    // layout.
                    composer.endNode()
                }
            }
        }
    }
}
