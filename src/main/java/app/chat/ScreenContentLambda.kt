/*
 * Holds one `Function3` class that renders one of six UI bodies, chosen by an integer variant.
 * Four untyped captured values are cast inside `invoke` to whatever that variant needs. Each
 * branch checks whether it may skip, then opens layout nodes through the composer. For each node
 * it sets the measure policy, locals, key hash and modifier, emits the children and closes every
 * group and node it opened, in reverse order. Click and list callbacks are stored with
 * `rememberedValue`/`updateRememberedValue` and are rebuilt only when their listed inputs change
 * or nothing is stored yet. A captured value of the wrong type fails only when `invoke` casts it.
 */
package app.chat

import actions.InviteCallback
import actions.InviteLabels
import actions.StateCallback
import android.content.Context
import android.graphics.Bitmap
import animation.VisibilityScope
import banners.SearchBanners
import checks.Preconditions
import clip.ClipModifiers
import com.cyvofen.govchat.core.model.HomeUiState
import com.cyvofen.govchat.data.remote.model.ServerInfoDTO
import com.sylisec.omniiasec.R
import contacts.ContactListContent
import drawing.DrawModifiers
import font.FontFamilies
import font.Weight
import graphics.BasicShapes
import graphics.BitmapImage
import graphics.Colors
import helpers.ComposeHelpers
import home.HomeLists
import home.ListCallback
import home.TextUnits
import invite.InviteInfo
import kotlin.reflect.KFunction
import lambdas.ComposableBlock
import lambdas.ComposableBlocks
import layout.Arrangements
import layout.BoxContent
import layout.BoxPolicies
import layout.ColumnContent
import layout.ColumnPolicies
import layout.ContentPadding
import layout.LayoutModifiers
import layout.RowPolicies
import layout.RowScopeModifiers
import layout.SizeModifiers
import layout.WeightModifier
import lists.LazyLists
import material.ButtonDefaultsHolder
import material.Buttons
import material.ColorSchemes
import material.FieldColors
import material.IconComposables
import material.OutlinedFieldDefaults
import material.OutlinedFields
import material.ProgressIndicators
import material.ShapeLocals
import material.ShapeSet
import material.Surfaces
import material.TextComposables
import material.ThemeColors
import material.Typographies
import material.TypographySet
import app.ui.chat.ActionLambda
import members.ValueUpdateLambda
import node.NodeOps
import picker.MemberFieldSlots
import picker.MemberListContent
import resources.ResourceHelpers
import runtime.ComposerCompanion
import runtime.MutableStateValue
import runtime.SlotComposer
import runtime.StateValue
import runtime.UpdaterSupport
import search.SearchState
import search.SearchViewModel
import searchui.BoundFunctionReference
import searchui.SearchLabels
import selection.SelectionColorLocals
import selection.SelectionColors
import server.ServerInfoContent
import shape.RoundedShapes
import text.TextAlignment
import app.ui.theme.AppColors as Palette
import ui.Alignments
import ui.EmptyModifier
import ui.ModifierMaterializer

/**
 * Composable content lambdas sharing one class; [variant] selects which body [invoke] runs.
 */
class ScreenContentLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Chooses the branch of `invoke`: 0 is a two-line row with leading and trailing slots, 1 a
     * search screen, 2 an add-members sheet, 3 a server-info surface and 4 an invite QR card. Any
     * other value, not only 5, falls to the `BoxContent` chat-list branch.
     */
    @JvmField
    val variant: Int
    /**
     * `first`, `second`, `third` and `fourth` mean something different per variant; each branch
     * casts them, and that cast is the only place their types are checked. For example, `first` is
     * the leading slot in variant 0, the `SearchViewModel` in 1, the contact list in 2, the
     * `Context` in 3, the `InviteInfo` in 4 and the list state otherwise.
     */
    @JvmField
    val first: Any?
    @JvmField
    val third: Any?
    @JvmField
    val second: Any?
    @JvmField
    val fourth: Any?

    constructor(context: Context, text: String, serverInfo: ServerInfoDTO, state: MutableStateValue) {
        // This typed constructor always builds the server-info variant. The text goes to `third`
        // and the `ServerInfoDTO` to `second`, matching the casts the variant 3 branch applies to
        // those fields.
        variant = 3
        first = context
        third = text
        second = serverInfo
        fourth = state
    }

    /**
     * This constructor is untyped, so callers must pass values in the exact slots the chosen
     * branch casts. Unlike the field declarations, `second` comes before `third` here, and
     * `variant` is last.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, variant: Int) {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * The three arguments are the layout scope receiver, the composer and the changed-flags
     * integer, cast by each branch. Every branch returns `Unit`. A receiver of the wrong scope
     * type throws `ClassCastException` before anything is emitted.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val variant = this.variant
        // Used only by the search branch, as the flag merged in when the content padding differs
        // from the last composition.
        val changedBit = 4
        // Base modifier that each branch chains size, padding, clip and background modifiers onto.
        val modifier = EmptyModifier.instance
        // Sentinel returned by `rememberedValue` when nothing has been stored yet. Comparing
        // against it with `===` is what decides first-time creation of every remembered callback
        // below.
        val empty = ComposerCompanion.empty
        val unit = Unit
        val fourth = fourth
        val third = third
        val second = second
        val first = first
        // The receiver is cast separately in each branch, because each variant is called from a
        // different scope (column, padding, visibility, box).
        return when (variant) {
            0 -> {
                receiver as ColumnContent
                val composer = composerArg as SlotComposer
                val changed = (changedArg as Number).toInt()
                val noChanges = 0
                // When the masked flags equal 16 and the composer reports skipping, the whole row
                // is skipped and the nodes from the last composition stay as they were.
                if ((changed and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Row: leading slot, title/subtitle column, trailing slot
                    val rowModifier = LayoutModifiers.padding(SizeModifiers.fillMaxWidth(modifier, 1.0f), 16f)
                    val centerVertically = Alignments.centerVertically
                    val leading = first as ComposableBlock
                    val trailing = second as ComposableBlock
                    val title = third as String
                    val subtitle = fourth as String
                    // The row starts at the start edge and centres its children vertically.
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, centerVertically, composer, 48)
                    // Hash, locals and materialized modifier are read before the node is opened
                    // and then written into it through the updater calls below.
                    val hash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(rowModifier, composer)
                    val factory = NodeOps.factory
                    // Opens the row node: a new one is created while inserting, otherwise the
                    // existing one is reused. It must be matched by the final `composer.end(true)`
                    // after the trailing slot.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                    // Node setup always runs in this order: measure policy, locals, key hash,
                    // update action, then modifier. Every node in this file repeats the same
                    // sequence.
                    UpdaterSupport.set(setMeasurePolicy, rowPolicy, composer)
                    val setLocals = NodeOps.setLocals
                    UpdaterSupport.set(setLocals, locals, composer)
                    val setHash = NodeOps.setCompositeKeyHash
                    UpdaterSupport.setHash(composer, hash, setHash)
                    val onUpdate = NodeOps.onUpdate
                    UpdaterSupport.applyAction(composer, onUpdate)
                    val setModifier = NodeOps.setModifier
                    UpdaterSupport.set(setModifier, materialized, composer)
                    // Leading and trailing slots are invoked with no changed flags, so they decide
                    // for themselves whether to skip.
                    leading.invoke(composer, noChanges)
                    LayoutModifiers.spacer(SizeModifiers.width(modifier, 14f), composer)
                    // The weight is the constant 1.0, so this guard passes and the text column
                    // gets all row width left after the leading slot, spacer and trailing slot.
                    if (!(1.0f > 0.0)) {
                        Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    // The `true` argument makes the column fill its weighted share rather than
                    // only being allowed up to it.
                    val weight = WeightModifier(1.0f, true)
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, composer, 0)
                    val columnHash = composer.compoundKeyHash.hashCode()
                    val columnLocals = composer.currentLocals()
                    val columnModifier = ModifierMaterializer.materialize(weight, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    UpdaterSupport.set(setMeasurePolicy, columnPolicy, composer)
                    UpdaterSupport.set(setLocals, columnLocals, composer)
                    ComposeHelpers.applyHash(columnHash, composer, setHash, composer, onUpdate)
                    UpdaterSupport.set(setModifier, columnModifier, composer)
                    val black = Colors.black
                    val medium = Weight.medium
                    // Title in black at 14 sp, medium weight; the subtitle below uses the same
                    // black at half alpha and 12 sp.
                    TextComposables.text(title, null, black, TextUnits.sp(14), null, medium, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 200064,
                            0, 131026)
                    LayoutModifiers.spacer(SizeModifiers.height(modifier, 2f), composer)
                    TextComposables.text(subtitle, null, Colors.withAlpha(0.5f, black), TextUnits.sp(12), null, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, composer, 3456, 0, 131058)
                    // Closes the text column before the trailing slot, so the trailing slot
                    // becomes a sibling in the row, not a child of the column.
                    composer.end(true)
                    trailing.invoke(composer, noChanges)
                    // Closes the row node opened at the top of this branch.
                    composer.end(true)
                }
                unit
            }
            1 -> {
                // The receiver here is the padding supplied by the enclosing scaffold-like parent.
                // It is applied to the column so content is not drawn under the parent's bars.
                val padding = receiver as ContentPadding
                val composer = composerArg as SlotComposer
                val changed = (changedArg as Number).toInt()
                // If the padding bits of `changed` are still unset, they are filled from
                // `composer.changed(padding)`: 2 when unchanged, 4 when changed. Example:
                // `changed` = 16 with unchanged padding gives 18, and 18 masked with 0x13 equals
                // 18, so the body skips if the composer allows it. With changed padding the result
                // is 20, which masks to 20, so the body runs.
                if (((if ((changed and 6) == 0) changed or (if (!composer.changed(padding)) 2 else changedBit) else changed) and 0x13) == 18 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val paddedModifier = LayoutModifiers.paddingWith(modifier, padding)
                    val fillMaxSize = SizeModifiers.fillMaxSize
                    // Padding is applied first and the max-size fill after it, so the column fills
                    // only the space inside the padding.
                    val contentModifier = paddedModifier.then(fillMaxSize)
                    val viewModel = first as SearchViewModel
                    val items = second as List<*>
                    // One state object holds the search banner, query and loading flag. Every read
                    // below goes through `state.value`, so each read sees the current
                    // `SearchState`.
                    val state: StateValue = third as MutableStateValue
                    val secondaryItems = fourth as List<*>
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, composer, 0)
                    val hash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(contentModifier, composer)
                    val factory = NodeOps.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                    UpdaterSupport.set(setMeasurePolicy, columnPolicy, composer)
                    val setLocals = NodeOps.setLocals
                    UpdaterSupport.set(setLocals, locals, composer)
                    val setHash = NodeOps.setCompositeKeyHash
                    UpdaterSupport.setHash(composer, hash, setHash)
                    val onUpdate = NodeOps.onUpdate
                    UpdaterSupport.applyAction(composer, onUpdate)
                    val setModifier = NodeOps.setModifier
                    UpdaterSupport.set(setModifier, materialized, composer)
                    // Outer replace group around the screen body. Both the loading and list paths
                    // below must close it.
                    composer.startReplaceGroup(667965483)
                    SearchBanners.banner((state.value as SearchState).banner, composer, 0)
                    val query = (state.value as SearchState).query
                    composer.startReplaceGroup(-1641018441)
                    // The query callback is a bound reference to the view model's `setQuery`. It
                    // is rebuilt only when a different view model instance arrives, so typing
                    // always reaches the current view model.
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var onQuery = composer.rememberedValue()
                    if (viewModelChanged || onQuery === empty) {
                        onQuery = BoundFunctionReference(1, viewModel, SearchViewModel::class.java, "setQuery", "setQuery(Ljava/lang/String;)V", 0, 0)
                        composer.updateRememberedValue(onQuery)
                    }
                    val setQuery = onQuery as KFunction<*>
                    composer.end(false)
                    val fieldModifier = LayoutModifiers.paddingSymmetric(SizeModifiers.fillMaxWidth(modifier, 1.0f), 16f, 8f)
                    val primary = Palette.primary
                    val surface = Palette.surface
                    val transparent = Colors.transparent
                    // The color scheme comes from the composition local, so the default field
                    // colors follow whatever theme encloses this screen.
                    val scheme = composer.consume(ColorSchemes.localColors) as ThemeColors
                    var fieldColors = scheme.cachedFieldColors
                    composer.startReplaceGroup(27085453)
                    // Default field colors are built once and cached on the color scheme
                    if (fieldColors == null) {
                        // `colorFor` is given numeric role indices from the scheme, some wrapped
                        // with `withAlpha`. The result depends only on the scheme, which is why it
                        // can be cached on the scheme itself.
                        fieldColors = FieldColors(ColorSchemes.colorFor(scheme, 18), ColorSchemes.colorFor(scheme, 18), Colors.withAlpha(0.38f, ColorSchemes.colorFor(scheme, 18)),
                                ColorSchemes.colorFor(scheme, 18), ColorSchemes.colorFor(scheme, 39), ColorSchemes.colorFor(scheme, 39), ColorSchemes.colorFor(scheme, 39), ColorSchemes.colorFor(scheme, 39),
                                ColorSchemes.colorFor(scheme, 26), ColorSchemes.colorFor(scheme, 2), composer.consume(SelectionColorLocals.localSelectionColors) as SelectionColors, ColorSchemes.colorFor(scheme, 26),
                                ColorSchemes.colorFor(scheme, 19), Colors.withAlpha(0.38f, ColorSchemes.colorFor(scheme, 18)), ColorSchemes.colorFor(scheme, 2), ColorSchemes.colorFor(scheme, 19),
                                ColorSchemes.colorFor(scheme, 19), Colors.withAlpha(0.38f, ColorSchemes.colorFor(scheme, 18)), ColorSchemes.colorFor(scheme, 19), ColorSchemes.colorFor(scheme, 19),
                                ColorSchemes.colorFor(scheme, 19), Colors.withAlpha(0.38f, ColorSchemes.colorFor(scheme, 18)), ColorSchemes.colorFor(scheme, 2), ColorSchemes.colorFor(scheme, 26),
                                ColorSchemes.colorFor(scheme, 19), Colors.withAlpha(0.38f, ColorSchemes.colorFor(scheme, 18)), ColorSchemes.colorFor(scheme, 2), ColorSchemes.colorFor(scheme, 19),
                                ColorSchemes.colorFor(scheme, 19), Colors.withAlpha(0.38f, ColorSchemes.colorFor(scheme, 18)), ColorSchemes.colorFor(scheme, 19), ColorSchemes.colorFor(scheme, 19),
                                ColorSchemes.colorFor(scheme, 19), Colors.withAlpha(0.38f, ColorSchemes.colorFor(scheme, 18)), ColorSchemes.colorFor(scheme, 2), ColorSchemes.colorFor(scheme, 19),
                                ColorSchemes.colorFor(scheme, 19), Colors.withAlpha(0.38f, ColorSchemes.colorFor(scheme, 19)), ColorSchemes.colorFor(scheme, 19), ColorSchemes.colorFor(scheme, 19),
                                ColorSchemes.colorFor(scheme, 19), Colors.withAlpha(0.38f, ColorSchemes.colorFor(scheme, 19)), ColorSchemes.colorFor(scheme, 19))
                        // Later compositions with the same scheme find this value and skip the
                        // construction above.
                        scheme.cachedFieldColors = fieldColors
                    }
                    composer.end(false)
                    // `copy` replaces the passed slots with the app palette's `primary`, `surface`
                    // or `transparent`. The field therefore takes its look from the palette rather
                    // than from the cached scheme defaults.
                    val customColors = fieldColors.copy(primary, primary, transparent, transparent, surface, surface, transparent, transparent, primary, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent,
                            transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent,
                            transparent)
                    // The field shows the current query, and each edit calls `setQuery` through
                    // the remembered reference. The new text only appears once the view model
                    // updates the state.
                    OutlinedFields.outlinedTextField(query, setQuery as (String) -> Unit, fieldModifier, false, null, null, SearchLabels.placeholder, SearchLabels.leadingIcon, null, null, false, null,
                            null, null, true, 0, 0, null, customColors, composer, 113246592, 12582912, 4062840)
                    composer.startReplaceGroup(-1640988801)
                    // While loading, only a centred spinner is shown and the list is not composed
                    // at all.
                    if ((state.value as SearchState).loading) {
                        // Centered progress indicator while loading
                        val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.center, false)
                        val boxHash = composer.compoundKeyHash.hashCode()
                        val boxLocals = composer.currentLocals()
                        val boxModifier = ModifierMaterializer.materialize(fillMaxSize, composer)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        UpdaterSupport.set(setMeasurePolicy, boxPolicy, composer)
                        UpdaterSupport.set(setLocals, boxLocals, composer)
                        ComposeHelpers.applyHash(boxHash, composer, setHash, composer, onUpdate)
                        UpdaterSupport.set(setModifier, boxModifier, composer)
                        // Spinner drawn in the palette's primary color.
                        ProgressIndicators.circularProgress(null, primary, 0.0f, 0L, 0, composer, 48, 29)
                        // On this path, a single `endGroups` call closes the spinner box, the
                        // loading replace group and the outer replace group. The list path closes
                        // them one by one instead.
                        ComposeHelpers.endGroups(composer, true, false, false)
                    } else {
                        // Closes the loading replace group before the list is emitted, keeping the
                        // group nesting equal on both paths.
                        composer.end(false)
                        val listPadding = LayoutModifiers.paddingValues(7, 96f)
                        composer.startReplaceGroup(-1640972445)
                        // The list body is rebuilt when the item lists, the state object or the
                        // view model change. `or` is not short-circuiting, so every `changed`
                        // check runs on every composition.
                        val listChanged = composer.changedInstance(items) or composer.changed(state) or composer.changedInstance(viewModel) or composer.changedInstance(secondaryItems)
                        var listBody = composer.rememberedValue()
                        if (listChanged || listBody === empty) {
                            // The list content captures both item lists, the view model and the
                            // state, and is handed to the lazy column as its item builder.
                            listBody = ContactListContent(items, secondaryItems, viewModel, state, 3)
                            composer.updateRememberedValue(listBody)
                        }
                        val listContent = listBody as (Any?) -> Unit
                        composer.end(false)
                        // The lazy column fills the space left under the search field and uses the
                        // padding values built above as its content padding.
                        LazyLists.lazyColumn(fillMaxSize, null, listPadding, false, null, null, null, false, null, listContent, composer, 390, 506)
                        // Closes the outer replace group on the list path; the `end(true)` that
                        // follows closes the column node.
                        composer.end(false)
                    }
                    composer.end(true)
                }
                unit
            }
            2 -> {
                receiver as ColumnContent
                val composer = composerArg as SlotComposer
                val changed = (changedArg as Number).toInt()
                // Same skip rule as the row variant: the flags must mask to 16 and the composer
                // must be skipping.
                if ((changed and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Horizontal padding of 16 with no vertical padding for the whole sheet.
                    val sheetModifier = LayoutModifiers.paddingSymmetricDefault(modifier, 16f, 0.0f, 2)
                    val contacts = first as List<*>
                    val onConfirm = second as (Any?) -> Unit
                    // `query` holds the filter text as a `String`. `selected` holds a `Set` of
                    // chosen members that drives the button state and its label.
                    val query = third as MutableStateValue
                    val selected = fourth as MutableStateValue
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, composer, 0)
                    val hash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(sheetModifier, composer)
                    val factory = NodeOps.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    UpdaterSupport.set(NodeOps.setMeasurePolicy, columnPolicy, composer)
                    UpdaterSupport.set(NodeOps.setLocals, locals, composer)
                    UpdaterSupport.setHash(composer, hash, NodeOps.setCompositeKeyHash)
                    UpdaterSupport.applyAction(composer, NodeOps.onUpdate)
                    UpdaterSupport.set(NodeOps.setModifier, materialized, composer)
                    // Title comes from string resources, styled with the title style from the
                    // current typography local and bold weight.
                    val title = ResourceHelpers.stringResource(R.string.group_add_members, composer)
                    val titleStyle = (composer.consume(Typographies.localTypography) as TypographySet).titleStyle
                    TextComposables.text(title, null, 0L, 0L, null, Weight.bold, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0,
                            65502)
                    // The 12 gap value is reused as the corner radius of the field and button and
                    // as the spacer height around the list.
                    val gap = 12f
                    LayoutModifiers.spacer(SizeModifiers.height(modifier, gap), composer)
                    val value = query.value as String
                    val fieldModifier = SizeModifiers.fillMaxWidth(modifier, 1.0f)
                    val fieldShape = RoundedShapes.rounded(gap)
                    val outline = Palette.outline
                    val white = Colors.white
                    val primary = Palette.primary
                    val fieldColors = OutlinedFieldDefaults.fieldColors(primary, primary, outline, outline, 0L, white, white, composer, 2147477452)
                    composer.startReplaceGroup(-1186559389)
                    var onValue = composer.rememberedValue()
                    // This remembered value has no keys, so it is created once and keeps writing
                    // into the query state captured on the first composition.
                    if (onValue === empty) {
                        onValue = ValueUpdateLambda(query, 14)
                        composer.updateRememberedValue(onValue)
                    }
                    val onQueryChange = onValue as (String) -> Unit
                    composer.end(false)
                    // The field shows `query.value`; typing writes the new text back into `query`
                    // through the remembered lambda.
                    OutlinedFields.outlinedTextField(value, onQueryChange, fieldModifier, false, null, null, MemberFieldSlots.placeholder, MemberFieldSlots.leadingIcon, null, null, false, null, null,
                            null, true, 0, 0, fieldShape, fieldColors, composer, 113246640, 12582912, 1965688)
                    LayoutModifiers.spacer(SizeModifiers.height(modifier, 8f), composer)
                    // An empty contact list shows a padded message in the secondary text color
                    // instead of an empty lazy column. Each case has its own replace group.
                    if (contacts.isEmpty()) {
                        composer.startReplaceGroup(1872552930)
                        val noContacts = ResourceHelpers.stringResource(R.string.bs_no_contacts_available, composer)
                        val secondaryText = Palette.textSecondary
                        TextComposables.text(noContacts, LayoutModifiers.paddingSymmetricDefault(modifier, 0.0f, 20f, 1), secondaryText, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
                                0, null, composer, 432, 0, 131064)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1872811284)
                        if (!(1.0f > 0.0)) {
                            Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                        }
                        // Weight 1 without fill lets the list take up to the remaining sheet
                        // height, leaving room for the button below.
                        val weight = WeightModifier(1.0f, false)
                        composer.startReplaceGroup(-1186510411)
                        val contactsChanged = composer.changedInstance(contacts)
                        var memberBody = composer.rememberedValue()
                        // The member list content is rebuilt only when a different contacts list
                        // instance arrives. `selected` is captured but is not a key.
                        if (contactsChanged || memberBody === empty) {
                            memberBody = MemberListContent(contacts, selected, 1)
                            composer.updateRememberedValue(memberBody)
                        }
                        val memberContent = memberBody as (Any?) -> Unit
                        composer.end(false)
                        LazyLists.lazyColumn(weight, null, null, false, null, null, null, false, null, memberContent, composer, 0, 510)
                        composer.end(false)
                    }
                    LayoutModifiers.spacer(SizeModifiers.height(modifier, gap), composer)
                    // The confirm button is enabled only when at least one member is selected. For
                    // example, an empty set disables it, and a set of two enables it.
                    val hasSelection = !(selected.value as Set<*>).isEmpty()
                    val buttonModifier = SizeModifiers.height(SizeModifiers.fillMaxWidth(modifier, 1.0f), 48f)
                    // The primary color is used when enabled and the palette's disabled color
                    // otherwise.
                    val buttonColors = ButtonDefaultsHolder.buttonColors(primary, Palette.disabled, 0L, 0L, composer, 12)
                    val buttonShape = RoundedShapes.rounded(gap)
                    composer.startReplaceGroup(-1186488942)
                    // Rebuilt when `onConfirm` changes. The callback also captures `selected`, so
                    // a click passes along the current selection.
                    val confirmChanged = composer.changed(onConfirm)
                    var onClick = composer.rememberedValue()
                    if (confirmChanged || onClick === empty) {
                        onClick = ActionLambda(onConfirm, selected, 3)
                        composer.updateRememberedValue(onClick)
                    }
                    val confirmClick = onClick as () -> Unit
                    composer.end(false)
                    // The button label is a separate composable block that reads `selected`, so
                    // the label can change with the selection count.
                    Buttons.button(confirmClick, buttonModifier, hasSelection, buttonShape, buttonColors, null, null, null, ComposableBlocks.create(-925493216, SelectionLabelLambda(selected, 2), composer), composer,
                            805306416, 480)
                    LayoutModifiers.spacer(SizeModifiers.height(modifier, 24f), composer)
                    // Closes the sheet column node.
                    composer.end(true)
                }
                unit
            }
            3 -> {
                receiver as VisibilityScope
                val composer = composerArg as SlotComposer
                (changedArg as Number).toInt()
                // No skip check in this branch: the surface is emitted on every call. Its shape
                // and background come from the theme's shape and color locals.
                val shape = (composer.consume(ShapeLocals.localShapes) as ShapeSet).large
                val background = (composer.consume(ColorSchemes.localColors) as ThemeColors).surface
                val elevation = 6f
                // The elevation of 6 is passed to both elevation parameters. The content block
                // receives the captured values in the same order the typed constructor stored
                // them.
                Surfaces.surface(null, shape, background, 0L, elevation, elevation, null,
                        ComposableBlocks.create(-1459098907,
                        ServerInfoContent(first as Context, third as String, second as ServerInfoDTO, fourth as MutableStateValue, 1), composer), composer, 12804096,
                        73)
                unit
            }
            4 -> {
                receiver as ColumnContent
                val composer = composerArg as SlotComposer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Padding of 24 around the whole invite card.
                    val cardModifier = LayoutModifiers.padding(modifier, 24f)
                    val centerHorizontally = Alignments.centerHorizontally
                    val invite = first as InviteInfo
                    // `bitmap` may be null, in which case a framed placeholder is drawn at the
                    // same 220 size.
                    val bitmap = second as Bitmap?
                    val onPrimaryAction = third as (Any?) -> Unit
                    val onSecondaryAction = fourth as (Any?) -> Unit
                    // Children are centred horizontally in the card.
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, centerHorizontally, composer, 48)
                    val hash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(cardModifier, composer)
                    val factory = NodeOps.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                    UpdaterSupport.set(setMeasurePolicy, columnPolicy, composer)
                    val setLocals = NodeOps.setLocals
                    UpdaterSupport.set(setLocals, locals, composer)
                    val setHash = NodeOps.setCompositeKeyHash
                    UpdaterSupport.setHash(composer, hash, setHash)
                    val onUpdate = NodeOps.onUpdate
                    UpdaterSupport.applyAction(composer, onUpdate)
                    val setModifier = NodeOps.setModifier
                    UpdaterSupport.set(setModifier, materialized, composer)
                    val title = ResourceHelpers.stringResource(R.string.invite_my_qr_title, composer)
                    val primary = Palette.primary
                    TextComposables.text(title, null, primary, TextUnits.sp(16), null, Weight.bold, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                            200064, 0, 131026)
                    LayoutModifiers.spacer(SizeModifiers.height(modifier, 4f), composer)
                    val inviteCount = invite.count
                    val expiry = invite.expiresAt
                    // A missing invite count falls back to 1.
                    val count: Int
                    if (inviteCount != null) {
                        count = inviteCount
                    } else {
                        count = 1
                    }
                    val subtitle: String
                    // A count of 1 or less, including the null fallback, gets the plain subtitle.
                    // Larger counts use the formatted resource; for example, a count of 3 is
                    // passed as its only argument.
                    if (count <= 1) {
                        // Each subtitle path has its own replace group, so switching between them
                        // replaces that part of the composition.
                        composer.startReplaceGroup(-1184120606)
                        subtitle = ResourceHelpers.stringResource(R.string.invite_my_qr_subtitle, composer)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1184118159)
                        subtitle = ResourceHelpers.formattedStringResource(R.string.invite_my_qr_subtitle_n, arrayOf<Any?>(count), composer)
                        composer.end(false)
                    }
                    val secondaryText = Palette.textSecondary
                    TextComposables.text(subtitle, null, secondaryText, TextUnits.sp(12), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3456,
                            0, 131058)
                    val sectionGap = 20f
                    LayoutModifiers.spacer(SizeModifiers.height(modifier, sectionGap), composer)
                    val rectangle = BasicShapes.rectangle
                    // The QR bitmap is drawn at 220 with corners rounded to 16, and the
                    // `invite_qr_cd` string resource is passed alongside it.
                    if (bitmap != null) {
                        composer.startReplaceGroup(1947335656)
                        DrawModifiers.image(BitmapImage(bitmap), ResourceHelpers.stringResource(R.string.invite_qr_cd, composer),
                                ClipModifiers.clip(SizeModifiers.size(modifier, 220f), RoundedShapes.rounded(16f)), composer, 0)
                        composer.end(false)
                    } else {
                        // Placeholder frame with an icon while the QR bitmap is missing
                        composer.startReplaceGroup(1947741756)
                        val qrModifier = SizeModifiers.size(modifier, 220f)
                        val corner = 16f
                        // Clip first, then the surface-colored background, then a 1-wide border in
                        // primary at 30% alpha, so the background and border follow the same
                        // rounded corners.
                        val placeholderModifier = DrawModifiers.border(DrawModifiers.background(ClipModifiers.clip(qrModifier, RoundedShapes.rounded(corner)), Palette.surface, rectangle), 1f,
                                Colors.withAlpha(0.3f, primary), RoundedShapes.rounded(corner))
                        val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.center, false)
                        val boxHash = composer.compoundKeyHash.hashCode()
                        val boxLocals = composer.currentLocals()
                        val boxModifier = ModifierMaterializer.materialize(placeholderModifier, composer)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        UpdaterSupport.set(setMeasurePolicy, boxPolicy, composer)
                        UpdaterSupport.set(setLocals, boxLocals, composer)
                        ComposeHelpers.applyHash(boxHash, composer, setHash, composer, onUpdate)
                        UpdaterSupport.set(setModifier, boxModifier, composer)
                        IconComposables.icon(ResourceHelpers.placeholderIcon(), null, SizeModifiers.size(modifier, 64f), primary, composer, 3504, 0)
                        // Closes the placeholder box node; the `end(false)` after it closes the
                        // placeholder replace group.
                        composer.end(true)
                        composer.end(false)
                    }
                    LayoutModifiers.spacer(SizeModifiers.height(modifier, 16f), composer)
                    // The code box fills the width, is clipped to radius 8, gets a half-alpha
                    // surface background and has 10 of inner padding.
                    val codeModifier = LayoutModifiers.padding(DrawModifiers.background(ClipModifiers.clip(SizeModifiers.fillMaxWidth(modifier, 1.0f), RoundedShapes.rounded(8f)),
                            Colors.withAlpha(0.5f, Palette.surface), rectangle), 10f)
                    val codePolicy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, false)
                    val codeHash = composer.compoundKeyHash.hashCode()
                    val codeLocals = composer.currentLocals()
                    val codeBoxModifier = ModifierMaterializer.materialize(codeModifier, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    UpdaterSupport.set(setMeasurePolicy, codePolicy, composer)
                    UpdaterSupport.set(setLocals, codeLocals, composer)
                    ComposeHelpers.applyHash(codeHash, composer, setHash, composer, onUpdate)
                    UpdaterSupport.set(setModifier, codeBoxModifier, composer)
                    val code = invite.code
                    val codeColor = Colors.withAlpha(0.7f, primary)
                    val codeSize = TextUnits.sp(9)
                    val codeTextModifier = SizeModifiers.fillMaxWidth(modifier, 1.0f)
                    val centered = TextAlignment(3)
                    // The invite code is drawn in a 9 sp monospace font, centred, at 70% of the
                    // primary color.
                    TextComposables.text(code, codeTextModifier, codeColor, codeSize, null, null, FontFamilies.monospace, 0L, centered, 0L, 2, false, 2, 0, null, composer, 3504, 3120,
                            120240)
                    // Closes the code box node before the optional expiry line.
                    composer.end(true)
                    // This group wraps the expiry block, so a missing or present expiry only
                    // changes the contents of this group.
                    composer.startReplaceGroup(-1184039516)
                    // The expiry line and its spacer appear only when `expiresAt` is non-null; the
                    // value is passed into the `invite_expire` format.
                    if (expiry != null) {
                        LayoutModifiers.spacer(SizeModifiers.height(modifier, 6f), composer)
                        TextComposables.text(ResourceHelpers.formattedStringResource(R.string.invite_expire, arrayOf<Any?>(expiry), composer), null, Colors.withAlpha(0.6f, secondaryText),
                                TextUnits.sp(11), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3456, 0,
                                131058)
                    }
                    composer.end(false)
                    LayoutModifiers.spacer(SizeModifiers.height(modifier, sectionGap), composer)
                    val buttonsModifier = SizeModifiers.fillMaxWidth(modifier, 1.0f)
                    val buttonGap = 12f
                    // Buttons sit in a full-width row spaced 12 apart. Both take weight 1, so they
                    // split the remaining width evenly.
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(buttonGap), Alignments.top, composer, 6)
                    val rowHash = composer.compoundKeyHash.hashCode()
                    val rowLocals = composer.currentLocals()
                    val rowModifier = ModifierMaterializer.materialize(buttonsModifier, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    UpdaterSupport.set(setMeasurePolicy, rowPolicy, composer)
                    UpdaterSupport.set(setLocals, rowLocals, composer)
                    ComposeHelpers.applyHash(rowHash, composer, setHash, composer, onUpdate)
                    UpdaterSupport.set(setModifier, rowModifier, composer)
                    composer.startReplaceGroup(-444638375)
                    // The primary-action callback is rebuilt when either the action or the invite
                    // changes. The secondary callback follows the same rule with its own action.
                    val primaryChanged = composer.changed(onPrimaryAction) or composer.changed(invite)
                    var primaryRemembered = composer.rememberedValue()
                    if (primaryChanged || primaryRemembered === empty) {
                        primaryRemembered = InviteCallback(onPrimaryAction, invite, 0)
                        composer.updateRememberedValue(primaryRemembered)
                    }
                    val primaryClick = primaryRemembered as () -> Unit
                    composer.end(false)
                    // Outlined style for the first action and filled primary style for the second.
                    // Both receive `false` as the third argument.
                    Buttons.outlinedButton(primaryClick, RowScopeModifiers.weight(1.0f), false, RoundedShapes.rounded(buttonGap), null, null, null, InviteLabels.primaryLabel, composer, 805306368, 500)
                    composer.startReplaceGroup(-444619750)
                    val secondaryChanged = composer.changed(onSecondaryAction) or composer.changed(invite)
                    var secondaryRemembered = composer.rememberedValue()
                    if (secondaryChanged || secondaryRemembered === empty) {
                        secondaryRemembered = InviteCallback(onSecondaryAction, invite, 1)
                        composer.updateRememberedValue(secondaryRemembered)
                    }
                    val secondaryClick = secondaryRemembered as () -> Unit
                    composer.end(false)
                    Buttons.button(secondaryClick, RowScopeModifiers.weight(1.0f), false, RoundedShapes.rounded(buttonGap), ButtonDefaultsHolder.buttonColors(primary, 0L, 0L, 0L, composer, 14), null, null, null,
                            InviteLabels.secondaryLabel, composer, 805306368, 484)
                    // The first `end(true)` closes the button row, the second closes the card
                    // column.
                    composer.end(true)
                    composer.end(true)
                }
                unit
            }
            else -> {
                receiver as BoxContent
                val composer = composerArg as SlotComposer
                val changed = (changedArg as Number).toInt()
                // The list state is cast before the skip check, so a wrong type fails even when
                // the body would be skipped.
                val listState = first as StateValue
                if ((changed and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Items come from the list state and the loading flag from the `HomeUiState`
                    // in `second`.
                    val items = listState.value as List<*>
                    val loading = ((second as StateValue).value as HomeUiState).isLoading
                    composer.startReplaceGroup(1742240415)
                    // The item callback is rebuilt when the list state changes. The selection
                    // state it writes to is captured but not a key.
                    val listChanged = composer.changed(listState)
                    val selection = third as MutableStateValue
                    var itemRemembered = composer.rememberedValue()
                    if (listChanged || itemRemembered === empty) {
                        itemRemembered = ListCallback(listState, selection, 1)
                        composer.updateRememberedValue(itemRemembered)
                    }
                    val onItem = itemRemembered as (Any?) -> Unit
                    composer.end(false)
                    composer.startReplaceGroup(1742246736)
                    val refreshState = fourth as MutableStateValue
                    var refreshRemembered = composer.rememberedValue()
                    // The refresh callback has no keys, so it is created once and keeps the
                    // refresh state captured on the first composition.
                    if (refreshRemembered === empty) {
                        refreshRemembered = StateCallback(refreshState, 7)
                        composer.updateRememberedValue(refreshRemembered)
                    }
                    val onRefresh = refreshRemembered as () -> Unit
                    composer.end(false)
                    // The chat list receives the items, the loading flag and both remembered
                    // callbacks. This branch opens no layout node of its own.
                    HomeLists.chatList(items, loading, null, onItem, onRefresh, composer, 24576)
                }
                unit
            }
        }
    }
}
