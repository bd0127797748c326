/*
 * Runs one of eleven handlers chosen by caseIndex, and any index outside 0 to 9 falls to else.
 * Each handler casts the incoming value to the type it expects, which throws on a wrong type
 * before either state is written. Most handlers store the value, or something derived from it, in
 * primaryState and reset secondaryState. Case 2 writes nothing and returns a CallDisposable.
 */
package app.chat

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.account.ui.AdhocCallSignals
import app.call.CallDisposable
import com.cyvofen.govchat.core.model.CallTypeUI
import com.cyvofen.govchat.core.model.CallUI
import com.cyvofen.govchat.core.model.ContactUI
import selection.ChoiceItem

/** Updates two states; [caseIndex] selects which of the update handlers runs. */
class StateSetterLambda(
    val primaryState: MutableState<Any?>,
    val secondaryState: MutableState<Any?>,
    val caseIndex: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val v = value as String
                // Strings over 40 characters leave both states unchanged. A 41-character value is
                // ignored, while a 40-character value is stored and secondaryState is set to null.
                if (v.length <= 40) {
                    primaryState.value = v
                    secondaryState.value = null
                }
                return Unit
            }
            1 -> {
                val v = value as String
                primaryState.value = v
                // The non-null Boolean cast requires secondaryState to hold true or false. A null
                // there throws after primaryState is already updated.
                if (secondaryState.value as Boolean) secondaryState.value = false
                return Unit
            }
            2 -> {
                value as DisposableEffectScope
                return CallDisposable(7, primaryState, secondaryState)
            }
            3 -> {
                // Cases 3, 4 and 5 share this body and, unlike cases 0 and 9, store the string
                // with no length limit.
                val v = value as String
                primaryState.value = v
                secondaryState.value = null
                return Unit
            }
            4 -> {
                val v = value as String
                primaryState.value = v
                secondaryState.value = null
                return Unit
            }
            5 -> {
                val v = value as String
                primaryState.value = v
                secondaryState.value = null
                return Unit
            }
            6 -> {
                val item = value as ChoiceItem
                val label = item.label
                primaryState.value = label
                secondaryState.value = false
                return Unit
            }
            7 -> {
                val expanded = value as Boolean
                primaryState.value = expanded
                // The two states always end up opposite: true gives true and false, and false
                // gives false and true.
                secondaryState.value = !expanded
                return Unit
            }
            8 -> {
                val contact = value as ContactUI
                // The name "Ok" gives "O" as the fourth argument, and an empty name gives an empty
                // string.
                primaryState.value = false
                // The last constructor parameter keeps its default value.
                val call = CallUI(
                    contact.id,
                    contact.name,
                    "",
                    contact.name.take(1),
                    CallTypeUI.OUTGOING,
                    null,
                    System.currentTimeMillis(),
                    false
                )
                secondaryState.value = call
                return Unit
            }
            9 -> {
                val v = value as String
                if (v.length <= 40) {
                    primaryState.value = v
                    secondaryState.value = null
                }
                return Unit
            }
            else -> {
                // Only 0 maps to Inscription, and any other Int, such as 1 or -3, maps to
                // Connexion.
                val signal = if ((value as Int) == 0) AdhocCallSignals.Inscription else AdhocCallSignals.Connexion
                primaryState.value = signal
                secondaryState.value = false
                return Unit
            }
        }
    }
}
