/*
 * A single two-argument function object whose behaviour is fixed by the integer kind it was built
 * with. Each branch casts the two stored values and the two call arguments to the types that
 * branch expects, then forwards them, usually to one outside function along with a value from
 * m2.s_2.C. A cast fails with a ClassCastException when a kind is paired with values of other
 * types. Kind 8 builds a kind 9 instance around its content, so one instance can wrap another.
 * Only kinds 8 and 12 return their call's result; every other branch ends by returning Unit.
 */
package app.ui.panic

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import callscreen.CallScreens
import calls.CallItems
import chat.ChatLists
import chat.ContactRows
import chat.LabelButtons
import com.cyvofen.govchat.core.model.CallUI
import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.core.model.MentionCandidate
import kotlinx.coroutines.CoroutineScope
import mention.MentionItems
import app.call5.CallViewModel

/** Two-argument function whose body is selected by [kind]; [firstArg] and [secondArg] are the captured values. */
class DispatchingFunction2(
    @JvmField val kind: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?
) : (Any?, Any?) -> Any? {

    /** The third argument is ignored. */
    constructor(firstArg: Any?, secondArg: Any?, flags: Int, kind: Int) : this(kind, firstArg, secondArg)

    /**
     * Many branches use only firstArg, secondArg and p1 and ignore p2; kinds 4, 8, 9, 11, 12, 13,
     * 14, 15, 16 and 22 also read p2.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Kinds 11 and 22 compare this value by identity with what P() returns; on a match, or
        // when the change check is true, they build a new value and store it with m0.
        val empty = m2.m_2.a
        val unit = Unit
        when (kind) {
            // Kinds 0 to 3 differ only in target and argument types; each passes m2.s_2.C(49) or
            // m2.s_2.C(1) as the last argument.
            0 -> da.y_2.f(firstArg as String?, secondArg as String?, p1 as m2.r_2?, m2.s_2.C(49))
            1 -> e0.c_2.c(firstArg as fi.b_2?, secondArg as (() -> Unit)?, p1 as m2.r_2?, m2.s_2.C(1))
            2 -> em.i.e(firstArg as fi.p_2?, secondArg as (() -> Unit)?, p1 as m2.r_2?, m2.s_2.C(1))
            3 -> da.y_2.h(firstArg as a3.s_2?, secondArg as u2.e_2?, p1 as m2.r_2?, m2.s_2.C(49))
            4 -> {
                // Unlike most branches, this cast is non-nullable, so a null firstArg throws here.
                val transactionHolder = firstArg as c2.j1_2
                val clientIdProvider = secondArg as CoroutineScope?
                val service = p1 as t1.a_2?
                val ensureClientId = p2 as Context?
                val protocolVer = transactionHolder.j()
                val clientId = transactionHolder.m()
                val clientIdStr = clientId?.b
                val customTabColor = transactionHolder.w
                // The packed Long holds two ints, the high 32 bits and the low 32 bits, and each
                // is mapped through originalToTransformed. For example, packed = (5L shl 32) or 9L
                // yields the original offsets 5 and 9.
                val customTabColorPair: l4.m0? = customTabColor?.let { pair ->
                    val packed = pair.a
                    l4.m0(
                        l4.e0_2.b(
                            transactionHolder.b.originalToTransformed((packed shr 32).toInt()),
                            transactionHolder.b.originalToTransformed((packed and 0xffffffffL).toInt())
                        )
                    )
                }
                val clientIdFromRequest = transactionHolder.j
                // The callback receives the holder, the scope and the context. It is either handed
                // to clientIdFromRequest.b or invoked directly below, never both.
                val clientIdCallback = b1.a_2(transactionHolder, clientIdProvider, ensureClientId, 4)
                c2.x_2.a
                // The first path runs only on API level 28 or higher, when the string, the mapped
                // pair and a c2.v_2 request are all present; any missing condition selects the
                // second path.
                if (Build.VERSION.SDK_INT >= 28 && clientIdStr != null && customTabColorPair != null && clientIdFromRequest != null && clientIdFromRequest is c2.v_2) {
                    clientIdFromRequest.b(service, clientIdStr, customTabColorPair.a, clientIdCallback)
                    s1.b_2.a(service, ensureClientId, protocolVer, clientIdStr, customTabColorPair.a)
                } else {
                    clientIdCallback.invoke(service)
                    // s1.b_2.a runs on both paths whenever the string and the pair are non-null,
                    // but the callback runs directly only on the second path.
                    if (clientIdStr != null && customTabColorPair != null) {
                        s1.b_2.a(service, ensureClientId, protocolVer, clientIdStr, customTabColorPair.a)
                    }
                }
            }
            5 -> jd.b_2.k(firstArg as (() -> Unit)?, secondArg as gi.d_2?, p1 as m2.r_2?, m2.s_2.C(1))
            6 -> (firstArg as e1.f_2).a(secondArg as e1.d_2?, p1 as m2.r_2?, m2.s_2.C(1))
            7 -> ei.y_2.a(firstArg as hi.a_2?, secondArg as (() -> Unit)?, p1 as m2.r_2?, m2.s_2.C(1))
            8 -> {
                val measurePolicy = firstArg as y3.n0_2
                val content = secondArg as u2.e_2?
                val measureScope = p1 as y3.k1_2
                val constraints = p2 as x4.a_2
                // The inner content is wrapped in a kind 9 instance over this j1.u_2, so the
                // content later receives it as its first argument. Kind 8 returns the result of
                // measurePolicy.a instead of Unit.
                val boxScope = j1.u_2(measureScope, constraints.a)
                val slotContent = DispatchingFunction2(9, content, boxScope)
                return measurePolicy.a(measureScope, measureScope.f0(unit, u2.e_2(true, -431986394, slotContent)), constraints.a)
            }
            9 -> {
                val content = firstArg as u2.e_2
                val boxScope = secondArg as j1.u_2?
                val composer = p1 as m2.r_2
                val changed = p2 as Int
                // S gets bit 0 of changed and whether the low two bits differ from 2. For example,
                // changed = 2 gives (0, false), and changed = 3 gives (1, true); V runs whenever S
                // returns false.
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    content.invoke(boxScope, composer, 0)
                } else {
                    composer.V()
                }
            }
            10 -> jk.a_2.f(firstArg as x8.w_2?, secondArg as u2.e_2?, p1 as m2.r_2?, m2.s_2.C(49))
            11 -> {
                val animationSpec = firstArg as m1.x_2
                val animElement = secondArg as m1.w_2
                val composer = p1 as m2.r_2
                val changed = p2 as Int
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    val frameLayout = animationSpec.b.invoke() as m1.y_2
                    // The stored index c is reused while it is in range and the item at it still
                    // equals a. Otherwise d(value) searches again. A found index is written back
                    // to c, while -1 leaves c unchanged and skips the d call below.
                    var idx = animElement.c
                    val value = animElement.a
                    if (idx >= frameLayout.a() || !frameLayout.b(idx).equals(value)) {
                        val newIdx = frameLayout.d(value)
                        if (newIdx != -1) {
                            animElement.c = newIdx
                        }
                        idx = newIdx
                    }
                    if (idx != -1) {
                        // The two branches open groups with different keys, and the single
                        // p(false) after them closes whichever one was opened.
                        composer.b0(-1664741271)
                        m1.l_2.d(frameLayout, animationSpec.a, idx, animElement.a, composer, 0)
                    } else {
                        composer.b0(-1668376610)
                    }
                    composer.p(false)
                    val elementChanged = composer.h(animElement)
                    var effect = composer.P()
                    // The effect object is rebuilt only when h reports animElement as changed or
                    // no value is stored yet; otherwise the stored one is passed to m2.k0_2.a.
                    if (elementChanged || effect === empty) {
                        effect = a2.f0_2(animElement, 15)
                        composer.m0(effect)
                    }
                    m2.k0_2.a(value, effect as (Any?) -> Any?, composer)
                } else {
                    composer.V()
                }
            }
            12 -> {
                val singlePaneSlotSizeProvider = firstArg as m1.x_2?
                val paneScaffoldDirective = secondArg as m1.c0
                val scopeFactory = p1 as y3.k1_2?
                val layoutDir = p2 as x4.a_2
                // Like kind 8, this branch returns its result directly.
                return paneScaffoldDirective.a(m1.d0_2(singlePaneSlotSizeProvider, scopeFactory), layoutDir.a)
            }
            13 -> {
                val content = firstArg as u2.e_2
                val paneScope = secondArg as m1.w0_2?
                val composer = p1 as m2.r_2
                val changed = p2 as Int
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    content.invoke(paneScope, composer, 0)
                } else {
                    composer.V()
                }
            }
            14 -> {
                val transaction = firstArg as u2.k
                val writer = secondArg as m2.k2_2?
                val applier = p1 as Int
                // p2 is dispatched by runtime type. An m2.i goes to transaction.f.b, and an m2.e2
                // is ignored. An m2.b2_2 or m2.r1_2 first goes through m2.s_2.y and then through e
                // or d respectively. Any other type does nothing.
                if (p2 is m2.i) {
                    transaction.f.b(p2)
                } else if (p2 !is m2.e2) {
                    if (p2 is m2.b2_2) {
                        m2.s_2.y(writer, applier, p2)
                        transaction.e(p2)
                    } else if (p2 is m2.r1_2) {
                        m2.s_2.y(writer, applier, p2)
                        p2.d()
                    }
                }
            }
            15 -> {
                val contentHeight = firstArg as kotlin.jvm.internal.Ref.FloatRef
                val density = secondArg as l1.s_2
                val anchor = p1 as Float
                // Whatever density.b.a returns for the gap is added to the element. For example,
                // with element 100 and anchor 160 the gap is 60, and if a returns 60 the element
                // becomes 160.
                val diff = anchor - contentHeight.element
                val newOffset = density.b.a(diff)
                contentHeight.element += newOffset
            }
            // Both p1 and p2 are cast without nullability, so a null here throws.
            16 -> (firstArg as CallViewModel).toggleContact(secondArg as Context?, p1 as String, p2 as Boolean)
            17 -> CallScreens.callScreen(firstArg as CallViewModel?, secondArg as (() -> Unit)?, p1 as m2.r_2?, m2.s_2.C(49))
            18 -> CallItems.callItem(firstArg as CallUI?, secondArg as (() -> Unit)?, p1 as m2.r_2?, m2.s_2.C(1))
            19 -> ChatLists.itemList(firstArg as List<*>?, secondArg as a3.s_2?, p1 as m2.r_2?, m2.s_2.C(1))
            20 -> MentionItems.mentionItem(firstArg as MentionCandidate?, secondArg as (() -> Unit)?, p1 as m2.r_2?, m2.s_2.C(1))
            21 -> LabelButtons.labelButton(firstArg as String?, secondArg as (() -> Unit)?, p1 as m2.r_2?, m2.s_2.C(1))
            22 -> {
                val dataProvider = firstArg as y1.d_2
                val menuSession = secondArg as u1.g_2?
                val composer = p1 as m2.r_2
                val changed = p2 as Int
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    // This branch tests for change with f, not h as kind 11 does. The stored value
                    // from m2.s_2.j is then read through its value property on each pass.
                    val providerChanged = composer.f(dataProvider)
                    var derivedData = composer.P()
                    if (providerChanged || derivedData === empty) {
                        derivedData = m2.s_2.j(
                            b4.p_2(
                                0, dataProvider, y1.d_2::class.java, "data",
                                "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;", 0,
                                8
                            )
                        )
                        composer.m0(derivedData)
                    }
                    w1.j_2.a(menuSession, (derivedData as m2.v2_2).value as u1.c_2?, composer, 0)
                } else {
                    composer.V()
                }
            }
            // Every kind outside 0 to 27, including negative ones, falls through to the else
            // branch after this one.
            23 -> w1.j_2.a(firstArg as u1.g_2?, secondArg as u1.c_2?, p1 as m2.r_2?, m2.s_2.C(1))
            24 -> (firstArg as w1.o_2).a(secondArg as Drawable?, p1 as m2.r_2?, m2.s_2.C(49))
            25 -> ContactRows.contactRow(firstArg as ContactUI?, secondArg as (() -> Unit)?, p1 as m2.r_2?, m2.s_2.C(1))
            26 -> xg.f_2.d(firstArg as i2.p5_2?, secondArg as a3.s_2?, p1 as m2.r_2?, m2.s_2.C(7))
            27 -> ChatLists.selectableList(firstArg as List<*>?, secondArg as Collection<*>?, p1 as m2.r_2?, m2.s_2.C(1))
            else -> tj.g0_2.d(firstArg as x2.c_2?, secondArg as u2.e_2?, p1 as m2.r_2?, m2.s_2.C(1))
        }
        // Shared return for all branches that do not return early.
        return unit
    }
}
