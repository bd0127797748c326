@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home2

import android.content.Context

import androidx.compose.ui.platform.LocalContext as u0_2_b

import com.cyvofen.govchat.core.model.ContactUI
import com.sylisec.omniiasec.R

import app.chat2.EmptyListMessage as emptyState

import app.share.ShareTargetListBuilder as ConversationListContent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.chat2.LayoutNodes
import app.chat2.composableValue
import ui.compose.runComposable

import androidx.compose.foundation.layout.PaddingValues as h1_2
import androidx.compose.foundation.layout.BoxScope as s_2

import androidx.compose.runtime.MutableIntState as e1_2
import androidx.compose.runtime.Composer as r_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.cache


import screens.CallHistoryListContent

import app.ui.theme.AppColors
import app.ui.theme.Spacing

private typealias v2_2 = State<*>
private typealias y0_2 = MutableState<*>

class HomeListContent(
    val loading: Boolean,
    val pinnedChats: List<*>,
    val chats: List<*>,
    val contacts: List<*>,
    val listState: v2_2,
    val onChatClick: Function1<*, *>,
    val callHistory: List<*>,
    val onCallClick: Function1<*, *>,
    val tabPagerState: e1_2,
    val createChatState: y0_2,
    val searchState: y0_2
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Tab index 0 lists contacts and 1 lists group contacts. Any other index lists call history.
     */
    override fun invoke(a: Any?, b: Any?, c: Any?): Any {
        val boxScope = a as s_2
        val composer = b as r_2
        val flags = (c as Number).toInt()
        if ((flags and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else if (loading && pinnedChats.isEmpty() && chats.isEmpty()) {
            composer.startReplaceGroup(786802998)
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            val fillModifier = q1_2.c
            val measurePolicy = p_2.d(a3.d_2.e, false)
            val compositeKey = composer.T.hashCode()
            val localMap = composer.l()
            val boxModifier = a3.a_2.c(fillModifier, composer)
            val factory = a4.f_2.b
            composer.f0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.p0()
            }
            m2.s_2.z(a4.f_2.e, measurePolicy, composer)
            m2.s_2.z(a4.f_2.d, localMap, composer)
            m2.s_2.p(composer, compositeKey, a4.f_2.f)
            m2.s_2.v(composer, a4.f_2.g)
            m2.s_2.z(a4.f_2.c, boxModifier, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.Center, false), Modifier.fillMaxSize())
            runComposable(composer, 48) { CircularProgressIndicator(color = AppColors.loadingIndicator) }
            // endNode pairs with startNode above and endReplaceGroup with startReplaceGroup(786802998)
            // at the top of this branch. Keep them in this order.
            composer.endNode()
            composer.endReplaceGroup()
        } else {
            // Read once for the first test; the tab-1 test reads tabPagerState again.
            val selectedTab = tabPagerState.intValue
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            val empty = m2.m_2.a
            */
            if (selectedTab == 0) {
                composer.startReplaceGroup(787132993)
                if (contacts.isEmpty()) {
                    composer.startReplaceGroup(787194311)
                    runComposable(composer, 0) { emptyState(stringResource(R.string.no_conversations)) }
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(787368593)
                    val context = composableValue(composer) { u0_2_b.current } as Context
                    val contentPadding = PaddingValues(bottom = Spacing.listBottomPadding)
                    composer.startReplaceGroup(-1914258206)
                    // The items block is rebuilt only when contacts, context, listState or
                    // onChatClick changed, or when the stored value is still the empty marker.
                    // createChatState and searchState are not compared, so a reused block keeps
                    // the ones it was built with.
                    val changed = composer.changed(contacts) or composer.changed(context) or
                        composer.changed(listState) or composer.changed(onChatClick)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var itemsBlock = composer.P()
                    if (changed || itemsBlock === empty) {
                        val newItems = ConversationListContent(
                            contacts, context, onChatClick, listState, createChatState, searchState, 3
                        )
                        composer.m0(newItems)
                        itemsBlock = newItems
                    }
                    */
                    val itemsBlock = composer.cache(changed) {
                        ConversationListContent(
                            contacts, context, onChatClick, listState, createChatState, searchState, 3
                        )
                    }
                    val content = itemsBlock as Function1<*, *>
                    composer.endReplaceGroup()
                    runComposable(composer, 384) { LazyColumn(contentPadding = contentPadding, content = content as LazyListScope.() -> Unit) }
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            } else if (tabPagerState.intValue == 1) {
                composer.startReplaceGroup(789018258)
                // Only groups with a non-blank id are listed on this tab
                val filteredGroups = ArrayList<Any?>()

                // Every item is cast to ContactUI, so an item of any other type throws
                // ClassCastException.
                contacts.forEach { item ->
                    val contact = item as ContactUI
                    if (contact.isGroup && !contact.id.isBlank()) {
                        filteredGroups.add(item)
                    }
                }

                if (filteredGroups.isEmpty()) {
                    composer.startReplaceGroup(789179365)
                    runComposable(composer, 0) { emptyState(stringResource(R.string.home_group_default)) }
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(789349958)
                    val context = composableValue(composer) { u0_2_b.current } as Context
                    val contentPadding = PaddingValues(bottom = Spacing.listBottomPadding)
                    composer.startReplaceGroup(-1914194291)
                    // Same reuse rule as the contacts tab, but compared on the filtered list, not
                    // on contacts.
                    val changed = composer.changed(filteredGroups) or composer.changed(context) or
                        composer.changed(listState) or composer.changed(onChatClick)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var itemsBlock = composer.P()
                    if (changed || itemsBlock === empty) {
                        val newItems = ConversationListContent(
                            filteredGroups, context, onChatClick, listState, createChatState, searchState, 4
                        )
                        composer.m0(newItems)
                        itemsBlock = newItems
                    }
                    */
                    val itemsBlock = composer.cache(changed) {
                        ConversationListContent(
                            filteredGroups, context, onChatClick, listState, createChatState, searchState, 4
                        )
                    }
                    val content = itemsBlock as Function1<*, *>
                    composer.endReplaceGroup()
                    runComposable(composer, 384) { LazyColumn(contentPadding = contentPadding, content = content as LazyListScope.() -> Unit) }
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(790790497)
                // With no history the calls empty state is shown and no list is built.
                if (callHistory.isEmpty()) {
                    composer.startReplaceGroup(790865703)
                    runComposable(composer, 0) { emptyState(stringResource(R.string.calls_no_history)) }
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(791014565)
                    val horizontalInset = Spacing.horizontalPadding
                    val verticalInset = Spacing.verticalGap
                    // The same inset applies on opposite sides: horizontalInset left and right,
                    // verticalInset top and bottom. verticalInset also spaces the rows.
                    val contentPadding = h1_2(
                        horizontalInset, verticalInset, horizontalInset, verticalInset
                    )
                    val verticalArrangement = Arrangement.spacedBy(verticalInset)
                    composer.startReplaceGroup(-1914136626)
                    // Only callHistory and onCallClick are compared before the stored block is
                    // reused.
                    val historyChanged = composer.changed(callHistory)
                    val changed = historyChanged or composer.changed(onCallClick)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var itemsBlock = composer.P()
                    if (changed || itemsBlock === empty) {
                        itemsBlock = CallHistoryListContent(3, onCallClick, callHistory)
                        composer.m0(itemsBlock)
                    }
                    */
                    val itemsBlock = composer.cache(changed) { CallHistoryListContent(3, onCallClick, callHistory) }
                    val content = itemsBlock as Function1<*, *>
                    composer.endReplaceGroup()
                    runComposable(composer, 24960) {
                        LazyColumn(contentPadding = contentPadding, verticalArrangement = verticalArrangement, content = content as LazyListScope.() -> Unit)
                    }
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            }
        }
        return Unit
    }
}
