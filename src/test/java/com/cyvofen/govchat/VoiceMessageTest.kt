package com.cyvofen.govchat

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.sylisec.omniiasec.R
import android.os.Looper
import java.time.Duration
import app.calls.formatDuration
import audio2.AudioPlayer
import androidx.compose.ui.test.hasText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import standin.benAddsAna
import standin.AudioStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.TestServer
import standin.changePhone
import standin.pasteInvite
import standin.icons
import standin.onNodeWithId
import standin.waitForText
import standin.text
import standin.uniqueName
import standin.unlock
import standin.waitForChat
import standin.waitUntil

/** Voice messages through the screens: the chat's microphone button records (the microphone stand-in), the contact plays it back. */
@RunWith(AppStartRunner::class)
class VoiceMessageTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")

    /**
     * ben records a voice message in ana's chat (the microphone button starts, the stop button ends
     * and sends it, encrypted); ana's phone fetches it when she opens his chat, the same bytes, and
     * she plays it: the bubble tells the sound's length as the speaker reads it, and it plays out.
     */
    @Test
    fun aVoiceMessageRecordsAndPlaysBack() {
        val (first, anaId, benId, bens) = compose.benAddsAna(ana, ben, password, withInvite = true)
        var phone = first
        compose.onNode(hasContentDescription(text(R.string.chat_cd_record))).performClick()
        compose.waitForIdle()
        // The recorder keeps recordings of half a second or more.
        Thread.sleep(1200)
        compose.onNode(hasContentDescription(text(R.string.chat_cd_stop))).performClick()
        waitUntil { TestServer.server.queuedFor(anaId) >= 1 }
        // The server keeps the recording encrypted.
        assertFalse(TestServer.server.mediaFrom(benId).single().contentEquals(AudioStandIn.sound))

        phone = compose.changePhone(phone, from = "ben", to = "ana")
        compose.unlock(password)
        // Her chat list names it a voice message (HomeViewModel.buildPreview's words).
        compose.waitForText("Message vocal")
        compose.pasteInvite(ana, bens)
        compose.waitForChat()
        // His chat fetches the voice message by itself: it shows its length, and its play button.
        val recorded = formatDuration(1)
        compose.waitForText(recorded)
        val app = ApplicationProvider.getApplicationContext<GovChatApp>()
        waitUntil { app.getExternalFilesDir(null)!!.walkTopDown().any { it.isFile && it.readBytes().contentEquals(AudioStandIn.sound) } }
        compose.waitForIdle()
        // She plays it: the bubble tells the sound's length as the player reads it, and it plays out.
        val length = compose.onAllNodes(hasText(recorded), useUnmergedTree = true).fetchSemanticsNodes().first().boundsInRoot
        val play = compose.icons().filter { it.boundsInRoot.right <= length.left && it.boundsInRoot.bottom >= length.top - 40 && it.boundsInRoot.top <= length.bottom }
            .maxBy { it.boundsInRoot.right }
        compose.onNodeWithId(play.id).performClick()
        compose.waitForText(formatDuration(AudioStandIn.lengthMs / 1000))
        assertTrue(AudioPlayer.isPlayingFlow.value)
        // The sound plays out on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AudioStandIn.lengthMs + 500L))
        compose.waitForIdle()
        assertFalse(AudioPlayer.isPlayingFlow.value)
        assertEquals(1f, AudioPlayer.progressFlow.value)
    }
}
