package app.storage

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import app.callbacks.BoundCallback
import app.common.FileListContent
import app.components.DialogDismissButton
import app.ui.panic.SecurityScreenContent
import app.storage2.ContactStorageInfo
import app.storage.model.StorageFile
import app.storage.model.StorageTab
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
val primaryColor = h3.z_2.d(4283283050L)
val secondaryColor = h3.z_2.d(4291533626L)

/**
 * categoryItem picks an avatar color by id hash modulo this list's size. Reordering or resizing
 * the list recolors every category.
 */
val chartColors: List<h3.s_2> = listOf(
    h3.s_2(h3.z_2.d(4293212469L)),
    h3.s_2(h3.z_2.d(4279592384L)),
    h3.s_2(h3.z_2.d(4281236786L)),
    h3.s_2(h3.z_2.d(4293880832L)),
    h3.s_2(h3.z_2.d(4285143962L)),
    h3.s_2(h3.z_2.d(4278223759L)),
    h3.s_2(h3.z_2.d(4283315246L)),
)

// ---------------------------------------------------------------------------
// Category item composable
// ---------------------------------------------------------------------------

fun categoryItem(
    contactInfo: ContactStorageInfo,
    onClick: () -> Unit,
    composer: m2.r_2,
    changed: Int,
) {
    composer.d0(1418994675)
    // Each parameter has a 3-bit field in changed: 4 when it differs from the stored value, 2 when
    // equal. 0x13 == 18 holds only when both fields read equal and bit 0 is clear.
    if (((changed or (if (composer.f(contactInfo)) 4 else 2) or (if (composer.h(onClick)) 32 else 16)) and 0x13) == 18 && composer.E()) {
        composer.V()
    } else {
        val modifier = a3.p_2.a
        val clickable = d1.o_2.k(j1.q1_2.c(modifier, 1.0f), false, null, null, onClick, 15)
        val horizontalPadding = Dimens.spaceSmall
        val verticalPadding = Dimens.spaceMedium
        val padded = j1.c_2.u(clickable, horizontalPadding, verticalPadding)
        val centerVertically = a3.d_2.X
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

        // Round avatar whose color is picked from the category id
        val avatarShape = e3.f_2.b(j1.q1_2.j(modifier, AppSizes.avatarSize), q1.e_2.a)
        // Hashing the id keeps a category's color the same across recompositions. For example,
        // hash 10 with seven colors gives index 10 % 7 = 3, the fourth color.
        val colorIndex = Math.abs(contactInfo.id.hashCode())
        val colors = chartColors
        val avatarModifier = d1.o_2.g(avatarShape, colors[colorIndex % colors.size].a, h3.z_2.b)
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
        // Locale.ROOT keeps the initial's case mapping the same whatever the device language is.
        val initial = pk.q_2.e1(1, contactInfo.name).uppercase(Locale.ROOT)
        val white = h3.s_2.c
        val baseStyle = TextStyles.bodyLarge
        i2.d7_2.b(initial, null, white, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
            l4.n0_2.a(baseStyle, 0L, 0L, p4.s_2.U, null, null, 0L, 0L, null, 16777211), composer, 384, 0, 65530)
        composer.p(true)

        j1.c_2.e(j1.q1_2.n(modifier, verticalPadding), composer)
        val name = contactInfo.name
        val nameColor = AppColors.primary
        val nameStyle = l4.n0_2.a(baseStyle, 0L, 0L, p4.s_2.f, null, null, 0L, 0L, null, 16777211)
        if (!(1.0f > 0.0)) {
            k1.a_2.a("invalid weight; must be greater than zero")
        }
        i2.d7_2.b(name, j1.w0_2(1.0f, true), nameColor, 0L, null, null, null, 0L, null, 0L, 2, false, 1, 0, nameStyle,
            composer, 384, 3120, 55288)
        j1.c_2.e(j1.q1_2.n(modifier, Dimens.spaceExtraSmall), composer)
        val sizeText = formatSize(contactInfo.size)
        val secondaryTextColor = AppColors.textSecondary
        i2.d7_2.b(sizeText, null, secondaryTextColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
            TextStyles.bodyMedium, composer, 384, 1572864, 65530)
        i2.g2.b(h0.d_2.L(), null, j1.q1_2.j(modifier, AppSizes.iconSmall), secondaryTextColor, composer, 3504, 0)
        composer.p(true)
    }
    // The restart lambda passes changed or 1. Bit 0 makes the skip test above fail, so a restart
    // always reruns the body with the same arguments.
    val scope = composer.t()
    if (scope != null) {
        // Re-invoked when the scope recomposes
        scope.d = { restartComposer: Any?, _: Int ->
            categoryItem(contactInfo, onClick, restartComposer as m2.r_2, changed or 1)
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
    composer: m2.r_2,
    changed: Int,
) {
    composer.d0(-1657625769)
    // A parameter is compared only when the caller left its field at 0. A field the caller already
    // set is kept as given.
    var dirty = if ((changed and 6) == 0) (if (composer.f(categoryName)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(state)) 32 else 16)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(onBackClick)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.h(onRefresh)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.h(onFileClick)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.h(onFileSelect)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer.h(onFileAction)) 8388608 else 4194304)
    }
    if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (composer.h(onSelectionAction)) 67108864 else 33554432)
    }
    // categoryId's field (bits 7-9) is outside this mask, because the body never reads the id. A
    // new id alone does not rerun it.
    if ((dirty and 0x2492413) == 38347794 && composer.E()) {
        composer.V()
    } else {
        composer.b0(364802499)
        var pageCountSlot = composer.P()
        val empty = m2.m_2.a
        if (pageCountSlot == empty) {
            // This always returns three pages, one per tab in the list below. The count and the
            // list must change together.
            pageCountSlot = { 3 }
            composer.m0(pageCountSlot)
        }
        @Suppress("UNCHECKED_CAST")
        val pageCount = pageCountSlot as () -> Int
        composer.p(false)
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
        var scopeSlot = composer.P()
        if (scopeSlot == empty) {
            scopeSlot = m2.k0_2.h(composer)
            composer.m0(scopeSlot)
        }
        val coroutineScope = scopeSlot as CoroutineScope
        composer.b0(364804960)
        var showDialogSlot = composer.P()
        if (showDialogSlot == empty) {
            showDialogSlot = m2.s_2.s(false)
            composer.m0(showDialogSlot)
        }
        @Suppress("UNCHECKED_CAST")
        val showDialog = showDialogSlot as m2.y0_2<Boolean>
        composer.p(false)
        val mediaTitle = s6.e_2.M(R.string.storage_tab_media, composer)
        val mediaTab = Pair(StorageTab.MEDIAS, mediaTitle)
        val documentsTitle = s6.e_2.M(R.string.storage_tab_documents, composer)
        val documentsTab = Pair(StorageTab.DOCUMENTS, documentsTitle)
        val linksTitle = s6.e_2.M(R.string.storage_tab_links, composer)
        val linksTab = Pair(StorageTab.LINKS, linksTitle)
        // List order fixes the page index: media 0, documents 1, links 2.
        val tabs = listOf(mediaTab, documentsTab, linksTab)
        i2.x4_2.a(null, null, null, null, null, 0, AppColors.background, 0L, null,
            u2.j_2.c(-2035583322, StorageContentBody(state, categoryName, pagerState, onSelectionAction, onFileAction,
                tabs, showDialog, onBackClick, coroutineScope, onFileClick, onFileSelect, onRefresh), composer),
            composer, 806879232, 447)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = { restartComposer: Any?, _: Int ->
            storageContent(categoryName, state, categoryId, onBackClick, onRefresh, onFileClick, onFileSelect,
                onFileAction, onSelectionAction, restartComposer as m2.r_2, changed or 1)
        }
    }
}

fun fileList(
    files: List<StorageFile>,
    emptyMessage: String,
    emptyIcon: n3.f_2,
    selectionMode: Boolean,
    selectedIds: Set<String>,
    onFileClick: (StorageFile) -> Unit,
    onFileSelect: (StorageFile) -> Unit,
    composer: m2.r_2,
    changed: Int,
) {
    composer.d0(-2103709267)
    val dirty = changed or (if (composer.h(files)) 4 else 2) or (if (composer.f(emptyMessage)) 32 else 16) or
        (if (composer.f(emptyIcon)) 256 else 128) or (if (composer.g(selectionMode)) 2048 else 1024) or
        (if (composer.h(selectedIds)) 16384 else 8192) or (if (composer.h(onFileClick)) 131072 else 65536) or
        (if (composer.h(onFileSelect)) 1048576 else 524288)
    // The body is skipped only when all seven fields read equal and bit 0 is clear (0x92493 masked
    // gives 0x92492).
    if ((0x92493 and dirty) == 599186 && composer.E()) {
        composer.V()
    } else if (files.isEmpty()) {
        composer.b0(-2054476068)
        val fillMaxSize = j1.q1_2.c
        val center = a3.d_2.e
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
        val centerHorizontally = a3.d_2.a0
        val defaultArrangement = j1.i.a
        val columnPolicy = j1.v_2.a(j1.i.g(Dimens.spaceMedium), centerHorizontally, composer, 54)
        val columnHash = composer.T.hashCode()
        val columnLocals = composer.l()
        val modifier = a3.p_2.a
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
        val iconCircle = d1.o_2.g(e3.f_2.b(j1.q1_2.j(modifier, 64f), q1.e_2.a), AppColors.surface, h3.z_2.b)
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
        val messageColor = AppColors.textSecondary
        // The icon is tinted with the message color at half alpha.
        val iconTint = h3.s_2.b(0.5f, messageColor)
        i2.g2.b(emptyIcon, null, j1.q1_2.j(modifier, AppSizes.iconLarge), iconTint, composer,
            ((dirty shr 6) and 0xe) or 0xdb0, 0)
        composer.p(true)
        val messageStyle = TextStyles.bodyMedium
        i2.d7_2.b(emptyMessage, null, messageColor, 0L, null, null, null, 0L, w4.k(3), 0L, 0, false, 0, 0, messageStyle,
            composer, ((dirty shr 3) and 0xe) or 0x180, 1572864, 65018)
        mh.b_2.r(composer, true, true, false)
    } else {
        composer.b0(-2053691489)
        val fillMaxSize = j1.q1_2.c
        val horizontalPadding = Dimens.spaceSmall
        val verticalPadding = Dimens.spaceMedium
        val contentPadding = j1.h1_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        val itemSpacing = j1.i.g(4f)
        composer.b0(-481882551)
        // The list content is rebuilt when files or selectedIds differ from the stored values, or
        // when the fields for selectionMode, onFileClick or onFileSelect read changed.
        // emptyMessage and emptyIcon are left out because the list never uses them.
        val contentInvalid = composer.h(files) or ((dirty and 0x1c00) == 2048) or composer.h(selectedIds) or
            ((0x70000 and dirty) == 131072) or ((dirty and 0x380000) == 1048576)
        var contentSlot = composer.P()
        if (contentInvalid || contentSlot == m2.m_2.a) {
            val content = FileListContent(files, selectionMode, selectedIds, onFileClick, onFileSelect)
            composer.m0(content)
            contentSlot = content
        }
        @Suppress("UNCHECKED_CAST")
        val listContent = contentSlot as (Any?) -> Unit
        composer.p(false)
        qc.f_2.e(fillMaxSize, null, contentPadding, false, itemSpacing, null, null, false, null, listContent, composer,
            24966, 490)
        composer.p(false)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = { restartComposer: Any?, _: Int ->
            fileList(files, emptyMessage, emptyIcon, selectionMode, selectedIds, onFileClick, onFileSelect,
                restartComposer as m2.r_2, changed or 1)
        }
    }
}

fun storageFileItem(
    file: StorageFile,
    selectionMode: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    composer: m2.r_2,
    changed: Int,
) {
    composer.d0(531959952)
    if (((changed or (if (composer.f(file)) 4 else 2) or (if (composer.g(selectionMode)) 32 else 16) or
            (if (composer.g(selected)) 256 else 128) or (if (composer.h(onClick)) 2048 else 1024) or
            (if (composer.h(onLongClick)) 16384 else 8192)) and 0x2493) == 9362 && composer.E()
    ) {
        composer.V()
    } else {
        // Accent color per file type
        val ordinal = file.type.ordinal
        // Colors are keyed by enum ordinal 0..4, and any other ordinal throws. A new or reordered
        // file type needs a matching branch here.
        val typeColor: Long = when (ordinal) {
            0 -> h3.z_2.d(4283215696L)
            1 -> h3.z_2.d(4293467747L)
            2 -> h3.z_2.d(4294940672L)
            3 -> AppColors.tertiary
            4 -> h3.z_2.d(4288423856L)
            else -> throw f6.s_2(0)
        }
        val modifier: a3.s_2 = a3.p_2.a
        val cardModifier = d1.o_2.m(j1.q1_2.c(modifier, 1.0f), onClick, onLongClick)
            .e(if (selected) d1.o_2.h(modifier, 1.5f, AppColors.primary, AppShapes.card) else modifier)
        // A selected card is filled with the primary color at 8% alpha. Others use the plain
        // surface color.
        val cardColors = i2.r4_2.k(if (selected) h3.s_2.b(0.08f, AppColors.primary) else AppColors.surface, composer, 0)
        i2.r4_2.c(cardModifier, AppShapes.card, cardColors, null,
            u2.j_2.c(-612342270, StorageFileCardContent(typeColor, selectionMode, selected, file), composer), composer,
            196656, 24)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = { restartComposer: Any?, _: Int ->
            storageFileItem(file, selectionMode, selected, onClick, onLongClick, restartComposer as m2.r_2, changed or 1)
        }
    }
}

fun legendItem(color: Long, label: String, size: Long, composer: m2.r_2, changed: Int) {
    composer.d0(1793671115)
    var dirty = if ((changed and 6) == 0) (if (composer.e(color)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(label)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.e(size)) 256 else 128)
    }
    // The body is skipped only when color, label and size all read equal and bit 0 is clear.
    if ((dirty and 0x93) == 146 && composer.E()) {
        composer.V()
    } else {
        val centerVertically = a3.d_2.X
        val rowPolicy = j1.l1_2.a(j1.i.g(4f), centerVertically, composer, 54)
        val rowHash = composer.T.hashCode()
        val rowLocals = composer.l()
        val modifier = a3.p_2.a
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
        j1.p_2.a(d1.o_2.g(e3.f_2.b(j1.q1_2.j(modifier, 8f), q1.e_2.a), color, h3.z_2.b), composer, 0)
        // The label and formatted size are joined with a middle dot, for example "Médias · 12 Mo".
        i2.d7_2.b(f0.e_2.j(label, " \u00b7 ", formatSize(size)), null, AppColors.textSecondary, 0L, null, null, null, 0L,
            null, 0L, 0, false, 0, 0, TextStyles.bodySmall, composer, 384, 1572864, 65530)
        composer.p(true)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = { restartComposer: Any?, _: Int ->
            legendItem(color, label, size, restartComposer as m2.r_2, changed or 1)
        }
    }
}

fun storageScreen(
    categoryId: String?,
    categoryName: String?,
    onBackClick: () -> Unit,
    onCategoryClick: ((String, String) -> Unit)?,
    viewModel: StorageViewModel?,
    composer: m2.r_2,
    changed: Int,
    defaults: Int,
) {
    composer.d0(-1141083451)
    var dirty = if ((changed and 6) == 0) changed or (if (composer.f(categoryId)) 4 else 2) else changed
    dirty = (if ((changed and 0x30) == 0) dirty or (if (composer.f(categoryName)) 32 else 16) else dirty) or
        (if (composer.h(onBackClick)) 256 else 128)
    // Bit 8 of defaults marks the category callback as omitted by the caller. Its field is then
    // filled with 0xc00 so it is never compared, and a cached no-op stands in below.
    val categoryClickDefault = defaults and 8
    var categoryClick: ((String, String) -> Unit)?
    if (categoryClickDefault != 0) {
        dirty = dirty or 0xc00
        categoryClick = onCategoryClick
    } else {
        categoryClick = onCategoryClick
        dirty = dirty or (if (composer.h(onCategoryClick)) 2048 else 1024)
    }
    // The view model's field is always marked equal (0x2000), so a new view model instance alone
    // never makes this body rerun; flags clears that field again before it is passed on.
    dirty = dirty or 0x2000
    val screenViewModel: StorageViewModel?
    if ((dirty and 0x2493) == 9362 && composer.E()) {
        composer.V()
        screenViewModel = viewModel
    } else {
        composer.X()
        val empty = m2.m_2.a
        val flags: Int
        // Bit 0 is set only by the restart lambda at the end. On that path the view model and
        // category callback it captured are reused rather than looked up or rebuilt.
        if ((changed and 1) != 0 && !composer.B()) {
            composer.V()
            flags = dirty and 0xe000.inv()
            screenViewModel = viewModel
        } else {
            if (categoryClickDefault != 0) {
                composer.b0(902197371)
                var defaultClickSlot = composer.P()
                if (defaultClickSlot == empty) {
                    // This lambda is stored once, so the default keeps the same identity across
                    // recompositions.
                    defaultClickSlot = { _: String, _: String -> }
                    composer.m0(defaultClickSlot)
                }
                @Suppress("UNCHECKED_CAST")
                categoryClick = defaultClickSlot as (String, String) -> Unit
                composer.p(false)
            }
            val owner: ViewModelStoreOwner = m6.a_2.a(composer)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else l6.a_2.b
            screenViewModel = s6.e_2.S(StorageViewModel::class, owner, null, extras, composer) as StorageViewModel
            flags = dirty and 0xe000.inv()
        }
        composer.q()
        // Both branches above must leave a view model here. The restart lambda hands back the one
        // resolved on the first pass.
        val activeViewModel = screenViewModel!!
        val uiState = m2.s_2.g(activeViewModel.uiState, composer)
        composer.b0(902202585)
        val viewModelChanged = composer.h(activeViewModel)
        val idFlags = flags and 0xe
        // The load block is rebuilt when the view model instance changes or categoryId's field
        // reads 4, meaning the id differs from the last composition.
        val effectInvalid = viewModelChanged or (idFlags == 4)
        var effectSlot = composer.P()
        if (effectInvalid || effectSlot == empty) {
            effectSlot = StorageLoadEffect(activeViewModel, categoryId, null, 0)
            composer.m0(effectSlot)
        }
        @Suppress("UNCHECKED_CAST")
        val loadEffect = effectSlot as suspend CoroutineScope.() -> Unit
        composer.p(false)
        m2.k0_2.e(loadEffect, categoryId, composer)
        // A null categoryId shows the overview with its clear and reset dialogs. Any other id
        // opens that category's tabbed file view.
        if (categoryId == null) {
            // No category selected: show the overview
            composer.b0(-2096413900)
            val state = uiState.value as StorageUiState
            composer.b0(902210417)
            val clearChanged = composer.h(activeViewModel)
            var clearSlot = composer.P()
            if (clearChanged || clearSlot == empty) {
                clearSlot = StorageViewModelCallback(activeViewModel, 1)
                composer.m0(clearSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val onConfirmClear = clearSlot as () -> Unit
            composer.p(false)
            composer.b0(902212401)
            val resetChanged = composer.h(activeViewModel)
            var resetSlot = composer.P()
            if (resetChanged || resetSlot == empty) {
                resetSlot = StorageViewModelCallback(activeViewModel, 2)
                composer.m0(resetSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val onConfirmReset = resetSlot as () -> Unit
            composer.p(false)
            // Shifting right by 3 moves onBackClick's field (bits 7-9) and the category callback's
            // field (bits 10-12) into the callee's second and third fields. 0x3f0 keeps just those
            // two, so the callee compares the rest itself.
            storageOverview(state, onBackClick, categoryClick, onConfirmClear, onConfirmReset, composer,
                (flags shr 3) and 0x3f0)
            composer.p(false)
        } else {
            composer.b0(-2096113448)
            var title = s6.e_2.M(R.string.storage_title, composer)
            // A null categoryName falls back to the localized storage title.
            if (categoryName != null) {
                title = categoryName
            }
            val state = uiState.value as StorageUiState
            composer.b0(902223454)
            val refreshInvalid = composer.h(activeViewModel) or (idFlags == 4)
            var refreshSlot = composer.P()
            if (refreshInvalid || refreshSlot == empty) {
                // This is rebuilt when the id changes, so a refresh always targets the category
                // being shown.
                refreshSlot = BoundCallback(9, activeViewModel, categoryId)
                composer.m0(refreshSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val onRefresh = refreshSlot as () -> Unit
            composer.p(false)
            composer.b0(902225979)
            val fileClickChanged = composer.h(activeViewModel)
            var fileClickSlot = composer.P()
            if (fileClickChanged || fileClickSlot == empty) {
                fileClickSlot = StorageViewModelItemCallback(activeViewModel, 0)
                composer.m0(fileClickSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val onFileClick = fileClickSlot as (StorageFile) -> Unit
            composer.p(false)
            composer.b0(902228440)
            val fileSelectChanged = composer.h(activeViewModel)
            var fileSelectSlot = composer.P()
            if (fileSelectChanged || fileSelectSlot == empty) {
                fileSelectSlot = StorageViewModelItemCallback(activeViewModel, 1)
                composer.m0(fileSelectSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val onFileSelect = fileSelectSlot as (StorageFile) -> Unit
            composer.p(false)
            composer.b0(902230610)
            val fileActionChanged = composer.h(activeViewModel)
            var fileActionSlot = composer.P()
            if (fileActionChanged || fileActionSlot == empty) {
                fileActionSlot = StorageViewModelItemCallback(activeViewModel, 2)
                composer.m0(fileActionSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val onFileAction = fileActionSlot as (StorageFile) -> Unit
            composer.p(false)
            composer.b0(902232757)
            val selectionActionChanged = composer.h(activeViewModel)
            var selectionActionSlot = composer.P()
            if (selectionActionChanged || selectionActionSlot == empty) {
                selectionActionSlot = StorageViewModelCallback(activeViewModel, 0)
                composer.m0(selectionActionSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val onSelectionAction = selectionActionSlot as () -> Unit
            composer.p(false)
            // Shifting left by 6 moves categoryId's field from bits 1-3 to bits 7-9, the callee's
            // third parameter. Shifting left by 3 moves onBackClick's field from bits 7-9 to bits
            // 10-12.
            storageContent(title, state, categoryId, onBackClick, onRefresh, onFileClick, onFileSelect, onFileAction,
                onSelectionAction, composer, ((flags shl 6) and 0x380) or ((flags shl 3) and 0x1c00))
            composer.p(false)
        }
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = { restartComposer: Any?, _: Int ->
            storageScreen(categoryId, categoryName, onBackClick, categoryClick, screenViewModel,
                restartComposer as m2.r_2, changed or 1, defaults)
        }
    }
}

fun storageOverview(
    state: StorageUiState,
    onBackClick: () -> Unit,
    onCategoryClick: ((String, String) -> Unit)?,
    onConfirmClear: () -> Unit,
    onConfirmReset: () -> Unit,
    composer: m2.r_2,
    changed: Int,
) {
    composer.d0(-706236650)
    var dirty = if ((changed and 6) == 0) (if (composer.h(state)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(onBackClick)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(onCategoryClick)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(onConfirmClear)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.h(onConfirmReset)) 16384 else 8192)
    }
    if ((dirty and 0x2493) == 9362 && composer.E()) {
        composer.V()
    } else {
        composer.b0(1049999336)
        // Each dialog has its own flag, and both start closed, so clear and reset open
        // independently.
        var clearDialogSlot = composer.P()
        val empty = m2.m_2.a
        if (clearDialogSlot == empty) {
            clearDialogSlot = m2.s_2.s(false)
            composer.m0(clearDialogSlot)
        }
        @Suppress("UNCHECKED_CAST")
        val showClearDialog = clearDialogSlot as m2.y0_2<Boolean>
        var resetDialogSlot = f0.e_2.h(1050001320, composer, false)
        if (resetDialogSlot == empty) {
            resetDialogSlot = m2.s_2.s(false)
            composer.m0(resetDialogSlot)
        }
        @Suppress("UNCHECKED_CAST")
        val showResetDialog = resetDialogSlot as m2.y0_2<Boolean>
        composer.p(false)
        i2.x4_2.a(null, null, null, null, null, 0, AppColors.background, 0L, null,
            u2.j_2.c(1019838053, SecurityScreenContent(onBackClick, state, onCategoryClick, showClearDialog,
                showResetDialog), composer),
            composer, 806879232, 447)
        composer.b0(1050166571)
        if (showClearDialog.value) {
            val dialogColor = AppColors.surface
            val dialogShape = AppShapes.card
            composer.b0(1050168070)
            var dismissSlot = composer.P()
            if (dismissSlot == empty) {
                // This lambda is stored once. Dismissing closes only the clear dialog and never
                // runs onConfirmClear.
                dismissSlot = { showClearDialog.value = false }
                composer.m0(dismissSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val onDismiss = dismissSlot as () -> Unit
            composer.p(false)
            i2.r4_2.a(onDismiss, u2.j_2.c(-1144360343, DialogConfirmButton(onConfirmClear, showClearDialog, 1), composer),
                null, u2.j_2.c(1076373799, DialogDismissButton(showClearDialog, 6), composer), null,
                StorageComposableSingletons.clearDialogTitle, StorageComposableSingletons.clearDialogText, dialogShape,
                dialogColor, 0L, 0L, 0L, 0.0f, null, composer, 115018806, 0, 15892)
        }
        composer.p(false)
        if (showResetDialog.value) {
            val dialogColor = AppColors.surface
            val dialogShape = AppShapes.card
            composer.b0(1050203073)
            var dismissSlot = composer.P()
            if (dismissSlot == empty) {
                // Dismissing closes only the reset dialog and never runs onConfirmReset.
                dismissSlot = { showResetDialog.value = false }
                composer.m0(dismissSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val onDismiss = dismissSlot as () -> Unit
            composer.p(false)
            i2.r4_2.a(onDismiss, u2.j_2.c(1044159776, DialogConfirmButton(onConfirmReset, showResetDialog, 2), composer),
                null, u2.j_2.c(570924126, DialogDismissButton(showResetDialog, 7), composer), null,
                StorageComposableSingletons.resetDialogTitle, StorageComposableSingletons.resetDialogText, dialogShape,
                dialogColor, 0L, 0L, 0L, 0.0f, null, composer, 115018806, 0, 15892)
        }
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = { restartComposer: Any?, _: Int ->
            storageOverview(state, onBackClick, onCategoryClick, onConfirmClear, onConfirmReset,
                restartComposer as m2.r_2, changed or 1)
        }
    }
}

fun storageSummary(
    totalSize: Long,
    mediaSize: Long,
    filesSize: Long,
    isLoading: Boolean,
    modifier: a3.s_2,
    composer: m2.r_2,
    changed: Int,
) {
    composer.d0(-1887682252)
    val dirty = changed or (if (composer.e(totalSize)) 4 else 2) or (if (composer.e(mediaSize)) 32 else 16) or
        (if (composer.e(filesSize)) 256 else 128) or (if (composer.g(isLoading)) 2048 else 1024)
    // Skipping needs the caller to mark the modifier field (bit 13) as equal, because this body
    // never compares the modifier itself.
    if ((dirty and 0x2493) == 9362 && composer.E()) {
        composer.V()
    } else {
        val clipped = e3.f_2.b(j1.q1_2.c(modifier, 1.0f), AppShapes.card)
        val cardColor = AppColors.surface
        val rectangle = h3.z_2.b
        val padded = j1.c_2.t(d1.o_2.g(clipped, cardColor, rectangle), Dimens.spaceSmall)
        val defaultArrangement = j1.i.a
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
        i2.d7_2.b(s6.e_2.M(R.string.storage_total, composer), null, AppColors.textSecondary, 0L, null, null, null, 0L,
            null, 0L, 0, false, 0, 0, TextStyles.bodySmall, composer, 384, 1572864, 65530)
        // While loading, the total shows an em dash instead of a size.
        i2.d7_2.b(if (isLoading) "\u2014" else formatSize(totalSize), null, AppColors.primary, 0L, null, null, null, 0L,
            null, 0L, 0, false, 0, 0,
            l4.n0_2.a(TextStyles.titleMedium, 0L, 0L, p4.s_2.U, null, null, 0L, 0L, null, 16777211), composer, 384, 0,
            65530)
        composer.b0(1029888399)
        // The bar and legend appear only after loading ends and at least one size is positive.
        if (!isLoading && (mediaSize > 0L || filesSize > 0L)) {
            // Proportional bar of media versus other files
            val sum = mediaSize + filesSize
            // total is clamped to at least 1 so the divisions below never divide by zero. For
            // example, media 300 and files 100 give fractions 0.75 and 0.25.
            val total = (if (sum < 1L) 1L else sum).toFloat()
            val mediaFraction = mediaSize / total
            val filesFraction = filesSize / total
            val baseModifier = a3.p_2.a
            val barModifier = e3.f_2.b(j1.q1_2.d(j1.q1_2.c(baseModifier, 1.0f), 6f), q1.e_2.a(3f))
            val rowArrangement = j1.i.a
            val top = a3.d_2.W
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
            composer.b0(701313623)
            if (mediaFraction > 0.0f) {
                j1.p_2.a(d1.o_2.g(j1.o1_2.a(mediaFraction).e(j1.q1_2.b), primaryColor, rectangle), composer, 0)
            }
            composer.p(false)
            composer.b0(701322285)
            // The 2-unit gap is drawn only between two visible segments, so a single segment fills
            // the whole bar.
            if (mediaFraction > 0.0f && filesFraction > 0.0f) {
                j1.c_2.e(j1.q1_2.n(baseModifier, 2f), composer)
            }
            composer.p(false)
            composer.b0(701324881)
            if (filesFraction > 0.0f) {
                j1.p_2.a(d1.o_2.g(j1.o1_2.a(filesFraction).e(j1.q1_2.b), secondaryColor, rectangle), composer, 0)
            }
            composer.p(false)
            composer.p(true)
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
            val mediaLabel = s6.e_2.M(R.string.storage_legend_media, composer)
            // Shifting left by 3 moves mediaSize's field from bits 4-6 to bits 7-9, legendItem's
            // size field. The 6 fills the color field so the fixed color is never compared.
            legendItem(primaryColor, mediaLabel, mediaSize, composer, ((dirty shl 3) and 0x380) or 6)
            val filesLabel = s6.e_2.M(R.string.storage_legend_files, composer)
            // filesSize's field already sits at bits 7-9, which is legendItem's size field, so it
            // passes through unshifted.
            legendItem(secondaryColor, filesLabel, filesSize, composer, (dirty and 0x380) or 6)
            composer.p(true)
        }
        composer.p(false)
        composer.p(true)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = { restartComposer: Any?, _: Int ->
            storageSummary(totalSize, mediaSize, filesSize, isLoading, modifier, restartComposer as m2.r_2, changed or 1)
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
