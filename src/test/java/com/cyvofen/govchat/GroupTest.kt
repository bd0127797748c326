package com.cyvofen.govchat

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.click
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import app.security3.SessionManager
import calls.NiveauAppel
import com.sylisec.omniiasec.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.TestServer
import standin.changePhone
import standin.createInvite
import standin.openApp
import standin.pasteInvite
import standin.registerKeys
import standin.revealInList
import standin.shows
import standin.signUpWithPassword
import standin.tap
import standin.tapInDialog
import standin.text
import standin.type
import standin.uniqueName
import standin.unlock
import standin.waitForChat
import standin.waitForText

/**
 * Groups through the screens, three users on three phones: ana adds ben and chloé by their invites,
 * then creates a group with both from home's new-chat sheet; the group shows in each one's chat list.
 * In the group's chat ana writes to all; ben, on his phone, opens the group and reads her text.
 * A name of spaces alone counts as none: the group is not created.
 */
@RunWith(AppStartRunner::class)
class GroupTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")
    private val chloe = uniqueName("chloe")
    private val group = uniqueName("amis")

    @Test
    fun aGroupCreatedWithTwoContactsShowsInEachMembersChatList() {
        var phone = anaCreatesTheGroup()
        for ((from, to) in listOf(ana to ben, ben to chloe)) {
            phone = compose.changePhone(phone, from = from, to = to)
            compose.unlock(password)
            compose.waitForText(group)
        }
    }

    @Test
    fun aGroupMessageAnaSendsIsReadByBen() {
        var phone = anaCreatesTheGroup()
        openGroup()
        compose.waitForChat()
        compose.onNode(hasSetTextAction()).performTextReplacement("Bonjour à tous")
        compose.onNodeWithContentDescription(text(R.string.chat_cd_send)).performClick()
        compose.waitForText("Bonjour à tous")
        // Sent once the server has it: the phone's change would end the send.
        compose.waitUntil(10_000) { TestServer.server.groupMessagesFrom(SessionManager.userId).isNotEmpty() }

        phone = compose.changePhone(phone, from = ana, to = ben)
        compose.unlock(password)
        openGroup()
        compose.waitForChat()
        compose.waitForText("Bonjour à tous")
    }

    @Test
    fun aGroupNamedOnlyWithSpacesIsNotCreated() {
        anaAddsBenAndChloe()
        openCreateGroup()
        compose.type(text(R.string.group_name_label), "   ")
        compose.tap(ben)
        compose.tap(chloe)
        compose.waitUntil { !compose.shows(text(R.string.group_select_min)) }
        compose.onNodeWithContentDescription(text(R.string.group_create_title)).performClick()
        compose.waitForIdle()
        // The create button does nothing: the screen stays, and no group reaches the server.
        val created = runCatching { compose.waitUntil(3_000) { TestServer.server.groupsOf(SessionManager.userId) > 0 } }
        assertTrue(created.isFailure)
        compose.waitForText(text(R.string.group_name_label))
    }

    /**
     * From the group's details: ana, the owner, makes ben admin; on his phone ben removes chloé, then
     * leaves; the group goes from his list. On her phone chloé no longer has it.
     */
    @Test
    fun anaMakesBenAdminWhoRemovesChloeAndLeaves() {
        var phone = anaCreatesTheGroup()
        openDetails()
        compose.tap(text(R.string.group_manage_admins))
        compose.tapInDialog(ben)
        compose.tapInDialog(text(R.string.btn_confirm))
        compose.waitUntil(10_000) { TestServer.server.roleIn(group, ben) == "admin" }

        phone = compose.changePhone(phone, from = ana, to = ben)
        compose.unlock(password)
        openDetails()
        compose.tap(chloe)
        compose.tapInDialog(text(R.string.group_cd_remove))
        compose.waitUntil(10_000) { TestServer.server.roleIn(group, chloe) == null }
        compose.tap(text(R.string.group_leave))
        compose.waitUntil(10_000) { TestServer.server.roleIn(group, ben) == null }
        compose.waitForText(text(R.string.tabs_messages))
        compose.waitUntil(10_000) { !compose.shows(group) }

        compose.changePhone(phone, from = ben, to = chloe)
        compose.unlock(password)
        compose.waitUntil(15_000) { !compose.shows(group) }
    }

    /** The owner removes a member from the details; she cannot leave her own group: she stays its owner, on its details. */
    @Test
    fun theOwnerRemovesChloeButCannotLeave() {
        anaCreatesTheGroup()
        openDetails()
        compose.tap(chloe)
        compose.tapInDialog(text(R.string.group_cd_remove))
        compose.waitUntil(10_000) { TestServer.server.roleIn(group, chloe) == null }
        compose.tap(text(R.string.group_leave))
        compose.waitForIdle()
        assertTrue(runCatching { compose.waitUntil(3_000) { TestServer.server.roleIn(group, ana) != "owner" } }.isFailure)
        compose.waitForText(text(R.string.group_leave))
    }

    /** The owner lets only the admins start calls: the server keeps it and the details show it. */
    @Test
    fun theOwnerLetsOnlyAdminsStartCalls() {
        anaCreatesTheGroup()
        openDetails()
        compose.tap(text(R.string.group_call_policy_title))
        compose.tapInDialog(text(R.string.group_call_policy_admins))
        compose.waitUntil(10_000) { TestServer.server.callPolicyOf(group) == NiveauAppel.ADMINS.name }
        compose.waitForText(text(R.string.group_call_policy_admins))
    }

    /** A plain member sees the members but cannot act on them nor manage the admins. */
    @Test
    fun aPlainMemberCannotRemoveAMember() {
        val phone = anaCreatesTheGroup()
        compose.changePhone(phone, from = ana, to = ben)
        compose.unlock(password)
        openDetails()
        compose.waitUntil(10_000) {
            compose.revealInList(hasText(chloe))
            compose.onAllNodes(hasText(chloe)).fetchSemanticsNodes().isNotEmpty()
        }
        assertTrue(compose.onAllNodes(hasText(chloe) and hasClickAction()).fetchSemanticsNodes().isEmpty())
        assertTrue(!compose.shows(text(R.string.group_manage_admins)))
        assertTrue(TestServer.server.roleIn(group, chloe) == "member")
    }

    /** The group's chat, then its details from the chat's title. The phone's network is up and validated, as the details' actions ask. */
    private fun openDetails() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        openGroup()
        compose.waitForChat()
        compose.tap(text(R.string.chat_tap_for_info))
        compose.waitForText(text(R.string.group_shared_media))
        // Loaded, the details name the group in their bar and their header.
        compose.waitUntil(30_000) { compose.onAllNodesWithText(group).fetchSemanticsNodes().size > 1 }
        // The details bar names the group once it is loaded.
        compose.waitUntil(30_000) { compose.onAllNodesWithText(group).fetchSemanticsNodes().size > 1 }
    }

    /** As [anaAddsBenAndChloe]; then ana names a group and picks both by search: back on home, she sees it. */
    private fun anaCreatesTheGroup(): ActivityScenario<MainActivity> {
        val phone = anaAddsBenAndChloe()
        openCreateGroup()
        compose.type(text(R.string.group_name_label), group)
        compose.type(text(R.string.group_search_label), ben.take(5))
        compose.tap(ben)
        compose.type(text(R.string.group_search_label), chloe.take(5))
        compose.tap(chloe)
        compose.onNodeWithContentDescription(text(R.string.group_create_title)).performClick()
        compose.waitForText(text(R.string.tabs_messages))
        compose.waitForText(group)
        return phone
    }

    /** The group's row on home, tapped at its name's start: its end lies under the new-chat button. */
    private fun openGroup() {
        compose.waitForText(group)
        compose.onNodeWithText(group).performTouchInput { click(centerLeft) }
        compose.waitForIdle()
    }

    /** Home's new-chat sheet → create a group. */
    private fun openCreateGroup() {
        compose.tap(text(R.string.home_new_chat))
        compose.tap(text(R.string.bs_create_group))
        compose.waitForText(text(R.string.group_name_label))
    }

    /** ben and chloé sign up and make an invite each; ana signs up on her phone and adds both. */
    private fun anaAddsBenAndChloe(): ActivityScenario<MainActivity> {
        var phone = compose.openApp()
        val codes = ArrayList<String>()
        var current = ""
        for (user in listOf(ben, chloe)) {
            if (current.isNotEmpty()) phone = compose.changePhone(phone, from = current, to = user)
            compose.signUpWithPassword(user, password)
            compose.registerKeys()
            codes += compose.createInvite(user, uses = 1)
            current = user
        }
        phone = compose.changePhone(phone, from = current, to = ana)
        compose.signUpWithPassword(ana, password)
        compose.registerKeys()
        for (code in codes) {
            compose.pasteInvite(ana, code)
            compose.waitForChat()
            phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
        }
        compose.waitForText(ben)
        compose.waitForText(chloe)
        return phone
    }
}
