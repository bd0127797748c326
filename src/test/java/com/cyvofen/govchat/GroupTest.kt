package com.cyvofen.govchat

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.ralmero.SecureDatabase
import app.security3.SessionManager
import calls.NiveauAppel
import com.sylisec.omniiasec.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.anaAddsBenAndChloe
import standin.openGroup
import standin.anaCreatesTheGroup
import standin.openDetails
import standin.pickFile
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
import standin.waitUntil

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

    /** The owner makes ben admin, then, on the details opened again, a plain member: the server keeps each. */
    @Test
    fun theOwnerMakesBenAdminThenAMemberAgain() {
        val phone = anaCreatesTheGroup()
        openDetails()
        chooseAdmin(ben)
        compose.waitUntil(10_000) { TestServer.server.roleIn(group, ben) == "admin" }
        // The details opened again show him ticked: untouched, he would stay admin.
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForChat()
        compose.tap(text(R.string.chat_tap_for_info))
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(group)).fetchSemanticsNodes().size > 1 }
        chooseAdmin(ben)
        compose.waitUntil(10_000) { TestServer.server.roleIn(group, ben) == "member" }
    }

    /**
     * On the details the owner gives the group's new messages a 5 min lifetime: the details and the
     * group's chat tell of it, and ben's copy of what she writes next goes 5 min after it was sent.
     */
    @Test
    fun theGroupsMessagesTakeTheLifetimeChosenOnItsDetails() {
        var phone = anaCreatesTheGroup()
        openDetails()
        compose.tap(text(R.string.contact_auto_destruct))
        compose.tapInDialog(text(R.string.settings_ttl_5min))
        compose.waitForText(h0.d_2.W(5 * 60_000L)!!)
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForChat()
        compose.waitForText(text(R.string.contact_ttl_current, text(R.string.settings_ttl_5min)))
        write("Ceci va disparaître")

        phone = compose.changePhone(phone, from = ana, to = ben)
        compose.unlock(password)
        openGroup()
        compose.waitForChat()
        compose.waitForText("Ceci va disparaître")
        val lifetime = SecureDatabase.getDatabase()!!.rawQuery(
            "SELECT expires_at - timestamp FROM messages WHERE content = ?", arrayOf("Ceci va disparaître"),
        ).use { it.moveToFirst(); it.getLong(0) }
        assertEquals(5 * 60_000L, lifetime)
    }

    /**
     * View-once turned on in the group's details holds in the group's chat: its input tells so, and
     * the picture ana sends there reaches ben as one to open once.
     */
    @Test
    fun viewOnceTurnedOnInTheDetailsHoldsForThePictureSentInTheGroup() {
        var phone = anaCreatesTheGroup()
        openDetails()
        compose.tap(text(R.string.contact_view_once_default))
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForChat()
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription(text(R.string.chat_cd_view_once_enabled))).fetchSemanticsNodes().isNotEmpty() }
        val anaId = SessionManager.userId
        compose.pickFile(phone, "photo.png", "image/png", ByteArray(3000) { (it * 7 + 3).toByte() })
        waitUntil { TestServer.server.groupMessagesFrom(anaId).isNotEmpty() }

        phone = compose.changePhone(phone, from = ana, to = ben)
        compose.unlock(password)
        openGroup()
        compose.waitForChat()
        // The picture shows as view-once: tapped, it would download and open once.
        compose.waitForText(text(R.string.chat_tap_to_open))
    }

    /**
     * The forward lock turned on in the group's details holds in the group's chat once it is opened
     * again: a file of a kind it does not let through (an Android package) is not sent, a picture
     * goes out to both members.
     */
    @Test
    fun theForwardLockTurnedOnInTheDetailsKeepsAFileOfAnotherKindFromTheGroup() {
        val phone = anaCreatesTheGroup()
        openDetails()
        compose.tap(text(R.string.contact_forward_locked_default))
        repeat(2) {
            phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
        }
        openGroup()
        compose.waitForChat()
        val anaId = SessionManager.userId
        compose.pickFile(phone, "tool.apk", "application/vnd.android.package-archive", ByteArray(2000) { (it * 5 + 1).toByte() })
        compose.pickFile(phone, "photo.png", "image/png", ByteArray(3000) { (it * 7 + 3).toByte() })
        waitUntil { TestServer.server.mediaFrom(anaId).isNotEmpty() && TestServer.server.groupMessagesFrom(anaId).isNotEmpty() }
        compose.waitForIdle()
        assertEquals(1, TestServer.server.mediaFrom(anaId).size)
        assertEquals(listOf(2), TestServer.server.groupMessagesFrom(anaId).map { it.size })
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

    /** The owner's choice of admins on the details: [member] ticked or unticked, and confirmed. */
    private fun chooseAdmin(member: String) {
        compose.tap(text(R.string.group_manage_admins))
        compose.tapInDialog(member)
        compose.tapInDialog(text(R.string.btn_confirm))
    }

    /** In the group's open chat: [message] typed and sent; it shows, and the server has taken it. */
    private fun write(message: String) {
        compose.onNode(hasSetTextAction()).performTextReplacement(message)
        compose.onNodeWithContentDescription(text(R.string.chat_cd_send)).performClick()
        compose.waitForText(message)
        compose.waitUntil(10_000) { TestServer.server.groupMessagesFrom(SessionManager.userId).isNotEmpty() }
    }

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
