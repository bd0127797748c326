package com.cyvofen.govchat

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.cyvofen.govchat.data.workers.FileDownloadWorker
import com.cyvofen.govchat.data.workers.FileUploadWorker
import com.sylisec.omniiasec.R
import com.cyvofen.govchat.core.model.ChatMessageUI
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.benAddsAna
import standin.AppStartRunner
import standin.TestServer
import standin.changePhone
import standin.pasteInvite
import standin.pickFile
import standin.restartApp
import standin.shows
import standin.tap
import standin.text
import standin.uniqueName
import standin.unlock
import standin.waitForChat
import standin.waitFor
import standin.waitForText
import standin.waitUntil

/**
 * Attachments between two users through the screens: ben picks files with the chat's attachment
 * button (the document picker answers with the file's content Uri); FileUploadWorker encrypts and
 * uploads each and sends its `FILE:` message; ana taps them in his chat, FileDownloadWorker downloads
 * and decrypts them into her app's files.
 */
@RunWith(AppStartRunner::class)
class AttachmentTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")

    @Test
    fun aPictureAndAPdfPickedInTheChatReachTheContactWithTheSameBytes() {
        val picture = bluePicture()
        val pdf = ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n" +
            "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >> endobj\n" +
            "trailer << /Root 1 0 R >>\n%%EOF\n").toByteArray()
        val (first, anaId, benId, bens) = compose.benAddsAna(ana, ben, password, withInvite = true)
        var phone = first
        compose.pickFile(phone, "photo.png", "image/png", picture)
        compose.pickFile(phone, "report.pdf", "application/pdf", pdf)
        waitUntil { TestServer.server.mediaFrom(benId).size == 2 && TestServer.server.queuedFor(anaId) >= 2 }
        // The server keeps the files encrypted.
        assertFalse(TestServer.server.mediaFrom(benId).any { it.contentEquals(picture) || it.contentEquals(pdf) })

        // ana's chat list shows ben's file; she adds him by his invite: his chat opens with the file.
        phone = compose.changePhone(phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.waitForText(text(R.string.file_attachment))
        waitUntil { TestServer.server.queuedFor(anaId) == 0 }
        compose.pasteInvite(ana, bens)
        compose.waitForChat()
        // Each file offers its download (its row takes the tap).
        val download = hasContentDescription(text(R.string.chat_cd_download))
        waitUntil { compose.onAllNodes(download).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(download)[1].performClick()
        compose.onAllNodes(download)[0].performClick()
        val app = ApplicationProvider.getApplicationContext<GovChatApp>()
        waitUntil { filesWith(app.getExternalFilesDir(null)!!, picture).size == 1 && filesWith(app.getExternalFilesDir(null)!!, pdf).size == 1 }

        waitUntil { compose.onAllNodes(download).fetchSemanticsNodes().isEmpty() && compose.onAllNodes(hasContentDescription(text(R.string.chat_type_photo))).fetchSemanticsNodes().isNotEmpty() }
        // She opens the PDF in the app: the viewer shows its first page of two; back closes it.
        // A tap before the download is marked on its message does nothing (the file may be written first): she taps again.
        val pdfName = ChatMessageUI(sender = ben, senderId = benId, text = "FILE_PENDING:report.pdf", isFromMe = false, fileMimeType = "application/pdf").displayFileName
        waitUntil { compose.shows(text(R.string.chat_pdf_page_of, 1, 2)) || compose.tap(pdfName).let { false } }
        // Its pages are drawn (no spinner left) before she leaves: the viewer closes its renderer under a page still drawing.
        compose.waitUntil(10_000) { compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().isEmpty() }
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(5_000) { !compose.shows(text(R.string.chat_pdf_page_of, 1, 2)) }
        // She opens the picture: the viewer shows it over the whole screen; back closes it.
        val photo = hasContentDescription(text(R.string.chat_type_photo))
        waitUntil { (compose.onAllNodes(photo).fetchSemanticsNodes().singleOrNull()?.size?.width ?: 0) > 0 }
        compose.onNode(photo).performClick()
        compose.waitUntil(10_000) { centerOfScreen(phone) == Color.BLUE }
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(10_000) { centerOfScreen(phone) != Color.BLUE }
    }

    /**
     * ben turns view-once on for ana on her profile and sends her a picture. ana downloads it and
     * opens it: the viewer shows it; once she closes it, her chat tells it was opened and offers it
     * no more, also after her app restarts.
     */
    @Test
    fun aViewOncePictureOpensOnceOnly() {
        val (first, anaId, _, bens) = compose.benAddsAna(ana, ben, password, withInvite = true)
        var phone = first
        compose.tap(ana)
        compose.tap(text(R.string.contact_view_once_default))
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForChat()
        compose.pickFile(phone, "photo.png", "image/png", bluePicture())
        waitUntil { TestServer.server.queuedFor(anaId) >= 1 }

        phone = compose.changePhone(phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.pasteInvite(ana, bens)
        compose.waitForChat()
        // The first tap downloads the picture, the next one opens it.
        compose.tap(text(R.string.chat_tap_to_open))
        val app = ApplicationProvider.getApplicationContext<GovChatApp>()
        val workManager = WorkManager.getInstance(app)
        waitUntil { workManager.getWorkInfosByTag(FileDownloadWorker::class.java.name).get().singleOrNull()?.state == WorkInfo.State.SUCCEEDED }
        // The chat learns of the finished download a moment later: until then a tap asks for it again.
        run {
            repeat(5) {
                compose.tap(text(R.string.chat_tap_to_open))
                if (runCatching { compose.waitUntil(2_000) { centerOfScreen(phone) == Color.BLUE } }.isSuccess) return@run
            }
            fail("The viewer did not show the picture")
        }
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText(text(R.string.chat_opened))
        assertFalse(compose.shows(text(R.string.chat_tap_to_open)))
        assertTrue(centerOfScreen(phone) != Color.BLUE)

        phone = compose.restartApp(phone)
        compose.unlock(password)
        compose.tap(ben)
        compose.waitForText(text(R.string.chat_opened))
        assertFalse(compose.shows(text(R.string.chat_tap_to_open)))
    }

    /**
     * The server refuses the upload: FileUploadWorker asks WorkManager to try again later (its one
     * retry case), no file is kept and no `FILE:` message goes out. When the retry finds the app's
     * copy of the file gone, the upload fails and the chat shows the picture as failed.
     */
    @Test
    fun anUploadTheServerRefusesWaitsForARetryAndFailsWhenTheFileIsGone() {
        // WorkManager's test driver, which ends the retry's wait (its backoff) below.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS)
        val (first, anaId, benId) = compose.benAddsAna(ana, ben, password)
        var phone = first
        TestServer.server.refuseUploads = true
        val app = ApplicationProvider.getApplicationContext<GovChatApp>()
        val workManager = WorkManager.getInstance(app)
        val upload = try {
            compose.pickFile(phone, "photo.png", "image/png", ByteArray(500) { it.toByte() })
            waitUntil {
                val upload = workManager.getWorkInfosByTag(FileUploadWorker::class.java.name).get().singleOrNull()
                upload?.state == WorkInfo.State.ENQUEUED && upload.runAttemptCount == 1
            }
            workManager.getWorkInfosByTag(FileUploadWorker::class.java.name).get().single()
        } finally {
            TestServer.server.refuseUploads = false
        }
        assertTrue(TestServer.server.mediaFrom(benId).isEmpty())
        assertEquals(0, TestServer.server.relayedFrom(benId, anaId))
        assertFalse(compose.onAllNodes(hasContentDescription(text(R.string.cd_msg_failed))).fetchSemanticsNodes().isNotEmpty())

        // The app's copy of the picture is gone when WorkManager tries again: the upload fails, and
        // the chat marks the picture as failed.
        assertTrue(File(app.filesDir, "outbox").deleteRecursively())
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(upload.id)
        compose.waitFor(hasContentDescription(text(R.string.cd_msg_failed)), "The failed upload")
        assertEquals(WorkInfo.State.FAILED, workManager.getWorkInfoById(upload.id).get()!!.state)
        assertTrue(TestServer.server.mediaFrom(benId).isEmpty())
    }

    /** A small blue PNG picture. */
    private fun bluePicture(): ByteArray =
        ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    /** The colour at the middle of [phone]'s screen, as it shows. */
    private fun centerOfScreen(phone: ActivityScenario<MainActivity>): Int {
        var color = 0
        phone.onActivity { activity ->
            val root = activity.window.decorView
            val image = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            color = image.getPixel(image.width / 2, image.height / 2)
        }
        return color
    }

    private fun filesWith(dir: File, bytes: ByteArray): List<File> =
        dir.walkTopDown().filter { it.isFile && it.length() == bytes.size.toLong() && it.readBytes().contentEquals(bytes) }.toList()
}
