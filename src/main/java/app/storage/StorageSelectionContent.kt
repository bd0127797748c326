package app.storage

import app.common.CallbackAction
import app.common.ListCallbackAction
import actions.StateAction
import app.chat.DeviceLinkContent
import app.compose.endNodes
import app.compose.spacerThenStringResource
import app.chat2.LayoutNodes
import app.storage2.StorageUiState
import app.ui.components.TopBarStyle
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.AppShapes as CornerShapes
import app.ui.theme.Dimens
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles
import app.widgets.CallbackContent
import app.ui.panic.UiContentBlock
import com.sylisec.omniiasec.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues as f1_2
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SelectAll
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.MutableState as y0_2
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat2.composableValue
import ui.compose.runComposable
import ui.compose.composableAs

/**
 * Scaffold content of the storage screen: header, tab row, pages,
 * delete confirmation dialog and the deleting overlay.
 */
class StorageSelectionContent(
    val state: StorageUiState,
    val storageName: String,
    val pagerState: PagerState,
    val onClearSelection: () -> Unit,
    val onSelectAll: (Any?) -> Unit,
    val tabs: List<*>,
    val showDeleteDialog: y0_2<Boolean>,
    val onBack: () -> Unit,
    val scope: CoroutineScope,
    val onItemClick: (Any?) -> Unit,
    val onItemLongClick: (Any?) -> Unit,
    val onConfirmDelete: () -> Unit
) : (f1_2, Composer, Int) -> Unit {

    /**
     * Draws the whole screen inside the scaffold padding. A selection header or a top bar comes
     * first, then the tab row, then either a loading indicator or the pager. The delete dialog and
     * the deleting overlay follow, each only when its flag is set.
     */
    override fun invoke(padding: f1_2, composer: Composer, changed: Int) {
        val boxAlignment = Alignment.Center
        // Bits 1 and 2 of changed describe padding. If both are zero, they are filled in as 4 when
        // composer.f(padding) is true and 2 otherwise. The skip branch needs the masked value to
        // be exactly 18. Example: changed = 16 with f false gives 16 or 2 = 18, so it can skip.
        // With f true it gives 20, and 20 and 0x13 = 16, so it cannot.
        if (((if ((changed and 6) == 0) changed or (if (composer.changed(padding)) 4 else 2) else changed) and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val fillModifier = Modifier.fillMaxSize()
            val columnModifier = fillModifier.padding(padding).statusBarsPadding()
            val columnArrangement = Arrangement.Top
            /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
            val columnPolicy = j1.v_2.a(columnArrangement, a3.d_2.Z, composer, 0)
            val compositeKeyHash = composer.T.hashCode()
            val localMap = composer.l()
            val columnMaterialized = a3.a_2.c(columnModifier, composer)
            val nodeFactory = a4.f_2.b
            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }
            val setMeasurePolicy = a4.f_2.e
            m2.s_2.z(setMeasurePolicy, columnPolicy, composer)
            val setLocalMap = a4.f_2.d
            m2.s_2.z(setLocalMap, localMap, composer)
            val setKeyHash = a4.f_2.f
            m2.s_2.p(composer, compositeKeyHash, setKeyHash)
            val applyKeyHash = a4.f_2.g
            m2.s_2.v(composer, applyKeyHash)
            val setModifier = a4.f_2.c
            m2.s_2.z(setModifier, columnMaterialized, composer)
            */
            val columnPolicy = LayoutNodes.column(columnArrangement, Alignment.Start, composer, 0)
            LayoutNodes.startNode(composer, columnPolicy, columnModifier)
            val uiState = state
            // Only one of the two headers is ever emitted. In selection mode the cancel,
            // select-all and delete row replaces the titled top bar.
            val selectionMode = uiState.isSelectionMode
            val rectShape = RectangleShape
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            val empty = m2.m_2.a
            */
            val deleteDialog = showDeleteDialog
            val modifierRoot = Modifier
            val pages = pagerState
            val clearSelection = onClearSelection
            val tabList = tabs
            if (selectionMode) {
                // Header shown while items are selected
                composer.startReplaceGroup(-450311832)
                val headerWidth = modifierRoot.fillMaxWidth(1.0f)
                val horizontalPadding = Dimensions.contentPadding
                val verticalPadding = Dimensions.itemSpacing
                val headerModifier = headerWidth.padding(horizontalPadding, verticalPadding)
                val rowAlignment = Alignment.CenterVertically
                /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                val rowPolicy = l1_2.a(j1.i.a, rowAlignment, composer, 48)
                val headerKeyHash = composer.T.hashCode()
                val headerLocalMap = composer.l()
                val headerMaterialized = a3.a_2.c(headerModifier, composer)
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(setMeasurePolicy, rowPolicy, composer)
                m2.s_2.z(setLocalMap, headerLocalMap, composer)
                updateCompositeKeyHash(headerKeyHash, composer, setKeyHash, composer, applyKeyHash)
                m2.s_2.z(setModifier, headerMaterialized, composer)
                */
                val rowPolicy = LayoutNodes.row(Arrangement.Start, rowAlignment, composer, 48)
                LayoutNodes.startNode(composer, rowPolicy, headerModifier)
                val buttonSize = Dimens.buttonSize
                val buttonSizeModifier = modifierRoot.size(buttonSize)
                val roundShape = CircleShape
                val cancelBackground = buttonSizeModifier.clip(roundShape).background(ColorPalette.surface, rectShape)
                composer.startReplaceGroup(82245009)
                // The cancel callback is rebuilt only when composer.f reports clearSelection as
                // changed, or when the stored value is still the m2.m_2.a sentinel. Otherwise the
                // stored instance is reused.
                val clearChanged = composer.changed(clearSelection)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var cancelAction = composer.P()
                // The sentinel test uses identity (===), so only that exact object counts as
                // empty.
                if (clearChanged || cancelAction === empty) {
                    cancelAction = CallbackAction(7, clearSelection)
                    composer.m0(cancelAction)
                }
                */
                val cancelAction = composer.cache(clearChanged) { CallbackAction(7, clearSelection) }
                // The stored value must be a () -> Unit, or this cast throws ClassCastException.
                val onCancelClick = cancelAction as () -> Unit
                composer.endReplaceGroup()
                val cancelModifier = cancelBackground.clickable(onClick = onCancelClick)
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                val cancelPolicy = j1.p_2.d(boxAlignment, false)
                val cancelKeyHash = composer.T.hashCode()
                val cancelLocalMap = composer.l()
                val cancelMaterialized = a3.a_2.c(cancelModifier, composer)
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(setMeasurePolicy, cancelPolicy, composer)
                m2.s_2.z(setLocalMap, cancelLocalMap, composer)
                updateCompositeKeyHash(cancelKeyHash, composer, setKeyHash, composer, applyKeyHash)
                m2.s_2.z(setModifier, cancelMaterialized, composer)
                */
                val cancelPolicy = LayoutNodes.box(boxAlignment, false)
                LayoutNodes.startNode(composer, cancelPolicy, cancelModifier)
                val closeIcon = Icons.Filled.Close
                val cancelLabel = composableValue(composer) { stringResource(R.string.btn_cancel) }
                val contentColor = ColorPalette.onSurface
                runComposable(composer, 0) { Icon(closeIcon, cancelLabel, modifierRoot.size(Dimens.smallIconSize), contentColor) }
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                composer.p(true)
                */
                composer.endNode()
                runComposable(composer, 0) { Spacer(modifierRoot.width(verticalPadding)) }
                val formatArgs = arrayOfNulls<Any>(1)
                // The selected count is the single format argument. With three selected ids,
                // call_n_selected receives 3.
                formatArgs[0] = uiState.selectedIds.size
                val selectedLabel = composableValue(composer) { stringResource(R.string.call_n_selected, *(formatArgs as Array<Any>)) }
                val titleStyle = TextStyles.title
                /* Library code that R8 merged here, not built (the library's own copy runs):
                // 1.0f > 0.0 is always true, so this branch never runs with the constant weight
                // passed below. The message states the rule that a weight must be greater than
                // zero.
                if (!(1.0f > 0.0)) {
                    k1.a_2.a("invalid weight; must be greater than zero")
                }
                */
                storageText(selectedLabel, LayoutNodes.weight(1.0f, true), contentColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    titleStyle, composer, 384, 1572864, 65528)
                val selectAllBackground = modifierRoot.size(buttonSize).clip(roundShape).background(
                    contentColor.copy(alpha = 0.12f), rectShape)
                composer.startReplaceGroup(82276238)
                val selectAll = onSelectAll
                // Kotlin's Boolean or does not short-circuit, so all three composer.f calls run on
                // every pass, even after one returns true.
                val selectAllChanged = composer.changed(selectAll) or composer.changed(tabList) or composer.changed(pages)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var selectAllAction = composer.P()
                if (selectAllChanged || selectAllAction === empty) {
                    // All three inputs go into the action, so a change in any of onSelectAll, tabs
                    // or pagerState makes a new instance.
                    selectAllAction = ListCallbackAction(selectAll, tabList, pages, 5)
                    composer.m0(selectAllAction)
                }
                */
                val selectAllAction = composer.cache(selectAllChanged) { ListCallbackAction(selectAll, tabList, pages, 5) }
                val onSelectAllClick = selectAllAction as () -> Unit
                composer.endReplaceGroup()
                val selectAllModifier = selectAllBackground.clickable(onClick = onSelectAllClick)
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                val selectAllPolicy = j1.p_2.d(boxAlignment, false)
                val selectAllKeyHash = composer.T.hashCode()
                val selectAllLocalMap = composer.l()
                val selectAllMaterialized = a3.a_2.c(selectAllModifier, composer)
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(setMeasurePolicy, selectAllPolicy, composer)
                m2.s_2.z(setLocalMap, selectAllLocalMap, composer)
                updateCompositeKeyHash(selectAllKeyHash, composer, setKeyHash, composer, applyKeyHash)
                m2.s_2.z(setModifier, selectAllMaterialized, composer)
                */
                val selectAllPolicy = LayoutNodes.box(boxAlignment, false)
                LayoutNodes.startNode(composer, selectAllPolicy, selectAllModifier)
                // Icon vector is built once and cached
                /* Library code that R8 merged here, not built (the library's own copy runs):
                var selectAllIcon: n3.f_2? = da.y_2.g
                if (selectAllIcon == null) {
                    // The path coordinates below are in a 24 by 24 viewport, matching the
                    // builder's width, height and viewport arguments.
                    val iconBuilder = n3.e_2("Filled.SelectAll", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val defaultFillType = h0_2.a
                    val fillBrush = p0_2(h3.s_2.b)
                    val path = ga.k()
                    path.h(3.0f, 5.0f)
                    path.e(2.0f)
                    path.f(5.0f, 3.0f)
                    path.c(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                    path.a()
                    path.h(3.0f, 13.0f)
                    path.e(2.0f)
                    path.m(-2.0f)
                    path.f(3.0f, 11.0f)
                    path.m(2.0f)
                    path.a()
                    path.h(7.0f, 21.0f)
                    path.e(2.0f)
                    path.m(-2.0f)
                    path.f(7.0f, 19.0f)
                    path.m(2.0f)
                    path.a()
                    path.h(3.0f, 9.0f)
                    path.e(2.0f)
                    path.f(5.0f, 7.0f)
                    path.f(3.0f, 7.0f)
                    path.m(2.0f)
                    path.a()
                    path.h(13.0f, 3.0f)
                    path.e(-2.0f)
                    path.m(2.0f)
                    path.e(2.0f)
                    path.f(13.0f, 3.0f)
                    path.a()
                    path.h(19.0f, 3.0f)
                    path.m(2.0f)
                    path.e(2.0f)
                    path.c(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                    path.a()
                    path.h(5.0f, 21.0f)
                    path.m(-2.0f)
                    path.f(3.0f, 19.0f)
                    path.c(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                    path.a()
                    path.h(3.0f, 17.0f)
                    path.e(2.0f)
                    path.m(-2.0f)
                    path.f(3.0f, 15.0f)
                    path.m(2.0f)
                    path.a()
                    path.h(9.0f, 3.0f)
                    path.f(7.0f, 3.0f)
                    path.m(2.0f)
                    path.e(2.0f)
                    path.f(9.0f, 3.0f)
                    path.a()
                    path.h(11.0f, 21.0f)
                    path.e(2.0f)
                    path.m(-2.0f)
                    path.e(-2.0f)
                    path.m(2.0f)
                    path.a()
                    path.h(19.0f, 13.0f)
                    path.e(2.0f)
                    path.m(-2.0f)
                    path.e(-2.0f)
                    path.m(2.0f)
                    path.a()
                    path.h(19.0f, 21.0f)
                    path.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    path.e(-2.0f)
                    path.m(2.0f)
                    path.a()
                    path.h(19.0f, 9.0f)
                    path.e(2.0f)
                    path.f(21.0f, 7.0f)
                    path.e(-2.0f)
                    path.m(2.0f)
                    path.a()
                    path.h(19.0f, 17.0f)
                    path.e(2.0f)
                    path.m(-2.0f)
                    path.e(-2.0f)
                    path.m(2.0f)
                    path.a()
                    path.h(15.0f, 21.0f)
                    path.e(2.0f)
                    path.m(-2.0f)
                    path.e(-2.0f)
                    path.m(2.0f)
                    path.a()
                    path.h(15.0f, 5.0f)
                    path.e(2.0f)
                    path.f(17.0f, 3.0f)
                    path.e(-2.0f)
                    path.m(2.0f)
                    path.a()
                    path.h(7.0f, 17.0f)
                    path.e(10.0f)
                    path.f(17.0f, 7.0f)
                    path.f(7.0f, 7.0f)
                    path.m(10.0f)
                    path.a()
                    path.h(9.0f, 9.0f)
                    path.e(6.0f)
                    path.m(6.0f)
                    path.f(9.0f, 15.0f)
                    path.f(9.0f, 9.0f)
                    path.a()
                    n3.e_2.a(iconBuilder, path.a, fillBrush)
                    selectAllIcon = iconBuilder.b()
                    // Storing the result here is what keeps the builder from running again on
                    // later passes.
                    da.y_2.g = selectAllIcon
                }
                */
                val selectAllIcon = Icons.Filled.SelectAll
                // The label and size are read on every pass, even when the icon came from the
                // cache.
                val selectAllLabel = composableValue(composer) { stringResource(R.string.storage_cd_select_all) }
                val iconSize = Dimens.iconSize
                runComposable(composer, 0) { Icon(selectAllIcon, selectAllLabel, modifierRoot.size(iconSize), contentColor) }
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                composer.p(true)
                */
                composer.endNode()
                runComposable(composer, 0) { Spacer(modifierRoot.width(Dimensions.smallSpacing)) }
                val deleteClip = modifierRoot.size(buttonSize).clip(roundShape)
                val dangerColor = ColorPalette.danger
                val deleteBackground = deleteClip.background(dangerColor.copy(alpha = 0.12f), rectShape)
                composer.startReplaceGroup(82298966)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var deleteAction = composer.P()
                // Unlike the cancel and select-all actions, this one is checked only against the
                // sentinel. It is built on the first pass and never rebuilt while its slot holds a
                // value.
                if (deleteAction === empty) {
                    deleteAction = StateAction(deleteDialog, 19)
                    composer.m0(deleteAction)
                }
                */
                val deleteAction = composer.cache(false) { StateAction(deleteDialog, 19) }
                val onDeleteClick = deleteAction as () -> Unit
                composer.endReplaceGroup()
                val deleteModifier = deleteBackground.clickable(onClick = onDeleteClick)
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                val deletePolicy = j1.p_2.d(boxAlignment, false)
                val deleteKeyHash = composer.T.hashCode()
                val deleteLocalMap = composer.l()
                val deleteMaterialized = a3.a_2.c(deleteModifier, composer)
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(setMeasurePolicy, deletePolicy, composer)
                m2.s_2.z(setLocalMap, deleteLocalMap, composer)
                updateCompositeKeyHash(deleteKeyHash, composer, setKeyHash, composer, applyKeyHash)
                m2.s_2.z(setModifier, deleteMaterialized, composer)
                */
                val deletePolicy = LayoutNodes.box(boxAlignment, false)
                LayoutNodes.startNode(composer, deletePolicy, deleteModifier)
                storageIcon(Icons.Filled.Delete, composableValue(composer) { stringResource(R.string.btn_delete) }, modifierRoot.size(iconSize), dangerColor.value.toLong(),
                    composer, 3456, 0)
                endNodes(composer, true, true, false)
            } else {
                composer.startReplaceGroup(-447809915)
                runComposable(composer, 0) { TopBarStyle(stringResource(R.string.storage_title_for, storageName), null,
                    rememberComposableLambda(-1680943581, true, CallbackContent(24, onBack)) as @Composable () -> Unit) }
                composer.endReplaceGroup()
            }
            /* Library code that R8 merged here (PagerState.currentPage), not built (the library's own copy runs):
            // pages.d.c must be an e1_2, or the cast throws ClassCastException.
            val selectedTab = (pages.d.c as e1_2).h()
            */
            val selectedTab = pages.currentPage
            val transparent = Color.Transparent
            val contentColor = ColorPalette.onSurface
            // The tab row receives clearSelection through TabsContent, together with the tab list,
            // state, pager state and scope.
            runComposable(composer, 0) { TabRow(selectedTab, Modifier, transparent, contentColor, composableAs<@Composable (List<TabPosition>) -> Unit>(rememberComposableLambda(964588632, true, ContentLambda(pages, 0))),
                ComposableLambdas.dialogButtonLambda as @Composable () -> Unit,
                rememberComposableLambda(-1094811048, true, UiContentBlock(scope, tabList, clearSelection, uiState, pages, 1)) as @Composable () -> Unit) }
            // The pager is not emitted while loading. Only a single indicator sits in the fill
            // area until isLoading turns false.
            if (uiState.isLoading) {
                composer.startReplaceGroup(-444062635)
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                val loadingPolicy = j1.p_2.d(boxAlignment, false)
                val loadingKeyHash = composer.T.hashCode()
                val loadingLocalMap = composer.l()
                val loadingMaterialized = a3.a_2.c(fillModifier, composer)
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(setMeasurePolicy, loadingPolicy, composer)
                m2.s_2.z(setLocalMap, loadingLocalMap, composer)
                updateCompositeKeyHash(loadingKeyHash, composer, setKeyHash, composer, applyKeyHash)
                m2.s_2.z(setModifier, loadingMaterialized, composer)
                */
                val loadingPolicy = LayoutNodes.box(boxAlignment, false)
                LayoutNodes.startNode(composer, loadingPolicy, fillModifier)
                runComposable(composer, 0) { CircularProgressIndicator(color = contentColor, strokeWidth = 2.dp) }
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                composer.p(true)
                */
                composer.endNode()
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-443796965)
                // The pager fills the space left under the header and tab row, and each page is
                // drawn by PageContent with the item click handlers.
                runComposable(composer, 0) { HorizontalPager(pages, fillModifier, pageContent =
                    composableAs<@Composable PagerScope.(Int) -> Unit>(rememberComposableLambda(-915186476, true, ScreenContentLambda(uiState, onItemClick, onItemLongClick, 0)))) }
                composer.endReplaceGroup()
            }
            /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
            composer.startReplaceGroup(914589643)
            // The dialog is emitted only while showDeleteDialog holds true. Once it is false,
            // nothing from the dialog is composed.
            if (deleteDialog.value) {
                val dialogColor = ColorPalette.surface
                val dialogShape = CornerShapes.dialog
                composer.startReplaceGroup(914590553)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var dismissAction = composer.P()
                // The dismiss action is built once, like the delete action, and then reused while
                // its slot is filled.
                if (dismissAction === empty) {
                    dismissAction = StateAction(deleteDialog, 20)
                    composer.m0(dismissAction)
                }
                */
                val dismissAction = composer.cache(false) { StateAction(deleteDialog, 20) }
                val onDismiss = dismissAction as () -> Unit
                composer.endReplaceGroup()
                // onConfirmDelete and showDeleteDialog are both handed to ConfirmDeleteButton.
                // StateContent also receives showDeleteDialog.
                storageAlertDialog(onDismiss, composableValue(composer) { rememberComposableLambda(2021506547, true, StorageBlockLambda(onConfirmDelete, deleteDialog, 0)) }, null,
                    composableValue(composer) { rememberComposableLambda(-2057420427, true, DeviceLinkContent(deleteDialog as y0_2<Any>, 5)) }, null,
                    ComposableLambdas.bottomLambda,
                    composableValue(composer) { rememberComposableLambda(414123704, true, StorageDeleteLambda(uiState, 0)) }, dialogShape, dialogColor, 0L, 0L, 0L,
                    0.0f, null, composer, 115018806, 0, 15892)
            }
            composer.endReplaceGroup()
            // The overlay is emitted after the tab row, pages and dialog. Later siblings are drawn
            // on top, so it lies over the rest of the screen while isDeleting is true.
            if (uiState.isDeleting) {
                // Dimmed overlay while a deletion runs
                val overlayModifier = fillModifier.background(Color.Black.copy(alpha = 0.5f), rectShape)
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                val overlayPolicy = j1.p_2.d(boxAlignment, false)
                val overlayKeyHash = composer.T.hashCode()
                val overlayLocalMap = composer.l()
                val overlayMaterialized = a3.a_2.c(overlayModifier, composer)
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(setMeasurePolicy, overlayPolicy, composer)
                m2.s_2.z(setLocalMap, overlayLocalMap, composer)
                updateCompositeKeyHash(overlayKeyHash, composer, setKeyHash, composer, applyKeyHash)
                m2.s_2.z(setModifier, overlayMaterialized, composer)
                */
                val overlayPolicy = LayoutNodes.box(boxAlignment, false)
                LayoutNodes.startNode(composer, overlayPolicy, overlayModifier)
                // Flag 48 is passed here just as for the header row policy. The a0 alignment
                // places the indicator and label inside the overlay.
                /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                val progressPolicy = j1.v_2.a(columnArrangement, a3.d_2.a0, composer, 48)
                val progressKeyHash = composer.T.hashCode()
                val progressLocalMap = composer.l()
                val progressMaterialized = a3.a_2.c(modifierRoot, composer)
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(setMeasurePolicy, progressPolicy, composer)
                m2.s_2.z(setLocalMap, progressLocalMap, composer)
                updateCompositeKeyHash(progressKeyHash, composer, setKeyHash, composer, applyKeyHash)
                m2.s_2.z(setModifier, progressMaterialized, composer)
                */
                val progressPolicy = LayoutNodes.column(columnArrangement, Alignment.CenterHorizontally, composer, 48)
                LayoutNodes.startNode(composer, progressPolicy, modifierRoot)
                // These are the same indicator arguments as in the loading branch, so both states
                // show an identical spinner.
                runComposable(composer, 0) { CircularProgressIndicator(color = contentColor, strokeWidth = 2.dp) }
                // The spacer of Dimensions.itemSpacing is emitted before the deleting text is
                // resolved, which keeps it between the indicator and the label.
                val deletingLabel = spacerThenStringResource(modifierRoot, Dimensions.itemSpacing, composer,
                    R.string.storage_deleting, composer)
                val bodyStyle = TextStyles.body
                storageText(deletingLabel, null, contentColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    TextStyles.label, composer, 384, 1572864, 65530)
                /* Library code inlined here (Compose's Column and Box), not built (the library's own copy runs):
                composer.p(true)
                composer.p(true)
                */
                composer.endNode()
                composer.endNode()
            }
        }
    }
}
