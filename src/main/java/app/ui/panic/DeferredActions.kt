/*
 * Packs one of three deferred actions into a no-argument function: each constructor fixes kind and
 * stores its arguments in the shared untyped fields, and invoke casts them back according to kind.
 * Kind 0 launches a ContextStateJob in the stored coroutine scope, and kind 1 calls
 * startDocumentIconLoad with the stored strings, scope and states. Kind 2 hands the collected
 * selections to two callbacks and then resets both selection states and the flag. The meaning of
 * each field changes per kind, so a cast that does not match the constructor used throws when
 * invoke runs.
 */
package app.ui.panic

import android.content.Context
import app.documents.DocumentIconsKt.handleKeyboardAction as startDocumentIconLoad
import jobs.ContextStateJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.Unit
import androidx.compose.runtime.MutableState

class DeferredActions : () -> Any? {
    val kind: Int
    val first: Any?
    val second: Any?
    val firstSet: MutableState<*>
    val secondSet: MutableState<*>
    val flag: Any?

    constructor(
        first: (Any?) -> Any?,
        second: (Any?) -> Any?,
        firstSet: MutableState<*>,
        secondSet: MutableState<*>,
        flag: MutableState<*>,
    ) {
        this.kind = 2
        this.first = first
        this.second = second
        this.firstSet = firstSet
        this.secondSet = secondSet
        this.flag = flag
    }

    /**
     * The kind 1 constructor stores the String in second and the scope in first, the reverse of
     * the kind 0 order, and invoke relies on that placement.
     */
    constructor(
        second: String,
        first: CoroutineScope,
        firstSet: MutableState<*>,
        secondSet: MutableState<*>,
        flag: String,
    ) {
        this.kind = 1
        this.second = second
        this.first = first
        this.firstSet = firstSet
        this.secondSet = secondSet
        this.flag = flag
    }

    constructor(
        first: CoroutineScope,
        second: Context,
        flag: () -> Any?,
        firstSet: MutableState<*>,
        secondSet: MutableState<*>,
    ) {
        this.kind = 0
        this.first = first
        this.second = second
        this.flag = flag
        this.firstSet = firstSet
        this.secondSet = secondSet
    }

    override fun invoke(): Any {
        when (this.kind) {
            0 -> {
                (this.first as CoroutineScope).launch(
                    block = ContextStateJob(
                        this.second as Context,
                        this.flag as () -> Any?,
                        this.firstSet,
                        this.secondSet,
                        null,
                        4,
                    )
                )
            }

            1 -> {
                startDocumentIconLoad(
                    this.second as String,
                    this.first as CoroutineScope,
                    this.firstSet as MutableState<Any?>,
                    this.secondSet as MutableState<Any?>,
                    this.flag as String,
                )
            }

            else -> {
                val firstCallback = this.first as (Any?) -> Any?
                val secondCallback = this.second as (Any?) -> Any?
                val firstState = this.firstSet as MutableState<Set<Any?>>
                val secondState = this.secondSet as MutableState<Set<Any?>>
                val flagState = this.flag as MutableState<Boolean>
                // The callbacks run before the reset so they receive the current contents. For
                // example, first {a, b} with second empty calls only the first callback, with [a,
                // b]; then both sets become empty and the flag false.
                if (firstState.value.isNotEmpty()) {
                    firstCallback.invoke(firstState.value.toList())
                }
                if (secondState.value.isNotEmpty()) {
                    secondCallback.invoke(secondState.value.toList())
                }
                val empty = emptySet<Any?>()
                firstState.value = empty
                secondState.value = empty
                flagState.value = false
            }
        }
        return Unit
    }
}
