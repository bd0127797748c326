package app.invite

import com.cyvofen.govchat.core.model.CallUI
import com.cyvofen.govchat.core.model.ContactUI
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonElement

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
            builder.element("JsonPrimitive", xk.m_2(nf.h_2(27)))
            builder.element("JsonNull", xk.m_2(nf.h_2(28)))
            builder.element("JsonLiteral", xk.m_2(nf.h_2(29)))
            builder.element("JsonObject", xk.m_2(xk.k(0)))
            builder.element("JsonArray", xk.m_2(xk.k(1)))
            Unit
        }
        6 -> {
            // Returns the key as written by yk.v_2.a, then ':', then the value's string form.
            val (key, value) = a as Map.Entry<String, JsonElement>
            val builder = StringBuilder()
            yk.v_2.a(builder, key)
            builder.append(':').append(value).toString()
        }
        7 -> {
            // Notifies every registered observer while holding the shared lock.
            synchronized(y2.l_2.c) {
                // The list and its size are read under the same lock the loop holds.
                val observers = y2.l_2.i as List<*>
                val size = observers.size
                for (i in 0 until size) {
                    (observers[i] as (Any?) -> Any?).invoke(a)
                }
            }
            Unit
        }
        8 -> {
            y2.l_2.a
            Unit
        }
        9 -> y8.a_2(androidx.lifecycle.r0_2.c(a as l6.c_2))
        10 -> a1.y0_2.c(b1.e_2.r(700, 0, null, 6), 2)
        11 -> {
            val destination = ((a as a1.w_2).c() as x8.j_2).b as y8.h_2
            x8.s_2.e
            for (node in x8.i.b(destination)) {
            }
            null
        }
        12 -> a1.y0_2.d(b1.e_2.r(700, 0, null, 6), 2)
        13 -> (a as x8.j_2).f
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
