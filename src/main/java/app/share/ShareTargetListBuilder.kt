package app.share

import android.content.Context
import com.cyvofen.govchat.core.model.ContactUI
import java.io.Serializable
import app.ui2.MiscLambda
/* Not built: nothing in the app builds this kind and the task it launches is not in the tree: kind 0 below
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
*/
/* Library code inlined here (LazyDsl's items(list, key), its default contentType), not built (the library's own copy runs): kinds 2 to 4 below
import lazyitems.ContentTypeLambda
*/
import androidx.compose.foundation.lazy.LazyListScope
import ui.compose.composableAs
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui.panic.PinDigitsButton
import app.home2.ContactRowLambda
/* Not built: nothing in the app builds this kind and the task it launches is not in the tree: kind 0 below
import sharestate.ShareUiState
import sharestate.ShareViewModel
import app.tasks.SuspendTask
*/

private typealias v2_2 = State<*>
private typealias y0_2 = MutableState<*>

/**
 * The six captured fields change meaning with kind, and each branch casts them back to its own
 * types. A constructor used with the wrong kind fails with ClassCastException on the first call.
 */
class ShareTargetListBuilder : Function1<Any?, Any?> {
    @JvmField val kind: Int
    @JvmField val items: Any?
    @JvmField val scope: Any?
    @JvmField val context: Any?
    @JvmField val navigator: Any?
    @JvmField val onSelect: Any?
    @JvmField val state: Any?

    constructor(
        items: Any?,
        scope: Any?,
        context: Any?,
        navigator: Serializable?,
        onSelect: Any?,
        state: Any?,
        kind: Int,
    ) {
        this.kind = kind
        this.items = items
        this.scope = scope
        this.context = context
        this.navigator = navigator
        this.onSelect = onSelect
        this.state = state
    }

    /**
     * This constructor always sets kind 2. It takes state before navigator, but fields are
     * assigned by name, so the branch for kind 2 still reads them correctly.
     */
    constructor(
        items: ArrayList<*>,
        scope: List<*>,
        context: Map<*, *>,
        state: y0_2,
        navigator: y0_2,
        onSelect: y0_2,
    ) {
        this.kind = 2
        this.items = items
        this.scope = scope
        this.context = context
        this.state = state
        this.navigator = navigator
        this.onSelect = onSelect
    }

    /**
     * This form puts context before scope. The kinds 3 and above read scope as the click callback.
     */
    constructor(
        items: List<*>,
        context: Context,
        scope: Function1<*, *>,
        navigator: v2_2,
        state: y0_2,
        onSelect: y0_2,
        kind: Int,
    ) {
        this.kind = kind
        this.items = items
        this.context = context
        this.scope = scope
        this.navigator = navigator
        this.state = state
        this.onSelect = onSelect
    }

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            /* Not built: nothing in the app builds this kind (share_target sends through CoroutineTask case 0), and the
               task it launches (an app.tasks.SuspendTask of 7 arguments) and the ShareUiState it copies are not in the tree:
            val viewModel = items as ShareViewModel
            val coroutineScope = scope as CoroutineScope
            val androidContext = context as Context
            val text = navigator as String
            val onDone = onSelect as Function0<*>
            val menuExpanded = state as y0_2
            val destinations = p1 as List<*>
            // The UI state is updated before the task is launched, so the change is already
            // visible while the task runs.
            viewModel.uiState.update { ShareUiState.copyWith(it, null, null, null, null, null, false, null, 191) }
            coroutineScope.launch(
                block = SuspendTask(
                    androidContext,
                    text,
                    onDone,
                    destinations,
                    menuExpanded,
                    null,
                    2,
                ),
            )
            */
            Unit
        }
        1 -> {
            /* Library code that R8 merged here, not built (the library's own copy runs): Compose's Box measure policy placing its children
            val placeables = items as Array<y3.b1_2?>
            val measurables = scope as List<*>
            val measureScope = context as y3.p0_2
            val boxWidth = navigator as kotlin.jvm.internal.Ref.IntRef
            val boxHeight = onSelect as kotlin.jvm.internal.Ref.IntRef
            val boxPolicy = state as j1.r_2
            val placementScope = p1 as y3.a1_2
            // Placeables and measurables are paired by position, so measurables needs at least as
            // many entries as placeables. A null placeable fails on the cast.
            var index = 0
            for (placeable in placeables) {
                j1.p_2.b(
                    placementScope,
                    placeable as y3.b1_2,
                    measurables[index] as y3.m0,
                    measureScope.layoutDirection,
                    boxWidth.element,
                    boxHeight.element,
                    boxPolicy.a,
                )
                index++
            }
            */
            Unit
        }
        2 -> {
            val groups = items as ArrayList<*>
            val selectedGroups = scope as List<*>
            val groupMembers = context as Map<*, *>
            val groupState = state as y0_2
            val navigatorState = navigator as y0_2
            val selectState = onSelect as y0_2
            val lazyRow = p1 as LazyListScope
            val keySelector = MiscLambda(3)
            val size = groups.size
            val key = PinDigitsButton(18, keySelector, groups)
            /* Library code inlined here (LazyDsl's items: the default contentType of each row), not built (the library's own copy runs):
            val contentType = ContentTypeLambda(groups, 0)
            */
            val content = ContactRowLambda(groups, selectedGroups, groupMembers, groupState, navigatorState, selectState)
            // The count, key and content-type lambdas and the row content all read the same groups
            // list, so their sizes agree.
            lazyRow.items(size, key, itemContent = composableAs<LazyItemContent>(composableLambdaInstance(802480018, true, content)))
            Unit
        }
        3 -> {
            val contacts = items as List<*>
            val androidContext = context as Context
            val onItemClick = scope as Function1<*, *>
            val listState = navigator as v2_2
            val rowState = state as y0_2
            val selectState = onSelect as y0_2
            val lazyColumn = p1 as LazyListScope
            // Contacts with a blank id are left out of the list.
            val contactList = ArrayList<Any?>()
            for (contact in contacts) {
                if (!(contact as ContactUI).id.isBlank()) {
                    contactList.add(contact)
                }
            }
            // Filtering happens first, so the count, the keys and the rows all use the filtered
            // list and never the raw contacts.
            val keySelector = MiscLambda(7)
            val size = contactList.size
            val key = PinDigitsButton(21, keySelector, contactList)
            /* Library code inlined here (LazyDsl's items: the default contentType of each row), not built (the library's own copy runs):
            val contentType = ContentTypeLambda(contactList, 3)
            */
            val content = ContactRowLambda(contactList, androidContext, onItemClick, listState, rowState, selectState, 1)
            lazyColumn.items(size, key, itemContent = composableAs<LazyItemContent>(composableLambdaInstance(802480018, true, content)))
            Unit
        }
        else -> {
            val visibleContacts = items as ArrayList<*>
            val androidContext = context as Context
            val onItemClick = scope as Function1<*, *>
            val listState = navigator as v2_2
            val rowState = state as y0_2
            val selectState = onSelect as y0_2
            val lazyColumn = p1 as LazyListScope
            val keySelector = MiscLambda(5)
            val size = visibleContacts.size
            val key = PinDigitsButton(19, keySelector, visibleContacts)
            /* Library code inlined here (LazyDsl's items: the default contentType of each row), not built (the library's own copy runs):
            val contentType = ContentTypeLambda(visibleContacts, 1)
            */
            // The last argument is 0 here and 1 in kind 3. It keeps the two contact lists apart in
            // the row lambda.
            val content = ContactRowLambda(visibleContacts, androidContext, onItemClick, listState, rowState, selectState, 0)
            lazyColumn.items(size, key, itemContent = composableAs<LazyItemContent>(composableLambdaInstance(802480018, true, content)))
            Unit
        }
    }
}

/** The content of one row of a lazy list, as LazyListScope.items(count) takes it. */
private typealias LazyItemContent = @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit
