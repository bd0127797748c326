@file:JvmName("StorageComposables")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.foundation.ExperimentalFoundationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.storage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat2.LayoutNodes
import app.chat2.composableValue
import kotlin.coroutines.EmptyCoroutineContext
import ui.compose.runComposable
import ui.node.reconcile
import ui.node.set
import androidx.lifecycle.ViewModelStoreOwner
import app.call.DispatchTask as BoundCallback
import app.common.FileListContent
import app.components.DialogDismissButton
import app.storage.ComposableLambdas as StorageComposableSingletons
import app.storage.FilterLaunchAction as StorageViewModelCallback
import app.storage.FilterStateUpdater as StorageViewModelItemCallback
import app.storage.LoadStorageItemsCoroutine as StorageLoadEffect
import app.storage.StorageBlockLambda as DialogConfirmButton
import app.ui.panic.SecurityScreenContent
import app.storage2.ContactStorageInfo
import app.storage2.StorageItem as StorageFile
import app.storage2.StorageCategory as StorageTab
import app.storage2.StorageUiState
import app.storage2.StorageViewModel
import app.ui.theme.AppColors
import app.ui.theme.AppShapes
import app.ui.theme.Dimens as AppSizes
import app.ui.theme.Dimens
import app.ui.theme.AppTypography as TextStyles
import com.sylisec.omniiasec.R
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/**
 * This color draws the media segment and legend dot in storageSummary. secondaryColor draws the
 * segment for other files.
 */
val primaryColor = Color(4283283050L)
val secondaryColor = Color(4291533626L)

/**
 * categoryItem picks an avatar color by id hash modulo this list's size. Reordering or resizing
 * the list recolors every category.
 */
val chartColors: List<Color> = listOf(
    Color(4293212469L),
    Color(4279592384L),
    Color(4281236786L),
    Color(4293880832L),
    Color(4285143962L),
    Color(4278223759L),
    Color(4283315246L),
)

// ---------------------------------------------------------------------------
// Category item composable
// ---------------------------------------------------------------------------

fun categoryItem(
    contactInfo: ContactStorageInfo,
    onClick: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    composer.startRestartGroup(1418994675)
    // Each parameter has a 3-bit field in changed: 4 when it differs from the stored value, 2 when
    // equal. 0x13 == 18 holds only when both fields read equal and bit 0 is clear.
    if (((changed or (if (composer.changed(contactInfo)) 4 else 2) or (if (composer.changed(onClick)) 32 else 16)) and 0x13) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val modifier = Modifier
        val clickable = modifier.fillMaxWidth(1.0f).clickable(onClick = onClick)
        val horizontalPadding = Dimens.spaceSmall
        val verticalPadding = Dimens.spaceMedium
        val padded = clickable.padding(horizontal = horizontalPadding, vertical = verticalPadding)
        val centerVertically = Alignment.CenterVertically
        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        val rowPolicy = j1.l1_2.a(j1.i.a, centerVertically, composer, 48)
        val rowHash = composer.T.hashCode()
        val rowLocals = composer.l()
        val rowModifier = a3.a_2.c(padded, composer)
        val nodeFactory = a4.f_2.b
        composer.f0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.p0()
        }
        val setMeasurePolicy = a4.f_2.e
        m2.s_2.z(setMeasurePolicy, rowPolicy, composer)
        val setLocals = a4.f_2.d
        m2.s_2.z(setLocals, rowLocals, composer)
        val setHash = a4.f_2.f
        m2.s_2.p(composer, rowHash, setHash)
        val setHashUpdate = a4.f_2.g
        m2.s_2.v(composer, setHashUpdate)
        val setModifier = a4.f_2.c
        m2.s_2.z(setModifier, rowModifier, composer)
        */
        LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.Start, centerVertically, composer, 48), padded)

        // Round avatar whose color is picked from the category id
        val avatarShape = modifier.size(AppSizes.avatarSize).clip(CircleShape)
        // Hashing the id keeps a category's color the same across recompositions. For example,
        // hash 10 with seven colors gives index 10 % 7 = 3, the fourth color.
        val colorIndex = Math.abs(contactInfo.contactId.hashCode())
        val colors = chartColors
        val avatarModifier = avatarShape.background(colors[colorIndex % colors.size], RectangleShape)
        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
        val boxPolicy = j1.p_2.d(a3.d_2.e, false)
        val boxHash = composer.T.hashCode()
        val boxLocals = composer.l()
        val boxModifier = a3.a_2.c(avatarModifier, composer)
        composer.f0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.p0()
        }
        m2.s_2.z(setMeasurePolicy, boxPolicy, composer)
        m2.s_2.z(setLocals, boxLocals, composer)
        a1.a_2.u(boxHash, composer, setHash, composer, setHashUpdate)
        m2.s_2.z(setModifier, boxModifier, composer)
        */
        LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.Center, false), avatarModifier)
        // Locale.ROOT keeps the initial's case mapping the same whatever the device language is.
        val initial = contactInfo.contactName.take(1).uppercase(Locale.ROOT)
        val white = Color.White
        val baseStyle = TextStyles.bodyLarge
        runComposable(composer, 0) { Text(initial, color = white,
            style = baseStyle.copy(fontWeight = FontWeight.Bold)) }
        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
        composer.p(true)
        */
        composer.endNode()

        runComposable(composer, 0) { Spacer(modifier.width(verticalPadding)) }
        val name = contactInfo.contactName
        val nameColor = AppColors.primary
        val nameStyle = baseStyle.copy(fontWeight = FontWeight.Medium)
        /* Library code inlined here (Compose's RowScope.weight), not built (the library's own copy runs):
        if (!(1.0f > 0.0)) {
            k1.a_2.a("invalid weight; must be greater than zero")
        }
        */
        storageText(name, LayoutNodes.weight(1.0f, true), nameColor, 0L, null, null, null, 0L, null, 0L, 2, false, 1, 0, nameStyle,
            composer, 384, 3120, 55288)
        runComposable(composer, 0) { Spacer(modifier.width(Dimens.spaceExtraSmall)) }
        val sizeText = formatSize(contactInfo.totalBytes)
        val secondaryTextColor = AppColors.textSecondary
        storageText(sizeText, null, secondaryTextColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
            TextStyles.bodyMedium, composer, 384, 1572864, 65530)
        runComposable(composer, 0) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, modifier.size(AppSizes.iconSmall), secondaryTextColor) }
        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        composer.p(true)
        */
        composer.endNode()
    }
    // The restart lambda passes changed or 1. Bit 0 makes the skip test above fail, so a restart
    // always reruns the body with the same arguments.
    val scope = composer.endRestartGroup()
    if (scope != null) {
        // Re-invoked when the scope recomposes
        scope.updateScope { restartComposer: Any?, _: Int ->
            categoryItem(contactInfo, onClick, restartComposer as Composer, changed or 1)
        }
    }
}

// ---------------------------------------------------------------------------
// Main content
// ---------------------------------------------------------------------------

fun storageContent(
    categoryName: String,
    state: StorageUiState,
    categoryId: String,
    onBackClick: () -> Unit,
    onRefresh: () -> Unit,
    onFileClick: (StorageFile) -> Unit,
    onFileSelect: (StorageFile) -> Unit,
    onFileAction: (StorageFile) -> Unit,
    onSelectionAction: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    composer.startRestartGroup(-1657625769)
    // A parameter is compared only when the caller left its field at 0. A field the caller already
    // set is kept as given.
    var dirty = if ((changed and 6) == 0) (if (composer.changed(categoryName)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(state)) 32 else 16)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changed(onBackClick)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changed(onRefresh)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.changed(onFileClick)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.changed(onFileSelect)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer.changed(onFileAction)) 8388608 else 4194304)
    }
    if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (composer.changed(onSelectionAction)) 67108864 else 33554432)
    }
    // categoryId's field (bits 7-9) is outside this mask, because the body never reads the id. A
    // new id alone does not rerun it.
    if ((dirty and 0x2492413) == 38347794 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        composer.startReplaceGroup(364802499)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var pageCountSlot = composer.P()
        val empty = m2.m_2.a
        if (pageCountSlot == empty) {
            // This always returns three pages, one per tab in the list below. The count and the
            // list must change together.
            pageCountSlot = { 3 }
            composer.m0(pageCountSlot)
        }
        */
        val pageCountSlot = composer.cache(false) { { 3 } }
        @Suppress("UNCHECKED_CAST")
        val pageCount = pageCountSlot as () -> Int
        composer.endReplaceGroup()
        /* Library code inlined here (Compose's rememberPagerState), not built (the library's own copy runs):
        val defaultPageOffset = n1.d0_2.a
        val pagerSaver = n1.b_2.J
        val initialPageChanged = composer.d(0)
        val pagerInvalid = composer.c(0.0f) or initialPageChanged
        var pagerInitSlot = composer.P()
        if (pagerInvalid || pagerInitSlot == empty) {
            // The pager starts on page 0 at offset 0.
            pagerInitSlot = { n1.b_2(0, 0.0f, pageCount) }
            composer.m0(pagerInitSlot)
        }
        @Suppress("UNCHECKED_CAST")
        val pagerState = x2.k.d(arrayOf<Any>(), pagerSaver, pagerInitSlot as () -> Any?, composer, 0) as n1.b_2
        pagerState.I.value = pageCount
        */
        // The pager starts on page 0 at offset 0.
        val pagerState = composableValue(composer) { rememberPagerState(0, 0.0f, pageCount) }
        /* Library code inlined here (Compose's rememberCoroutineScope), not built (the library's own copy runs):
        var scopeSlot = composer.P()
        if (scopeSlot == empty) {
            scopeSlot = m2.k0_2.h(composer)
            composer.m0(scopeSlot)
        }
        */
        val scopeSlot = composer.cache(false) { createCompositionCoroutineScope(EmptyCoroutineContext, composer) }
        val coroutineScope = scopeSlot as CoroutineScope
        composer.startReplaceGroup(364804960)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var showDialogSlot = composer.P()
        if (showDialogSlot == empty) {
            showDialogSlot = m2.s_2.s(false)
            composer.m0(showDialogSlot)
        }
        */
        val showDialogSlot = composer.cache(false) { mutableStateOf(false) }
        @Suppress("UNCHECKED_CAST")
        val showDialog = showDialogSlot as MutableState<Boolean>
        composer.endReplaceGroup()
        val mediaTitle = composableValue(composer) { stringResource(R.string.storage_tab_media) }
        val mediaTab = Pair(StorageTab.MEDIA, mediaTitle)
        val documentsTitle = composableValue(composer) { stringResource(R.string.storage_tab_documents) }
        val documentsTab = Pair(StorageTab.DOCUMENTS, documentsTitle)
        val linksTitle = composableValue(composer) { stringResource(R.string.storage_tab_links) }
        val linksTab = Pair(StorageTab.LINKS, linksTitle)
        // List order fixes the page index: media 0, documents 1, links 2.
        val tabs = listOf(mediaTab, documentsTab, linksTab)
        storageScaffold(null, null, null, null, null, 0, AppColors.background, 0L, null,
            composableValue(composer) { rememberComposableLambda(-2035583322, true, StorageSelectionContent(state, categoryName, pagerState, onSelectionAction, onFileAction as (Any?) -> Unit,
                tabs, showDialog, onBackClick, coroutineScope, onFileClick as (Any?) -> Unit, onFileSelect as (Any?) -> Unit, onRefresh)) },
            composer, 806879232, 447)
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.updateScope { restartComposer: Any?, _: Int ->
            storageContent(categoryName, state, categoryId, onBackClick, onRefresh, onFileClick, onFileSelect,
                onFileAction, onSelectionAction, restartComposer as Composer, changed or 1)
        }
    }
}

fun fileList(
    files: List<StorageFile>,
    emptyMessage: String,
    emptyIcon: ImageVector,
    selectionMode: Boolean,
    selectedIds: Set<String>,
    onFileClick: (StorageFile) -> Unit,
    onFileSelect: (StorageFile) -> Unit,
    composer: Composer,
    changed: Int,
) {
    composer.startRestartGroup(-2103709267)
    val dirty = changed or (if (composer.changed(files)) 4 else 2) or (if (composer.changed(emptyMessage)) 32 else 16) or
        (if (composer.changed(emptyIcon)) 256 else 128) or (if (composer.changed(selectionMode)) 2048 else 1024) or
        (if (composer.changed(selectedIds)) 16384 else 8192) or (if (composer.changed(onFileClick)) 131072 else 65536) or
        (if (composer.changed(onFileSelect)) 1048576 else 524288)
    // The body is skipped only when all seven fields read equal and bit 0 is clear (0x92493 masked
    // gives 0x92492).
    if ((0x92493 and dirty) == 599186 && composer.skipping) {
        composer.skipToGroupEnd()
    } else if (files.isEmpty()) {
        composer.startReplaceGroup(-2054476068)
        val fillMaxSize = Modifier.fillMaxSize()
        val center = Alignment.Center
        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
        val boxPolicy = j1.p_2.d(center, false)
        val boxHash = composer.T.hashCode()
        val boxLocals = composer.l()
        val boxModifier = a3.a_2.c(fillMaxSize, composer)
        val nodeFactory = a4.f_2.b
        composer.f0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.p0()
        }
        val setMeasurePolicy = a4.f_2.e
        m2.s_2.z(setMeasurePolicy, boxPolicy, composer)
        val setLocals = a4.f_2.d
        m2.s_2.z(setLocals, boxLocals, composer)
        val setHash = a4.f_2.f
        m2.s_2.p(composer, boxHash, setHash)
        val setHashUpdate = a4.f_2.g
        m2.s_2.v(composer, setHashUpdate)
        val setModifier = a4.f_2.c
        m2.s_2.z(setModifier, boxModifier, composer)
        */
        LayoutNodes.startNode(composer, LayoutNodes.box(center, false), fillMaxSize)
        val centerHorizontally = Alignment.CenterHorizontally
        val defaultArrangement = Arrangement.Start
        val modifier = Modifier
        /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
        val columnPolicy = j1.v_2.a(j1.i.g(Dimens.spaceMedium), centerHorizontally, composer, 54)
        val columnHash = composer.T.hashCode()
        val columnLocals = composer.l()
        val columnModifier = a3.a_2.c(modifier, composer)
        composer.f0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.p0()
        }
        m2.s_2.z(setMeasurePolicy, columnPolicy, composer)
        m2.s_2.z(setLocals, columnLocals, composer)
        a1.a_2.u(columnHash, composer, setHash, composer, setHashUpdate)
        m2.s_2.z(setModifier, columnModifier, composer)
        */
        LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.spacedBy(Dimens.spaceMedium), centerHorizontally, composer, 54), modifier)
        val iconCircle = modifier.size(64.dp).clip(CircleShape).background(AppColors.surface, RectangleShape)
        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
        val iconBoxPolicy = j1.p_2.d(center, false)
        val iconBoxHash = composer.T.hashCode()
        val iconBoxLocals = composer.l()
        val iconBoxModifier = a3.a_2.c(iconCircle, composer)
        composer.f0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.p0()
        }
        m2.s_2.z(setMeasurePolicy, iconBoxPolicy, composer)
        m2.s_2.z(setLocals, iconBoxLocals, composer)
        a1.a_2.u(iconBoxHash, composer, setHash, composer, setHashUpdate)
        m2.s_2.z(setModifier, iconBoxModifier, composer)
        */
        LayoutNodes.startNode(composer, LayoutNodes.box(center, false), iconCircle)
        val messageColor = AppColors.textSecondary
        // The icon is tinted with the message color at half alpha.
        val iconTint = messageColor.copy(alpha = 0.5f)
        storageIcon(emptyIcon, null, modifier.size(AppSizes.iconLarge), iconTint.value.toLong(), composer,
            ((dirty shr 6) and 0xe) or 0xdb0, 0)
        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
        composer.p(true)
        */
        composer.endNode()
        val messageStyle = TextStyles.bodyMedium
        runComposable(composer, 0) { Text(emptyMessage, color = messageColor, textAlign = TextAlign.Center, style = messageStyle,
            ) }
        composer.endNode(); composer.endNode(); composer.endReplaceGroup()
    } else {
        composer.startReplaceGroup(-2053691489)
        val fillMaxSize = Modifier.fillMaxSize()
        val horizontalPadding = Dimens.spaceSmall
        val verticalPadding = Dimens.spaceMedium
        val contentPadding = PaddingValues(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        val itemSpacing = Arrangement.spacedBy(4.dp)
        composer.startReplaceGroup(-481882551)
        // The list content is rebuilt when files or selectedIds differ from the stored values, or
        // when the fields for selectionMode, onFileClick or onFileSelect read changed.
        // emptyMessage and emptyIcon are left out because the list never uses them.
        val contentInvalid = composer.changed(files) or ((dirty and 0x1c00) == 2048) or composer.changed(selectedIds) or
            ((0x70000 and dirty) == 131072) or ((dirty and 0x380000) == 1048576)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var contentSlot = composer.P()
        if (contentInvalid || contentSlot == m2.m_2.a) {
            val content = FileListContent(files, selectionMode, selectedIds, onFileClick, onFileSelect)
            composer.m0(content)
            contentSlot = content
        }
        */
        val contentSlot = composer.cache(contentInvalid) { FileListContent(files, selectionMode, selectedIds, onFileClick, onFileSelect) }
        @Suppress("UNCHECKED_CAST")
        val listContent = contentSlot as LazyListScope.() -> Unit
        composer.endReplaceGroup()
        runComposable(composer, 0) { LazyColumn(fillMaxSize, contentPadding = contentPadding, verticalArrangement = itemSpacing,
            content = listContent) }
        composer.endReplaceGroup()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.updateScope { restartComposer: Any?, _: Int ->
            fileList(files, emptyMessage, emptyIcon, selectionMode, selectedIds, onFileClick, onFileSelect,
                restartComposer as Composer, changed or 1)
        }
    }
}

@JvmName("storageBar")
fun storageFileItem(
    file: StorageFile,
    selectionMode: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    composer.startRestartGroup(531959952)
    if (((changed or (if (composer.changed(file)) 4 else 2) or (if (composer.changed(selectionMode)) 32 else 16) or
            (if (composer.changed(selected)) 256 else 128) or (if (composer.changed(onClick)) 2048 else 1024) or
            (if (composer.changed(onLongClick)) 16384 else 8192)) and 0x2493) == 9362 && composer.skipping
    ) {
        composer.skipToGroupEnd()
    } else {
        // Accent color per file type
        val ordinal = file.type.ordinal
        // Colors are keyed by enum ordinal 0..4, and any other ordinal throws. A new or reordered
        // file type needs a matching branch here.
        val typeColor: Color = when (ordinal) {
            0 -> Color(4283215696L)
            1 -> Color(4293467747L)
            2 -> Color(4294940672L)
            3 -> AppColors.tertiary
            4 -> Color(4288423856L)
            else -> throw NoWhenBranchMatchedException()
        }
        val modifier: Modifier = Modifier
        val cardModifier = modifier.fillMaxWidth(1.0f).combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .then(if (selected) modifier.border(1.5.dp, AppColors.primary, AppShapes.card) else modifier)
        // A selected card is filled with the primary color at 8% alpha. Others use the plain
        // surface color.
        val cardColors = composableValue(composer) { CardDefaults.cardColors(if (selected) AppColors.primary.copy(alpha = 0.08f) else AppColors.surface) }
        storageCard(cardModifier, AppShapes.card, cardColors, null,
            composableValue(composer) { rememberComposableLambda(-612342270, true, StorageFileCardContent(typeColor, selectionMode, selected, file)) }, composer,
            196656, 24)
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.updateScope { restartComposer: Any?, _: Int ->
            storageFileItem(file, selectionMode, selected, onClick, onLongClick, restartComposer as Composer, changed or 1)
        }
    }
}

@JvmName("legendItem")
fun legendItem(color: Color, label: String, size: Long, composer: Composer, changed: Int) {
    composer.startRestartGroup(1793671115)
    var dirty = if ((changed and 6) == 0) (if (composer.changed(color)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(label)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changed(size)) 256 else 128)
    }
    // The body is skipped only when color, label and size all read equal and bit 0 is clear.
    if ((dirty and 0x93) == 146 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val centerVertically = Alignment.CenterVertically
        val modifier = Modifier
        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        val rowPolicy = j1.l1_2.a(j1.i.g(4f), centerVertically, composer, 54)
        val rowHash = composer.T.hashCode()
        val rowLocals = composer.l()
        val rowModifier = a3.a_2.c(modifier, composer)
        val nodeFactory = a4.f_2.b
        composer.f0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.p0()
        }
        m2.s_2.z(a4.f_2.e, rowPolicy, composer)
        m2.s_2.z(a4.f_2.d, rowLocals, composer)
        m2.s_2.p(composer, rowHash, a4.f_2.f)
        m2.s_2.v(composer, a4.f_2.g)
        m2.s_2.z(a4.f_2.c, rowModifier, composer)
        */
        LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.spacedBy(4.dp), centerVertically, composer, 54), modifier)
        runComposable(composer, 0) { Box(modifier.size(8.dp).clip(CircleShape).background(color, RectangleShape)) }
        // The label and formatted size are joined with a middle dot, for example "Médias · 12 Mo".
        storageText(label + " \u00b7 " + formatSize(size), null, AppColors.textSecondary, 0L, null, null, null, 0L,
            null, 0L, 0, false, 0, 0, TextStyles.bodySmall, composer, 384, 1572864, 65530)
        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        composer.p(true)
        */
        composer.endNode()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.updateScope { restartComposer: Any?, _: Int ->
            legendItem(color, label, size, restartComposer as Composer, changed or 1)
        }
    }
}

fun storageScreen(
    categoryId: String?,
    categoryName: String?,
    onBackClick: () -> Unit,
    onCategoryClick: ((String, String) -> Unit)?,
    viewModel: StorageViewModel?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    composer.startRestartGroup(-1141083451)
    var dirty = if ((changed and 6) == 0) changed or (if (composer.changed(categoryId)) 4 else 2) else changed
    dirty = (if ((changed and 0x30) == 0) dirty or (if (composer.changed(categoryName)) 32 else 16) else dirty) or
        (if (composer.changed(onBackClick)) 256 else 128)
    // Bit 8 of defaults marks the category callback as omitted by the caller. Its field is then
    // filled with 0xc00 so it is never compared, and a cached no-op stands in below.
    val categoryClickDefault = defaults and 8
    var categoryClick: ((String, String) -> Unit)?
    if (categoryClickDefault != 0) {
        dirty = dirty or 0xc00
        categoryClick = onCategoryClick
    } else {
        categoryClick = onCategoryClick
        dirty = dirty or (if (composer.changed(onCategoryClick)) 2048 else 1024)
    }
    // The view model's field is always marked equal (0x2000), so a new view model instance alone
    // never makes this body rerun; flags clears that field again before it is passed on.
    dirty = dirty or 0x2000
    val screenViewModel: StorageViewModel?
    if ((dirty and 0x2493) == 9362 && composer.skipping) {
        composer.skipToGroupEnd()
        screenViewModel = viewModel
    } else {
        composer.startDefaults()
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        val empty = m2.m_2.a
        */
        val flags: Int
        // Bit 0 is set only by the restart lambda at the end. On that path the view model and
        // category callback it captured are reused rather than looked up or rebuilt.
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
            flags = dirty and 0xe000.inv()
            screenViewModel = viewModel
        } else {
            if (categoryClickDefault != 0) {
                composer.startReplaceGroup(902197371)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var defaultClickSlot = composer.P()
                if (defaultClickSlot == empty) {
                    // This lambda is stored once, so the default keeps the same identity across
                    // recompositions.
                    defaultClickSlot = { _: String, _: String -> }
                    composer.m0(defaultClickSlot)
                }
                */
                val defaultClickSlot = composer.cache(false) { { _: String, _: String -> } }
                @Suppress("UNCHECKED_CAST")
                categoryClick = defaultClickSlot as (String, String) -> Unit
                composer.endReplaceGroup()
            }
            /* Library code inlined here (lifecycle's viewModel), not built (the library's own copy runs):
            val owner: ViewModelStoreOwner = m6.a_2.a(composer)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else l6.a_2.b
            screenViewModel = s6.e_2.S(StorageViewModel::class, owner, null, extras, composer) as StorageViewModel
            */
            screenViewModel = viewModel ?: composableValue(composer) { viewModel<StorageViewModel>() }
            flags = dirty and 0xe000.inv()
        }
        composer.endDefaults()
        // Both branches above must leave a view model here. The restart lambda hands back the one
        // resolved on the first pass.
        val activeViewModel = screenViewModel!!
        val uiState = composableValue(composer) { activeViewModel.state.collectAsState() }
        composer.startReplaceGroup(902202585)
        val viewModelChanged = composer.changed(activeViewModel)
        val idFlags = flags and 0xe
        // The load block is rebuilt when the view model instance changes or categoryId's field
        // reads 4, meaning the id differs from the last composition.
        val effectInvalid = viewModelChanged or (idFlags == 4)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var effectSlot = composer.P()
        if (effectInvalid || effectSlot == empty) {
            effectSlot = StorageLoadEffect(activeViewModel, categoryId, null, 0)
            composer.m0(effectSlot)
        }
        */
        val effectSlot = composer.cache(effectInvalid) { StorageLoadEffect(activeViewModel, categoryId, null, 0) }
        @Suppress("UNCHECKED_CAST")
        val loadEffect = effectSlot as suspend CoroutineScope.() -> Unit
        composer.endReplaceGroup()
        runComposable(composer, 0) { LaunchedEffect(categoryId, loadEffect) }
        // A null categoryId shows the overview with its clear and reset dialogs. Any other id
        // opens that category's tabbed file view.
        if (categoryId == null) {
            // No category selected: show the overview
            composer.startReplaceGroup(-2096413900)
            val state = uiState.value as StorageUiState
            composer.startReplaceGroup(902210417)
            val clearChanged = composer.changed(activeViewModel)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var clearSlot = composer.P()
            if (clearChanged || clearSlot == empty) {
                clearSlot = StorageViewModelCallback(activeViewModel, 1)
                composer.m0(clearSlot)
            }
            */
            val clearSlot = composer.cache(clearChanged) { StorageViewModelCallback(activeViewModel, 1) }
            @Suppress("UNCHECKED_CAST")
            val onConfirmClear = clearSlot as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(902212401)
            val resetChanged = composer.changed(activeViewModel)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var resetSlot = composer.P()
            if (resetChanged || resetSlot == empty) {
                resetSlot = StorageViewModelCallback(activeViewModel, 2)
                composer.m0(resetSlot)
            }
            */
            val resetSlot = composer.cache(resetChanged) { StorageViewModelCallback(activeViewModel, 2) }
            @Suppress("UNCHECKED_CAST")
            val onConfirmReset = resetSlot as () -> Unit
            composer.endReplaceGroup()
            // Shifting right by 3 moves onBackClick's field (bits 7-9) and the category callback's
            // field (bits 10-12) into the callee's second and third fields. 0x3f0 keeps just those
            // two, so the callee compares the rest itself.
            storageOverview(state, onBackClick, categoryClick, onConfirmClear, onConfirmReset, composer,
                (flags shr 3) and 0x3f0)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-2096113448)
            var title = composableValue(composer) { stringResource(R.string.storage_title) }
            // A null categoryName falls back to the localized storage title.
            if (categoryName != null) {
                title = categoryName
            }
            val state = uiState.value as StorageUiState
            composer.startReplaceGroup(902223454)
            val refreshInvalid = composer.changed(activeViewModel) or (idFlags == 4)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var refreshSlot = composer.P()
            if (refreshInvalid || refreshSlot == empty) {
                // This is rebuilt when the id changes, so a refresh always targets the category
                // being shown.
                refreshSlot = BoundCallback(9, activeViewModel, categoryId)
                composer.m0(refreshSlot)
            }
            */
            val refreshSlot = composer.cache(refreshInvalid) { BoundCallback(9, activeViewModel, categoryId) }
            @Suppress("UNCHECKED_CAST")
            val onRefresh = refreshSlot as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(902225979)
            val fileClickChanged = composer.changed(activeViewModel)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var fileClickSlot = composer.P()
            if (fileClickChanged || fileClickSlot == empty) {
                fileClickSlot = StorageViewModelItemCallback(activeViewModel, 0)
                composer.m0(fileClickSlot)
            }
            */
            val fileClickSlot = composer.cache(fileClickChanged) { StorageViewModelItemCallback(activeViewModel, 0) }
            @Suppress("UNCHECKED_CAST")
            val onFileClick = fileClickSlot as (StorageFile) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(902228440)
            val fileSelectChanged = composer.changed(activeViewModel)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var fileSelectSlot = composer.P()
            if (fileSelectChanged || fileSelectSlot == empty) {
                fileSelectSlot = StorageViewModelItemCallback(activeViewModel, 1)
                composer.m0(fileSelectSlot)
            }
            */
            val fileSelectSlot = composer.cache(fileSelectChanged) { StorageViewModelItemCallback(activeViewModel, 1) }
            @Suppress("UNCHECKED_CAST")
            val onFileSelect = fileSelectSlot as (StorageFile) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(902230610)
            val fileActionChanged = composer.changed(activeViewModel)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var fileActionSlot = composer.P()
            if (fileActionChanged || fileActionSlot == empty) {
                fileActionSlot = StorageViewModelItemCallback(activeViewModel, 2)
                composer.m0(fileActionSlot)
            }
            */
            val fileActionSlot = composer.cache(fileActionChanged) { StorageViewModelItemCallback(activeViewModel, 2) }
            @Suppress("UNCHECKED_CAST")
            val onFileAction = fileActionSlot as (StorageFile) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(902232757)
            val selectionActionChanged = composer.changed(activeViewModel)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var selectionActionSlot = composer.P()
            if (selectionActionChanged || selectionActionSlot == empty) {
                selectionActionSlot = StorageViewModelCallback(activeViewModel, 0)
                composer.m0(selectionActionSlot)
            }
            */
            val selectionActionSlot = composer.cache(selectionActionChanged) { StorageViewModelCallback(activeViewModel, 0) }
            @Suppress("UNCHECKED_CAST")
            val onSelectionAction = selectionActionSlot as () -> Unit
            composer.endReplaceGroup()
            // Shifting left by 6 moves categoryId's field from bits 1-3 to bits 7-9, the callee's
            // third parameter. Shifting left by 3 moves onBackClick's field from bits 7-9 to bits
            // 10-12.
            storageContent(title, state, categoryId, onBackClick, onRefresh, onFileClick, onFileSelect, onFileAction,
                onSelectionAction, composer, ((flags shl 6) and 0x380) or ((flags shl 3) and 0x1c00))
            composer.endReplaceGroup()
        }
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.updateScope { restartComposer: Any?, _: Int ->
            storageScreen(categoryId, categoryName, onBackClick, categoryClick, screenViewModel,
                restartComposer as Composer, changed or 1, defaults)
        }
    }
}

fun storageOverview(
    state: StorageUiState,
    onBackClick: () -> Unit,
    onCategoryClick: ((String, String) -> Unit)?,
    onConfirmClear: () -> Unit,
    onConfirmReset: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    composer.startRestartGroup(-706236650)
    var dirty = if ((changed and 6) == 0) (if (composer.changed(state)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(onBackClick)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changed(onCategoryClick)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changed(onConfirmClear)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changed(onConfirmReset)) 16384 else 8192)
    }
    if ((dirty and 0x2493) == 9362 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        composer.startReplaceGroup(1049999336)
        // Each dialog has its own flag, and both start closed, so clear and reset open
        // independently.
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var clearDialogSlot = composer.P()
        val empty = m2.m_2.a
        if (clearDialogSlot == empty) {
            clearDialogSlot = m2.s_2.s(false)
            composer.m0(clearDialogSlot)
        }
        */
        val clearDialogSlot = composer.cache(false) { mutableStateOf(false) }
        @Suppress("UNCHECKED_CAST")
        val showClearDialog = clearDialogSlot as MutableState<Boolean>
        /* Library code inlined here (Compose's remember, with the group switch that R8 outlined), not built (the library's own copy runs):
        var resetDialogSlot = f0.e_2.h(1050001320, composer, false)
        if (resetDialogSlot == empty) {
            resetDialogSlot = m2.s_2.s(false)
            composer.m0(resetDialogSlot)
        }
        */
        composer.endReplaceGroup()
        composer.startReplaceGroup(1050001320)
        val resetDialogSlot = composer.cache(false) { mutableStateOf(false) }
        @Suppress("UNCHECKED_CAST")
        val showResetDialog = resetDialogSlot as MutableState<Boolean>
        composer.endReplaceGroup()
        storageScaffold(null, null, null, null, null, 0, AppColors.background, 0L, null,
            composableValue(composer) { rememberComposableLambda(1019838053, true, SecurityScreenContent(onBackClick, state, onCategoryClick as (Any?, Any?) -> Any?, showClearDialog,
                showResetDialog)) },
            composer, 806879232, 447)
        composer.startReplaceGroup(1050166571)
        if (showClearDialog.value) {
            val dialogColor = AppColors.surface
            val dialogShape = AppShapes.card
            composer.startReplaceGroup(1050168070)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var dismissSlot = composer.P()
            if (dismissSlot == empty) {
                // This lambda is stored once. Dismissing closes only the clear dialog and never
                // runs onConfirmClear.
                dismissSlot = { showClearDialog.value = false }
                composer.m0(dismissSlot)
            }
            */
            val dismissSlot = composer.cache(false) { { showClearDialog.value = false } }
            @Suppress("UNCHECKED_CAST")
            val onDismiss = dismissSlot as () -> Unit
            composer.endReplaceGroup()
            storageAlertDialog(onDismiss, composableValue(composer) { rememberComposableLambda(-1144360343, true, DialogConfirmButton(onConfirmClear, showClearDialog, 1)) },
                null, composableValue(composer) { rememberComposableLambda(1076373799, true, DialogDismissButton(showClearDialog, 6)) }, null,
                StorageComposableSingletons.purgeButtonLambda, StorageComposableSingletons.deleteButtonLambda, dialogShape,
                dialogColor, 0L, 0L, 0L, 0.0f, null, composer, 115018806, 0, 15892)
        }
        composer.endReplaceGroup()
        if (showResetDialog.value) {
            val dialogColor = AppColors.surface
            val dialogShape = AppShapes.card
            composer.startReplaceGroup(1050203073)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var dismissSlot = composer.P()
            if (dismissSlot == empty) {
                // Dismissing closes only the reset dialog and never runs onConfirmReset.
                dismissSlot = { showResetDialog.value = false }
                composer.m0(dismissSlot)
            }
            */
            val dismissSlot = composer.cache(false) { { showResetDialog.value = false } }
            @Suppress("UNCHECKED_CAST")
            val onDismiss = dismissSlot as () -> Unit
            composer.endReplaceGroup()
            storageAlertDialog(onDismiss, composableValue(composer) { rememberComposableLambda(1044159776, true, DialogConfirmButton(onConfirmReset, showResetDialog, 2)) },
                null, composableValue(composer) { rememberComposableLambda(570924126, true, DialogDismissButton(showResetDialog, 7)) }, null,
                StorageComposableSingletons.dialogBodyLambda, StorageComposableSingletons.dialogDescLambda, dialogShape,
                dialogColor, 0L, 0L, 0L, 0.0f, null, composer, 115018806, 0, 15892)
        }
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.updateScope { restartComposer: Any?, _: Int ->
            storageOverview(state, onBackClick, onCategoryClick, onConfirmClear, onConfirmReset,
                restartComposer as Composer, changed or 1)
        }
    }
}

fun storageSummary(
    totalSize: Long,
    mediaSize: Long,
    filesSize: Long,
    isLoading: Boolean,
    modifier: Modifier,
    composer: Composer,
    changed: Int,
) {
    composer.startRestartGroup(-1887682252)
    val dirty = changed or (if (composer.changed(totalSize)) 4 else 2) or (if (composer.changed(mediaSize)) 32 else 16) or
        (if (composer.changed(filesSize)) 256 else 128) or (if (composer.changed(isLoading)) 2048 else 1024)
    // Skipping needs the caller to mark the modifier field (bit 13) as equal, because this body
    // never compares the modifier itself.
    if ((dirty and 0x2493) == 9362 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val clipped = modifier.fillMaxWidth(1.0f).clip(AppShapes.card)
        val cardColor = AppColors.surface
        val rectangle = RectangleShape
        val padded = clipped.background(cardColor, rectangle).padding(Dimens.spaceSmall)
        val defaultArrangement = Arrangement.Start
        /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
        val columnPolicy = j1.v_2.a(j1.i.g(Dimens.spaceExtraSmall), a3.d_2.Z, composer, 6)
        val columnHash = composer.T.hashCode()
        val columnLocals = composer.l()
        val columnModifier = a3.a_2.c(padded, composer)
        val nodeFactory = a4.f_2.b
        composer.f0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.p0()
        }
        val setMeasurePolicy = a4.f_2.e
        m2.s_2.z(setMeasurePolicy, columnPolicy, composer)
        val setLocals = a4.f_2.d
        m2.s_2.z(setLocals, columnLocals, composer)
        val setHash = a4.f_2.f
        m2.s_2.p(composer, columnHash, setHash)
        val setHashUpdate = a4.f_2.g
        m2.s_2.v(composer, setHashUpdate)
        val setModifier = a4.f_2.c
        m2.s_2.z(setModifier, columnModifier, composer)
        */
        LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.spacedBy(Dimens.spaceExtraSmall), Alignment.Start, composer, 6), padded)
        storageText(composableValue(composer) { stringResource(R.string.storage_total) }, null, AppColors.textSecondary, 0L, null, null, null, 0L,
            null, 0L, 0, false, 0, 0, TextStyles.bodySmall, composer, 384, 1572864, 65530)
        // While loading, the total shows an em dash instead of a size.
        storageText(if (isLoading) "\u2014" else formatSize(totalSize), null, AppColors.primary, 0L, null, null, null, 0L,
            null, 0L, 0, false, 0, 0,
            TextStyles.titleMedium.copy(fontWeight = FontWeight.Bold), composer, 384, 0,
            65530)
        composer.startReplaceGroup(1029888399)
        // The bar and legend appear only after loading ends and at least one size is positive.
        if (!isLoading && (mediaSize > 0L || filesSize > 0L)) {
            // Proportional bar of media versus other files
            val sum = mediaSize + filesSize
            // total is clamped to at least 1 so the divisions below never divide by zero. For
            // example, media 300 and files 100 give fractions 0.75 and 0.25.
            val total = (if (sum < 1L) 1L else sum).toFloat()
            val mediaFraction = mediaSize / total
            val filesFraction = filesSize / total
            val baseModifier = Modifier
            val barModifier = baseModifier.fillMaxWidth(1.0f).height(6.dp).clip(RoundedCornerShape(3.dp))
            val rowArrangement = Arrangement.Start
            val top = Alignment.Top
            /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
            val barPolicy = j1.l1_2.a(rowArrangement, top, composer, 0)
            val barHash = composer.T.hashCode()
            val barLocals = composer.l()
            val barMaterialized = a3.a_2.c(barModifier, composer)
            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }
            m2.s_2.z(setMeasurePolicy, barPolicy, composer)
            m2.s_2.z(setLocals, barLocals, composer)
            a1.a_2.u(barHash, composer, setHash, composer, setHashUpdate)
            m2.s_2.z(setModifier, barMaterialized, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.row(rowArrangement, top, composer, 0), barModifier)
            composer.startReplaceGroup(701313623)
            if (mediaFraction > 0.0f) {
                runComposable(composer, 0) { Box(LayoutWeightElement(mediaFraction, true).fillMaxHeight().background(primaryColor, rectangle)) }
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(701322285)
            // The 2-unit gap is drawn only between two visible segments, so a single segment fills
            // the whole bar.
            if (mediaFraction > 0.0f && filesFraction > 0.0f) {
                runComposable(composer, 0) { Spacer(baseModifier.width(2.dp)) }
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(701324881)
            if (filesFraction > 0.0f) {
                runComposable(composer, 0) { Box(LayoutWeightElement(filesFraction, true).fillMaxHeight().background(secondaryColor, rectangle)) }
            }
            composer.endReplaceGroup()
            /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
            /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
            val legendPolicy = j1.l1_2.a(j1.i.g(Dimens.spaceMedium), top, composer, 6)
            val legendHash = composer.T.hashCode()
            val legendLocals = composer.l()
            val legendModifier = a3.a_2.c(baseModifier, composer)
            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }
            m2.s_2.z(setMeasurePolicy, legendPolicy, composer)
            m2.s_2.z(setLocals, legendLocals, composer)
            a1.a_2.u(legendHash, composer, setHash, composer, setHashUpdate)
            m2.s_2.z(setModifier, legendModifier, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.spacedBy(Dimens.spaceMedium), top, composer, 6), baseModifier)
            val mediaLabel = composableValue(composer) { stringResource(R.string.storage_legend_media) }
            // Shifting left by 3 moves mediaSize's field from bits 4-6 to bits 7-9, legendItem's
            // size field. The 6 fills the color field so the fixed color is never compared.
            legendItem(primaryColor, mediaLabel, mediaSize, composer, ((dirty shl 3) and 0x380) or 6)
            val filesLabel = composableValue(composer) { stringResource(R.string.storage_legend_files) }
            // filesSize's field already sits at bits 7-9, which is legendItem's size field, so it
            // passes through unshifted.
            legendItem(secondaryColor, filesLabel, filesSize, composer, (dirty and 0x380) or 6)
            /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
        }
        composer.endReplaceGroup()
        /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
        composer.p(true)
        */
        composer.endNode()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.updateScope { restartComposer: Any?, _: Int ->
            storageSummary(totalSize, mediaSize, filesSize, isLoading, modifier, restartComposer as Composer, changed or 1)
        }
    }
}

// Formats a byte count with French units (o, Ko, Mo, Go)
fun formatSize(bytes: Long): String {
    // Zero and negative counts both print "0 Mo" rather than a byte count.
    if (bytes <= 0L) {
        return "0 Mo"
    }
    // Units step by 1024. For example, 1536 bytes is 1.5 Ko, and HALF_UP rounding prints "2 Ko".
    // 1610612736 bytes prints "1,5 Go", with the French comma as decimal separator.
    val kilobytes = bytes / 1024.0
    val megabytes = kilobytes / 1024.0
    val gigabytes = megabytes / 1024.0
    if (gigabytes >= 1.0) {
        return String.format(Locale.FRENCH, "%.1f Go", gigabytes)
    }
    // Sizes just under 1024 Ko stay in Ko. For example, 1048165 bytes is 1023.6 Ko and prints
    // "1024 Ko".
    if (megabytes >= 1.0) {
        return String.format(Locale.FRENCH, "%.0f Mo", megabytes)
    }
    if (kilobytes >= 1.0) {
        return String.format(Locale.FRENCH, "%.0f Ko", kilobytes)
    }
    // Counts from 1 to 1023 print as raw bytes, for example "500 o".
    return "$bytes o"
}
