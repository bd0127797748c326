package app.home2

import android.content.Context

import app.messaging.u0_2

import com.cyvofen.govchat.core.model.ContactUI
import com.sylisec.omniiasec.R

import components.CommonViews

import conversations.ConversationListContent


import i2.n4_2

import j1.h1_2
import j1.p_2
import j1.q1_2
import j1.s_2

import m2.e1_2
import m2.r_2
import m2.v2_2
import m2.y0_2


import screens.CallHistoryListContent

import app.ui.theme.AppColors
import app.ui.theme.Spacing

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
        if ((flags and 0x11) == 16 && composer.E()) {
            composer.V()
        } else if (loading && pinnedChats.isEmpty() && chats.isEmpty()) {
            composer.b0(786802998)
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
            n4_2.b(null, AppColors.loadingIndicator, 0.0f, 0L, 0, composer, 48, 29)
            // The true call pairs with the f0 above and the false one with b0(786802998) at the
            // top of this branch. Keep them in this order.
            composer.p(true)
            composer.p(false)
        } else {
            // Read once for the first test; the tab-1 test reads tabPagerState again.
            val selectedTab = tabPagerState.h()
            val empty = m2.m_2.a
            if (selectedTab == 0) {
                composer.b0(787132993)
                if (contacts.isEmpty()) {
                    composer.b0(787194311)
                    CommonViews.emptyState(s6.e_2.M(R.string.no_conversations, composer), composer, 0)
                    composer.p(false)
                } else {
                    composer.b0(787368593)
                    val context = composer.j(u0_2.b) as Context
                    val contentPadding = j1.c_2.d(7, Spacing.listBottomPadding)
                    composer.b0(-1914258206)
                    // The items block is rebuilt only when contacts, context, listState or
                    // onChatClick changed, or when the stored value is still the empty marker.
                    // createChatState and searchState are not compared, so a reused block keeps
                    // the ones it was built with.
                    val changed = composer.h(contacts) or composer.h(context) or
                        composer.f(listState) or composer.f(onChatClick)
                    var itemsBlock = composer.P()
                    if (changed || itemsBlock === empty) {
                        val newItems = ConversationListContent(
                            contacts, context, onChatClick, listState, createChatState, searchState, 3
                        )
                        composer.m0(newItems)
                        itemsBlock = newItems
                    }
                    val content = itemsBlock as Function1<*, *>
                    composer.p(false)
                    qc.f_2.e(null, null, contentPadding, false, null, null, null, false, null, content, composer, 384, 507)
                    composer.p(false)
                }
                composer.p(false)
            } else if (tabPagerState.h() == 1) {
                composer.b0(789018258)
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
                    composer.b0(789179365)
                    CommonViews.emptyState(s6.e_2.M(R.string.home_group_default, composer), composer, 0)
                    composer.p(false)
                } else {
                    composer.b0(789349958)
                    val context = composer.j(u0_2.b) as Context
                    val contentPadding = j1.c_2.d(7, Spacing.listBottomPadding)
                    composer.b0(-1914194291)
                    // Same reuse rule as the contacts tab, but compared on the filtered list, not
                    // on contacts.
                    val changed = composer.h(filteredGroups) or composer.h(context) or
                        composer.f(listState) or composer.f(onChatClick)
                    var itemsBlock = composer.P()
                    if (changed || itemsBlock === empty) {
                        val newItems = ConversationListContent(
                            filteredGroups, context, onChatClick, listState, createChatState, searchState, 4
                        )
                        composer.m0(newItems)
                        itemsBlock = newItems
                    }
                    val content = itemsBlock as Function1<*, *>
                    composer.p(false)
                    qc.f_2.e(null, null, contentPadding, false, null, null, null, false, null, content, composer, 384, 507)
                    composer.p(false)
                }
                composer.p(false)
            } else {
                composer.b0(790790497)
                // With no history the calls empty state is shown and no list is built.
                if (callHistory.isEmpty()) {
                    composer.b0(790865703)
                    CommonViews.emptyState(s6.e_2.M(R.string.calls_no_history, composer), composer, 0)
                    composer.p(false)
                } else {
                    composer.b0(791014565)
                    val horizontalInset = Spacing.horizontalPadding
                    val verticalInset = Spacing.verticalGap
                    // The same inset applies on opposite sides: horizontalInset left and right,
                    // verticalInset top and bottom. verticalInset also spaces the rows.
                    val contentPadding = h1_2(
                        horizontalInset, verticalInset, horizontalInset, verticalInset
                    )
                    val verticalArrangement = j1.i.g(verticalInset)
                    composer.b0(-1914136626)
                    // Only callHistory and onCallClick are compared before the stored block is
                    // reused.
                    val historyChanged = composer.h(callHistory)
                    val changed = historyChanged or composer.f(onCallClick)
                    var itemsBlock = composer.P()
                    if (changed || itemsBlock === empty) {
                        itemsBlock = CallHistoryListContent(3, onCallClick, callHistory)
                        composer.m0(itemsBlock)
                    }
                    val content = itemsBlock as Function1<*, *>
                    composer.p(false)
                    qc.f_2.e(
                        null, null, contentPadding, false, verticalArrangement, null, null, false, null,
                        content, composer, 24960, 491
                    )
                    composer.p(false)
                }
                composer.p(false)
            }
        }
        return Unit
    }
}
