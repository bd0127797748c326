package app.chat

import app.calls.CoupeContent
import app.group.GroupStateAction
import app.ui.theme.AppColors
import com.cyvofen.govchat.core.model.GroupCallUiState
import com.sylisec.omniiasec.R
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import app.storage.storageText
import androidx.compose.runtime.Composer
import androidx.compose.material3.OutlinedButton
import app.ui.panic.circularProgress
import androidx.compose.ui.Modifier
import app.chat2.LayoutNodes
import ui.compose.runComposable
import androidx.compose.runtime.MutableState as y0_2
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.runtime.Composable
import androidx.compose.runtime.cache
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chat2.composableValue

/**
 * The type of state.value depends on the index: GroupCallUiState for 5, a Set for 2, Boolean for 1
 * and any unlisted index, and unread for 0, 3 and 4. A mismatch throws at the cast.
 */
class GroupCallMenuContent(@JvmField val state: y0_2<*>, @JvmField val index: Int) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        /* Library code inlined here (Compose's remember: the empty-slot sentinel), not built (the library's own copy runs):
        // Cached slots are compared to this value by identity (===).
        val empty = m2.m_2.a
        */
        val modifierRoot = Modifier
        return when (index) {
            5 -> {
                val composer = p2 as Composer
                // This branch never reads p3 and has no skip check, so it renders on every call.
                val label = (state.value as GroupCallUiState).coupureDure
                val horizontal = 24F
                val rowScope = Modifier.padding(start = horizontal.dp, top = 10F.dp, end = horizontal.dp)
                runComposable(composer, 0) { CoupeContent(label, rowScope) }
                Unit
            }
            4 -> {
                val r = p2 as Composer
                val i2 = (p3 as Number).toInt()
                if ((i2 and 0x11) == 16 && r.skipping) {
                    r.skipToGroupEnd()
                } else {
                    val rowModifier = modifierRoot.fillMaxWidth(1.0F)
                    r.startReplaceGroup(-53366926)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var onClick = r.P()
                    // The action is created only when the slot is empty. No invalidation check is
                    // made, so it keeps the state it was first built with.
                    if (onClick === empty) {
                        // Action 19 here is the add-participants row. 18 below is the
                        // manage-admins row.
                        onClick = GroupStateAction(state, 19)
                        r.m0(onClick)
                    }
                    */
                    val onClick: Any? = r.cache(false) { GroupStateAction(state, 19) }
                    r.endReplaceGroup()
                    val paddedModifier = rowModifier.clickable(onClick = onClick as () -> Unit).padding(16F.dp, 12F.dp)
                    val centerVertically = Alignment.CenterVertically
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(r, LayoutNodes.row(Arrangement.Start, centerVertically, r, 48), paddedModifier)
                    // A 44 box holds a 22 icon.
                    val clipped = modifierRoot.size(44F.dp).clip(CircleShape)
                    val accent = AppColors.accent
                    val iconBackground = clipped.background(accent.copy(alpha = 0.15F), RectangleShape)
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(r, LayoutNodes.box(Alignment.Center, false), iconBackground)
                    runComposable(r, 0) { Icon(Icons.Filled.PersonAdd, null, modifierRoot.size(22F.dp), accent) }
                    // Closes the icon box.
                    r.endNode()
                    // The gap of 14 between the icon box and the label.
                    runComposable(r, 0) { Spacer(modifierRoot.width(14F.dp)) }
                    storageText(composableValue(r) { stringResource(R.string.call_add_participants) }, null, accent, 0L, null, FontWeight.Medium, null, 0L,
                        null, 0L, 0, false, 0, 0, null, r, 196992, 0, 131034)
                    // Closes the row opened above. Each f0() needs its own p(true).
                    r.endNode()
                }
                Unit
            }
            3 -> {
                val r = p2 as Composer
                val i2 = (p3 as Number).toInt()
                if ((i2 and 0x11) == 16 && r.skipping) {
                    r.skipToGroupEnd()
                } else {
                    val rowModifier = modifierRoot.fillMaxWidth(1.0F)
                    r.startReplaceGroup(-53418629)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var onClick = r.P()
                    if (onClick === empty) {
                        onClick = GroupStateAction(state, 18)
                        r.m0(onClick)
                    }
                    */
                    val onClick: Any? = r.cache(false) { GroupStateAction(state, 18) }
                    r.endReplaceGroup()
                    val clickable = rowModifier.clickable(onClick = onClick as () -> Unit)
                    val spacing = 16F
                    // spacing (16) serves both as the first padding value and as the icon–label
                    // gap further down.
                    val paddedModifier = clickable.padding(spacing.dp, 14F.dp)
                    val centerVertically = Alignment.CenterVertically
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(r, LayoutNodes.row(Arrangement.Start, centerVertically, r, 48), paddedModifier)
                    val icon = Icons.Filled.Person
                    val accent = AppColors.accent
                    runComposable(r, 0) { Icon(icon, null, modifierRoot.size(20F.dp), accent) }
                    runComposable(r, 0) { Spacer(modifierRoot.width(spacing.dp)) }
                    storageText(composableValue(r) { stringResource(R.string.group_manage_admins) }, null, accent, 0L, null, FontWeight.Medium, null, 0L, null,
                        0L, 0, false, 0, 0, null, r, 196992, 0, 131034)
                    r.endNode()
                }
                Unit
            }
            2 -> {
                val r = p2 as Composer
                val i2 = (p3 as Number).toInt()
                if ((i2 and 0x11) == 16 && r.skipping) {
                    r.skipToGroupEnd()
                } else {
                    // The set size is the only format argument, so an empty set yields 0.
                    val n = (state.value as Set<*>).size
                    val str = composableValue(r) { stringResource(R.string.group_add_n, n) }
                    storageText(str, null, 0L, 0L, null, FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, r, 196608, 0, 131038)
                }
                Unit
            }
            1 -> {
                val r = p2 as Composer
                val i2 = (p3 as Number).toInt()
                if ((i2 and 0x11) == 16 && r.skipping) {
                    r.skipToGroupEnd()
                } else if (state.value as Boolean) {
                    r.startReplaceGroup(1417292244)
                    circularProgress(
                        modifierRoot.size(16F.dp),
                        AppColors.accent,
                        2F,
                        0L, 0,
                        r,
                        438,
                        24
                    )
                    r.endReplaceGroup()
                } else {
                    r.startReplaceGroup(1417555558)
                    storageText(composableValue(r) { stringResource(R.string.btn_confirm) }, null, AppColors.accent, 0L, null, FontWeight.Medium, null, 0L, null,
                        0L, 0, false, 0, 0, null, r, 196992, 0, 131034)
                    r.endReplaceGroup()
                }
                Unit
            }
            0 -> {
                val r = p2 as Composer
                val i2 = (p3 as Number).toInt()
                if ((i2 and 0x11) == 16 && r.skipping) {
                    r.skipToGroupEnd()
                } else {
                    val buttonModifier = modifierRoot.fillMaxWidth(1.0F).height(52F.dp)
                    val buttonAccent = AppColors.buttonAccent
                    val unspecified = Color.Unspecified
                    /* Library code inlined here (material3's ButtonDefaults.outlinedButtonColors), not built (the library's own copy runs):
                    val colors = h0_2.d(r.j(c1_2.a) as a1_2).a(transparent, buttonAccent, transparent, transparent)
                    */
                    val colors = composableValue(r) { ButtonDefaults.outlinedButtonColors(unspecified, buttonAccent, unspecified, unspecified) }
                    val border = composableValue(r) { ButtonDefaults.outlinedButtonBorder() }
                    val shape = RoundedCornerShape(14F.dp)
                    r.startReplaceGroup(1535428576)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var onClick = r.P()
                    if (onClick === empty) {
                        // Built only when the slot is empty, like the row actions. No invalidation
                        // check is made.
                        onClick = StateAction(state, 4)
                        r.m0(onClick)
                    }
                    */
                    val onClick: Any? = r.cache(false) { StateAction(state, 4) }
                    r.endReplaceGroup()
                    runComposable(r, 0) { OutlinedButton(onClick as () -> Unit, buttonModifier, shape = shape, colors = colors, border = border, content = OutlinedLogoutButtonLambda as @Composable RowScope.() -> Unit) }
                }
                Unit
            }
            else -> {
                // Same output as index 1 but with different b0 keys. Any index outside 0–5,
                // negatives included, ends up here.
                val r = p2 as Composer
                val i2 = (p3 as Number).toInt()
                if ((i2 and 0x11) == 16 && r.skipping) {
                    r.skipToGroupEnd()
                } else if (state.value as Boolean) {
                    r.startReplaceGroup(1651268705)
                    circularProgress(
                        modifierRoot.size(16F.dp),
                        AppColors.accent,
                        2F,
                        0L, 0,
                        r,
                        438,
                        24
                    )
                    r.endReplaceGroup()
                } else {
                    r.startReplaceGroup(1651511621)
                    storageText(composableValue(r) { stringResource(R.string.btn_confirm) }, null, AppColors.accent, 0L, null, FontWeight.Medium, null, 0L, null,
                        0L, 0, false, 0, 0, null, r, 196992, 0, 131034)
                    r.endReplaceGroup()
                }
                Unit
            }
        }
    }
}
