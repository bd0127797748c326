package app.ui2

import android.content.Context
import android.content.ContextWrapper
import com.cyvofen.govchat.core.model.CallUI
import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.core.model.ParticipantState
import effects.DisposeResult
import flags.ScreenFlags
import hk.c_2
import m2.h1_2
import m2.p2_2
import m2.y0_2
import sj.y_2
import util.TextHandler
import x8.a0_2

// Each kind is a separate small lambda body sharing one class.
class MiscLambda(@JvmField val kind: Int) : c_2 {
    /**
     * Any kind not listed returns y_2.a.
     */
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> (o as ContactUI).id
            1 -> y_2.a
            2 -> {
                // Sets the flag on every call. Nothing in this kind clears it.
                ScreenFlags.active = true
                DisposeResult()
            }
            3 -> (o as ParticipantState).identity
            // A Byte formats as two lowercase hex digits, with negatives shown as their unsigned
            // value: 10 gives "0a" and -1 gives "ff".
            4 -> String.format("%02x", o as Byte)
            5 -> (o as ContactUI).id
            6 -> {
                // Joins id and timestamp with an underscore: id "a" with timestamp 5 gives "a_5".
                o as CallUI
                "${o.id}_${o.timestamp}"
            }
            7 -> (o as ContactUI).id
            8 -> {
                TextHandler.handle(o as String)
                y_2.a
            }
            // Negation overflows at Int.MIN_VALUE, which maps to itself.
            9, 10, 11, 12 -> -(o as Int)
            // The prefixes keep contact and group keys apart: id 7 yields "c_7" here and "g_7"
            // below.
            13 -> "c_" + (o as ContactUI).id
            14 -> "g_" + (o as ContactUI).id
            15 -> {
                // Restores a saved mutable state through the saver's restore function
                val saver = q4.w_2.d
                val mutableState = o as y0_2
                // require throws IllegalArgumentException for any other y0_2. A null value skips
                // the saver and restores null.
                require(mutableState is y2.m_2)
                val restored = if (mutableState.value != null) {
                    (saver.c as c_2).invoke(mutableState.value!!)
                } else {
                    null
                }
                h1_2(restored, mutableState.c() as p2_2<Any?>)
            }
            16 -> x2.d_2(o as Map<*, *>)
            17 -> o
            18 -> {
                val context = o as Context
                // A Context that is not a ContextWrapper yields null.
                if (context is ContextWrapper) context.baseContext else null
            }
            19 -> {
                val context = o as Context
                if (context is ContextWrapper) context.baseContext else null
            }
            20 -> x8.m_2()
            21 -> (o as x8.s_2).c
            22 -> {
                val destination = o as x8.s_2
                if (destination is x8.t_2) {
                    val graph = destination.f
                    graph.r(graph.b)
                } else {
                    null
                }
            }
            23 -> y_2.a
            24 -> {
                (o as a0_2).b = true
                y_2.a
            }
            25, 26 -> -(o as Int)
            27 -> o as Int
            28 -> y_2.a
            else -> y_2.a
        }
    }
}
