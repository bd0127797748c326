package app.ui2

import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.view.textclassifier.TextClassification

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope

import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.core.model.GroupDetailsUiState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

import app.error2.AppError as ActionItem
import groups.GroupDetailsViewModel
import notifications.NetworkMonitor
import app.tasks.CoroutineTask

/* Library code that R8 merged here, not built (the library's own copy runs):
import m2.b2_2
import m2.j2_2

import tj.g0_2
*/

/**
 * The kind value selects the branch and fixes the types that target and argument must have. A
 * mismatch throws ClassCastException.
 */
class DispatchActionLambda(val kind: Int, val target: Any?, val argument: Any?) : () -> Any? {
    /* Library code that R8 merged here, not built (the library's own copy runs):
    /**
     * Always builds kind 7. The flag argument is not used.
     */
    constructor(cubit: x8.l_2, popUpTo: x8.j_2, flag: Boolean) : this(7, cubit, popUpTo)
    */

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val contact = target as ContactUI
                val selectedIds = argument as MutableState<Set<String>>
                selectedIds.value = if (contact.id in selectedIds.value) selectedIds.value - contact.id else selectedIds.value + contact.id
                return kotlin.Unit
            }
            1 -> {
                val viewModel = target as GroupDetailsViewModel
                val onLeft = argument as () -> Unit
                val stateFlow = viewModel.uiState
                // The owner check comes first, so an owner gets the owner message even when
                // offline. Leaving runs on the IO dispatcher.
                if (stateFlow.value.isCurrentUserOwner) {
                    stateFlow.update { state -> state.copy(userMessage = "Le proprietaire ne peut pas quitter le groupe") }
                } else if (!NetworkMonitor.isInternetAvailable()) {
                    stateFlow.update { state -> state.copy(userMessage = "Pas de connexion reseau") }
                } else {
                    viewModel.viewModelScope.launch(Dispatchers.IO) { CoroutineTask(viewModel, onLeft, 18).invoke(this) }
                }
                return kotlin.Unit
            }
            2 -> {
                val holder = target as kotlin.jvm.internal.Ref.ObjectRef<Any?>
                val block = argument as () -> Any?
                holder.element = block.invoke()
                return kotlin.Unit
            }
            /* Library code that R8 merged here, not built (the library's own copy runs):
            3 -> {
                val cubit = target as y1.d_2
                val block = argument as () -> Any?
                val startedEffect = cubit.v0(block.invoke() as y3.t_2)
                val remembered = g0_2.q(startedEffect)
                return x4.j_2(remembered)
            }
            4 -> {
                val holder = target as u1.d_2
                val item = argument as u1.g_2
                holder.d.invoke(item)
                return kotlin.Unit
            }
            5 -> {
                val ctx = target as Context
                val action = argument as TextClassification
                val text = action.text
                // The request code is the text's hash, or 0 when the text is null. The same text
                // reuses the PendingIntent, and FLAG_UPDATE_CURRENT replaces its intent.
                val pendingIntent = PendingIntent.getActivity(ctx, text?.hashCode() ?: 0, action.intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                if (Build.VERSION.SDK_INT >= 34) {
                    w1.m_2.a(pendingIntent)
                } else {
                    pendingIntent.send()
                }
                return kotlin.Unit
            }
            */
            3 -> return null
            4, 5 -> return kotlin.Unit
            6 -> {
                val leaveBlock = target as () -> Any?
                val afterSuccess = argument as () -> Any?
                leaveBlock.invoke()
                // Runs only if leaveBlock returns without throwing.
                afterSuccess.invoke()
                return kotlin.Unit
            }
            /* Library code that R8 merged here, not built (the library's own copy runs):
            7 -> {
                val cubit = target as x8.l_2
                val openChat = argument as x8.j_2
                // Holding the lock on cubit.a keeps concurrent edits of the list from
                // interleaving. With [A, B, C] and openChat B the list becomes [A]. If openChat is
                // absent, the list is unchanged.
                synchronized(cubit.a) {
                    // Keep only the entries that come before popUpTo
                    val homes = cubit.b as MutableStateFlow<List<x8.j_2>>
                    homes.value = homes.value.takeWhile { it != openChat }
                }
                return kotlin.Unit
            }
            */
            7 -> return kotlin.Unit
            8 -> {
                val listener = target as (Any?) -> Any?
                val selectedAction = argument as ActionItem
                listener.invoke(selectedAction.action)
                return kotlin.Unit
            }
            /* Library code that R8 merged here, not built (the library's own copy runs):
            9 -> {
                val cubit = target as y8.m_2
                val openChat = argument as x8.j_2
                cubit.e(openChat, false)
                return kotlin.Unit
            }
            */
            9 -> return kotlin.Unit
            10 -> {
                val descriptor = target as SerialDescriptor
                val serializer = argument as kotlinx.serialization.json.Json
                // Maps every alternative element name to the index of its element
                val mapping = LinkedHashMap<String, Int>()
                val argName = serializer.configuration
                if (descriptor.kind == kotlinx.serialization.descriptors.StructureKind.CLASS) serializer.configuration.namingStrategy else null
                val elementCount = descriptor.elementsCount
                for (i in 0 until elementCount) {
                    val elementAnns = descriptor.getElementAnnotations(i)
                    val nameAnns = ArrayList<Any?>()
                    for (ann in elementAnns) {
                        if (ann is kotlinx.serialization.json.JsonNames) {
                            nameAnns.add(ann)
                        }
                    }
                    // A name annotation counts only when an element has exactly one. Zero or
                    // several are ignored.
                    val nameAnn = if (nameAnns.size == 1) nameAnns[0] as kotlinx.serialization.json.JsonNames? else null
                    if (nameAnn != null) {
                        val names = nameAnn.names
                        if (names != null) {
                            for (name in names) {
                                val kind = if (descriptor.kind == SerialKind.ENUM) "enum value" else "property"
                                // Any repeated name throws, whether it comes from another element
                                // or from the same annotation.
                                if (mapping.containsKey(name)) {
                                    throw kotlinx.serialization.SerializationException("The suggested name '$name' for $kind ${descriptor.getElementName(i)} is already one of the names for $kind " +
                                            "${descriptor.getElementName(mapping.getValue(name))} in $descriptor")
                                }
                                mapping.put(name, i)
                            }
                        }
                    }
                }
                // When no names are found, an empty map is returned instead of the builder.
                return if (mapping.isEmpty()) emptyMap<String, Int>() else mapping
            }
            /* Library code that R8 merged here, not built (the library's own copy runs):
            else -> {
                val scanner = target as z2.d_2
                val anchor = argument
                val slots = scanner.a
                val table = slots.c
                val positions = table.f()
                var location: z2.i? = null
                // Find the first group node or slot that holds the anchor
                try {
                    // The search stops at the first match, and a node's key is checked before its
                    // slots.
                    outer@ for (index in 0 until table.b) {
                        if (positions.l(index)) {
                            val key = positions.n(index)
                            if (key === anchor || (key as? b2_2)?.a === anchor) {
                                location = z2.i(index, null)
                                break
                            }
                        }
                        val start = j2_2.c(positions.b, index)
                        // Entries are 5 ints wide. The slot count is the next entry's field 4
                        // minus this start, and the last entry uses positions.e. A start of 10
                        // with a next value of 13 gives 3 slots.
                        val count = if (index + 1 < positions.c) positions.b[(index + 1) * 5 + 4] - start else positions.e - start
                        for (i in 0 until count) {
                            val value = positions.h(index, i)
                            if (value === anchor || (value as? b2_2)?.a === anchor) {
                                location = z2.i(index, i)
                                break@outer
                            }
                        }
                    }
                } finally {
                    // The reader is closed even if the search throws.
                    positions.c()
                }
                val resolved = if (location != null) {
                    val nodeIndex = location.a
                    val childIndex = location.b
                    val reader = table.f()
                    val path = try {
                        g0_2.v(reader, nodeIndex, childIndex)
                    } finally {
                        reader.c()
                    }
                    (slots.I() as Iterable<*>).plus(path)
                } else {
                    // If the anchor is not found, the result is an empty list.
                    emptyList<Any?>()
                }
                return z2.a_2(resolved)
            }
            */
            else -> return null
        }
    }
}
