package app.chat

import ca.AlertDialogHost
import com.sylisec.omniiasec.R
import i2.d7_2
import i2.g2
import i2.h0_2
import i2.r4_2
import j1.l1_2
import j1.q1_2
import j1.w0_2
import app.chat2.GroupComposables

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
        val backgroundShape = h3.z_2.b
        val empty = m2.m_2.a
        val modifier = a3.p_2.a
        val callback = onClick
        val unit = Unit
        // Indices 0 and 4 draw the same header row and differ only in title, group key and
        // IndexedCallback index. 6 and 8 wrap the items drawn by 5 and 7. Any other Int, including
        // negatives and values above 10, falls to the else branch.
        when (index) {
            0 -> {
                val composer = p2 as m2.r_2
                // Only bits 0 and 4 of changed are tested. 16 (0b1_0000) passes the mask test, but
                // 17, 1 and 0 do not, so those always redraw.
                val changed = (p3 as Number).toInt()
                // Skip when nothing changed and the composer allows skipping.
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    val rowModifier = q1_2.c(modifier, 1.0f)
                    val verticalAlignment = a3.d_2.X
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
                    val backModifier = d1.o_2.g(
                        e3.f_2.b(q1_2.j(modifier, 40f), q1.e_2.a),
                        app.ui.theme.AppColors.surfaceColor,
                        backgroundShape
                    )
                    // This b0 is closed by the p(false) below. The key is unique to this branch
                    // (case 4 uses -672129273).
                    composer.b0(-2042678667)
                    val callbackChanged = composer.f(callback)
                    var remembered = composer.P()
                    // A new IndexedCallback is built and stored only when f(callback) is true or
                    // the slot still holds empty. Otherwise the stored instance is read back and
                    // reused.
                    if (callbackChanged || remembered === empty) {
                        remembered = IndexedCallback(1, callback)
                        composer.m0(remembered)
                    }
                    val onBack = remembered as () -> Unit
                    composer.p(false)
                    val clickable = d1.o_2.k(backModifier, false, null, null, onBack, 15)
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
                    val backIcon = oc.LinkIconsKt.backIcon()
                    val backLabel = s6.e_2.M(R.string.cd_back, composer)
                    val contentColor = h3.s_2.c
                    g2.b(backIcon, backLabel, q1_2.j(modifier, 24f), contentColor, composer, 3456, 0)
                    composer.p(true)
                    // The title comes after the box's p(true), so it sits beside the box in the
                    // row, not inside it.
                    val title = s6.e_2.M(R.string.profile_title, composer)
                    val fontWeight = p4.s_2.U
                    d7_2.b(
                        title, null, contentColor, GroupComposables.sp(18), null, fontWeight, null, 0L, null, 0L,
                        0, false, 0, 0, null, composer, 200064, 0, 131026
                    )
                    composer.p(true)
                }
            }
            1 -> {
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    val leading = SectionComposables.rowLeading
                    val title = s6.e_2.M(R.string.settings_storage_manage, composer)
                    val subtitle = s6.e_2.M(R.string.profile_media_subtitle, composer)
                    // Same b0/p(false) bracket as the header, with its own key and IndexedCallback
                    // index 3.
                    composer.b0(1535254105)
                    val callbackChanged = composer.f(callback)
                    var remembered = composer.P()
                    if (callbackChanged || remembered === empty) {
                        remembered = IndexedCallback(3, callback)
                        composer.m0(remembered)
                    }
                    val onOpen = remembered as () -> Unit
                    composer.p(false)
                    s6.e_2.g(leading, title, subtitle, onOpen, SectionComposables.rowTrailing, composer, 24582)
                }
            }
            2 -> {
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    val title = s6.e_2.M(R.string.security_linked_devices_item, composer)
                    val subtitle = s6.e_2.M(R.string.security_linked_devices_subtitle, composer)
                    // onClick is passed straight through here. Only branches that wrap it in
                    // IndexedCallback go through the remember slot.
                    i0.SettingItemComposable.settingItem(title, onClick, null, subtitle, null, composer, 0, 20)
                }
            }
            3 -> {
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    // The dialog body is built from StorageTitleContent(25, callback) under key
                    // 1931412167.
                    AlertDialogHost.dialog(
                        s6.e_2.M(R.string.storage_title, composer),
                        null,
                        u2.j_2.c(1931412167, app.ui.panic.StorageTitleContent(25, callback), composer),
                        composer,
                        384,
                        10
                    )
                }
            }
            // Same layout as case 0. Only the title resource, the group key and
            // IndexedCallback(24) differ, so a layout change in one usually belongs in both.
            4 -> {
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    val rowModifier = q1_2.c(modifier, 1.0f)
                    val verticalAlignment = a3.d_2.X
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
                    val backModifier = d1.o_2.g(
                        e3.f_2.b(q1_2.j(modifier, 40f), q1.e_2.a),
                        app.ui.theme.AppColors.surfaceColor,
                        backgroundShape
                    )
                    composer.b0(-672129273)
                    val callbackChanged = composer.f(callback)
                    var remembered = composer.P()
                    if (callbackChanged || remembered === empty) {
                        remembered = IndexedCallback(24, callback)
                        composer.m0(remembered)
                    }
                    val onBack = remembered as () -> Unit
                    composer.p(false)
                    val clickable = d1.o_2.k(backModifier, false, null, null, onBack, 15)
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
                    val backIcon = oc.LinkIconsKt.backIcon()
                    val backLabel = s6.e_2.M(R.string.cd_back, composer)
                    val contentColor = h3.s_2.c
                    g2.b(backIcon, backLabel, q1_2.j(modifier, 24f), contentColor, composer, 3456, 0)
                    composer.p(true)
                    val title = s6.e_2.M(R.string.contact_profile_title, composer)
                    val fontWeight = p4.s_2.U
                    d7_2.b(
                        title, null, contentColor, GroupComposables.sp(18), null, fontWeight, null, 0L, null, 0L,
                        0, false, 0, 0, null, composer, 200064, 0, 131026
                    )
                    composer.p(true)
                }
            }
            5 -> {
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    val title = s6.e_2.M(R.string.contact_files_media, composer)
                    val subtitle = s6.e_2.M(R.string.contact_media_subtitle, composer)
                    i0.SettingItemComposable.settingItem(title, onClick, null, subtitle, null, composer, 0, 20)
                }
            }
            6 -> {
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    // Builds a new SectionHeader(5, callback) each time this branch runs and hands
                    // it to u2.j_2.c under key -381571762. Case 5's item therefore shows up inside
                    // this group.
                    i0.SettingItemComposable.settingGroup(
                        null,
                        u2.j_2.c(-381571762, SectionHeader(5, callback), composer),
                        composer,
                        48,
                        1
                    )
                }
            }
            7 -> {
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    val title = s6.e_2.M(R.string.contact_security_fingerprint, composer)
                    val subtitle = s6.e_2.M(R.string.contact_verify_via_channel, composer)
                    i0.SettingItemComposable.settingItem(title, onClick, null, subtitle, null, composer, 0, 20)
                }
            }
            8 -> {
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    // Same wrapping as case 6, for case 7's item, under key 2082690828.
                    i0.SettingItemComposable.settingGroup(
                        null,
                        u2.j_2.c(2082690828, SectionHeader(7, callback), composer),
                        composer,
                        48,
                        1
                    )
                }
            }
            9 -> {
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    j1.c_2.e(q1_2.d(modifier, 24f), composer)
                    val buttonDefaults = h0_2.a
                    val accent = app.ui.theme.AppColors.accentColor
                    val colors = h0_2.a(h3.s_2.b(0.1f, accent), accent, 0L, 0L, composer, 12)
                    val shape = q1.e_2.a(12f)
                    val buttonModifier = q1_2.d(j1.c_2.v(q1_2.c(modifier, 1.0f), 16f, 0.0f, 2), 48f)
                    val content = app.ui2.GroupListSlotStyles.buttonContent
                    // onClick is handed to r4_2.b as is, with no remember slot.
                    r4_2.b(onClick, buttonModifier, false, shape, colors, null, null, null, content, composer, 805306416, 484)
                }
            }
            10 -> {
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    val clickable = d1.o_2.k(q1_2.c(modifier, 1.0f), false, null, null, onClick, 15)
                    val horizontalPadding = 16f
                    val padded = j1.c_2.u(clickable, horizontalPadding, 14)
                    val verticalAlignment = a3.d_2.X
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
                    val icon = app.obratro.ObraTroKt.getFolderOpenIcon()
                    val tint = app.ui.theme.AppColors.highlightColor
                    g2.b(icon, null, q1_2.j(modifier, 20f), tint, composer, 3504, 0)
                    j1.c_2.e(q1_2.n(modifier, horizontalPadding), composer)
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
                    d7_2.b(
                        s6.e_2.M(R.string.group_shared_media, composer), null, tint, 0L, null, p4.s_2.f, null, 0L, null,
                        0L, 0, false, 0, 0, null, composer, 196992, 0, 131034
                    )
                    d7_2.b(
                        s6.e_2.M(R.string.group_media_types, composer), null, app.ui.theme.AppColors.secondaryTextColor,
                        GroupComposables.sp(12), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        3456, 0, 131058
                    )
                    composer.p(true)
                    composer.p(true)
                }
            }
            else -> {
                // Catches every index not listed above.
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    val padded = j1.c_2.v(modifier, app.ui.theme.Dimens.screenPadding, 0.0f, 2)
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
                    // Group content is drawn inside one box padded by Dimens.screenPadding. That
                    // box is closed by the single p(true) that follows.
                    GroupComposables.groupContent(callback, composer, 0)
                    composer.p(true)
                }
            }
        }
        // Returned for every index, including those that skipped drawing.
        return unit
    }
}
