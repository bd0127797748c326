package app.storage

import app.common.CallbackAction
import app.common.ListCallbackAction
import app.common.StateAction
import app.common.StateContent
import app.compose.endNodes
import app.compose.spacerThenStringResource
import app.compose.updateCompositeKeyHash
import app.storage2.StorageUiState
import app.ui.components.TopBarStyle
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.CornerShapes
import app.ui.theme.Dimens
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles
import app.widgets.CallbackContent
import app.widgets.TabsContent
import com.sylisec.omniiasec.R
import h3.p0_2
import h3.z_2
import i2.d7_2
import i2.g2
import i2.n4_2
import i2.r4_2
import i2.x6_2
import j1.f1_2
import j1.l1_2
import j1.q1_2
import j1.w0_2
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SelectAll
import kotlinx.coroutines.CoroutineScope
import m2.e1_2
import m2.y0_2
import n3.h0_2

/**
 * Scaffold content of the storage screen: header, tab row, pages,
 * delete confirmation dialog and the deleting overlay.
 */
class StorageSelectionContent(
    val state: StorageUiState,
    val storageName: String,
    val pagerState: n1.b_2,
    val onClearSelection: () -> Unit,
    val onSelectAll: (Any?) -> Unit,
    val tabs: List<*>,
    val showDeleteDialog: y0_2<Boolean>,
    val onBack: () -> Unit,
    val scope: CoroutineScope,
    val onItemClick: (Any?) -> Unit,
    val onItemLongClick: (Any?) -> Unit,
    val onConfirmDelete: () -> Unit
) : (f1_2, m2.r_2, Int) -> Unit {

    /**
     * Draws the whole screen inside the scaffold padding. A selection header or a top bar comes
     * first, then the tab row, then either a loading indicator or the pager. The delete dialog and
     * the deleting overlay follow, each only when its flag is set.
     */
    override fun invoke(padding: f1_2, composer: m2.r_2, changed: Int) {
        val boxAlignment = a3.d_2.e
        // Bits 1 and 2 of changed describe padding. If both are zero, they are filled in as 4 when
        // composer.f(padding) is true and 2 otherwise. The skip branch needs the masked value to
        // be exactly 18. Example: changed = 16 with f false gives 16 or 2 = 18, so it can skip.
        // With f true it gives 20, and 20 and 0x13 = 16, so it cannot.
        if (((if ((changed and 6) == 0) changed or (if (composer.f(padding)) 4 else 2) else changed) and 0x13) == 18 && composer.E()) {
            composer.V()
        } else {
            val fillModifier = q1_2.c
            val columnModifier = j1.c_2.y(j1.c_2.s(fillModifier, padding))
            val columnArrangement = j1.i.c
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
            val uiState = state
            // Only one of the two headers is ever emitted. In selection mode the cancel,
            // select-all and delete row replaces the titled top bar.
            val selectionMode = uiState.isSelectionMode
            val rectShape = z_2.b
            val empty = m2.m_2.a
            val deleteDialog = showDeleteDialog
            val modifierRoot = a3.p_2.a
            val pages = pagerState
            val clearSelection = onClearSelection
            val tabList = tabs
            if (selectionMode) {
                // Header shown while items are selected
                composer.b0(-450311832)
                val headerWidth = q1_2.c(modifierRoot, 1.0f)
                val horizontalPadding = Dimensions.contentPadding
                val verticalPadding = Dimensions.itemSpacing
                val headerModifier = j1.c_2.u(headerWidth, horizontalPadding, verticalPadding)
                val rowAlignment = a3.d_2.X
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
                val buttonSize = Dimens.buttonSize
                val buttonSizeModifier = q1_2.j(modifierRoot, buttonSize)
                val roundShape = q1.e_2.a
                val cancelBackground = d1.o_2.g(e3.f_2.b(buttonSizeModifier, roundShape), ColorPalette.surface, rectShape)
                composer.b0(82245009)
                // The cancel callback is rebuilt only when composer.f reports clearSelection as
                // changed, or when the stored value is still the m2.m_2.a sentinel. Otherwise the
                // stored instance is reused.
                val clearChanged = composer.f(clearSelection)
                var cancelAction = composer.P()
                // The sentinel test uses identity (===), so only that exact object counts as
                // empty.
                if (clearChanged || cancelAction === empty) {
                    cancelAction = CallbackAction(7, clearSelection)
                    composer.m0(cancelAction)
                }
                // The stored value must be a () -> Unit, or this cast throws ClassCastException.
                val onCancelClick = cancelAction as () -> Unit
                composer.p(false)
                val cancelModifier = d1.o_2.k(cancelBackground, false, null, null, onCancelClick, 15)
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
                val closeIcon = da.y_2.s()
                val cancelLabel = s6.e_2.M(R.string.btn_cancel, composer)
                val contentColor = ColorPalette.onSurface
                g2.b(closeIcon, cancelLabel, q1_2.j(modifierRoot, Dimens.smallIconSize), contentColor, composer, 3456, 0)
                composer.p(true)
                j1.c_2.e(q1_2.n(modifierRoot, verticalPadding), composer)
                val formatArgs = arrayOfNulls<Any>(1)
                // The selected count is the single format argument. With three selected ids,
                // call_n_selected receives 3.
                formatArgs[0] = uiState.selectedIds.size
                val selectedLabel = s6.e_2.N(R.string.call_n_selected, formatArgs, composer)
                val titleStyle = TextStyles.title
                /* Library code that R8 merged here, not built (the library's own copy runs):
                // 1.0f > 0.0 is always true, so this branch never runs with the constant weight
                // passed below. The message states the rule that a weight must be greater than
                // zero.
                if (!(1.0f > 0.0)) {
                    k1.a_2.a("invalid weight; must be greater than zero")
                }
                */
                d7_2.b(selectedLabel, w0_2(1.0f, true), contentColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    titleStyle, composer, 384, 1572864, 65528)
                val selectAllBackground = d1.o_2.g(e3.f_2.b(q1_2.j(modifierRoot, buttonSize), roundShape),
                    h3.s_2.b(0.12f, contentColor), rectShape)
                composer.b0(82276238)
                val selectAll = onSelectAll
                // Kotlin's Boolean or does not short-circuit, so all three composer.f calls run on
                // every pass, even after one returns true.
                val selectAllChanged = composer.f(selectAll) or composer.f(tabList) or composer.f(pages)
                var selectAllAction = composer.P()
                if (selectAllChanged || selectAllAction === empty) {
                    // All three inputs go into the action, so a change in any of onSelectAll, tabs
                    // or pagerState makes a new instance.
                    selectAllAction = ListCallbackAction(selectAll, tabList, pages, 5)
                    composer.m0(selectAllAction)
                }
                val onSelectAllClick = selectAllAction as () -> Unit
                composer.p(false)
                val selectAllModifier = d1.o_2.k(selectAllBackground, false, null, null, onSelectAllClick, 15)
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
                val selectAllLabel = s6.e_2.M(R.string.storage_cd_select_all, composer)
                val iconSize = Dimens.iconSize
                g2.b(selectAllIcon, selectAllLabel, q1_2.j(modifierRoot, iconSize), contentColor, composer, 3456, 0)
                composer.p(true)
                j1.c_2.e(q1_2.n(modifierRoot, Dimensions.smallSpacing), composer)
                val deleteClip = e3.f_2.b(q1_2.j(modifierRoot, buttonSize), roundShape)
                val dangerColor = ColorPalette.danger
                val deleteBackground = d1.o_2.g(deleteClip, h3.s_2.b(0.12f, dangerColor), rectShape)
                composer.b0(82298966)
                var deleteAction = composer.P()
                // Unlike the cancel and select-all actions, this one is checked only against the
                // sentinel. It is built on the first pass and never rebuilt while its slot holds a
                // value.
                if (deleteAction === empty) {
                    deleteAction = StateAction(deleteDialog, 19)
                    composer.m0(deleteAction)
                }
                val onDeleteClick = deleteAction as () -> Unit
                composer.p(false)
                val deleteModifier = d1.o_2.k(deleteBackground, false, null, null, onDeleteClick, 15)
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
                g2.b(jd.b_2.y(), s6.e_2.M(R.string.btn_delete, composer), q1_2.j(modifierRoot, iconSize), dangerColor,
                    composer, 3456, 0)
                endNodes(composer, true, true, false)
            } else {
                composer.b0(-447809915)
                TopBarStyle(s6.e_2.N(R.string.storage_title_for, arrayOf<Any>(storageName), composer), null,
                    u2.j_2.c(-1680943581, CallbackContent(24, onBack), composer), composer, 384, 10)
                composer.p(false)
            }
            // pages.d.c must be an e1_2, or the cast throws ClassCastException.
            val selectedTab = (pages.d.c as e1_2).h()
            val transparent = h3.s_2.f
            val contentColor = ColorPalette.onSurface
            // The tab row receives clearSelection through TabsContent, together with the tab list,
            // state, pager state and scope.
            x6_2.a(selectedTab, null, transparent, contentColor, u2.j_2.c(964588632, TabIndicator(pages, 0), composer),
                StorageComposables.tabDivider,
                u2.j_2.c(-1094811048, TabsContent(tabList, uiState, pages, scope, clearSelection), composer), composer,
                1797504)
            // The pager is not emitted while loading. Only a single indicator sits in the fill
            // area until isLoading turns false.
            if (uiState.isLoading) {
                composer.b0(-444062635)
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
                n4_2.b(null, contentColor, 2, 0L, 0, composer, 432, 25)
                composer.p(true)
                composer.p(false)
            } else {
                composer.b0(-443796965)
                // The pager fills the space left under the header and tab row, and each page is
                // drawn by PageContent with the item click handlers.
                jd.b_2.g(pages, fillModifier, null, null, 0.0f, null, null, false, null, null, null,
                    u2.j_2.c(-915186476, PageContent(uiState, onItemClick, onItemLongClick, 0), composer), composer, 48)
                composer.p(false)
            }
            composer.p(true)
            composer.b0(914589643)
            // The dialog is emitted only while showDeleteDialog holds true. Once it is false,
            // nothing from the dialog is composed.
            if (deleteDialog.value) {
                val dialogColor = ColorPalette.surface
                val dialogShape = CornerShapes.dialog
                composer.b0(914590553)
                var dismissAction = composer.P()
                // The dismiss action is built once, like the delete action, and then reused while
                // its slot is filled.
                if (dismissAction === empty) {
                    dismissAction = StateAction(deleteDialog, 20)
                    composer.m0(dismissAction)
                }
                val onDismiss = dismissAction as () -> Unit
                composer.p(false)
                // onConfirmDelete and showDeleteDialog are both handed to ConfirmDeleteButton.
                // StateContent also receives showDeleteDialog.
                r4_2.a(onDismiss, u2.j_2.c(2021506547, ConfirmDeleteButton(onConfirmDelete, deleteDialog, 0), composer), null,
                    u2.j_2.c(-2057420427, StateContent(deleteDialog, 5), composer), null,
                    StorageComposables.deleteDialogTitle,
                    u2.j_2.c(414123704, DeleteDialogText(uiState, 0), composer), dialogShape, dialogColor, 0L, 0L, 0L,
                    0.0f, null, composer, 115018806, 0, 15892)
            }
            composer.p(false)
            // The overlay is emitted after the tab row, pages and dialog. Later siblings are drawn
            // on top, so it lies over the rest of the screen while isDeleting is true.
            if (uiState.isDeleting) {
                // Dimmed overlay while a deletion runs
                val overlayModifier = d1.o_2.g(fillModifier, h3.s_2.b(0.5f, h3.s_2.b), rectShape)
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
                // Flag 48 is passed here just as for the header row policy. The a0 alignment
                // places the indicator and label inside the overlay.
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
                // These are the same indicator arguments as in the loading branch, so both states
                // show an identical spinner.
                n4_2.b(null, contentColor, 2, 0L, 0, composer, 432, 25)
                // The spacer of Dimensions.itemSpacing is emitted before the deleting text is
                // resolved, which keeps it between the indicator and the label.
                val deletingLabel = spacerThenStringResource(modifierRoot, Dimensions.itemSpacing, composer,
                    R.string.storage_deleting, composer)
                val bodyStyle = TextStyles.body
                d7_2.b(deletingLabel, null, contentColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    TextStyles.label, composer, 384, 1572864, 65530)
                composer.p(true)
                composer.p(true)
            }
        }
    }
}
