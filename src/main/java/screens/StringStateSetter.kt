package screens

import androidx.compose.runtime.MutableState

/**
 * Writes the text it is handed into [state]: home's search field (kind 17, app/home2's
 * HomeScreenContent) and the name a participant tile copies (kind 3, app/home2's
 * ContactRowLambda). Every kind does the same.
 */
class StringStateSetter(private val state: MutableState<Any?>, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        state.value = value as String
        return Unit
    }
}
