/*
 * One Function2 implementation whose kind, fixed at construction, picks the body run by invoke.
 * Each branch casts its arguments to the types that kind expects, so wrong types throw
 * ClassCastException. Kinds 0–7 pass p1 with s_2.C(1) to a function, kinds 8–11 forward to entry
 * factories, kinds 14–16 compute rounded values from an Int size, kinds 17–21 forward to coroutine
 * library members, and the rest build lists or read a field of p2.
 */
package app.dispatch2

import app.settings.SettingItemComposable
import com.cyvofen.govchat.security.protocol.PersistentSignalStore
import com.cyvofen.govchat.security.protocol.QuantumCryptoEngine
import app.service.d2
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineContextKt
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap
import kotlinx.coroutines.flow.internal.SafeCollector
import app.dispatch4.c0
import app.dispatch4.d0_2
import m2.e1_2
import m2.r_2
import m2.s_2
import w4.p_2
import w4.q_2
import x4.m_2

// Several two-argument lambdas merged into one class; [kind] selects the body.
class DispatchFunction(private val kind: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The first argument is discarded; this builds the same object as DispatchFunction(kind).
     */
    constructor(ignored: Int, kind: Int) : this(kind)

    /**
     * p2 is ignored by kinds 0–7, 13 and 14; p1 is ignored by kinds 12, 13, 22, 24, 25, 27 and any
     * unlisted kind.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            // Each of kinds 0–7 returns Unit whatever the called function returns.
            0 -> {
                val composer = p1 as r_2
                oc.a_2.a(s_2.C(1), composer)
                Unit
            }
            1 -> {
                val composer = p1 as r_2
                da.y_2.e(s_2.C(1), composer)
                Unit
            }
            2 -> {
                val composer = p1 as r_2
                da.y_2.c(s_2.C(1), composer)
                Unit
            }
            3 -> {
                val composer = p1 as r_2
                da.y_2.g(s_2.C(1), composer)
                Unit
            }
            4 -> {
                val composer = p1 as r_2
                da.y_2.d(s_2.C(1), composer)
                Unit
            }
            5 -> {
                val composer = p1 as r_2
                em.i.f(s_2.C(1), composer)
                Unit
            }
            6 -> {
                val composer = p1 as r_2
                SettingItemComposable.SettingsScreen(s_2.C(1), composer)
                Unit
            }
            7 -> {
                val composer = p1 as r_2
                SettingItemComposable.SettingsSection(s_2.C(1), composer)
                Unit
            }
            8 -> PersistentSignalStore.entryFromBytes(p1 as String, p2 as ByteArray)
            9 -> {
                val name = p1 as String
                // The arguments reach the callee in swapped order, Int first and name second, as
                // in kind 11.
                PersistentSignalStore.entryFromId(p2 as Int, name)
            }
            10 -> QuantumCryptoEngine.entryFromBytes(p1 as String, p2 as ByteArray)
            11 -> {
                val name = p1 as String
                QuantumCryptoEngine.entryFromId(p2 as Int, name)
            }
            12 -> (p2 as d2).a.h()
            13 -> Unit
            14 -> {
                // Gives round(size / 2): size 7 gives 3.5f and rounds to 4, size 6 gives 3.
                val size = p1 as Int
                Math.round((1 + 0.0f) * ((size + 0) / 2.0f))
            }
            15 -> {
                val size = p1 as Int
                // When p2 is not Ltr, -1.0f * -1 is 1.0f and the factor is 2, giving size (10
                // gives 10); for Ltr the factor is 0, giving 0.
                Math.round((1 + (if (p2 as m_2 != m_2.Ltr) -1.0f * -1 else -1.0f)) * (size / 2.0f))
            }
            16 -> {
                val size = p1 as Int
                // Both branches add zero (0.0f * -1 is -0.0f, and 1 + -0.0f is 1), so the result
                // matches kind 14 whatever p2 is: size 9 gives 4.5f, which rounds to 5.
                Math.round((1 + (if (p2 as m_2 != m_2.Ltr) 0.0f * -1 else 0.0f)) * ((size + 0) / 2.0f))
            }
            17 -> CoroutineContextKt.c(p1 as Boolean, p2 as CoroutineContext)
            18 -> CoroutineContextKt.b(p1 as CoroutineContext.Element, p2 as CoroutineContext)
            19 -> ConcurrentWeakMap.a(p1, p2)
            20 -> ConcurrentWeakMap.c(p1, p2)
            21 -> SafeCollector.d(p1 as Int, p2 as CoroutineContext)
            22 -> {
                val value = p2 as l1.y_2
                // Builds a two-element list from value.e.b and value.e.c, each cast to e1_2 before
                // h() is called.
                listOf(*arrayOf((value.e.b as e1_2).h(), (value.e.c as e1_2).h()))
            }
            23 -> {
                val scope = p1 as x2.b_2
                val value = p2 as l4.g_2
                // The list holds value.b and d0_2.a(value.a, d0_2.b, scope); kinds 26 and 28
                // follow the same pattern with other second arguments.
                arrayListOf(*arrayOf<Any?>(value.b, d0_2.a(value.a, d0_2.b, scope)))
            }
            // Kinds 24 and 27 and any unlisted kind return p2's field a, each casting p2 to a
            // different type.
            24 -> (p2 as w4.l_2).a
            25 -> {
                val value = p2 as p_2
                arrayListOf(*arrayOf(value.a, value.b))
            }
            26 -> {
                val scope = p1 as x2.b_2
                val value = p2 as q_2
                val saver: c0 = d0_2.x
                // value.a and value.b are each wrapped with x4.o_2, then passed with saver d0_2.x
                // and scope.
                arrayListOf(*
                    arrayOf<Any?>(
                        d0_2.a(x4.o_2(value.a), saver, scope),
                        d0_2.a(x4.o_2(value.b), saver, scope)
                    )
                )
            }
            27 -> (p2 as p4.s_2).a
            28 -> {
                val scope = p1 as x2.b_2
                val value = p2 as l4.l_2
                arrayListOf(*arrayOf<Any?>(value.a, d0_2.a(value.b, d0_2.j, scope)))
            }
            else -> (p2 as w4.a_2).a
        }
    }
}
