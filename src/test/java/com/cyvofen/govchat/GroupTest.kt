package com.cyvofen.govchat

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.security3.SessionManager
import calls.NiveauAppel
import com.sylisec.omniiasec.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.anaAddsBenAndChloe
import standin.openGroup
import standin.anaCreatesTheGroup
import standin.openDetails
import standin.TestServer
import standin.changePhone
import standin.revealInList
import standin.shows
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

    /**
     * The owner removes a member from the details, and adds her back from the same details; she
     * cannot leave her own group: she stays its owner, on its details.
     */
    @Test
    fun theOwnerRemovesChloeAddsHerBackButCannotLeave() {
        anaCreatesTheGroup()
        openDetails()
        compose.tap(chloe)
        compose.tapInDialog(text(R.string.group_cd_remove))
        compose.waitUntil(10_000) { TestServer.server.roleIn(group, chloe) == null }
        compose.tap(text(R.string.call_add_participants))
        compose.tapInDialog(chloe)
        compose.tapInDialog(text(R.string.btn_confirm))
        compose.waitUntil(10_000) { TestServer.server.roleIn(group, chloe) == "member" }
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

    private fun openDetails() = compose.openDetails(group)

    private fun anaCreatesTheGroup() = compose.anaCreatesTheGroup(ana, ben, chloe, group, password)

    private fun openGroup() = compose.openGroup(group)

    /** Home's new-chat sheet → create a group. */
    private fun openCreateGroup() {
        compose.tap(text(R.string.home_new_chat))
        compose.tap(text(R.string.bs_create_group))
        compose.waitForText(text(R.string.group_name_label))
    }

    private fun anaAddsBenAndChloe() = compose.anaAddsBenAndChloe(ana, ben, chloe, password)
}
