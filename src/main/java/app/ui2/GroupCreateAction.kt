/*
 * Adapts a three-argument callback into a group creation launch. It casts the name, member ids and
 * call level, sets loading and clears any error, then starts ChatRoomCollector in the given scope.
 */
package app.ui2

import androidx.compose.runtime.MutableState

import calls.NiveauAppel as CallLevel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GroupCreateAction(private val scope: CoroutineScope, private val loading: MutableState<Boolean>, private val error: MutableState<Any?>, private val groupId: String, private val onDone: () -> Unit, private val groupTitle: String) : (Any?, Any?, Any?) -> Any {
    /**
     * Arguments are cast without checks; a wrong type throws ClassCastException before loading
     * changes.
     */
    override fun invoke(nameValue: Any?, membersValue: Any?, levelValue: Any?): Any {
        val name = nameValue as String
        val memberIds = membersValue as List<*>
        val level = levelValue as CallLevel
        loading.value = true
        error.value = null
        // Returns right after launching; loading and error are handed to the collector rather than
        // reset here.
        scope.launch { ChatRoomCollector(name, groupId, memberIds, level, onDone, groupTitle, loading, error).invoke() }
        return kotlin.Unit
    }
}
