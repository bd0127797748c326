package com.cyvofen.govchat

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import app.ralmero.SecureDatabase
import app.security3.SessionManager
import com.cyvofen.govchat.security.protocol.SenderKeyManager
import com.cyvofen.govchat.security.protocol.SignalStoreDAO
import com.sylisec.omniiasec.R
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.signal.libsignal.protocol.SignalProtocolAddress
import standin.AppStartRunner
import standin.openGroup
import standin.anaCreatesTheGroup
import standin.tapInDialog
import standin.openDetails
import standin.TestServer
import standin.changePhone
import standin.shows
import standin.tap
import standin.tapLast
import standin.text
import standin.uniqueName
import standin.unlock
import standin.waitForChat
import standin.waitFor
import standin.waitForText

/**
 * Group messages under sender keys, through the screens, three users on three phones: ana creates a
 * group with ben and chloé, and each writes in it in turn; each reads the others' texts. A message goes
 * out once, as one message for all the members, not once for each. A member who lacks a sender's key
 * keeps that sender's message aside and asks for the key, which opens the sender's next messages. A member's removal changes the
 * remover's key: the removed member cannot read what is written under the new one, nor get it; the
 * other members' phones drop her too, and no longer send her what they write.
 */
@RunWith(AppStartRunner::class)
class GroupMessageTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")
    private val chloe = uniqueName("chloe")
    private val group = uniqueName("amis")

    @Test
    fun anaBenAndChloeEachReadTheOthersGroupMessages() {
        var phone = anaCreatesTheGroup()
        val anaId = SessionManager.userId
        val groupId = groupId()
        write("Bonjour à tous")
        // Once, for ben and chloé together.
        assertEquals(listOf(2), TestServer.server.groupMessagesFrom(anaId).map { it.size })

        phone = compose.changePhone(phone, from = ana, to = ben)
        read("Bonjour à tous")
        // Her message shows under her pseudonym, which his phone, not having her as a contact, asks the server for.
        compose.waitForText(ana)
        val benId = SessionManager.userId
        // "@" offers the group's other members: he mentions ana. His typing goes to the group, and
        // his message ends it there.
        compose.onNode(hasSetTextAction()).performTextReplacement("@")
        compose.tapLast("@$ana")
        compose.onNode(hasSetTextAction()).performTextInput("salut, ici Ben")
        fun typing() = TestServer.server.signalsFrom(benId, groupId).filter { it.startsWith("TYPING") }
        compose.waitUntil(10_000) { typing().lastOrNull() == "TYPING:START" }
        val typed = typing()
        compose.onNodeWithContentDescription(text(R.string.chat_cd_send)).performClick()
        compose.waitUntil(10_000) { TestServer.server.groupMessagesFrom(SessionManager.userId).isNotEmpty() }
        compose.waitUntil(10_000) { typing().drop(typed.size) == listOf("TYPING:STOP") }

        // ben typing in the group shows on the group's row of chloé's chat list.
        phone = compose.changePhone(phone, from = ben, to = chloe)
        compose.unlock(password)
        compose.waitUntil(20_000) { TestServer.server.isOnline(SessionManager.userId) }
        compose.waitFor(hasText(group) and hasText("@$ana salut, ici Ben"), "$group's row")
        TestServer.server.signal(benId, SessionManager.userId, "TYPING", start = true, groupId = groupId)
        compose.waitFor(hasText(group) and hasText(text(R.string.home_typing_user, "").trim(), substring = true), "$group's row marked typing")
        openGroup()
        compose.waitForChat()
        listOf("Bonjour à tous", "@$ana salut, ici Ben").forEach { compose.waitForText(it) }
        write("Coucou de Chloé")

        // ana's own text is kept on her phone, as the others' are.
        phone = compose.changePhone(phone, from = chloe, to = ana)
        read("Bonjour à tous", "@$ana salut, ici Ben", "Coucou de Chloé")
        phone = compose.changePhone(phone, from = ana, to = ben)
        read("Coucou de Chloé")
    }

    @Test
    fun benWhoLostAnasKeyAsksForItAndReadsHerNextMessages() {
        var phone = anaCreatesTheGroup()
        val anaId = SessionManager.userId
        val groupId = groupId()
        val anasKey = SignalProtocolAddress(anaId, 1)
        // ben gets ana's key; her phone hears he has it.
        phone = compose.changePhone(phone, from = ana, to = ben)
        compose.unlock(password)
        val benId = SessionManager.userId
        compose.waitUntil(10_000) { TestServer.server.unacknowledged(anaId, benId) == 0 }
        phone = compose.changePhone(phone, from = ben, to = ana)
        compose.unlock(password)
        compose.waitUntil(10_000) { SignalStoreDAO.hasMemberAckedKey(groupId, benId, 1, 1) }
        // ben, with all ana sent him, loses her key.
        phone = compose.changePhone(phone, from = ana, to = ben)
        compose.unlock(password)
        compose.waitUntil(10_000) { TestServer.server.unacknowledged(anaId, benId) == 0 }
        assertTrue(SignalStoreDAO.existsSenderKey(anasKey, UUID.fromString(groupId)))
        SignalStoreDAO.deleteSenderKey(anasKey, UUID.fromString(groupId))

        // ana writes.
        phone = compose.changePhone(phone, from = ben, to = ana)
        compose.unlock(password)
        openGroup()
        compose.waitForChat()
        write("Tu me lis ?")

        // ben's phone keeps it, unread, and asks ana for her key; her phone sends it again, and she writes on.
        val asks = TestServer.server.relayedFrom(benId, anaId)
        phone = compose.changePhone(phone, from = ana, to = ben)
        compose.unlock(password)
        compose.waitUntil(10_000) { kept(groupId) == 1 && TestServer.server.relayedFrom(benId, anaId) > asks }
        val keysToBen = TestServer.server.relayedFrom(anaId, benId)
        phone = compose.changePhone(phone, from = ben, to = ana)
        compose.unlock(password)
        compose.waitUntil(10_000) { TestServer.server.relayedFrom(anaId, benId) > keysToBen }
        openGroup()
        compose.waitForChat()
        write("Et maintenant ?")

        // The key sent again opens what follows it, not what came before (its chain starts further on).
        phone = compose.changePhone(phone, from = ana, to = ben)
        read("Et maintenant ?")
        assertFalse(compose.shows("Tu me lis ?"))
    }

    @Test
    fun chloeRemovedCannotReadWhatAnaWritesUnderHerNewKey() {
        var phone = anaCreatesTheGroup()
        val anaId = SessionManager.userId
        val groupId = groupId()
        val anasKey = SignalProtocolAddress(anaId, 1)
        phone = compose.changePhone(phone, from = ana, to = chloe)
        compose.unlock(password)
        val chloeId = SessionManager.userId
        compose.waitUntil(10_000) { SignalStoreDAO.existsSenderKey(anasKey, UUID.fromString(groupId)) }

        // ana removes chloé on the group's details: her key is a new one, and chloé asks for it in vain.
        phone = compose.changePhone(phone, from = chloe, to = ana)
        compose.unlock(password)
        val engine = SessionManager.cryptoEngine
        val underOldKey = engine.encryptGroup(groupId, anaId, "avant".toByteArray())!!
        compose.openDetails(group)
        compose.tap(chloe)
        compose.tapInDialog(text(R.string.group_cd_remove))
        compose.waitUntil(10_000) { SignalStoreDAO.getSenderKeyVersion(groupId) == 2 && SignalStoreDAO.existsSenderKey(anasKey, UUID.fromString(groupId)) }
        // The details, loaded again, no longer list her.
        compose.waitUntil(10_000) { !compose.shows(chloe) }
        val underNewKey = engine.encryptGroup(groupId, anaId, "après".toByteArray())!!
        val toChloe = TestServer.server.relayedFrom(anaId, chloeId)
        runBlocking { SenderKeyManager.handleKeyRequest(chloeId, SenderKeyManager.CMD_REQ_KEY_PREFIX + groupId) }
        assertEquals(toChloe, TestServer.server.relayedFrom(anaId, chloeId))
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForChat()
        write("Chloé n'est plus là")
        assertEquals(1, TestServer.server.groupMessagesFrom(anaId).last().size)

        // chloé's phone opens what ana wrote under her old key, not under the new one.
        phone = compose.changePhone(phone, from = ana, to = chloe)
        compose.unlock(password)
        assertNotNull(SessionManager.cryptoEngine.decryptGroup(anaId, 1, underOldKey))
        assertNull(SessionManager.cryptoEngine.decryptGroup(anaId, 1, underNewKey))

        // ben, still a member, reads it.
        phone = compose.changePhone(phone, from = chloe, to = ben)
        read("Chloé n'est plus là")
    }

    /**
     * ana removes chloé; ben's phone hears of it (GROUP_UPDATE) and drops her from the group's
     * members: what he writes next goes to ana alone, chloé is not sent it, and ana reads it.
     */
    @Test
    fun afterAnaRemovesChloeBensNextMessageGoesToAnaAlone() {
        var phone = anaCreatesTheGroup()
        val anaId = SessionManager.userId
        val groupId = groupId()
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.openDetails(group)
        compose.tap(chloe)
        compose.tapInDialog(text(R.string.group_cd_remove))
        compose.waitUntil(10_000) { TestServer.server.roleIn(group, chloe) == null }

        phone = compose.changePhone(phone, from = ana, to = ben)
        compose.unlock(password)
        val benId = SessionManager.userId
        // His phone's list of the members, which his sends read, no longer has her.
        compose.waitUntil(10_000) { members(groupId) == setOf(anaId, benId) }
        openGroup()
        compose.waitForChat()
        write("Chloé ne lira pas ceci")
        assertEquals(setOf(anaId), TestServer.server.groupMessagesFrom(benId).last())

        phone = compose.changePhone(phone, from = ben, to = ana)
        read("Chloé ne lira pas ceci")
    }

    /** A removal made while ben's phone is open reaches it as a GROUP_UPDATE: his phone drops chloé from the members then. */
    @Test
    fun aRemovalReachesAnOpenPhoneAsAGroupUpdate() {
        var phone = anaCreatesTheGroup()
        val anaId = SessionManager.userId
        val groupId = groupId()
        phone = compose.changePhone(phone, from = ana, to = ben)
        compose.unlock(password)
        val benId = SessionManager.userId
        compose.waitUntil(10_000) { members(groupId).size == 3 }
        val chloeId = (members(groupId) - anaId - benId).single()
        // His phone is open: its socket is on the server, which sends it the update at once.
        compose.waitUntil(20_000) { TestServer.server.isOnline(benId) }
        // ana, on another device of hers, removes chloé.
        val removal = Request.Builder().url(TestServer.server.baseUrl + "/v1/groups/$groupId/members/$chloeId").delete()
            .header("Authorization", "Bearer " + TestServer.server.tokenFor(ana)).build()
        OkHttpClient().newCall(removal).execute().use { assertTrue(it.isSuccessful) }
        compose.waitUntil(20_000) { members(groupId) == setOf(anaId, benId) }
    }

    /** The group's members, as the phone showing keeps them. */
    private fun members(groupId: String): Set<String> =
        SecureDatabase.getDatabase()!!.query("group_members_local", arrayOf("member_id"), "group_id = ?", arrayOf(groupId), null, null, null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet() }

    /** The group's id, as the phone showing holds it. */
    private fun groupId(): String =
        SecureDatabase.getDatabase()!!.query("\"groups\"", arrayOf("group_id"), "name = ?", arrayOf(group), null, null, null)
            .use { it.moveToFirst(); it.getString(0) }

    /** The group's messages that the phone showing keeps for want of their sender's key. */
    private fun kept(groupId: String): Int =
        SecureDatabase.getDatabase()!!.query("pending_decryption", arrayOf("id"), "group_id = ?", arrayOf(groupId), null, null, null)
            .use { it.count }

    /** In the group's open chat: [message] typed and sent; it shows, and the server has taken it. */
    private fun write(message: String) {
        val sent = TestServer.server.groupMessagesFrom(SessionManager.userId).size
        compose.onNode(hasSetTextAction()).performTextReplacement(message)
        compose.onNodeWithContentDescription(text(R.string.chat_cd_send)).performClick()
        compose.waitForText(message)
        compose.waitUntil(10_000) { TestServer.server.groupMessagesFrom(SessionManager.userId).size > sent }
    }

    /** On a phone that starts: unlocked, the group opened from the chat list, and [messages] show in it. */
    private fun read(vararg messages: String) {
        compose.unlock(password)
        openGroup()
        compose.waitForChat()
        messages.forEach { compose.waitForText(it) }
    }

    /** ben and chloé make an invite each; ana adds both, creates the group with them and opens its chat. */
    private fun anaCreatesTheGroup(): ActivityScenario<MainActivity> =
        compose.anaCreatesTheGroup(ana, ben, chloe, group, password).also { openGroup(); compose.waitForChat() }

    private fun openGroup() = compose.openGroup(group)
}
