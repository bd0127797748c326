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
        val rowPolicy = composableValue(composer) { rowMeasurePolicy(Arrangement.Start, centerVertically) }
        val rowHash = composer.compoundKeyHash.hashCode()
        val rowLocals = composer.currentCompositionLocalMap
        val rowModifier = composer.materialize(padded)
        val nodeFactory = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        set(composer, rowPolicy, setMeasurePolicy)
        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
        set(composer, rowLocals, setLocals)
        val setHash = ComposeUiNode.SetCompositeKeyHash
        set(composer, rowHash, setHash)
        val setHashUpdate = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
        reconcile(composer, setHashUpdate)
        val setModifier = ComposeUiNode.SetModifier
        set(composer, rowModifier, setModifier)

        // Round avatar whose color is picked from the category id
        val avatarShape = modifier.size(AppSizes.avatarSize).clip(CircleShape)
        // Hashing the id keeps a category's color the same across recompositions. For example,
        // hash 10 with seven colors gives index 10 % 7 = 3, the fourth color.
        val colorIndex = Math.abs(contactInfo.contactId.hashCode())
        val colors = chartColors
        val avatarModifier = avatarShape.background(colors[colorIndex % colors.size], RectangleShape)
        val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
        val boxHash = composer.compoundKeyHash.hashCode()
        val boxLocals = composer.currentCompositionLocalMap
        val boxModifier = composer.materialize(avatarModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        set(composer, boxPolicy, setMeasurePolicy)
        set(composer, boxLocals, setLocals)
        set(composer, boxHash, setHash); reconcile(composer, setHashUpdate)
        set(composer, boxModifier, setModifier)
        // Locale.ROOT keeps the initial's case mapping the same whatever the device language is.
        val initial = contactInfo.contactName.take(1).uppercase(Locale.ROOT)
        val white = Color.White
        val baseStyle = TextStyles.bodyLarge
        runComposable(composer, 0) { Text(initial, color = white,
            style = baseStyle.copy(fontWeight = FontWeight.Bold)) }
        composer.endNode()

        runComposable(composer, 0) { Spacer(modifier.width(verticalPadding)) }
        val name = contactInfo.contactName
        val nameColor = AppColors.primary
        val nameStyle = baseStyle.copy(fontWeight = FontWeight.Medium)
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight; must be greater than zero")
        }
        runComposable(composer, 0) { Text(name, LayoutWeightElement(1.0f, true), nameColor, overflow = TextOverflow.Ellipsis, maxLines = 1, style = nameStyle,
            ) }
        runComposable(composer, 0) { Spacer(modifier.width(Dimens.spaceExtraSmall)) }
        val sizeText = formatSize(contactInfo.totalBytes)
        val secondaryTextColor = AppColors.textSecondary
        runComposable(composer, 0) { Text(sizeText, color = secondaryTextColor,
            style = TextStyles.bodyMedium) }
        runComposable(composer, 0) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, modifier.size(AppSizes.iconSmall), secondaryTextColor) }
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
        var pageCountSlot = composer.rememberedValue()
        val empty = Composer.Empty
        if (pageCountSlot == empty) {
            // This always returns three pages, one per tab in the list below. The count and the
            // list must change together.
            pageCountSlot = { 3 }
            composer.updateRememberedValue(pageCountSlot)
        }
        @Suppress("UNCHECKED_CAST")
        val pageCount = pageCountSlot as () -> Int
        composer.endReplaceGroup()
        // The pager starts on page 0 at offset 0.
        val pagerState = composableValue(composer) { rememberPagerState(0, 0.0f, pageCount) }
        var scopeSlot = composer.rememberedValue()
        if (scopeSlot == empty) {
            scopeSlot = createCompositionCoroutineScope(EmptyCoroutineContext, composer)
            composer.updateRememberedValue(scopeSlot)
        }
        val coroutineScope = scopeSlot as CoroutineScope
        composer.startReplaceGroup(364804960)
        var showDialogSlot = composer.rememberedValue()
        if (showDialogSlot == empty) {
            showDialogSlot = mutableStateOf(false)
            composer.updateRememberedValue(showDialogSlot)
        }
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
        runComposable(composer, 0) { Scaffold(containerColor = AppColors.background,
            content = rememberComposableLambda(-2035583322, true, StorageSelectionContent(state, categoryName, pagerState, onSelectionAction, onFileAction as (Any?) -> Unit,
                tabs, showDialog, onBackClick, coroutineScope, onFileClick as (Any?) -> Unit, onFileSelect as (Any?) -> Unit, onRefresh)) as @Composable (PaddingValues) -> Unit,
            ) }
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
        val boxPolicy = maybeCachedBoxMeasurePolicy(center, false)
        val boxHash = composer.compoundKeyHash.hashCode()
        val boxLocals = composer.currentCompositionLocalMap
        val boxModifier = composer.materialize(fillMaxSize)
        val nodeFactory = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        set(composer, boxPolicy, setMeasurePolicy)
        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
        set(composer, boxLocals, setLocals)
        val setHash = ComposeUiNode.SetCompositeKeyHash
        set(composer, boxHash, setHash)
        val setHashUpdate = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
        reconcile(composer, setHashUpdate)
        val setModifier = ComposeUiNode.SetModifier
        set(composer, boxModifier, setModifier)
        val centerHorizontally = Alignment.CenterHorizontally
        val defaultArrangement = Arrangement.Start
        val columnPolicy = composableValue(composer) { columnMeasurePolicy(Arrangement.spacedBy(Dimens.spaceMedium), centerHorizontally) }
        val columnHash = composer.compoundKeyHash.hashCode()
        val columnLocals = composer.currentCompositionLocalMap
        val modifier = Modifier
        val columnModifier = composer.materialize(modifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        set(composer, columnPolicy, setMeasurePolicy)
        set(composer, columnLocals, setLocals)
        set(composer, columnHash, setHash); reconcile(composer, setHashUpdate)
        set(composer, columnModifier, setModifier)
        val iconCircle = modifier.size(64.dp).clip(CircleShape).background(AppColors.surface, RectangleShape)
        val iconBoxPolicy = maybeCachedBoxMeasurePolicy(center, false)
        val iconBoxHash = composer.compoundKeyHash.hashCode()
        val iconBoxLocals = composer.currentCompositionLocalMap
        val iconBoxModifier = composer.materialize(iconCircle)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        set(composer, iconBoxPolicy, setMeasurePolicy)
        set(composer, iconBoxLocals, setLocals)
        set(composer, iconBoxHash, setHash); reconcile(composer, setHashUpdate)
        set(composer, iconBoxModifier, setModifier)
        val messageColor = AppColors.textSecondary
        // The icon is tinted with the message color at half alpha.
        val iconTint = messageColor.copy(alpha = 0.5f)
        runComposable(composer, 0) { Icon(emptyIcon, null, modifier.size(AppSizes.iconLarge), iconTint,
            ) }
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
        var contentSlot = composer.rememberedValue()
        if (contentInvalid || contentSlot == Composer.Empty) {
            val content = FileListContent(files, selectionMode, selectedIds, onFileClick, onFileSelect)
            composer.updateRememberedValue(content)
            contentSlot = content
        }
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
        runComposable(composer, 0) { Card(cardModifier, AppShapes.card, cardColors,
            content = rememberComposableLambda(-612342270, true, StorageFileCardContent(typeColor, selectionMode, selected, file)) as @Composable ColumnScope.() -> Unit,
            ) }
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
        val rowPolicy = composableValue(composer) { rowMeasurePolicy(Arrangement.spacedBy(4.dp), centerVertically) }
        val rowHash = composer.compoundKeyHash.hashCode()
        val rowLocals = composer.currentCompositionLocalMap
        val modifier = Modifier
        val rowModifier = composer.materialize(modifier)
        val nodeFactory = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        set(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
        set(composer, rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
        set(composer, rowHash, ComposeUiNode.SetCompositeKeyHash)
        reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
        set(composer, rowModifier, ComposeUiNode.SetModifier)
        runComposable(composer, 0) { Box(modifier.size(8.dp).clip(CircleShape).background(color, RectangleShape)) }
        // The label and formatted size are joined with a middle dot, for example "Médias · 12 Mo".
        runComposable(composer, 0) { Text(label + " \u00b7 " + formatSize(size), color = AppColors.textSecondary,
            style = TextStyles.bodySmall) }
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
        val empty = Composer.Empty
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
                var defaultClickSlot = composer.rememberedValue()
                if (defaultClickSlot == empty) {
                    // This lambda is stored once, so the default keeps the same identity across
                    // recompositions.
                    defaultClickSlot = { _: String, _: String -> }
                    composer.updateRememberedValue(defaultClickSlot)
                }
                @Suppress("UNCHECKED_CAST")
                categoryClick = defaultClickSlot as (String, String) -> Unit
                composer.endReplaceGroup()
            }
            val owner: ViewModelStoreOwner = composableValue(composer) { LocalViewModelStoreOwner.current }
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
            screenViewModel = composableValue(composer) { viewModel(StorageViewModel::class, owner, null, null, extras) }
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
        var effectSlot = composer.rememberedValue()
        if (effectInvalid || effectSlot == empty) {
            effectSlot = StorageLoadEffect(activeViewModel, categoryId, null, 0)
            composer.updateRememberedValue(effectSlot)
        }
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
            var clearSlot = composer.rememberedValue()
            if (clearChanged || clearSlot == empty) {
                clearSlot = StorageViewModelCallback(activeViewModel, 1)
                composer.updateRememberedValue(clearSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val onConfirmClear = clearSlot as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(902212401)
            val resetChanged = composer.changed(activeViewModel)
            var resetSlot = composer.rememberedValue()
            if (resetChanged || resetSlot == empty) {
                resetSlot = StorageViewModelCallback(activeViewModel, 2)
                composer.updateRememberedValue(resetSlot)
            }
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
            var refreshSlot = composer.rememberedValue()
            if (refreshInvalid || refreshSlot == empty) {
                // This is rebuilt when the id changes, so a refresh always targets the category
                // being shown.
                refreshSlot = BoundCallback(9, activeViewModel, categoryId)
                composer.updateRememberedValue(refreshSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val onRefresh = refreshSlot as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(902225979)
            val fileClickChanged = composer.changed(activeViewModel)
            var fileClickSlot = composer.rememberedValue()
            if (fileClickChanged || fileClickSlot == empty) {
                fileClickSlot = StorageViewModelItemCallback(activeViewModel, 0)
                composer.updateRememberedValue(fileClickSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val onFileClick = fileClickSlot as (StorageFile) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(902228440)
            val fileSelectChanged = composer.changed(activeViewModel)
            var fileSelectSlot = composer.rememberedValue()
            if (fileSelectChanged || fileSelectSlot == empty) {
                fileSelectSlot = StorageViewModelItemCallback(activeViewModel, 1)
                composer.updateRememberedValue(fileSelectSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val onFileSelect = fileSelectSlot as (StorageFile) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(902230610)
            val fileActionChanged = composer.changed(activeViewModel)
            var fileActionSlot = composer.rememberedValue()
            if (fileActionChanged || fileActionSlot == empty) {
                fileActionSlot = StorageViewModelItemCallback(activeViewModel, 2)
                composer.updateRememberedValue(fileActionSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val onFileAction = fileActionSlot as (StorageFile) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(902232757)
            val selectionActionChanged = composer.changed(activeViewModel)
            var selectionActionSlot = composer.rememberedValue()
            if (selectionActionChanged || selectionActionSlot == empty) {
                selectionActionSlot = StorageViewModelCallback(activeViewModel, 0)
                composer.updateRememberedValue(selectionActionSlot)
            }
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
        var clearDialogSlot = composer.rememberedValue()
        val empty = Composer.Empty
        if (clearDialogSlot == empty) {
            clearDialogSlot = mutableStateOf(false)
            composer.updateRememberedValue(clearDialogSlot)
        }
        @Suppress("UNCHECKED_CAST")
        val showClearDialog = clearDialogSlot as MutableState<Boolean>
        var resetDialogSlot = composer.run { endReplaceGroup(); startReplaceGroup(1050001320); rememberedValue() }
        if (resetDialogSlot == empty) {
            resetDialogSlot = mutableStateOf(false)
            composer.updateRememberedValue(resetDialogSlot)
        }
        @Suppress("UNCHECKED_CAST")
        val showResetDialog = resetDialogSlot as MutableState<Boolean>
        composer.endReplaceGroup()
        runComposable(composer, 0) { Scaffold(containerColor = AppColors.background,
            content = rememberComposableLambda(1019838053, true, SecurityScreenContent(onBackClick, state, onCategoryClick as (Any?, Any?) -> Any?, showClearDialog,
                showResetDialog)) as @Composable (PaddingValues) -> Unit,
            ) }
        composer.startReplaceGroup(1050166571)
        if (showClearDialog.value) {
            val dialogColor = AppColors.surface
            val dialogShape = AppShapes.card
            composer.startReplaceGroup(1050168070)
            var dismissSlot = composer.rememberedValue()
            if (dismissSlot == empty) {
                // This lambda is stored once. Dismissing closes only the clear dialog and never
                // runs onConfirmClear.
                dismissSlot = { showClearDialog.value = false }
                composer.updateRememberedValue(dismissSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val onDismiss = dismissSlot as () -> Unit
            composer.endReplaceGroup()
            runComposable(composer, 0) { AlertDialog(onDismiss, rememberComposableLambda(-1144360343, true, DialogConfirmButton(onConfirmClear, showClearDialog, 1)) as @Composable () -> Unit,
                dismissButton = rememberComposableLambda(1076373799, true, DialogDismissButton(showClearDialog, 6)) as @Composable () -> Unit,
                title = StorageComposableSingletons.purgeButtonLambda as @Composable () -> Unit, text = StorageComposableSingletons.deleteButtonLambda as @Composable () -> Unit, shape = dialogShape,
                containerColor = dialogColor) }
        }
        composer.endReplaceGroup()
        if (showResetDialog.value) {
            val dialogColor = AppColors.surface
            val dialogShape = AppShapes.card
            composer.startReplaceGroup(1050203073)
            var dismissSlot = composer.rememberedValue()
            if (dismissSlot == empty) {
                // Dismissing closes only the reset dialog and never runs onConfirmReset.
                dismissSlot = { showResetDialog.value = false }
                composer.updateRememberedValue(dismissSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val onDismiss = dismissSlot as () -> Unit
            composer.endReplaceGroup()
            runComposable(composer, 0) { AlertDialog(onDismiss, rememberComposableLambda(1044159776, true, DialogConfirmButton(onConfirmReset, showResetDialog, 2)) as @Composable () -> Unit,
                dismissButton = rememberComposableLambda(570924126, true, DialogDismissButton(showResetDialog, 7)) as @Composable () -> Unit,
                title = StorageComposableSingletons.dialogBodyLambda as @Composable () -> Unit, text = StorageComposableSingletons.dialogDescLambda as @Composable () -> Unit, shape = dialogShape,
                containerColor = dialogColor) }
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
        val columnPolicy = composableValue(composer) { columnMeasurePolicy(Arrangement.spacedBy(Dimens.spaceExtraSmall), Alignment.Start) }
        val columnHash = composer.compoundKeyHash.hashCode()
        val columnLocals = composer.currentCompositionLocalMap
        val columnModifier = composer.materialize(padded)
        val nodeFactory = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        set(composer, columnPolicy, setMeasurePolicy)
        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
        set(composer, columnLocals, setLocals)
        val setHash = ComposeUiNode.SetCompositeKeyHash
        set(composer, columnHash, setHash)
        val setHashUpdate = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
        reconcile(composer, setHashUpdate)
        val setModifier = ComposeUiNode.SetModifier
        set(composer, columnModifier, setModifier)
        runComposable(composer, 0) { Text(stringResource(R.string.storage_total), color = AppColors.textSecondary,
            style = TextStyles.bodySmall) }
        // While loading, the total shows an em dash instead of a size.
        runComposable(composer, 0) { Text(if (isLoading) "\u2014" else formatSize(totalSize), color = AppColors.primary,
            style =
            TextStyles.titleMedium.copy(fontWeight = FontWeight.Bold),
            ) }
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
            val barPolicy = composableValue(composer) { rowMeasurePolicy(rowArrangement, top) }
            val barHash = composer.compoundKeyHash.hashCode()
            val barLocals = composer.currentCompositionLocalMap
            val barMaterialized = composer.materialize(barModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            set(composer, barPolicy, setMeasurePolicy)
            set(composer, barLocals, setLocals)
            set(composer, barHash, setHash); reconcile(composer, setHashUpdate)
            set(composer, barMaterialized, setModifier)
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
            composer.endNode()
            val legendPolicy = composableValue(composer) { rowMeasurePolicy(Arrangement.spacedBy(Dimens.spaceMedium), top) }
            val legendHash = composer.compoundKeyHash.hashCode()
            val legendLocals = composer.currentCompositionLocalMap
            val legendModifier = composer.materialize(baseModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            set(composer, legendPolicy, setMeasurePolicy)
            set(composer, legendLocals, setLocals)
            set(composer, legendHash, setHash); reconcile(composer, setHashUpdate)
            set(composer, legendModifier, setModifier)
            val mediaLabel = composableValue(composer) { stringResource(R.string.storage_legend_media) }
            // Shifting left by 3 moves mediaSize's field from bits 4-6 to bits 7-9, legendItem's
            // size field. The 6 fills the color field so the fixed color is never compared.
            legendItem(primaryColor, mediaLabel, mediaSize, composer, ((dirty shl 3) and 0x380) or 6)
            val filesLabel = composableValue(composer) { stringResource(R.string.storage_legend_files) }
            // filesSize's field already sits at bits 7-9, which is legendItem's size field, so it
            // passes through unshifted.
            legendItem(secondaryColor, filesLabel, filesSize, composer, (dirty and 0x380) or 6)
            composer.endNode()
        }
        composer.endReplaceGroup()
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
