package app.messaging3

import android.os.Bundle
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.snapshots.SnapshotMutableState
import ui.compose.runComposable
import androidx.core.os.bundleOf
import app.auth.ui.PulseIndicator
import app.auth.ui.PulseLoader
import app.auth.ui.PulseRing
import app.call.manager.LiveKitSessionManager
import app.calls.UiUtils
import com.twilio.audioswitch.AudioDevice
import app.chat2.ChatLoadingAnimation
import app.chat2.ForwardForbiddenNotice
import app.chat2.ForwardedLabel
import app.pinsetup.PinSetupPulse
import app.ui3.NetworkUnavailableMessage
import chat.LoadingSpinner
import chat.SecondaryLoadingSpinner
import com.cyvofen.govchat.core.model.MessageStatus
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
/* Library code that R8 merged here, not built (the library's own copy runs): libsignal, used only by the kept lambda below
import org.signal.libsignal.internal.AsyncKt
*/

/**
 * Picks one two-argument behaviour by arg. Each branch casts p1 and p2 to the types it expects, so
 * a mismatched pairing throws ClassCastException. Any arg outside 0..23 falls through to the
 * navigation state branch.
 */
class DispatchFunction(val arg: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The first parameter is ignored; only arg selects the behaviour.
     */
    constructor(unused: Int, arg: Int) : this(arg)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (arg) {
            0 -> {
                // Once the earlier status is READ it is kept, so a later status never replaces a
                // read one; otherwise the newer value wins.
                val ancien = p1 as TimedStatus; val nouveau = p2 as TimedStatus
                if (ancien.mStatus == MessageStatus.READ) ancien else nouveau
            }

            1 -> runComposable(p1 as Composer, 1) { PulseIndicator() }
            2 -> PulseRing(1, p1 as Composer)
            3 -> runComposable(p1 as Composer, 1) { PulseLoader() }
            4 -> {
                val pagerState = p2 as androidx.compose.foundation.pager.PagerState
                // The second value is clamped to -0.5..0.5 before saving, so a restored value
                // never lies outside that range.
                listOf(
                    pagerState.currentPage,
                    pagerState.currentPageOffsetFraction.coerceIn(-0.5F, 0.5F),
                    pagerState.pageCount
                )
            }
            5 -> PinSetupPulse(7, p1 as Composer)
            /* Library code that R8 merged here, not built (the library's own copy runs): libsignal's AsyncKt.toResultFuture lambda (private).
            6 -> AsyncKt.a(p1, p2 as Throwable?)
            */
            6 -> null
            7 -> Unit
            8 -> runComposable(p1 as Composer, 1) { LoadingSpinner() }
            9 -> runComposable(p1 as Composer, 1) { SecondaryLoadingSpinner() }
            /* Library code that R8 merged here, not built (the library's own copy runs): compose ui-text's TextFieldValue.Saver save (internal savers).
            10 -> {
                val scope = p1 as SaverScope
                val textValue = p2 as q4.w_2
                val selection = textValue.b
                // Saved as a two-element list with the text first and the selection second;
                // restoring must read them in the same order.
                arrayListOf(
                    l4.d0_2.a(textValue.a, l4.d0_2.a, scope),
                    l4.d0_2.a(l4.m0(selection), l4.d0_2.p, scope)
                )
            }
            */
            10 -> null
            11 -> ForwardForbiddenNotice(1, p1 as Composer)
            12 -> ForwardedLabel(1, p1 as Composer)
            13 -> ChatLoadingAnimation(1, p1 as Composer)
            14 -> UiUtils.renderMicIcon(1, p1 as Composer)
            /* Library code that R8 merged here, not built (the library's own copy runs): foundation's TextFieldScrollerPosition saver (internal class).
            15 -> {
                val scrollerPosition = p2 as r1.i1_2
                // The orientation is stored as a boolean that is true only for Vertical.
                listOf(
                    scrollerPosition.a.h(),
                    (scrollerPosition.f.value as Orientation) == Orientation.Vertical
                )
            }
            */
            15 -> null
            16 -> {
                val device = p2 as AudioDevice?
                LiveKitSessionManager.isSpeakerphoneOn.value = device is AudioDevice.Speakerphone
                Unit
            }
            /* Library code that R8 merged here, not built (the library's own copy runs): runtime-saveable's mutableStateSaver save (internal ParcelableSnapshotMutableState).
            17 -> {
                val scope = p1 as SaverScope
                val state = p2 as MutableState<*>
                // Only snapshot-backed states expose a mutation policy, and the policy is needed
                // to rebuild the state on restore.
                if (state !is SnapshotMutableState<*>) {
                    throw IllegalArgumentException("If you use a custom MutableState implementation you have to write a custom Saver and pass it as a saver param to rememberSaveable()")
                }
                val value = state.value
                val saved = (q4.w_2.d.b as Function2<Any?, Any?, Any?>).invoke(scope, value)
                // When the inner value cannot be saved, nothing is saved for the whole state.
                if (saved != null) {
                    m2.h1_2(saved, state.policy as SnapshotMutationPolicy<Any?>)
                } else {
                    null
                }
            }
            */
            17 -> null
            /* Library code that R8 merged here, not built (the library's own copy runs): runtime-saveable's SaveableStateHolder save of all registries (private class).
            18 -> {
                val holder = p2 as x2.d_2
                val savedStates = holder.a
                val registries = holder.b
                val keys = registries.b
                val values = registries.c
                val metadata = registries.a
                // Walks every occupied slot of the registry map and stores its saved values
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var slot = metadata[i]
                        // Each Long packs eight one-byte slot markers. The mask yields 0x80 in
                        // every byte only when every byte has its top bit set and its low bit
                        // clear, meaning no byte marks an occupied slot. Such groups are skipped
                        // without a per-byte scan.
                        if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                            // This is 8 for every group except the last, which gets 7. When i <
                            // lastIndex, i - lastIndex is negative and its inverse has a clear
                            // sign bit, so the shift gives 0. At i == lastIndex the inverse is -1
                            // and the shift gives 1. For example, metadata size 3 gives lastIndex
                            // 1: group 0 scans slots 0..7 and group 1 scans slots 8..14.
                            val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until bitCount) {
                                // A marker byte below 128 means the slot is occupied.
                                if ((slot and 0xffL) < 128L) {
                                    val index = (i shl 3) + j
                                    val key = keys[index]
                                    val saved = (values[index] as x2.f_2).c()
                                    // An empty result removes the key, so state from an earlier
                                    // save is not kept.
                                    if (saved.isEmpty()) {
                                        savedStates.remove(key)
                                    } else {
                                        savedStates.put(key, saved)
                                    }
                                }
                                slot = slot shr 8
                            }
                            if (bitCount != 8) {
                                break
                            }
                        }
                        if (i == lastIndex) {
                            break
                        }
                        i++
                    }
                }
                // Returns null rather than an empty map, so nothing is written when no state
                // exists.
                if (savedStates.isEmpty()) null else savedStates
            }
            */
            18 -> null
            19 -> p2
            20 -> runComposable(p1 as Composer, 1) { NetworkUnavailableMessage() }
            21 -> UiUtils.renderScanLine(1, p1 as Composer)
            22 -> {
                val acc = p1 as String
                val element = p2 as CoroutineContext.Element
                // Builds a comma-separated list in which the first element gets no leading
                // separator. For example, "" with A gives "A", then B gives "A, B".
                if (acc.length == 0) element.toString() else "$acc, $element"
            }
            23 -> {
                val acc = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                // An element with the same key as one already present replaces it.
                val removed = acc.minusKey(element.key)
                val empty = EmptyCoroutineContext
                val result: CoroutineContext
                if (removed === empty) {
                    result = element
                } else {
                    // If an interceptor is present, it is always moved to the end of the combined
                    // context, after the new element.
                    val interceptorKey = ContinuationInterceptor.Key
                    val interceptor = removed.get(interceptorKey)
                    if (interceptor == null) {
                        result = removed + element
                    } else {
                        val left = removed.minusKey(interceptorKey)
                        result = if (left === empty) element + interceptor else left + element + interceptor
                    }
                }
                result
            }
            /* Library code that R8 merged here, not built (the library's own copy runs): navigation-runtime's NavController.saveState (internal NavControllerImpl).
            else -> {
                // Writes the navigation back stack state into a Bundle
                val navController = p2 as x8.w_2
                val impl = navController.b
                val backStackStates = impl.n_2
                val backQueue = impl.f
                val backStackMap = impl.m
                val navigatorNames = ArrayList<String>()
                val navigatorState = bundleOf()
                for (entry in impl.t.a.toMap().entries) {
                    val name = entry.key as String
                    val navigator = entry.value as x8.d0_2
                }
                // The bundle is created only when something needs writing; when there is nothing
                // to save, the result is null.
                var savedState: Bundle?
                if (!navigatorNames.isEmpty()) {
                    savedState = bundleOf()
                    qa.q_2.z(navigatorState, "android-support-nav:controller:navigatorState:names", navigatorNames)
                    qa.q_2.x(savedState, "android-support-nav:controller:navigatorState", navigatorState)
                } else {
                    savedState = null
                }
                // Each back stack entry is written in queue order with its id, destination id,
                // arguments and saved state.
                if (!backQueue.isEmpty()) {
                    if (savedState == null) {
                        savedState = bundleOf()
                    }
                    val backStack = ArrayList<Bundle>()
                    for (entry in backQueue as Iterable<x8.j_2>) {
                        val destinationId = entry.b.b.a
                        val id = entry.f
                        val entryImpl = entry.U
                        var args = entryImpl.a()
                        val entrySavedState = bundleOf()
                        entryImpl.h.r(entrySavedState)
                        val entryState = bundleOf()
                        qa.q_2.y("nav-entry-state:id", id, entryState)
                        entryState.putInt("nav-entry-state:destination-id", destinationId)
                        // Missing arguments are stored as an empty bundle, so every entry has an
                        // args key.
                        if (args == null) {
                            args = bundleOf()
                        }
                        qa.q_2.x(entryState, "nav-entry-state:args", args)
                        qa.q_2.x(entryState, "nav-entry-state:saved-state", entrySavedState)
                        backStack.add(entryState)
                    }
                    savedState.putParcelableArrayList("android-support-nav:controller:backStack", backStack)
                }
                if (!backStackMap.isEmpty()) {
                    if (savedState == null) {
                        savedState = bundleOf()
                    }
                    // destIds and backStackIds are parallel: the state id at an index belongs to
                    // the destination id at the same index.
                    val destIds = IntArray(backStackMap.size)
                    val backStackIds = ArrayList<String>()
                    var index = 0
                    for (entry in backStackMap.entries) {
                        val destId = (entry.key as Number).toInt()
                        var stateId = entry.value as String?
                        destIds[index] = destId
                        // A null state id is stored as an empty string, which keeps both lists the
                        // same length.
                        if (stateId == null) {
                            stateId = ""
                        }
                        backStackIds.add(stateId)
                        index++
                    }
                    savedState.putIntArray("android-support-nav:controller:backStackDestIds", destIds)
                    qa.q_2.z(savedState, "android-support-nav:controller:backStackIds", backStackIds)
                }
                if (!backStackStates.isEmpty()) {
                    if (savedState == null) {
                        savedState = bundleOf()
                    }
                    val backStackStateIds = ArrayList<String>()
                    for (entry in backStackStates.entries) {
                        val key = entry.key as String
                        val states = entry.value as ArrayDeque<*>
                        backStackStateIds.add(key)
                        val stateBundles = ArrayList<Bundle>()
                        for (item in states) {
                            val state = (item as x8.k).a
                            val stateBundle = bundleOf()
                            qa.q_2.y("nav-entry-state:id", state.c as String, stateBundle)
                            stateBundle.putInt("nav-entry-state:destination-id", state.b)
                            var args = state.d as Bundle?
                            if (args == null) {
                                args = bundleOf()
                            }
                            qa.q_2.x(stateBundle, "nav-entry-state:args", args)
                            qa.q_2.x(stateBundle, "nav-entry-state:saved-state", state.e as Bundle)
                            stateBundles.add(stateBundle)
                        }
                        // Each saved stack goes under its own key, built from the prefix and the
                        // stack id. The id list stored afterwards lets a reader find these keys.
                        val statesKey = "android-support-nav:controller:backStackStates:" + key
                        savedState.putParcelableArrayList(statesKey, stateBundles)
                    }
                    qa.q_2.z(savedState, "android-support-nav:controller:backStackStates", backStackStateIds)
                }
                // The deep-link flag is written only when it is true.
                if (navController.e) {
                    if (savedState == null) {
                        savedState = bundleOf()
                    }
                    savedState.putBoolean("android-support-nav:controller:deepLinkHandled", navController.e)
                }
                savedState
            }
            */
            else -> null
        }
    }
}
