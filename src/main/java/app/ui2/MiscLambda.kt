/*
 * Packs many small, unrelated one-argument lambda bodies into one function class, with the branch
 * picked by the kind fixed at construction. Most branches cast the argument to the type they
 * expect, so an argument of the wrong type throws ClassCastException. Kinds 1, 23, 28 and any
 * unlisted kind ignore the argument and return Unit, while kind 17 returns it unchanged.
 */
package app.ui2

import android.content.Context
import android.content.ContextWrapper
import com.cyvofen.govchat.core.model.CallUI
import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.core.model.ParticipantState
import ui.layout.NoOpDisposable as DisposeResult
import flags.ScreenFlags
import androidx.navigation.NavDestination
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraph
import app.callsupport.DailyLog
import androidx.navigation.NavOptionsBuilder
import androidx.compose.runtime.snapshots.SnapshotMutableState
import androidx.compose.ui.text.input.TextFieldValue

// Each kind is a separate small lambda body sharing one class.
class MiscLambda(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> (o as ContactUI).id
            1 -> Unit
            2 -> {
                ScreenFlags.active = true
                DisposeResult()
            }
            3 -> (o as ParticipantState).identity
            // Formatter treats a negative Byte as unsigned, so -1 becomes "ff" and 10 becomes
            // "0a".
            4 -> String.format("%02x", o as Byte)
            5 -> (o as ContactUI).id
            6 -> {
                // Joins id and timestamp with an underscore: id "a" and timestamp 7 give "a_7".
                o as CallUI
                "${o.id}_${o.timestamp}"
            }
            7 -> (o as ContactUI).id
            8 -> {
                DailyLog.logEvent(o as String)
                Unit
            }
            // Negates the Int, turning 5 into -5; Int.MIN_VALUE wraps back to itself.
            9, 10, 11, 12 -> -(o as Int)
            // The prefix keeps keys from kinds 13 and 14 apart for the same id: id "5" gives "c_5"
            // here and "g_5" in kind 14.
            13 -> "c_" + (o as ContactUI).id
            14 -> "g_" + (o as ContactUI).id
            15 -> {
                // Restores a saved mutable state through the saver's restore function
                val saver = TextFieldValue.Saver
                val mutableState = o as MutableState<*>
                // require throws IllegalArgumentException when the state is not snapshot-backed,
                // since its policy is read below.
                require(mutableState is SnapshotMutableState<*>)
                // A null value skips restore and yields a state holding null.
                val restored = if (mutableState.value != null) {
                    saver.restore(mutableState.value!!)
                } else {
                    null
                }
                mutableStateOf(restored, mutableState.policy as SnapshotMutationPolicy<Any?>)
            }
            16 -> Class.forName("androidx.compose.runtime.saveable.SaveableStateHolderImpl").getDeclaredConstructor(Map::class.java).also { it.isAccessible = true }.newInstance(o as Map<*, *>)
            17 -> o
            18 -> {
                val context = o as Context
                // Unwraps one layer only, and a Context that is not a wrapper yields null; kind 19
                // does the same.
                if (context is ContextWrapper) context.baseContext else null
            }
            19 -> {
                val context = o as Context
                if (context is ContextWrapper) context.baseContext else null
            }
            20 -> Class.forName("androidx.navigation.NavControllerViewModel").getDeclaredConstructor().newInstance()
            21 -> (o as NavDestination).parent
            22 -> {
                val destination = o as NavDestination
                if (destination is NavGraph) {
                    val graph = destination
                    // findNode can still return null when no node matches startDestinationId.
                    graph.findNode(graph.startDestinationId)
                } else {
                    null
                }
            }
            23 -> Unit
            24 -> {
                (o as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            25, 26 -> -(o as Int)
            27 -> o as Int
            28 -> Unit
            else -> Unit
        }
    }
}
