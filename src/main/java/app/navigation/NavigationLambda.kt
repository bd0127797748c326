package app.navigation

import app.callbacks.ValueUtils
import com.cyvofen.govchat.core.model.CallMessageData
import com.cyvofen.govchat.core.model.ChatMessageUI
import org.signal.libsignal.internal.CalledFromNative

// Several small lambdas share this class; kind picks the body that runs.
class NavigationLambda(val kind: Int) : (Any?) -> Any? {
    /**
     * Built from an x4.e_2, an instance always gets kind 26, so invoking it throws whatever
     * ValueUtils.classCastFailure returns for the argument.
     */
    constructor(value: x4.e_2) : this(26)
    /**
     * Several kinds pass a nested NavigationLambda to x8.a0_2.a. The nested kind, such as 0, 1, 5,
     * 6, 7, 8 or 15, sets the flag on an x8.f0_2.
     */
    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> {
            (p0 as x8.f0_2).a = true
        }
        1 -> {
            (p0 as x8.f0_2).a = true
        }
        2 -> {
            (p0 as x8.a0_2).a(0, NavigationLambda(1))
        }
        3 -> {
            (p0 as x8.a0_2).a(0, NavigationLambda(5))
        }
        4 -> {
            (p0 as x8.a0_2).a(0, NavigationLambda(0))
        }
        5 -> {
            (p0 as x8.f0_2).a = true
        }
        6 -> {
            (p0 as x8.f0_2).a = true
        }
        7 -> {
            (p0 as x8.f0_2).a = true
        }
        8 -> {
            (p0 as x8.f0_2).a = true
        }
        9 -> {
            (p0 as x8.a0_2).a(0, NavigationLambda(6))
        }
        10 -> {
            (p0 as x8.a0_2).a(0, NavigationLambda(7))
        }
        11 -> {
            (p0 as x8.a0_2).a(0, NavigationLambda(8))
        }
        12 -> {
            (p0 as x8.a0_2).b = true
        }
        13 -> {
            (p0 as x8.a0_2).b = true
        }
        14 -> {
            (p0 as x8.a0_2).a(0, NavigationLambda(15))
        }
        15 -> {
            (p0 as x8.f0_2).a = true
        }
        16 -> {
            (p0 as x8.a0_2).b = true
        }
        17 -> {
            // Formats a timing pair; Pair("load", 42) gives "load=42ms".
            val pair = p0 as Pair<*, *>
            "${pair.first}=" + pair.second + "ms"
        }
        18 -> {
            val ui = p0 as ChatMessageUI
            ui.id
        }
        19 -> {
            val pair = p0 as Pair<*, *>
            pair.first
        }
        // True only for a null argument.
        20 -> p0 == null
        21 -> (null as CalledFromNative.Enforcement.Companion).f(p0 as Class<*>)
        22 -> (null as CalledFromNative.Enforcement.Companion).d(p0 as Class<*>)
        23 -> (null as CalledFromNative.Enforcement.Companion).e(p0 as Class<*>)
        24 -> (null as CalledFromNative.Enforcement.Companion).a(p0 as Class<*>)
        25 -> {
            val receiver = p0 as i4.z_2
            val properties = i4.x_2.a
            receiver.a(i4.v_2.e, Unit)
        }
        26 -> throw ValueUtils.classCastFailure(p0)
        27 -> p0 as pa.g_2
        28 -> {
            p0 as String
            Unit
        }
        else -> {
            // Kinds above 28 land here. The argument must be a CallMessageData or the cast throws,
            // and the result is always false.
            val data = p0 as CallMessageData
            false
        }
    }
}
