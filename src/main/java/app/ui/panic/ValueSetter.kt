/*
 * Routes one incoming value into a shared MutableState, with kind choosing how: most kinds cast
 * and store the value, some filter or bound it first, two invoke a function held in the state, and
 * one feeds a lazy list. Only kind 3 returns a value of its own; every other path returns Unit.
 */
package app.ui.panic

import app.ui.panic.CallChatMessageRow
import app.navigation.NavigationLambda
import app.security.LinkedDeviceItem
import app.ui.setup.PinPanicSetupScreenSingletons
import androidx.compose.runtime.MutableState as y0_2
import java.util.Locale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import ui.compose.composableAs

/**
 * The state accepts any value; each kind's cast is the only type check, so a mismatched value
 * throws ClassCastException.
 */
class ValueSetter(
    private val state: y0_2<in Any>,
    private val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Kind 0 ignores the value and always stores true.
            0 -> state.value = true
            1 -> state.value = value as String
            2 -> state.value = value as LinkedDeviceItem
            // The state here holds a Float function; its result is converted to Float and
            // returned.
            3 -> return ((state.value as Function1<Float, Any?>).invoke(value as Float) as Number).toFloat()
            4 -> state.value = value as String
            5 -> {
                val scope = value as LazyListScope
                val list = state.value as List<*>
                // An empty list gets one placeholder item, and items then adds zero rows.
                if (list.isEmpty()) {
                    scope.item(content = PinPanicSetupScreenSingletons.emptyListItem)
                }
                val items = state.value as List<*>
                // Arguments go positionally as count, key, content type and item content.
                scope.items(
                    items.size,
                    PinDigitsButton(8, NavigationLambda(18), items),
                    ParticipantListItem(5, items),
                    composableAs<@Composable LazyItemScope.(Int) -> Unit>(composableLambdaInstance(802480018, true, CallChatMessageRow(items, 15)))
                )
            }
            6 -> state.value = value as String
            7 -> state.value = value as String
            /* Library code that R8 merged here, not built (the library's own copy runs):
            8 -> {
                val itemState = value as b2.i
                // Stores b when c is true, otherwise a.
                state.value = if (itemState.c) itemState.b else itemState.a
            }
            */
            8 -> Unit
            9 -> state.value = value as List<*>
            10 -> (state.value as Function1<Offset, Any?>).invoke(value as Offset)
            11 -> state.value = value as String
            12 -> {
                val input = value as String
                // Input longer than 40 characters is dropped whole, leaving the previous value,
                // rather than truncated.
                if (input.length <= 40) {
                    state.value = input
                }
            }
            13 -> state.value = value as String
            14 -> state.value = value as String
            15 -> state.value = value as String
            16 -> state.value = value as String
            17 -> state.value = value as String
            18 -> state.value = value as LayoutCoordinates
            19 -> state.value = value as LayoutCoordinates
            // True only when every map value is true; an empty map yields true.
            20 -> state.value = (value as Map<*, *>).values.all { it as Boolean }
            21 -> state.value = value as String
            22 -> {
                // Keeps only hexadecimal characters, lowercased, up to 64 of them
                val cleaned = (value as String).filter { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }
                val normalized = cleaned.lowercase(Locale.ROOT)
                // Over 64 characters the whole result is rejected; for example "AB-12" is stored
                // as "ab12".
                if (normalized.length <= 64) {
                    state.value = normalized
                }
            }
            23 -> {
                // isDigit also accepts non-ASCII Unicode digits, so they reach take too.
                val digitsOnly = (value as String).filter { it.isDigit() }
                // Unlike the length checks elsewhere, this truncates: "12a345" becomes "123".
                val sanitized = digitsOnly.take(3)
                state.value = sanitized
            }
            24 -> state.value = value as LayoutCoordinates
            25 -> state.value = value as String
            26 -> state.value = value as String
            27 -> state.value = value as String
            else -> {
                // Same 40-character limit as kind 12.
                val input = value as String
                if (input.length <= 40) {
                    state.value = input
                }
            }
        }
        return Unit
    }
}
