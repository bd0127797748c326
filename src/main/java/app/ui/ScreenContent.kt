/*
 * Renders one of eight pieces of UI content from a single three-argument function object, chosen
 * by kind. invoke casts its first argument to the scope type the chosen method expects, its second
 * to the r_2 composer and its third to an Int of change bits, then returns Unit. The three stored
 * arguments are untyped, and each content method casts them to what it needs, so a caller must
 * pass them in the order that method reads them. Most methods share one pattern: open a b0 group,
 * reuse the lambda from P() or build one and store it with m0, close with p(false), then pass that
 * lambda to the composable it feeds.
 */
package app.ui

import a3.p_2
import android.content.Context
import app.actions.ListScrollAction
import app.call5.CallInfo
import app.call5.CallViewModel
import app.callactions.CallViewModelLambda
import app.callbacks.StateCallbackLambda
import app.callbar.CallBarComposables
import chat.ChatLambdaCache
import app.chat2.CallStatusSection
import app.chat2.ChatComposables
import app.components.CardSlots
import app.components.StateLambda
import app.groups.AdminListContent
import app.groups.GroupSheetSlots
import app.navigation.ViewModelContextLambda
import app.preferences.SettingsStateLambda
import app.routes.RouteGraphLambda
import app.settings.SettingItemComposable
import app.ui.avatar.AvatarComposables
import app.ui.avatar.AvatarSize
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles
import com.sylisec.omniiasec.R
import i2.d7_2
import i2.r4_2
import j1.q1_2
import kotlinx.coroutines.CoroutineScope
import linkpreview.LinkPreviewData
import m2.m_2
import m2.r_2
import m2.y0_2

/**
 * Implements the (Any?, Any?, Any?) -> Any? function type, so an instance can go wherever a
 * three-argument content lambda is expected; the dispatch key and the payload are fixed at
 * construction.
 */
class ScreenContent : (Any?, Any?, Any?) -> Any? {
    /**
     * Selects the branch in invoke: 0 to 6 each map to their own method, and any other value,
     * negatives included, falls to contentSettingGroup.
     */
    val kind: Int
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?

    constructor(firstArg: Any?, secondArg: Any?, thirdArg: Any?, kind: Int) {
        this.kind = kind
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * Shortcut for the card layout: fixes kind to 1 and stores onClick in firstArg, content in
     * secondArg and title in thirdArg, which is the slot order contentCard reads them back in.
     */
    constructor(content: u2.e_2, onClick: () -> Unit, title: String) {
        kind = 1
        secondArg = content
        firstArg = onClick
        thirdArg = title
    }

    /**
     * A wrong argument type for the chosen kind fails with ClassCastException at these casts,
     * before anything is drawn.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> contentRow(p1 as j1.f1_2, p2 as r_2, (p3 as Number).toInt())
            1 -> contentCard(p1 as j1.y_2, p2 as r_2, (p3 as Number).toInt())
            2 -> contentVisibility(p1 as a1.j0_2, p2 as r_2, (p3 as Number).toInt())
            3 -> contentVisibilityCall(p1 as a1.j0_2, p2 as r_2, (p3 as Number).toInt())
            4 -> contentLinkPreview(p1 as a1.j0_2, p2 as r_2, (p3 as Number).toInt())
            5 -> contentSheetList(p1 as j1.y_2, p2 as r_2, (p3 as Number).toInt())
            6 -> contentSheetCall(p1 as j1.y_2, p2 as r_2, (p3 as Number).toInt())
            else -> contentSettingGroup(p1 as j1.y_2, p2 as r_2, (p3 as Number).toInt())


        }
        return Unit
    }

    private fun contentRow(
        padding: j1.f1_2, composer: r_2, changed: Int
    ) {
        val onNavigate = thirdArg as (Any?) -> Any?
        val content = secondArg as u2.e_2
        // Fills in the 6 bits only when the caller left them both clear: composer.f(padding)
        // returning true adds 4, false adds 2. With changed 0 and f true, dirty becomes 4; with
        // changed 18, 18 and 6 is 2, so dirty stays 18.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.f(padding)) 4 else 2) else changed
        // Takes the V() path only when dirty and 0x13 is exactly 18 and E() returns true; dirty 18
        // gives 18, while dirty 4 gives 0 and goes on to build the content.
        if ((dirty and 0x13) == 18 && composer.E()) {
            composer.V()
        } else {
            val navController = firstArg as x8.w_2
            val startRoute = MediaItem.Messages.route
            val modifier = j1.c_2.s(p_2.a, padding)
            composer.b0(-343096925)
            val argsChanged = composer.f(content) or composer.f(onNavigate)
            var builder = composer.P()
            // The RouteGraphLambda(6, ...) built here captures content and onNavigate, so it is
            // rebuilt when either f check returns true; otherwise the one stored earlier and
            // returned by P() is reused.
            if (argsChanged || builder === m_2.a) {
                builder = RouteGraphLambda(6, content, onNavigate)
                composer.m0(builder)
            }
            composer.p(false)
            // The navController from firstArg, MediaItem.Messages.route, the padded modifier and
            // the builder lambda go into qa.q_2.c, with 48 as the last argument.
            qa.q_2.c(navController, startRoute, modifier, null, null, null, null, null, builder as (Any?) -> Unit, composer, 48)
        }
    }

    private fun contentCard(
        column: j1.y_2, composer: r_2, changed: Int
    ) {
        // When changed and 0x11 equals 16 and E() returns true, V() is called and nothing else;
        // changed 17 gives 17, so the card is built.
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.V()
        } else {
            // 20f is used twice: as the column's padding and as the gap between the content slot
            // and the bottom button.
            val cardPadding = 20f
            val modifier = j1.c_2.t(p_2.a, cardPadding)
            val content = secondArg as u2.e_2
            val onShareInvite = firstArg as () -> Unit
            val linkData = thirdArg as String

            // Column node
            val columnMeasurePolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
            val columnKeyHash = composer.T.hashCode()
            val columnLocals = composer.l()
            val columnModifier = a3.a_2.c(modifier, composer)
            val nodeFactory = a4.f_2.b
            // f0() opens the column node; each f0 here is matched by a later p(true), innermost
            // first, so the row is closed right after the icon button and the column after the
            // bottom button. Reordering these calls would put later children in the wrong node.
            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }
            val setMeasurePolicy = a4.f_2.e
            m2.s_2.z(setMeasurePolicy, columnMeasurePolicy, composer)
            val setLocals = a4.f_2.d
            m2.s_2.z(setLocals, columnLocals, composer)
            val setKeyHash = a4.f_2.f
            m2.s_2.p(composer, columnKeyHash, setKeyHash)
            val applyKeyHash = a4.f_2.g
            m2.s_2.v(composer, applyKeyHash)
            val setModifier = a4.f_2.c
            m2.s_2.z(setModifier, columnModifier, composer)

            // Row node
            val rowModifier = q1_2.c(p_2.a, 1.0f)
            val rowMeasurePolicy = j1.l1_2.a(j1.i.g, a3.d_2.X, composer, 54)
            val rowKeyHash = composer.T.hashCode()
            val rowLocals = composer.l()
            val rowMaterialized = a3.a_2.c(rowModifier, composer)
            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }
            m2.s_2.z(setMeasurePolicy, rowMeasurePolicy, composer)
            m2.s_2.z(setLocals, rowLocals, composer)
            m2.s_2.p(composer, rowKeyHash, setKeyHash)
            m2.s_2.v(composer, applyKeyHash)
            m2.s_2.z(setModifier, rowMaterialized, composer)
            val titleColor = ColorPalette.primary
            val fontWeight = p4.s_2.U
            d7_2.b(
                linkData, null, titleColor, qh.x0_2.t(16), null, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                200064, 0, 131026
            )
            // onShareInvite is wired both to this 28-size icon button in the title row and to the
            // full-width, 48-high button at the bottom, so both trigger the same callback.
            r4_2.f(onShareInvite, q1_2.j(p_2.a, 28f), false, null, CardSlots.iconButtonContent, composer, 196656, 28)
            composer.p(true)
            j1.c_2.e(q1_2.d(p_2.a, 16f), composer)
            // The caller's content slot is drawn between the two spacers, with j1.y_2.a as its
            // scope and 6 as its last argument.
            content.invoke(j1.y_2.a, composer, 6)
            j1.c_2.e(q1_2.d(p_2.a, cardPadding), composer)
            r4_2.b(
                onShareInvite, q1_2.d(q1_2.c(p_2.a, 1.0f), 48f), false, q1.e_2.a(12f), null, null, null, null,
                CardSlots.buttonContent, composer, 805306416, 500
            )
            composer.p(true)
        }
    }

    private fun contentVisibility(
        scope: a1.j0_2,
        composer: r_2,
        changed: Int,
    ) {

        // Reads the current value of the y0_2 holder in firstArg; when it is null, this branch
        // emits nothing, not even its b0 groups.
        val infoDialogState = (firstArg as y0_2).getValue() as CallInfo?

        if (infoDialogState != null) {
            val viewModel = secondArg as CallViewModel
            val context = thirdArg as Context
            // Joins title and subtitle with a spaced middle dot, so title "Call" and subtitle
            // "02:15" give "Call · 02:15".
            val elapsedTime = "${infoDialogState.title} \u00b7 ${infoDialogState.subtitle}"

            composer.b0(1333699971)
            // The hang-up lambda depends on both viewModel and context, so both h checks are
            // OR-ed; the expand lambda below is keyed on viewModel alone.
            val argsChanged = composer.h(viewModel) or composer.h(context)
            var onHangupClick = composer.P()
            if (argsChanged || onHangupClick === m_2.a) {
                onHangupClick = ViewModelContextLambda(viewModel, context, 2)
                composer.m0(onHangupClick)
            }
            composer.p(false)

            composer.b0(1333702492)
            val viewModelChanged = composer.h(viewModel)
            var onExpandClick = composer.P()
            if (viewModelChanged || onExpandClick === m_2.a) {
                onExpandClick = CallViewModelLambda(viewModel, 4)
                composer.m0(onExpandClick)
            }
            composer.p(false)

            // The joined text and both cached lambdas go to AuthScreenRow, with 0 as its last
            // argument.
            CallBarComposables.AuthScreenRow(
                elapsedTime,
                onHangupClick as () -> Unit,
                onExpandClick as () -> Unit,
                composer,
                0
            )
        }
    }

    /**
     * scope and changed are not read, and there is no early V() path: every call goes straight to
     * building the button.
     */
    private fun contentVisibilityCall(
        scope: a1.j0_2,
        composer: r_2,
        changed: Int,
    ) {
        val containerColor = ColorPalette.accentSurface
        val contentColor = ColorPalette.primary
        val shape = q1.e_2.a
        val modifier = q1_2.j(p_2.a, 40f)
        composer.b0(-983719942)
        val coroutineScope = firstArg as CoroutineScope
        val scopeChanged = composer.h(coroutineScope)
        val items = secondArg as List<*>
        // The change flags are OR-ed for scope, items and listState, so a change in any one of the
        // three rebuilds the ListScrollAction(..., 20) that captures them.
        val itemsChanged = scopeChanged or composer.h(items)
        val listState = thirdArg as l1.y_2
        val argsChanged = itemsChanged or composer.f(listState)
        var onClick = composer.P()
        if (argsChanged || onClick === m_2.a) {
            onClick = ListScrollAction(coroutineScope, items, listState, 20)
            composer.m0(onClick)
        }
        composer.p(false)
        // The cached click lambda is passed along with the 40-size modifier, the shape, the
        // accentSurface and primary colors and ChatLambdaCache.fabContent.
        i2.c2_2.b(
            onClick as () -> Unit,
            modifier,
            shape,
            containerColor,
            contentColor,
            null,
            ChatLambdaCache.fabContent,
            composer, 12610608, 96
        )
    }

    private fun contentLinkPreview(
        scope: a1.j0_2,
        composer: r_2,
        changed: Int
    ) {
        // firstArg and secondArg are y0_2 holders read on every pass; data may be null and goes to
        // LinkPreviewBanner as it is, while isOutgoing must hold a non-null Boolean or the cast
        // fails.
        val data = (firstArg as y0_2).getValue() as LinkPreviewData?
        val isOutgoing = (secondArg as y0_2).getValue() as Boolean
        composer.b0(-840619618)
        val dismissState = thirdArg as y0_2
        var onDismiss = composer.P()
        // Only the m_2.a identity check decides here, so the StateLambda over dismissState is
        // built on the first pass through this group, and the stored one is returned afterwards.
        if (onDismiss === m_2.a) {
            onDismiss = StateLambda(dismissState, 24)
            composer.m0(onDismiss)
        }
        composer.p(false)

        ChatComposables.LinkPreviewBanner(
            data,
            isOutgoing,
            onDismiss as () -> Unit,
            composer,
            384
        )
    }

    private fun contentSheetList(
        p1: j1.y_2,
        p2: r_2,
        p3: Int
    ) {
        // When p3 and 0x11 equals 16 and E() returns true, V() is called and the sheet is skipped;
        // otherwise the column below is built.
        if ((p3 and 0x11) == 16 && p2.E()) {
            p2.V()
        } else {
            val modifier = j1.c_2.v(p_2.a, 16f, 0.0f, 2)
            // firstArg is the list handed to the list lambda, secondArg a y0_2 selection holder,
            // and thirdArg the confirm callback.
            val room = firstArg as List<*>
            val selection = secondArg as y0_2
            val onClick = thirdArg as (Any?) -> Any?

            // Column node
            val columnMeasurePolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, p2, 0)
            val columnKeyHash = p2.T.hashCode()
            val columnLocals = p2.l()
            val columnModifier = a3.a_2.c(modifier, p2)
            val nodeFactory = a4.f_2.b
            p2.f0()
            if (p2.S) {
                p2.k(nodeFactory)
            } else {
                p2.p0()
            }
            m2.s_2.z(a4.f_2.e, columnMeasurePolicy, p2)
            m2.s_2.z(a4.f_2.d, columnLocals, p2)
            m2.s_2.p(p2, columnKeyHash, a4.f_2.f)
            m2.s_2.v(p2, a4.f_2.g)
            m2.s_2.z(a4.f_2.c, columnModifier, p2)

            val title = s6.e_2.M(R.string.group_manage_admins, p2)
            val titleStyle = (p2.j(i2.l7_2.a) as i2.k7_2).g
            d7_2.b(
                title, null, 0L, 0L, null, p4.s_2.U, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, p2, 196608, 0,
                65502
            )
            val spacing = 12f
            j1.c_2.e(q1_2.d(p_2.a, spacing), p2)

            // An empty list replaces the weighted list with one message in textSecondary, padded
            // 20 vertically; each branch opens its own b0 group with a distinct key, so the two
            // layouts stay apart.
            if (room.isEmpty()) {
                p2.b0(1089563347)
                val emptyText = s6.e_2.M(R.string.bs_no_contacts_available, p2)
                val emptyColor = ColorPalette.textSecondary
                d7_2.b(
                    emptyText, j1.c_2.v(p_2.a, 0.0f, 20f, 1), emptyColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
                    0, null, p2, 432, 0, 131064
                )
                p2.p(false)
            } else {
                p2.b0(1089824150)
                if (!(1.0f > 0.0)) {
                    k1.a_2.a("invalid weight; must be greater than zero")
                }
                val weight = j1.w0_2(1.0f, false)
                p2.b0(-1765957389)
                // The list lambda captures room and selection, so it is rebuilt when either check
                // returns true; the inner group closes before qc.f_2.e is called, and the outer
                // group after it.
                val listChanged = p2.h(room) or p2.f(selection)
                var listContent = p2.P()
                if (listChanged || listContent === m_2.a) {
                    listContent = AdminListContent(room, selection, 2)
                    p2.m0(listContent)
                }
                p2.p(false)
                qc.f_2.e(weight, null, null, false, null, null, null, false, null, listContent as (Any?) -> Unit, p2, 0, 510)
                p2.p(false)
            }

            j1.c_2.e(q1_2.d(p_2.a, spacing), p2)
            val buttonModifier = q1_2.d(q1_2.c(p_2.a, 1.0f), 48f)
            val buttonColors = i2.h0_2.a(ColorPalette.primary, ColorPalette.onPrimary, 0L, 0L, p2, 12)
            val buttonShape = q1.e_2.a(spacing)
            p2.b0(-1765933475)
            // The confirm StateCallbackLambda pairs onClick with selection and is rebuilt when
            // either check returns true. spacing 12f serves as the gap above and below the list
            // and as the button's corner size.
            val confirmChanged = p2.f(onClick) or p2.f(selection)
            var onConfirm = p2.P()
            if (confirmChanged || onConfirm === m_2.a) {
                onConfirm = StateCallbackLambda(onClick, selection, 4)
                p2.m0(onConfirm)
            }
            p2.p(false)
            r4_2.b(
                onConfirm as () -> Unit, buttonModifier, false, buttonShape, buttonColors, null, null, null,
                GroupSheetSlots.confirmButtonContent, p2, 805306416, 484
            )
            j1.c_2.e(q1_2.d(p_2.a, 24f), p2)
            // Closes the column opened by f0() above, after the 24 bottom spacer.
            p2.p(true)
        }
    }

    private fun contentSheetCall(
        p1: j1.y_2, p2: r_2, p3: Int
    ) {
        // The same gate as the other slot methods: p3 16 with E() true skips, while p3 0 or 17
        // builds the sheet.
        if ((p3 and 0x11) == 16 && p2.E()) {
            p2.V()
        } else {
            val fullWidth = q1_2.c(p_2.a, 1.0f)
            val horizontalPadding = Dimensions.horizontalPadding
            val verticalPadding = Dimensions.verticalPadding
            // Full width, then padding from Dimensions; verticalPadding is also the gap between
            // avatar and text, and horizontalPadding is reused as the bottom spacer.
            val modifier = j1.c_2.u(fullWidth, horizontalPadding, verticalPadding)
            val onAudio = firstArg as () -> Unit
            val onVideo = secondArg as () -> Unit
            val title = thirdArg as String
            val verticalArrangement = j1.i.c
            val startAlignment = a3.d_2.Z

            // Outer column node
            val columnMeasurePolicy = j1.v_2.a(verticalArrangement, startAlignment, p2, 0)
            val columnKeyHash = p2.T.hashCode()
            val columnLocals = p2.l()
            val columnModifier = a3.a_2.c(modifier, p2)
            val nodeFactory = a4.f_2.b
            p2.f0()
            if (p2.S) {
                p2.k(nodeFactory)
            } else {
                p2.p0()
            }
            val setMeasurePolicy = a4.f_2.e
            m2.s_2.z(setMeasurePolicy, columnMeasurePolicy, p2)
            val setLocals = a4.f_2.d
            m2.s_2.z(setLocals, columnLocals, p2)
            val setKeyHash = a4.f_2.f
            m2.s_2.p(p2, columnKeyHash, setKeyHash)
            val applyKeyHash = a4.f_2.g
            m2.s_2.v(p2, applyKeyHash)
            val setModifier = a4.f_2.c
            m2.s_2.z(setModifier, columnModifier, p2)

            // Header row node
            val rowModifier = q1_2.c(p_2.a, 1.0f)
            val centerVertically = a3.d_2.X
            val rowMeasurePolicy = j1.l1_2.a(j1.i.a, centerVertically, p2, 48)
            val rowKeyHash = p2.T.hashCode()
            val rowLocals = p2.l()
            val rowMaterialized = a3.a_2.c(rowModifier, p2)
            p2.f0()
            if (p2.S) {
                p2.k(nodeFactory)
            } else {
                p2.p0()
            }
            m2.s_2.z(setMeasurePolicy, rowMeasurePolicy, p2)
            m2.s_2.z(setLocals, rowLocals, p2)
            m2.s_2.p(p2, rowKeyHash, setKeyHash)
            m2.s_2.v(p2, applyKeyHash)
            m2.s_2.z(setModifier, rowMaterialized, p2)
            // The avatar is drawn from the same title string shown in the text column, at
            // AvatarSize.Medium.
            AvatarComposables.Avatar(title, AvatarSize.Medium, null, false, false, p2, 48, 28)
            j1.c_2.e(q1_2.n(p_2.a, verticalPadding), p2)

            // Title column node
            val textMeasurePolicy = j1.v_2.a(verticalArrangement, startAlignment, p2, 0)
            val textKeyHash = p2.T.hashCode()
            val textLocals = p2.l()
            val textModifier = a3.a_2.c(p_2.a, p2)
            p2.f0()
            if (p2.S) {
                p2.k(nodeFactory)
            } else {
                p2.p0()
            }
            m2.s_2.z(setMeasurePolicy, textMeasurePolicy, p2)
            m2.s_2.z(setLocals, textLocals, p2)
            m2.s_2.p(p2, textKeyHash, setKeyHash)
            m2.s_2.v(p2, applyKeyHash)
            m2.s_2.z(setModifier, textModifier, p2)
            val label = s6.e_2.M(R.string.calls_action_label, p2)
            val labelStyle = TextStyles.label
            d7_2.b(
                label, null, ColorPalette.textSecondary, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, p2, 384,
                1572864, 65530
            )
            val titleStyle = TextStyles.title
            d7_2.b(
                title, null, ColorPalette.primary, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, p2, 384,
                1572864, 65530
            )
            // Two p(true) calls in a row close the text column and then the header row, leaving
            // the outer column open for the option items; the last p(true) in this branch closes
            // it.
            p2.p(true)
            p2.p(true)

            j1.c_2.e(q1_2.d(p_2.a, Dimensions.sectionSpacing), p2)
            // The audio and video options share the call_e2e_subtitle text and differ in icon,
            // label and callback; onAudio comes from firstArg and onVideo from secondArg.
            CallStatusSection.CallOptionItem(
                h0.d_2.F(),
                s6.e_2.M(R.string.call_audio, p2),
                s6.e_2.M(R.string.call_e2e_subtitle, p2),
                onAudio,
                p2, 0
            )
            j1.c_2.e(q1_2.d(p_2.a, Dimensions.itemSpacing), p2)
            CallStatusSection.CallOptionItem(
                qc.f_2.I(),
                s6.e_2.M(R.string.call_video, p2),
                s6.e_2.M(R.string.call_e2e_subtitle, p2),
                onVideo,
                p2, 0
            )
            j1.c_2.e(q1_2.d(p_2.a, horizontalPadding), p2)
            p2.p(true)
        }
    }

    private fun contentSettingGroup(
        p1: j1.y_2,
        p2: r_2,
        p3: Int
    ) {
        if ((p3 and 0x11) == 16 && p2.E()) {
            p2.V()
        } else {
            val title = s6.e_2.M(R.string.settings_auto_destruct, p2)
            p2.b0(641389043)
            val dialogState = thirdArg as y0_2
            // Built only on the first pass, when P() returns m_2.a; the SettingsStateLambda(...,
            // 13) wraps the y0_2 from thirdArg.
            var onAutoDestructClick = p2.P()
            if (onAutoDestructClick === m_2.a) {
                onAutoDestructClick = SettingsStateLambda(dialogState, 13)
                p2.m0(onAutoDestructClick)
            }
            p2.p(false)

            // firstArg, which may be null, fills the fourth parameter of the auto-destruct item;
            // the blocked item below gets null there and takes its click handler from secondArg.
            SettingItemComposable.SettingItem(
                title,
                onAutoDestructClick as () -> Unit,
                null,
                firstArg as String?,
                null,
                p2,
                48,
                20
            )
            SettingItemComposable.SettingSeparator(0, p2)
            SettingItemComposable.SettingItem(
                s6.e_2.M(R.string.settings_blocked, p2),
                secondArg as () -> Unit,
                null,
                null,
                null,
                p2,
                0,
                28
            )
        }
    }
}
