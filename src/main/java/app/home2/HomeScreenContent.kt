/*
 * Builds the home screen body inside the padding passed as a: a column holding a connection
 * banner, a top bar, an encryption status chip, a tab row, a search field, a sync status bar and a
 * box with the tabbed list and a floating button. One int read from tabPagerState drives the tab
 * row selection, the search placeholder, the floating button label and, through HomeListContent,
 * which list is drawn. The lambdas for the tab row, search field and floating button come back
 * from composer.P(). They are rebuilt only when composer.f returns true for one of their inputs,
 * or when the stored value is m2.m_2.a.
 */
package app.home2

import a3.p_2

import app.call.l0_2

import com.sylisec.omniiasec.R

import components.CommonViews
import components.FloatingButtons
import app.chat2.IntStateSetter
import components.StatusViews
import components.Tabs


import j1.f1_2
import j1.q1_2
import j1.t_2
import j1.v_2

import m2.e1_2
import m2.r_2
import m2.v2_2
import m2.y0_2


import screens.StringStateSetter
import screens.TitleContent

import status.ConnectionStatus

import app.ui.theme.Spacing


import topbar.TopBars

class HomeScreenContent(
    val e2eActive: Boolean,
    val showBanner: Boolean,
    val onNavigateBack: Function0<Unit>,
    val bannerText: String,
    val showSyncStatus: Boolean,
    val statusMessage: String,
    val statusDuration: Long,
    val isRetrying: Boolean,
    val onRetry: Function0<Unit>,
    val tabPagerState: e1_2,
    val searchQuery: y0_2,
    val isRefreshing: Boolean,
    val onRefresh: Function0<Unit>,
    val onFabClick: Function0<Unit>,
    val loading: Boolean,
    val pinnedChats: List<*>,
    val chats: List<*>,
    val contacts: List<*>,
    listState: y0_2,
    val onChatClick: Function1<*, *>,
    val callHistory: List<*>,
    val onCallClick: Function1<*, *>,
    val contactState: y0_2,
    val callState: y0_2,
    val createChatState: y0_2,
    val createGroupState: y0_2
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The listState argument arrives as y0_2 and is kept as v2_2, the type that is handed on to
     * HomeListContent.
     */
    val listState: v2_2 = listState

    override fun invoke(a: Any?, b: Any?, c: Any?): Any {
        val padding = a as f1_2
        val composer = b as r_2
        val flags = (c as Number).toInt()
        // Worked example: flags 0 has none of the bits in 6 set, so dirty becomes 4 when
        // composer.f(padding) is true and 2 otherwise; flags 4 is kept unchanged.
        val dirty = if ((flags and 6) == 0) flags or (if (composer.f(padding)) 4 else 2) else flags
        // Dirty 18 or 22 both mask to 18 and, with composer.E() true, only composer.V() runs;
        // dirty 2 masks to 2 and the whole screen is built.
        if ((dirty and 0x13) == 18 && composer.E()) {
            composer.V()
        } else {
            // Column filling the screen inside the scaffold padding
            val fillModifier = q1_2.c
            val paddedModifier = j1.c_2.s(fillModifier, padding)
            val columnPolicy = v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
            val columnKey = composer.T.hashCode()
            val columnLocalMap = composer.l()
            val columnModifier = a3.a_2.c(paddedModifier, composer)
            val factory = a4.f_2.b
            // composer.S chooses between composer.k(factory) and composer.p0(), then the policy,
            // local map, key and modifier go through m2.s_2 with the a4.f_2 setters; the tab,
            // search and refresh boxes repeat this sequence with the same factory and setters.
            composer.f0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.p0()
            }
            val setMeasurePolicy = a4.f_2.e
            m2.s_2.z(setMeasurePolicy, columnPolicy, composer)
            val setLocalMap = a4.f_2.d
            m2.s_2.z(setLocalMap, columnLocalMap, composer)
            val setCompositeKey = a4.f_2.f
            m2.s_2.p(composer, columnKey, setCompositeKey)
            val applyLocals = a4.f_2.g
            m2.s_2.v(composer, applyLocals)
            val setModifier = a4.f_2.c
            m2.s_2.z(setModifier, columnModifier, composer)

            // Takes e2eActive and showBanner, so both the banner and the status chip below depend
            // on e2eActive.
            CommonViews.connectionBanner(e2eActive, showBanner, null, composer, 0)
            // Each composer.b0 here is followed by composer.p(false) before the next sibling call,
            // and each branch of a choice has its own key, so new branches need keys distinct from
            // these.
            composer.b0(-877518402)
            val titleText = bannerText
            // The title slot is null when bannerText is blank, so appTopBar then gets no
            // title content.
            val titleContent = if (!titleText.isBlank()) {
                // Text made only of whitespace also counts as blank here.
                u2.j_2.c(-675929112, TitleContent(titleText, 9), composer)
            } else {
                null
            }
            composer.p(false)
            TopBars.appTopBar(onNavigateBack, null, titleContent, composer, 0)

            // Active pairs with home_e2e_active and Warning with home_reconnecting; the two
            // lookups sit under different keys.
            val status = if (e2eActive) ConnectionStatus.Active else ConnectionStatus.Warning
            val e2eMessage: String
            if (e2eActive) {
                composer.b0(-877501111)
                e2eMessage = s6.e_2.M(R.string.home_e2e_active, composer)
                composer.p(false)
            } else {
                composer.b0(-877499125)
                e2eMessage = s6.e_2.M(R.string.home_reconnecting, composer)
                composer.p(false)
            }
            StatusViews.statusChip(status, e2eMessage, null, composer, 0)

            val verticalGap = Spacing.verticalGap
            val modifier = p_2.a
            j1.c_2.e(q1_2.d(modifier, verticalGap), composer)

            // Tab row box
            val horizontalPadding = Spacing.horizontalPadding
            val tabsModifier = j1.c_2.v(modifier, horizontalPadding, 0.0f, 2)
            val topStart = a3.d_2.a
            val tabsPolicy = j1.p_2.d(topStart, false)
            val tabsKey = composer.T.hashCode()
            val tabsLocalMap = composer.l()
            val tabsBoxModifier = a3.a_2.c(tabsModifier, composer)
            composer.f0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.p0()
            }
            m2.s_2.z(setMeasurePolicy, tabsPolicy, composer)
            m2.s_2.z(setLocalMap, tabsLocalMap, composer)
            m2.s_2.p(composer, tabsKey, setCompositeKey)
            m2.s_2.v(composer, applyLocals)
            m2.s_2.z(setModifier, tabsBoxModifier, composer)
            // Label order matches the tab indexes used elsewhere: 0 messages, 1 groups, 2 calls,
            // as in HomeListContent's branches (0 contacts, 1 groups, any other value call
            // history) and in the placeholder and button label choices below.
            val tabsList = listOf<String>(*
                arrayOf(
                    s6.e_2.M(R.string.tabs_messages, composer),
                    s6.e_2.M(R.string.share_target_section_groups, composer),
                    s6.e_2.M(R.string.calls_tab_title, composer)
                )
            )
            val tabState = tabPagerState
            val selectedTab = tabState.h()
            composer.b0(510530964)
            val tabChanged = composer.f(tabState)
            var onTabSelected = composer.P()
            val empty = m2.m_2.a
            // A new IntStateSetter(tabState, 1) is built and passed to composer.m0 only when
            // composer.f(tabState) is true or the value from composer.P() is the same object as
            // m2.m_2.a; otherwise the earlier instance is reused.
            if (tabChanged || onTabSelected === empty) {
                onTabSelected = IntStateSetter(tabState, 1)
                composer.m0(onTabSelected)
            }
            val onTabSelectedBlock = onTabSelected as Function1<*, *>
            composer.p(false)
            Tabs.tabRow(tabsList, selectedTab, onTabSelectedBlock, null, composer, 0, 8)
            // Four composer.p(true) calls follow the four node setups. This one and the one after
            // the search field close the tab and search boxes, and the final two close the refresh
            // box and then the column, so their order must mirror the nesting.
            composer.p(true)

            j1.c_2.e(q1_2.d(modifier, verticalGap), composer)

            // Search field box
            val searchModifier = j1.c_2.v(modifier, horizontalPadding, 0.0f, 2)
            val searchPolicy = j1.p_2.d(topStart, false)
            val searchKey = composer.T.hashCode()
            val searchLocalMap = composer.l()
            val searchBoxModifier = a3.a_2.c(searchModifier, composer)
            composer.f0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.p0()
            }
            m2.s_2.z(setMeasurePolicy, searchPolicy, composer)
            m2.s_2.z(setLocalMap, searchLocalMap, composer)
            m2.s_2.p(composer, searchKey, setCompositeKey)
            m2.s_2.v(composer, applyLocals)
            m2.s_2.z(setModifier, searchBoxModifier, composer)
            val query = searchQuery
            // The state's value must be a String; any other value, null included, makes this cast
            // throw.
            val queryValue = query.value as String
            composer.b0(510541300)
            val queryChanged = composer.f(query)
            var onQueryChange = composer.P()
            if (queryChanged || onQueryChange === empty) {
                onQueryChange = StringStateSetter(query, 17)
                composer.m0(onQueryChange)
            }
            val onQueryChangeBlock = onQueryChange as Function1<*, *>
            composer.p(false)
            val placeholder: String
            // Tab 2 shows calls_search_placeholder; tabs 0, 1 and any other value show
            // home_search_placeholder.
            if (tabState.h() == 2) {
                composer.b0(510544721)
                placeholder = s6.e_2.M(R.string.calls_search_placeholder, composer)
                composer.p(false)
            } else {
                composer.b0(510547344)
                placeholder = s6.e_2.M(R.string.home_search_placeholder, composer)
                composer.p(false)
            }
            tj.g0_2.c(queryValue, onQueryChangeBlock, placeholder, null, composer, 0)
            composer.p(true)

            j1.c_2.e(q1_2.d(modifier, verticalGap), composer)
            StatusViews.syncStatusBar(showSyncStatus, statusMessage, statusDuration, isRetrying, onRetry, composer, 0)

            // Box holding the pull-to-refresh list and the floating button
            val refreshPolicy = j1.p_2.d(topStart, false)
            val refreshKey = composer.T.hashCode()
            val refreshLocalMap = composer.l()
            val refreshBoxModifier = a3.a_2.c(fillModifier, composer)
            composer.f0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.p0()
            }
            m2.s_2.z(setMeasurePolicy, refreshPolicy, composer)
            m2.s_2.z(setLocalMap, refreshLocalMap, composer)
            m2.s_2.p(composer, refreshKey, setCompositeKey)
            m2.s_2.v(composer, applyLocals)
            m2.s_2.z(setModifier, refreshBoxModifier, composer)
            // A new instance is built each time this runs and is wrapped under key 849498232.
            // contactState and callState fill HomeListContent's createChatState and searchState
            // parameters. tabState is the same object the tab row reads, so selecting a tab
            // changes which list is drawn.
            val listContent = u2.j_2.c(
                849498232,
                HomeListContent(
                    loading, pinnedChats, chats, contacts, listState, onChatClick, callHistory, onCallClick,
                    tabState, contactState, callState
                ),
                composer
            )
            k2.j_2.a(isRefreshing, onRefresh, fillModifier, null, null, null, listContent, composer, 1573248, 56)

            val fabTab = tabState.h()
            val fabText: String
            // Worked example: tab 1 gives bs_create_group, tab 2 gives calls_new_call, and tab 0
            // or any value above 2 gives home_new_chat.
            if (fabTab != 1) {
                if (fabTab != 2) {
                    composer.b0(510750150)
                    fabText = s6.e_2.M(R.string.home_new_chat, composer)
                    composer.p(false)
                } else {
                    composer.b0(510747847)
                    fabText = s6.e_2.M(R.string.calls_new_call, composer)
                    composer.p(false)
                }
            } else {
                composer.b0(510745608)
                fabText = s6.e_2.M(R.string.bs_create_group, composer)
                composer.p(false)
            }
            composer.b0(510753321)
            val tabStateChanged = composer.f(tabState)
            val fabChanged = tabStateChanged or composer.f(onFabClick)
            var onFabClickBlock = composer.P()
            // Only tabState and onFabClick are checked with composer.f; createChatState and
            // createGroupState are passed to l0_2 but take no part in this check.
            if (fabChanged || onFabClickBlock === empty) {
                onFabClickBlock = l0_2(onFabClick, tabState, createChatState, createGroupState, 4)
                composer.m0(onFabClickBlock)
            }
            val onFabClickAction = onFabClickBlock as Function0<Unit>
            composer.p(false)
            val bottomEnd = a3.d_2.s
            FloatingButtons.fab(
                fabText,
                onFabClickAction,
                j1.c_2.t(t_2.a.a(modifier, bottomEnd), horizontalPadding),
                null,
                composer,
                0
            )
            composer.p(true)
            composer.p(true)
        }
        return Unit
    }
}
