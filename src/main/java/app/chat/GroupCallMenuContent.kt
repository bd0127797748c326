package app.chat

import app.callui.CallBanners
import app.group.GroupStateAction
import app.ui.theme.AppColors
import com.cyvofen.govchat.core.model.GroupCallUiState
import com.sylisec.omniiasec.R
import i2.a1_2
import i2.c1_2
import i2.d7_2
import i2.g2
import i2.h0_2
import i2.n4_2
import i2.r4_2
import j1.l1_2
import j1.q1_2
import m2.y0_2

/**
 * The type of state.value depends on the index: GroupCallUiState for 5, a Set for 2, Boolean for 1
 * and any unlisted index, and unread for 0, 3 and 4. A mismatch throws at the cast.
 */
class GroupCallMenuContent(@JvmField val state: y0_2<*>, @JvmField val index: Int) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Cached slots are compared to this value by identity (===).
        val empty = m2.m_2.a
        val modifierRoot = a3.p_2.a
        return when (index) {
            5 -> {
                val composer = p2 as m2.r_2
                // This branch never reads p3 and has no skip check, so it renders on every call.
                val label = (state.value as GroupCallUiState).coupureDure
                val horizontal = 24F
                val rowScope = j1.c_2.x(a3.p_2.a, horizontal, 10F, horizontal, 0.0F, 8)
                CallBanners.hardCutBanner(label, rowScope, composer, 0)
                Unit
            }
            4 -> {
                val r = p2 as m2.r_2
                val i2 = (p3 as Number).toInt()
                if ((i2 and 0x11) == 16 && r.E()) {
                    r.V()
                } else {
                    val rowModifier = q1_2.c(modifierRoot, 1.0F)
                    r.b0(-53366926)
                    var onClick = r.P()
                    // The action is created only when the slot is empty. No invalidation check is
                    // made, so it keeps the state it was first built with.
                    if (onClick === empty) {
                        // Action 19 here is the add-participants row. 18 below is the
                        // manage-admins row.
                        onClick = GroupStateAction(state, 19)
                        r.m0(onClick)
                    }
                    r.p(false)
                    val paddedModifier = j1.c_2.u(d1.o_2.k(rowModifier, false, null, null, onClick as () -> Unit, 15), 16F, 12F)
                    val centerVertically = a3.d_2.X
                    val rowPolicy = l1_2.a(j1.i.a, centerVertically, r, 48)
                    val compositeKey = r.T.hashCode()
                    val localMap = r.l()
                    val materialized = a3.a_2.c(paddedModifier, r)
                    val nodeFactory = a4.f_2.b
                    // Emit the row layout node
                    r.f0()
                    if (r.S) {
                        r.k(nodeFactory)
                    } else {
                        r.p0()
                    }
                    val setMeasurePolicy = a4.f_2.e
                    m2.s_2.z(setMeasurePolicy, rowPolicy, r)
                    val setLocalMap = a4.f_2.d
                    m2.s_2.z(setLocalMap, localMap, r)
                    val setCompositeKey = a4.f_2.f
                    m2.s_2.p(r, compositeKey, setCompositeKey)
                    val updateNode = a4.f_2.g
                    m2.s_2.v(r, updateNode)
                    val setModifier = a4.f_2.c
                    m2.s_2.z(setModifier, materialized, r)
                    // A 44 box holds a 22 icon.
                    val clipped = e3.f_2.b(q1_2.j(modifierRoot, 44F), q1.e_2.a)
                    val accent = AppColors.accent
                    val iconBackground = d1.o_2.g(clipped, h3.s_2.b(0.15F, accent), h3.z_2.b)
                    val boxPolicy = j1.p_2.d(a3.d_2.e, false)
                    val boxKey = r.T.hashCode()
                    val boxLocalMap = r.l()
                    val boxModifier = a3.a_2.c(iconBackground, r)
                    // Emit the icon box node
                    r.f0()
                    if (r.S) {
                        r.k(nodeFactory)
                    } else {
                        r.p0()
                    }
                    m2.s_2.z(setMeasurePolicy, boxPolicy, r)
                    m2.s_2.z(setLocalMap, boxLocalMap, r)
                    a1.a_2.u(boxKey, r, setCompositeKey, r, updateNode)
                    m2.s_2.z(setModifier, boxModifier, r)
                    g2.b(e0.c_2.v(), null, q1_2.j(modifierRoot, 22F), accent, r, 3504, 0)
                    // Closes the icon box.
                    r.p(true)
                    // The gap of 14 between the icon box and the label.
                    j1.c_2.e(q1_2.n(modifierRoot, 14F), r)
                    d7_2.b(s6.e_2.M(R.string.call_add_participants, r), null, accent, 0L, null, p4.s_2.f, null, 0L,
                        null, 0L, 0, false, 0, 0, null, r, 196992, 0, 131034)
                    // Closes the row opened above. Each f0() needs its own p(true).
                    r.p(true)
                }
                Unit
            }
            3 -> {
                val r = p2 as m2.r_2
                val i2 = (p3 as Number).toInt()
                if ((i2 and 0x11) == 16 && r.E()) {
                    r.V()
                } else {
                    val rowModifier = q1_2.c(modifierRoot, 1.0F)
                    r.b0(-53418629)
                    var onClick = r.P()
                    if (onClick === empty) {
                        onClick = GroupStateAction(state, 18)
                        r.m0(onClick)
                    }
                    r.p(false)
                    val clickable = d1.o_2.k(rowModifier, false, null, null, onClick as () -> Unit, 15)
                    val spacing = 16F
                    // spacing (16) serves both as the first padding value and as the icon–label
                    // gap further down.
                    val paddedModifier = j1.c_2.u(clickable, spacing, 14F)
                    val centerVertically = a3.d_2.X
                    val rowPolicy = l1_2.a(j1.i.a, centerVertically, r, 48)
                    val compositeKey = r.T.hashCode()
                    val localMap = r.l()
                    val materialized = a3.a_2.c(paddedModifier, r)
                    val nodeFactory = a4.f_2.b
                    // Emit the row layout node
                    r.f0()
                    if (r.S) {
                        r.k(nodeFactory)
                    } else {
                        r.p0()
                    }
                    m2.s_2.z(a4.f_2.e, rowPolicy, r)
                    m2.s_2.z(a4.f_2.d, localMap, r)
                    m2.s_2.p(r, compositeKey, a4.f_2.f)
                    m2.s_2.v(r, a4.f_2.g)
                    m2.s_2.z(a4.f_2.c, materialized, r)
                    val icon = h0.d_2.I()
                    val accent = AppColors.accent
                    g2.b(icon, null, q1_2.j(modifierRoot, 20F), accent, r, 3504, 0)
                    j1.c_2.e(q1_2.n(modifierRoot, spacing), r)
                    d7_2.b(s6.e_2.M(R.string.group_manage_admins, r), null, accent, 0L, null, p4.s_2.f, null, 0L, null,
                        0L, 0, false, 0, 0, null, r, 196992, 0, 131034)
                    r.p(true)
                }
                Unit
            }
            2 -> {
                val r = p2 as m2.r_2
                val i2 = (p3 as Number).toInt()
                if ((i2 and 0x11) == 16 && r.E()) {
                    r.V()
                } else {
                    // The set size is the only format argument, so an empty set yields 0.
                    val n = (state.value as Set<*>).size
                    val str = s6.e_2.N(R.string.group_add_n, arrayOf<Any>(n), r)
                    d7_2.b(str, null, 0L, 0L, null, p4.s_2.s, null, 0L, null, 0L, 0, false, 0, 0, null, r, 196608, 0, 131038)
                }
                Unit
            }
            1 -> {
                val r = p2 as m2.r_2
                val i2 = (p3 as Number).toInt()
                if ((i2 and 0x11) == 16 && r.E()) {
                    r.V()
                } else if (state.value as Boolean) {
                    r.b0(1417292244)
                    n4_2.b(
                        q1_2.j(modifierRoot, 16F),
                        AppColors.accent,
                        2F,
                        0L, 0,
                        r,
                        438,
                        24
                    )
                    r.p(false)
                } else {
                    r.b0(1417555558)
                    d7_2.b(s6.e_2.M(R.string.btn_confirm, r), null, AppColors.accent, 0L, null, p4.s_2.f, null, 0L, null,
                        0L, 0, false, 0, 0, null, r, 196992, 0, 131034)
                    r.p(false)
                }
                Unit
            }
            0 -> {
                val r = p2 as m2.r_2
                val i2 = (p3 as Number).toInt()
                if ((i2 and 0x11) == 16 && r.E()) {
                    r.V()
                } else {
                    val buttonModifier = q1_2.d(q1_2.c(modifierRoot, 1.0F), 52F)
                    val buttonAccent = AppColors.buttonAccent
                    val transparent = h3.s_2.g
                    val colors = h0_2.d(r.j(c1_2.a) as a1_2).a(transparent, buttonAccent, transparent, transparent)
                    val border = h0_2.e(r)
                    val shape = q1.e_2.a(14F)
                    r.b0(1535428576)
                    var onClick = r.P()
                    if (onClick === empty) {
                        // Built only when the slot is empty, like the row actions. No invalidation
                        // check is made.
                        onClick = StateAction(state, 4)
                        r.m0(onClick)
                    }
                    r.p(false)
                    r4_2.h(onClick as () -> Unit, buttonModifier, false, shape, colors, border, null, ChatComposables.itemButtonContent, r, 805306422, 420)
                }
                Unit
            }
            else -> {
                // Same output as index 1 but with different b0 keys. Any index outside 0–5,
                // negatives included, ends up here.
                val r = p2 as m2.r_2
                val i2 = (p3 as Number).toInt()
                if ((i2 and 0x11) == 16 && r.E()) {
                    r.V()
                } else if (state.value as Boolean) {
                    r.b0(1651268705)
                    n4_2.b(
                        q1_2.j(modifierRoot, 16F),
                        AppColors.accent,
                        2F,
                        0L, 0,
                        r,
                        438,
                        24
                    )
                    r.p(false)
                } else {
                    r.b0(1651511621)
                    d7_2.b(s6.e_2.M(R.string.btn_confirm, r), null, AppColors.accent, 0L, null, p4.s_2.f, null, 0L, null,
                        0L, 0, false, 0, 0, null, r, 196992, 0, 131034)
                    r.p(false)
                }
                Unit
            }
        }
    }
}
