@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.storage

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.compose.foundation.lazy.LazyItemScope
import app.chat2.composableValue
import kotlinx.coroutines.CoroutineScope
import ui.compose.composableAs
import ui.compose.runComposable
import androidx.navigation.NavBackStackEntry
import app.auth.AuthViewModel
import app.auth.ui.SecuritySetupScreen
import app.call.IndexedAction
import app.call.flow.AppSetupTask
import app.chat2.isPinEnabled
import app.chat2.GroupComposables
import app.common.SimpleAction
import app.contacts.ContactRepository
import androidx.compose.material.icons.filled.Description
import app.home2.CallItemAction
import app.icons.IconSource
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Link
import app.navigation.HomeOrSignInAction
import app.navigation.NavigationAction
import app.pinsetup.AppUiHelpers
import app.security3.SessionManager
import app.storage2.StorageItem
import app.storage2.StorageUiState
import app.ui.MediaItem
import app.ui2.ActionLambda
import com.cyvofen.govchat.core.model.AuthState
import com.cyvofen.govchat.core.model.CallDirection
import com.cyvofen.govchat.core.model.CallTypeUI
import com.cyvofen.govchat.core.model.CallUI
import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.core.model.GroupDetailsUiState
import com.sylisec.omniiasec.R

// Composable content shared by several screens; [kind] selects which body runs.
class ScreenContentLambda : (Any?, Any?, Any?, Any?) -> Any? {
    val kind: Int
    val capture1: Any?
    val capture2: Any?
    val capture3: Any?

    constructor(capture1: Any?, capture2: Any?, capture3: Function1<*, *>, kind: Int) {
        this.kind = kind
        this.capture1 = capture1
        this.capture2 = capture2
        this.capture3 = capture3
    }

    // Same captures, with the second and third passed in swapped order.
    constructor(capture1: Any?, capture3: Any?, capture2: Any?, kind: Int) {
        this.kind = kind
        this.capture1 = capture1
        this.capture3 = capture3
        this.capture2 = capture2
    }

    /**
     * arg4 is converted to Int in every branch, so it must always be a Number even where the
     * result is ignored.
     */
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?): Any {
        when (kind) {
            0 -> {
                val scope = arg1 as PagerScope
                val page = (arg2 as Number).toInt()
                val composer = arg3 as Composer
                (arg4 as Number).toInt()
                val state = capture1 as StorageUiState
                val onToggle = capture2 as Function1<*, *>
                val onPreview = capture3 as Function1<*, *>
                // Page 0 is media, 1 is documents and 2 is links. Any other page only runs a
                // matching b0/p(false) pair and draws no list.
                when (page) {
                    0 -> {
                        composer.startReplaceGroup(82443702)
                        val items = state.medias
                        val empty = composableValue(composer) { stringResource(R.string.storage_empty_media) }
                        val icon = Icons.Filled.Image
                        val selectionMode = state.isSelectionMode
                        val selected = state.selectedIds
                        composer.startReplaceGroup(82455827)
                        // The select lambda is rebuilt only when onPreview differs or nothing
                        // usable is stored, so an unchanged callback keeps the same instance.
                        val k1 = composer.changed(onPreview)
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        var v1 = composer.P()
                        if (k1 || v1 === m2.m_2.a) {
                            // Opcodes 1, 2 and 3 for IndexedAction and 0, 1 and 2 for RelaySignals
                            // follow the page order, so reordering pages means renumbering both.
                            v1 = IndexedAction(opcode = 1, onPreview = onPreview)
                            composer.m0(v1)
                        }
                        */
                        val v1 = composer.cache(k1) { IndexedAction(opcode = 1, onPreview = onPreview) }
                        // IndexedAction is a function of no argument and of one: a Kotlin cast to the one-argument
                        // type checks the arity it reports first (none) and throws; the unchecked cast does not.
                        val onMediaSelect = composableAs<(StorageItem) -> Unit>(v1)
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(82457905)
                        // The toggle lambda captures state, so a new state or a new onToggle
                        // rebuilds it.
                        val k2 = composer.changed(state) or composer.changed(onToggle)
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        var v2 = composer.P()
                        if (k2 || v2 === m2.m_2.a) {
                            v2 = RelaySignals(capture1 = state, capture2 = onToggle, opcode = 0)
                            composer.m0(v2)
                        }
                        */
                        val v2 = composer.cache(k2) { RelaySignals(capture1 = state, capture2 = onToggle, opcode = 0) }
                        val onMediaToggle = v2 as (StorageItem) -> Unit
                        composer.endReplaceGroup()
                        fileList(items, empty, icon, selectionMode, selected, onMediaSelect, onMediaToggle, composer, 0)
                        // Closes the page group opened at the start of this page, after the two
                        // inner b0/p(false) pairs.
                        composer.endReplaceGroup()
                    }
                    1 -> {
                        composer.startReplaceGroup(82461918)
                        val items2 = state.documents
                        val empty2 = composableValue(composer) { stringResource(R.string.storage_empty_docs) }
                        val icon2 = Icons.Filled.Description
                        val selectionMode2 = state.isSelectionMode
                        val selected2 = state.selectedIds
                        composer.startReplaceGroup(82474291)
                        val k3 = composer.changed(onPreview)
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        var v3 = composer.P()
                        if (k3 || v3 === m2.m_2.a) {
                            v3 = IndexedAction(opcode = 2, onPreview = onPreview)
                            composer.m0(v3)
                        }
                        */
                        val v3 = composer.cache(k3) { IndexedAction(opcode = 2, onPreview = onPreview) }
                        val onDocSelect = composableAs<(StorageItem) -> Unit>(v3)
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(82476369)
                        val k4 = composer.changed(state) or composer.changed(onToggle)
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        var v4 = composer.P()
                        if (k4 || v4 === m2.m_2.a) {
                            v4 = RelaySignals(capture1 = state, capture2 = onToggle, opcode = 1)
                            composer.m0(v4)
                        }
                        */
                        val v4 = composer.cache(k4) { RelaySignals(capture1 = state, capture2 = onToggle, opcode = 1) }
                        val onDocToggle = v4 as (StorageItem) -> Unit
                        composer.endReplaceGroup()
                        fileList(items2, empty2, icon2, selectionMode2, selected2, onDocSelect, onDocToggle, composer, 0)
                        composer.endReplaceGroup()
                    }
                    2 -> {
                        composer.startReplaceGroup(82480372)
                        val items3 = state.links
                        val empty3 = composableValue(composer) { stringResource(R.string.storage_empty_links) }
                        val icon3 = Icons.Filled.Link
                        val selectionMode3 = state.isSelectionMode
                        val selected3 = state.selectedIds
                        composer.startReplaceGroup(82492435)
                        val k5 = composer.changed(onPreview)
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        var v5 = composer.P()
                        if (k5 || v5 === m2.m_2.a) {
                            v5 = IndexedAction(opcode = 3, onPreview = onPreview)
                            composer.m0(v5)
                        }
                        */
                        val v5 = composer.cache(k5) { IndexedAction(opcode = 3, onPreview = onPreview) }
                        val onLinkSelect = composableAs<(StorageItem) -> Unit>(v5)
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(82494513)
                        val k6 = composer.changed(state) or composer.changed(onToggle)
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        var v6 = composer.P()
                        if (k6 || v6 === m2.m_2.a) {
                            v6 = RelaySignals(capture1 = state, capture2 = onToggle, opcode = 2)
                            composer.m0(v6)
                        }
                        */
                        val v6 = composer.cache(k6) { RelaySignals(capture1 = state, capture2 = onToggle, opcode = 2) }
                        val onLinkToggle = v6 as (StorageItem) -> Unit
                        composer.endReplaceGroup()
                        fileList(items3, empty3, icon3, selectionMode3, selected3, onLinkSelect, onLinkToggle, composer, 0)
                        composer.endReplaceGroup()
                    }
                    else -> {
                        // Keeps the b0/p(false) pairing balanced for out-of-range pages.
                        composer.startReplaceGroup(-1737537881)
                        composer.endReplaceGroup()
                    }
                }
                return Unit
            }
            1 -> {
                val contentScope = arg1 as AnimatedContentScope
                val backStackEntry = arg2 as NavBackStackEntry
                val composer = arg3 as Composer
                (arg4 as Number).toInt()
                val previewLambda = capture1 as ComposableLambda
                val previewMedia = capture2 as MediaItem
                val onToggle2 = capture3 as Function1<*, *>
                // Passed unchanged as the final argument of previewLambda.b.
                val composable = 48
                previewLambda.invoke(previewMedia, Modifier, onToggle2, composer, composable)
                return Unit
            }
            2 -> {
                val contentScope2 = arg1 as AnimatedContentScope
                val backStackEntry2 = arg2 as NavBackStackEntry
                val composer = arg3 as Composer
                (arg4 as Number).toInt()
                // isChecked is true when CallStatusSection.isEnabled reports false for the
                // captured Context.
                val isChecked = !isPinEnabled(capture1 as Context)
                val viewModel = capture3 as AuthViewModel
                composer.startReplaceGroup(-910153542)
                // Both HomeOrSignInAction lambdas capture isChecked and navController, so a change
                // to either rebuilds them.
                val k7 = composer.changed(isChecked)
                val navController = capture2 as NavHostController
                val k8 = k7 or composer.changed(navController)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var v7 = composer.P()
                if (k8 || v7 === m2.m_2.a) {
                    v7 = HomeOrSignInAction(opcode = 0, isChecked = isChecked, navController = navController)
                    composer.m0(v7)
                }
                */
                val v7 = composer.cache(k8) { HomeOrSignInAction(isChecked, navController, 0) }
                val onEnableBiometric = v7 as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(-910140870)
                val k9 = composer.changed(isChecked) or composer.changed(navController)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var v8 = composer.P()
                if (k9 || v8 === m2.m_2.a) {
                    v8 = HomeOrSignInAction(opcode = 1, isChecked = isChecked, navController = navController)
                    composer.m0(v8)
                }
                */
                val v8 = composer.cache(k9) { HomeOrSignInAction(isChecked, navController, 1) }
                val onSkip = v8 as () -> Unit
                composer.endReplaceGroup()
                // The b0/p(false) pair around the optional back action runs on both paths, so the
                // pairing does not depend on isChecked.
                composer.startReplaceGroup(-910128630)
                // onBack2 stays null unless isChecked is true, and PinSetupContent receives that
                // null.
                var onBack2: (() -> Unit)? = null
                if (isChecked) {
                    composer.startReplaceGroup(-910128052)
                    val k10 = composer.changed(navController)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var v9 = composer.P()
                    if (k10 || v9 === m2.m_2.a) {
                        v9 = NavigationAction(opcode = 17, navController = navController)
                        composer.m0(v9)
                    }
                    */
                    val v9 = composer.cache(k10) { NavigationAction(navController, 17) }
                    onBack2 = v9 as () -> Unit
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
                runComposable(composer, 0) { AppUiHelpers.PinSetupContent(viewModel, onEnableBiometric, onSkip, onBack2) }
                return Unit
            }
            3 -> {
                val contentScope3 = arg1 as AnimatedContentScope
                val backStackEntry3 = arg2 as NavBackStackEntry
                val composer = arg3 as Composer
                (arg4 as Number).toInt()
                val viewModel2 = capture1 as AuthViewModel
                val authState = composableValue(composer) { viewModel2.state.collectAsState() }
                val authState2 = authState.value as AuthState
                composer.startReplaceGroup(-910980339)
                // The setup task is keyed on the state holder, repository, view model and nav
                // controller. A change to any one builds a fresh AppSetupTask before k0_2.e sees
                // it.
                val k11 = composer.changed(authState)
                val repository = capture3 as ContactRepository
                val k12 = k11 or composer.changed(repository)
                val navController2 = capture2 as NavHostController
                val k13 = k12 or composer.changed(viewModel2) or composer.changed(navController2)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var v10 = composer.P()
                if (k13 || v10 === m2.m_2.a) {
                    v10 = AppSetupTask(repository, viewModel2, authState, navController2, null, 3)
                    composer.m0(v10)
                }
                */
                val v10 = composer.cache(k13) { AppSetupTask(repository, viewModel2, authState, navController2, 3) }
                val setup2 = v10 as Function2<*, *, *>
                composer.endReplaceGroup()
                runComposable(composer, 0) { LaunchedEffect(authState2, setup2 as suspend CoroutineScope.() -> Unit) }
                composer.startReplaceGroup(-910954664)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var backAction = composer.P()
                // This has no key check, so the back action is built once and then reused for as
                // long as the stored value is not m2.m_2.a.
                if (backAction === m2.m_2.a) {
                    backAction = SimpleAction(19)
                    composer.m0(backAction)
                }
                */
                val backAction = composer.cache(false) { SimpleAction(19) }
                val onBack3 = backAction as () -> Unit
                composer.endReplaceGroup()
                runComposable(composer, 0) { SecuritySetupScreen(viewModel2, onBack3) }
                return Unit
            }
            4 -> {
                val columnScope = arg1 as LazyItemScope
                val index = (arg2 as Number).toInt()
                val composer = arg3 as Composer
                val flag4 = (arg4 as Number).toInt()
                val group = capture2 as GroupDetailsUiState
                val selectedUser = capture3 as Function1<*, *>
                var mask2 = flag4
                // Bits 6 and 48 of flag4 are filled in only when the caller left them at zero.
                // Bits 4 or 2 come from columnScope and bits 32 or 16 from index.
                if (flag4 and 6 == 0) {
                    mask2 = flag4 or (if (composer.changed(columnScope)) 4 else 2)
                }
                if (flag4 and 48 == 0) {
                    mask2 = mask2 or (if (composer.changed(index)) 32 else 16)
                }
                // Example: flag4 = 0 with both checks false gives 2 | 16 = 18, and 18 & 147 = 18,
                // which is not 146. When S returns false, V() runs and no row is drawn.
                if (!composer.shouldExecute(mask2 and 147 != 146, mask2 and 1)) {
                    composer.skipToGroupEnd()
                } else {
                    // index must lie within capture1; otherwise the list access throws.
                    val member = (capture1 as List<ContactUI>)[index]
                    composer.startReplaceGroup(-1653245156)
                    var role = group.memberRoles[member.id]
                    // A member with no entry in memberRoles is shown with the role "member".
                    if (role == null) {
                        role = "member"
                    }
                    val admin = group.isCurrentUserAdmin
                    val ownerId = group.ownerId
                    val userId = SessionManager.userId
                    composer.startReplaceGroup(-53317832)
                    // The click lambda is rebuilt when either selectedUser or the member at this
                    // index changes.
                    val k14 = composer.changed(selectedUser) or composer.changed(member)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var v11 = composer.P()
                    if (k14 || v11 === m2.m_2.a) {
                        v11 = ActionLambda(selectedUser, member, 0)
                        composer.m0(v11)
                    }
                    */
                    val v11 = composer.cache(k14) { ActionLambda(selectedUser, member, 0) }
                    val onMemberClick = v11 as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { GroupComposables.memberRow(member, role, admin, ownerId, userId, onMemberClick) }
                    composer.endReplaceGroup()
                }
                return Unit
            }
            else -> {
                val columnScope2 = arg1 as LazyItemScope
                val index2 = (arg2 as Number).toInt()
                val composer = arg3 as Composer
                val flag5 = (arg4 as Number).toInt()
                val onContactSelect = capture3 as Function1<*, *>
                var mask3 = flag5
                if (flag5 and 6 == 0) {
                    mask3 = flag5 or (if (composer.changed(columnScope2)) 4 else 2)
                }
                if (flag5 and 48 == 0) {
                    mask3 = mask3 or (if (composer.changed(index2)) 32 else 16)
                }
                if (!composer.shouldExecute(mask3 and 147 != 146, mask3 and 1)) {
                    composer.skipToGroupEnd()
                } else {
                    // capture1 must be an ArrayList here, not just any List as in kind 4.
                    val call = (capture1 as ArrayList<CallUI>)[index2]
                    composer.startReplaceGroup(341515244)
                    val name = call.name
                    // A missed flag wins over the call type, and VIDEO calls, like any remaining
                    // type, show the Outgoing direction.
                    val type = if (call.isMissed) {
                        CallDirection.Missed
                    } else if (call.type == CallTypeUI.OUTGOING) {
                        CallDirection.Outgoing
                    } else if (call.type == CallTypeUI.INCOMING) {
                        CallDirection.Incoming
                    } else if (call.type == CallTypeUI.VIDEO) {
                        CallDirection.Outgoing
                    } else {
                        CallDirection.Outgoing
                    }
                    val context = capture2 as Context
                    val subtitle = if (call.isMissed) {
                        // For a missed call, isOutgoing selects the no-answer text even when the
                        // call type is VIDEO.
                        val subtitleRes = if (call.isOutgoing) {
                            R.string.call_subtitle_no_answer
                        } else if (call.type == CallTypeUI.VIDEO) {
                            R.string.call_subtitle_missed_video
                        } else {
                            R.string.call_subtitle_missed
                        }
                        context.getString(subtitleRes)
                    } else {
                        // This when has no else, so adding a CallTypeUI value breaks the build
                        // until a subtitle string is chosen for it.
                        val typeRes = when (call.type) {
                            CallTypeUI.OUTGOING -> R.string.call_subtitle_outgoing
                            CallTypeUI.INCOMING -> R.string.call_subtitle_incoming
                            CallTypeUI.VIDEO -> R.string.call_subtitle_video_outgoing
                        }
                        val str = context.getString(typeRes)
                        val durationStr = call.duration
                        // A duration is appended only when it is non-blank, joined by space,
                        // middle dot, space. For example, the outgoing text followed by " · 2:05".
                        val durationPart = if (durationStr != null && !durationStr.isBlank()) {
                            "\u0020\u00b7\u0020" + durationStr
                        } else {
                            ""
                        }
                        str + durationPart
                    }
                    val ts = AppUiHelpers.formatTimestamp(call.timestamp)
                    // hasDuration uses the same non-blank rule as the subtitle and is always false
                    // for missed calls.
                    val hasDuration = !call.isMissed && call.duration.let { it != null && !it.isBlank() }
                    composer.startReplaceGroup(-1790084994)
                    // The click lambda captures both onContactSelect and this row's call, so
                    // either one changing rebuilds it.
                    val k15 = composer.changed(onContactSelect) or composer.changed(call)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var v12 = composer.P()
                    if (k15 || v12 === m2.m_2.a) {
                        v12 = CallItemAction(opcode = 1, onContactSelect = onContactSelect, call = call)
                        composer.m0(v12)
                    }
                    */
                    val v12 = composer.cache(k15) { CallItemAction(opcode = 1, onContactSelect = onContactSelect, call = call) }
                    val onCallClick = v12 as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { IconSource.callItem(name, type, subtitle, ts, onCallClick, null, hasDuration) }
                    composer.endReplaceGroup()
                }
                return Unit
            }
        }
    }
}
