package app.chat

import ca.AlertDialogHost
import com.sylisec.omniiasec.R
import androidx.compose.material3.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
/* Library code inlined here (the import of Compose's Row measure policy, used only by Row's body below), not built (the library's own copy runs):
import j1.l1_2
*/
import androidx.compose.foundation.layout.fillMaxWidth
/* Library code inlined here (the import of RowScope.weight's element, used only by weight's body below), not built (the library's own copy runs):
import j1.w0_2
*/
import app.chat2.GroupComposables
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.FolderOpen
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat2.LayoutNodes
import app.chat2.composableValue
import ui.compose.runComposable
import ui.compose.composableAs

/** Composable content of the profile and settings screens, selected by [index]. */
class SectionHeader(
    val index: Int,
    val onClick: () -> Unit
) : Function3<Any, Any, Any, Any> {
    /**
     * Draws the content chosen by index with p2 as the composer and p3 as the change flags. Every
     * branch returns unit, so callers get no result from any index.
     */
    override fun invoke(p1: Any, p2: Any, p3: Any): Any {
        val backgroundShape = RectangleShape
        /* Library code inlined here (Compose's remember: the empty-slot marker that its body compares with), not built (the library's own copy runs):
        val empty = m2.m_2.a
        */
        val modifier = Modifier
        val callback = onClick
        val unit = Unit
        // Indices 0 and 4 draw the same header row and differ only in title, group key and
        // IndexedCallback index. 6 and 8 wrap the items drawn by 5 and 7. Any other Int, including
        // negatives and values above 10, falls to the else branch.
        when (index) {
            0 -> {
                val composer = p2 as Composer
                // Only bits 0 and 4 of changed are tested. 16 (0b1_0000) passes the mask test, but
                // 17, 1 and 0 do not, so those always redraw.
                val changed = (p3 as Number).toInt()
                // Skip when nothing changed and the composer allows skipping.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val rowModifier = modifier.fillMaxWidth(1.0f)
                    val verticalAlignment = Alignment.CenterVertically
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                    val rowPolicy = l1_2.a(j1.i.g(12f), verticalAlignment, composer, 54)
                    // java.lang.Long.hashCode folds the 64-bit composer.T into an Int as (v xor (v
                    // ushr 32)).
                    val compositeKeyHash = java.lang.Long.hashCode(composer.T)
                    val localMap = composer.l()
                    val materialized = a3.a_2.c(rowModifier, composer)
                    val constructor = a4.f_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.p0()
                    }
                    // The setters run in the same order for every node in this file: measure
                    // policy, local map, key hash, then the modifier. The modifier was
                    // materialized before f0().
                    val setMeasurePolicy = a4.f_2.e
                    m2.s_2.z(setMeasurePolicy, rowPolicy, composer)
                    val setLocalMap = a4.f_2.d
                    m2.s_2.z(setLocalMap, localMap, composer)
                    val setKeyHash = a4.f_2.f
                    m2.s_2.p(composer, compositeKeyHash, setKeyHash)
                    val applyKeyHash = a4.f_2.g
                    m2.s_2.v(composer, applyKeyHash)
                    val setModifier = a4.f_2.c
                    m2.s_2.z(setModifier, materialized, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.spacedBy(12.dp), verticalAlignment, composer, 54), rowModifier)
                    val backModifier = modifier.size(40.dp).clip(CircleShape).background(
                        app.ui.theme.AppColors.surfaceColor,
                        backgroundShape
                    )
                    // This b0 is closed by the p(false) below. The key is unique to this branch
                    // (case 4 uses -672129273).
                    composer.startReplaceGroup(-2042678667)
                    val callbackChanged = composer.changed(callback)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var remembered = composer.P()
                    // A new IndexedCallback is built and stored only when f(callback) is true or
                    // the slot still holds empty. Otherwise the stored instance is read back and
                    // reused.
                    if (callbackChanged || remembered === empty) {
                        remembered = IndexedCallback(1, callback)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(callbackChanged) { IndexedCallback(1, callback) }
                    val onBack = remembered as () -> Unit
                    composer.endReplaceGroup()
                    val clickable = backModifier.clickable(onClick = onBack)
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                    val boxPolicy = j1.p_2.d(a3.d_2.e, false)
                    val boxKeyHash = java.lang.Long.hashCode(composer.T)
                    val boxLocalMap = composer.l()
                    val boxModifier = a3.a_2.c(clickable, composer)
                    composer.f0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(setMeasurePolicy, boxPolicy, composer)
                    m2.s_2.z(setLocalMap, boxLocalMap, composer)
                    app.auth.ui.UiMath.updateCompositeKeyHash(boxKeyHash, composer, setKeyHash, composer, applyKeyHash)
                    m2.s_2.z(setModifier, boxModifier, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.Center, false), clickable)
                    val backIcon = Icons.AutoMirrored.Filled.ArrowBack
                    val backLabel = composableValue(composer) { stringResource(R.string.cd_back) }
                    val contentColor = Color.White
                    runComposable(composer, 0) { Icon(backIcon, backLabel, modifier.size(24.dp), contentColor) }
                    /* Library code inlined here (Compose's Box: the end of its node), not built (the library's own copy runs):
                    composer.p(true)
                    */
                    composer.endNode()
                    // The title comes after the box's p(true), so it sits beside the box in the
                    // row, not inside it.
                    val title = composableValue(composer) { stringResource(R.string.profile_title) }
                    val fontWeight = FontWeight.Bold
                    runComposable(composer, 0) { Text(title, color = contentColor, fontSize = 18.sp, fontWeight = fontWeight) }
                    /* Library code inlined here (Compose's Row: the end of its node), not built (the library's own copy runs):
                    composer.p(true)
                    */
                    composer.endNode()
                }
            }
            1 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val leading = SectionComposables.rowLeading
                    val title = composableValue(composer) { stringResource(R.string.settings_storage_manage) }
                    val subtitle = composableValue(composer) { stringResource(R.string.profile_media_subtitle) }
                    // Same b0/p(false) bracket as the header, with its own key and IndexedCallback
                    // index 3.
                    composer.startReplaceGroup(1535254105)
                    val callbackChanged = composer.changed(callback)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var remembered = composer.P()
                    if (callbackChanged || remembered === empty) {
                        remembered = IndexedCallback(3, callback)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(callbackChanged) { IndexedCallback(3, callback) }
                    val onOpen = remembered as () -> Unit
                    composer.endReplaceGroup()
                    SettingSlotRow.settingRow(leading, title, subtitle, onOpen, SectionComposables.rowTrailing, composer, 24582)
                }
            }
            2 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = composableValue(composer) { stringResource(R.string.security_linked_devices_item) }
                    val subtitle = composableValue(composer) { stringResource(R.string.security_linked_devices_subtitle) }
                    // onClick is passed straight through here. Only branches that wrap it in
                    // IndexedCallback go through the remember slot.
                    i0.SettingItemComposable.settingItem(title, onClick, null, subtitle, null, composer, 0, 20)
                }
            }
            3 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The dialog body is built from StorageTitleContent(25, callback) under key
                    // 1931412167.
                    AlertDialogHost.dialog(
                        composableValue(composer) { stringResource(R.string.storage_title) },
                        null,
                        composableValue(composer) { rememberComposableLambda(1931412167, true, app.ui.panic.StorageTitleContent(25, callback)) },
                        composer,
                        384,
                        10
                    )
                }
            }
            // Same layout as case 0. Only the title resource, the group key and
            // IndexedCallback(24) differ, so a layout change in one usually belongs in both.
            4 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val rowModifier = modifier.fillMaxWidth(1.0f)
                    val verticalAlignment = Alignment.CenterVertically
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                    val rowPolicy = l1_2.a(j1.i.g(12f), verticalAlignment, composer, 54)
                    val compositeKeyHash = java.lang.Long.hashCode(composer.T)
                    val localMap = composer.l()
                    val materialized = a3.a_2.c(rowModifier, composer)
                    val constructor = a4.f_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.p0()
                    }
                    val setMeasurePolicy = a4.f_2.e
                    m2.s_2.z(setMeasurePolicy, rowPolicy, composer)
                    val setLocalMap = a4.f_2.d
                    m2.s_2.z(setLocalMap, localMap, composer)
                    val setKeyHash = a4.f_2.f
                    m2.s_2.p(composer, compositeKeyHash, setKeyHash)
                    val applyKeyHash = a4.f_2.g
                    m2.s_2.v(composer, applyKeyHash)
                    val setModifier = a4.f_2.c
                    m2.s_2.z(setModifier, materialized, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.spacedBy(12.dp), verticalAlignment, composer, 54), rowModifier)
                    val backModifier = modifier.size(40.dp).clip(CircleShape).background(
                        app.ui.theme.AppColors.surfaceColor,
                        backgroundShape
                    )
                    composer.startReplaceGroup(-672129273)
                    val callbackChanged = composer.changed(callback)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var remembered = composer.P()
                    if (callbackChanged || remembered === empty) {
                        remembered = IndexedCallback(24, callback)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(callbackChanged) { IndexedCallback(24, callback) }
                    val onBack = remembered as () -> Unit
                    composer.endReplaceGroup()
                    val clickable = backModifier.clickable(onClick = onBack)
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                    val boxPolicy = j1.p_2.d(a3.d_2.e, false)
                    val boxKeyHash = java.lang.Long.hashCode(composer.T)
                    val boxLocalMap = composer.l()
                    val boxModifier = a3.a_2.c(clickable, composer)
                    composer.f0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(setMeasurePolicy, boxPolicy, composer)
                    m2.s_2.z(setLocalMap, boxLocalMap, composer)
                    app.auth.ui.UiMath.updateCompositeKeyHash(boxKeyHash, composer, setKeyHash, composer, applyKeyHash)
                    m2.s_2.z(setModifier, boxModifier, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.Center, false), clickable)
                    val backIcon = Icons.AutoMirrored.Filled.ArrowBack
                    val backLabel = composableValue(composer) { stringResource(R.string.cd_back) }
                    val contentColor = Color.White
                    runComposable(composer, 0) { Icon(backIcon, backLabel, modifier.size(24.dp), contentColor) }
                    /* Library code inlined here (Compose's Box: the end of its node), not built (the library's own copy runs):
                    composer.p(true)
                    */
                    composer.endNode()
                    val title = composableValue(composer) { stringResource(R.string.contact_profile_title) }
                    val fontWeight = FontWeight.Bold
                    runComposable(composer, 0) { Text(title, color = contentColor, fontSize = 18.sp, fontWeight = fontWeight) }
                    /* Library code inlined here (Compose's Row: the end of its node), not built (the library's own copy runs):
                    composer.p(true)
                    */
                    composer.endNode()
                }
            }
            5 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = composableValue(composer) { stringResource(R.string.contact_files_media) }
                    val subtitle = composableValue(composer) { stringResource(R.string.contact_media_subtitle) }
                    i0.SettingItemComposable.settingItem(title, onClick, null, subtitle, null, composer, 0, 20)
                }
            }
            6 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Builds a new SectionHeader(5, callback) each time this branch runs and hands
                    // it to u2.j_2.c under key -381571762. Case 5's item therefore shows up inside
                    // this group.
                    i0.SettingItemComposable.settingGroup(
                        null,
                        composableValue(composer) { rememberComposableLambda(-381571762, true, SectionHeader(5, callback)) },
                        composer,
                        48,
                        1
                    )
                }
            }
            7 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = composableValue(composer) { stringResource(R.string.contact_security_fingerprint) }
                    val subtitle = composableValue(composer) { stringResource(R.string.contact_verify_via_channel) }
                    i0.SettingItemComposable.settingItem(title, onClick, null, subtitle, null, composer, 0, 20)
                }
            }
            8 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Same wrapping as case 6, for case 7's item, under key 2082690828.
                    i0.SettingItemComposable.settingGroup(
                        null,
                        composableValue(composer) { rememberComposableLambda(2082690828, true, SectionHeader(7, callback)) },
                        composer,
                        48,
                        1
                    )
                }
            }
            9 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Spacer(modifier.height(24.dp)) }
                    val buttonDefaults = ButtonDefaults
                    val accent = app.ui.theme.AppColors.accentColor
                    val colors = composableValue(composer) { buttonDefaults.buttonColors(accent.copy(alpha = 0.1f), accent) }
                    val shape = RoundedCornerShape(12.dp)
                    val buttonModifier = modifier.fillMaxWidth(1.0f).padding(horizontal = 16.dp).height(48.dp)
                    val content = app.ui2.GroupListSlotStyles.ListItemSlotD
                    // onClick is handed to r4_2.b as is, with no remember slot.
                    runComposable(composer, 0) { Button(onClick, buttonModifier, shape = shape, colors = colors, content = composableAs<@Composable RowScope.() -> Unit>(content)) }
                }
            }
            10 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val clickable = modifier.fillMaxWidth(1.0f).clickable(onClick = onClick)
                    val horizontalPadding = 16f
                    val padded = clickable.padding(horizontal = horizontalPadding.dp, vertical = 14.dp)
                    val verticalAlignment = Alignment.CenterVertically
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                    val rowPolicy = l1_2.a(j1.i.a, verticalAlignment, composer, 48)
                    val compositeKeyHash = java.lang.Long.hashCode(composer.T)
                    val localMap = composer.l()
                    val materialized = a3.a_2.c(padded, composer)
                    val constructor = a4.f_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.p0()
                    }
                    val setMeasurePolicy = a4.f_2.e
                    m2.s_2.z(setMeasurePolicy, rowPolicy, composer)
                    val setLocalMap = a4.f_2.d
                    m2.s_2.z(setLocalMap, localMap, composer)
                    val setKeyHash = a4.f_2.f
                    m2.s_2.p(composer, compositeKeyHash, setKeyHash)
                    val applyKeyHash = a4.f_2.g
                    m2.s_2.v(composer, applyKeyHash)
                    val setModifier = a4.f_2.c
                    m2.s_2.z(setModifier, materialized, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.Start, verticalAlignment, composer, 48), padded)
                    val icon = Icons.Outlined.FolderOpen
                    val tint = app.ui.theme.AppColors.highlightColor
                    runComposable(composer, 0) { Icon(icon, null, modifier.size(20.dp), tint) }
                    runComposable(composer, 0) { Spacer(modifier.width(horizontalPadding.dp)) }
                    /* Library code inlined here (RowScope.weight and Compose's Column), not built (the library's own copy runs):
                    // The weight must be above zero; 1.0f passes.
                    if (!(1.0f > 0.0)) {
                        k1.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weight = w0_2(1.0f, true)
                    val columnPolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
                    val columnKeyHash = java.lang.Long.hashCode(composer.T)
                    val columnLocalMap = composer.l()
                    val columnModifier = a3.a_2.c(weight, composer)
                    composer.f0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(setMeasurePolicy, columnPolicy, composer)
                    m2.s_2.z(setLocalMap, columnLocalMap, composer)
                    app.auth.ui.UiMath.updateCompositeKeyHash(columnKeyHash, composer, setKeyHash, composer, applyKeyHash)
                    m2.s_2.z(setModifier, columnModifier, composer)
                    */
                    val weight = LayoutNodes.weight(1.0f, true)
                    LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.Top, Alignment.Start, composer, 0), weight)
                    runComposable(composer, 0) { Text(stringResource(R.string.group_shared_media), color = tint, fontWeight = FontWeight.Medium) }
                    runComposable(composer, 0) { Text(stringResource(R.string.group_media_types), color = app.ui.theme.AppColors.secondaryTextColor, fontSize = 12.sp) }
                    /* Library code inlined here (Compose's Column and Row: the ends of their nodes), not built (the library's own copy runs):
                    composer.p(true)
                    composer.p(true)
                    */
                    composer.endNode()
                    composer.endNode()
                }
            }
            else -> {
                // Catches every index not listed above.
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val padded = modifier.padding(horizontal = app.ui.theme.Dimens.screenPadding)
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                    val boxPolicy = j1.p_2.d(a3.d_2.a, false)
                    val compositeKeyHash = java.lang.Long.hashCode(composer.T)
                    val localMap = composer.l()
                    val materialized = a3.a_2.c(padded, composer)
                    val constructor = a4.f_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(a4.f_2.e, boxPolicy, composer)
                    m2.s_2.z(a4.f_2.d, localMap, composer)
                    m2.s_2.p(composer, compositeKeyHash, a4.f_2.f)
                    m2.s_2.v(composer, a4.f_2.g)
                    m2.s_2.z(a4.f_2.c, materialized, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.TopStart, false), padded)
                    // Group content is drawn inside one box padded by Dimens.screenPadding. That
                    // box is closed by the single p(true) that follows.
                    GroupComposables.groupContent(callback, composer, 0)
                    /* Library code inlined here (Compose's Box: the end of its node), not built (the library's own copy runs):
                    composer.p(true)
                    */
                    composer.endNode()
                }
            }
        }
        // Returned for every index, including those that skipped drawing.
        return unit
    }
}
