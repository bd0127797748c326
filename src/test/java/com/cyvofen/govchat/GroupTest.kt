package com.cyvofen.govchat

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.security3.SessionManager
import com.sylisec.omniiasec.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import standin.AppStartRunner
import standin.TestServer
import standin.changePhone
import standin.createInvite
import standin.openApp
import standin.pasteInvite
import standin.registerKeys
import standin.shows
import standin.signUpWithPassword
import standin.tap
import standin.text
import standin.type
import standin.uniqueName
import standin.unlock
import standin.waitForChat
import standin.waitForText

/**
 * Groups through the screens, three users on three phones: ana adds ben and chloé by their invites,
 * then creates a group with both from home's new-chat sheet; the group shows in each one's chat list.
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
        var phone = anaAddsBenAndChloe()
        openCreateGroup()
        compose.type(text(R.string.group_name_label), group)
        compose.type(text(R.string.group_search_label), ben.take(5))
        compose.tap(ben)
        compose.type(text(R.string.group_search_label), chloe.take(5))
        compose.tap(chloe)
        compose.onNodeWithContentDescription(text(R.string.group_create_title)).performClick()
        compose.waitForText(group)
        compose.waitForText(text(R.string.tabs_messages))

        for ((from, to) in listOf(ana to ben, ben to chloe)) {
            phone = compose.changePhone(phone, from = from, to = to)
            compose.unlock(password)
            compose.waitForText(group)
        }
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
        // The create button does nothing: the screen stays, and the server holds no group.
        compose.waitForText(text(R.string.group_name_label))
        assertEquals(0, TestServer.server.groupsOf(SessionManager.userId))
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
