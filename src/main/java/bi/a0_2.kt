package bi

import androidx.compose.runtime.MutableState

/**
 * Result of the runtime permission request (kind 20): the permissions count as granted only when
 * every one asked for was granted.
 */
class a0_2(val allGranted: MutableState<Any?>, val kind: Int) : (Map<String, Boolean>) -> Unit {

    override fun invoke(result: Map<String, Boolean>) {
        allGranted.value = result.values.all { it }
    }
}
