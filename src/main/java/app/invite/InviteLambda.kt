package app.invite

import com.cyvofen.govchat.core.model.CallUI
import com.cyvofen.govchat.core.model.ContactUI
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.ComposeNavigator
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Several single-argument callbacks sharing one class; [kind] selects which one runs.
class InviteLambda(private val kind: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(a: Any?): Any? = when (kind) {
        0 -> Unit
        1 -> Unit
        2 -> Unit
        3 -> Unit
        4 -> Unit
        5 -> {
            // Elements register in this order, and kotlinx.serialization numbers descriptor
            // elements by registration order, so reordering changes element indices.
            val builder = a as ClassSerialDescriptorBuilder
            builder.element("JsonPrimitive", JsonPrimitive.serializer().descriptor)
            builder.element("JsonNull", JsonNull.serializer().descriptor)
            builder.element("JsonLiteral", PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING))
            builder.element("JsonObject", JsonObject.serializer().descriptor)
            builder.element("JsonArray", JsonArray.serializer().descriptor)
            Unit
        }
        6 -> {
            // Returns the key quoted as a JSON string, then ':', then the value's string form.
            val (key, value) = a as Map.Entry<String, JsonElement>
            val builder = StringBuilder()
            builder.append(JsonPrimitive(key))
            builder.append(':').append(value).toString()
        }
        7 -> {
            // Notifies every registered observer while holding the shared lock.
            synchronized(snapshotKt.getMethod("getLock").invoke(null)!!) {
                // The list and its size are read under the same lock the loop holds.
                val observers = snapshotKt.getDeclaredField("globalWriteObservers").apply { isAccessible = true }.get(null) as List<*>
                val size = observers.size
                for (i in 0 until size) {
                    (observers[i] as (Any?) -> Any?).invoke(a)
                }
            }
            Unit
        }
        8 -> {
            snapshotKt
            Unit
        }
        9 -> Class.forName("androidx.navigation.compose.BackStackEntryIdViewModel").getConstructor(SavedStateHandle::class.java).newInstance((a as CreationExtras).createSavedStateHandle())
        10 -> fadeIn(tween(700))
        11 -> {
            val destination = (a as AnimatedContentTransitionScope<NavBackStackEntry>).targetState.destination as ComposeNavigator.Destination
            for (node in destination.hierarchy) {
            }
            null
        }
        12 -> fadeOut(tween(700))
        13 -> (a as NavBackStackEntry).id
        14 -> {
            // The key joins id and timestamp, e.g. id "a", timestamp 5 gives "a_5".
            val call = a as CallUI
            "${call.id}_${call.timestamp}"
        }
        15 -> {
            val contact = a as ContactUI
            contact.id
        }
        16 -> {
            val contact = a as ContactUI
            contact.id
        }
        17 -> Unit
        // Always two lowercase hex digits, zero-padded and unsigned: 10 gives "0a", -1 gives "ff".
        18 -> "%02x".format(a as Byte)
        else -> Unit
    }
}

// Compose runtime's snapshot globals (its lock and global write observers) live in SnapshotKt and
// are internal to the library, so kinds 7 and 8 reach that class by reflection; loading it here
// also runs its static initializer. Kind 9 builds navigation-compose's BackStackEntryIdViewModel,
// also internal, the same way.
private val snapshotKt: Class<*> = Class.forName("androidx.compose.runtime.snapshots.SnapshotKt")
