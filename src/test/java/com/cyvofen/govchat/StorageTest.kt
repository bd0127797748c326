package com.cyvofen.govchat

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.storage.formatSize
import com.sylisec.omniiasec.R
import java.io.File
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.benAddsAna
import standin.TestServer
import standin.openApp
import standin.openProfile
import standin.pickFile
import standin.signUpWithPassword
import standin.tap
import standin.tapAt
import standin.tapInDialog
import standin.text
import standin.uniqueName
import standin.waitFor
import standin.waitForText
import standin.waitUntil

/** The storage screens, run from MainActivity through the screens. */
@RunWith(AppStartRunner::class)
class StorageTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"

    @Test
    fun theProfileOpensTheStorageUsage() {
        compose.openApp()
        compose.signUpWithPassword("ana-" + UUID.randomUUID().toString().take(8), "Secret123!")
        compose.openProfile()
        compose.tap(text(R.string.settings_storage_manage))
        compose.waitForText(text(R.string.storage_title))
        compose.waitForText(text(R.string.storage_total))
    }

    /**
     * ben sends ana a picture and a PDF from her chat; his storage screen counts them: the total, the
     * media (the picture) and the files (the PDF), each as its encrypted size; in ana's files he
     * selects the picture and deletes it: her media are empty.
     */
    @Test
    fun theStorageUsageCountsTheSentPictureAsMediaAndThePdfAsAFile() {
        val ana = uniqueName("ana")
        val (phone, anaId, benId) = compose.benAddsAna(ana, uniqueName("ben"), password)
        val relayed = TestServer.server.relayedFrom(benId, anaId)
        compose.pickFile(phone, "photo.png", "image/png", ByteArray(500) { it.toByte() })
        compose.pickFile(phone, "report.pdf", "application/pdf", ByteArray(700) { it.toByte() })
        // Each file's message goes out once its upload is done and its copy kept on the phone, which the screen counts.
        waitUntil { TestServer.server.mediaFrom(benId).size == 2 && TestServer.server.relayedFrom(benId, anaId) >= relayed + 2 }
        val (picture, pdf) = TestServer.server.mediaFrom(benId).map { it.size.toLong() }.sorted()
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
        compose.openProfile()
        compose.tap(text(R.string.settings_storage_manage))
        compose.waitForText(text(R.string.storage_total))
        compose.waitForText(formatSize(picture + pdf))
        compose.waitFor(hasText(text(R.string.storage_legend_media), substring = true) and hasText(formatSize(picture), substring = true), "The media")
        compose.waitFor(hasText(text(R.string.storage_legend_files), substring = true) and hasText(formatSize(pdf), substring = true), "The files")

        // ana's files: ben selects the picture (a long press) and deletes it (the bar's last icon).
        compose.tap(ana)
        compose.waitFor(hasText("photo.png"), "ana's picture")
        compose.onNode(hasText("photo.png")).performTouchInput { longClick() }
        compose.tapAt(2)
        compose.waitForText(text(R.string.storage_delete_n, 1))
        compose.tapInDialog(text(R.string.storage_purge_btn))
        compose.waitForText(text(R.string.storage_empty_media))
    }

    /**
     * ben has sent ana a picture; on his storage screen "Vider", confirmed, empties the app's
     * cache folder (its temporary files): the picture stays, counted and on the phone.
     */
    @Test
    fun clearingTheCacheDeletesTheTemporaryFilesAndKeepsTheSentPicture() {
        val picture = ByteArray(500) { it.toByte() }
        val sent = benSendsAnaAPicture(picture)
        val app = ApplicationProvider.getApplicationContext<GovChatApp>()
        val temporary = File(app.cacheDir, "upload_in_1").apply { writeBytes(ByteArray(10)) }
        compose.openProfile()
        compose.tap(text(R.string.settings_storage_manage))
        compose.waitForText(text(R.string.storage_total) + " " + formatSize(sent))
        compose.tap(text(R.string.storage_clear_btn))
        compose.tapInDialog(text(R.string.storage_clear_btn))
        waitUntil { !temporary.exists() }
        compose.waitForText(text(R.string.storage_total) + " " + formatSize(sent))
        assertEquals(1, copiesOf(app, picture).size)
    }

    /**
     * ben has sent ana a picture; on his storage screen "Supprimer", confirmed, deletes the files
     * of known size from his phone: the total falls to nothing and the picture's copy is gone.
     */
    @Test
    fun purgingDeletesTheFilesFromThePhone() {
        val picture = ByteArray(500) { it.toByte() }
        val sent = benSendsAnaAPicture(picture)
        val app = ApplicationProvider.getApplicationContext<GovChatApp>()
        assertEquals(1, copiesOf(app, picture).size)
        compose.openProfile()
        compose.tap(text(R.string.settings_storage_manage))
        compose.waitForText(text(R.string.storage_total) + " " + formatSize(sent))
        compose.tap(text(R.string.storage_purge_btn))
        compose.tapInDialog(text(R.string.storage_purge_btn))
        compose.waitForText(text(R.string.storage_total) + " " + formatSize(0))
        waitUntil { copiesOf(app, picture).isEmpty() }
    }

    /** ana signs up and shares an invite; ben adds her and sends her [picture] from her chat, then goes back home. Returns its size as sent (encrypted). */
    private fun benSendsAnaAPicture(picture: ByteArray): Long {
        val (phone, _, benId) = compose.benAddsAna(uniqueName("ana"), uniqueName("ben"), password)
        compose.pickFile(phone, "photo.png", "image/png", picture)
        waitUntil { TestServer.server.mediaFrom(benId).size == 1 }
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
        return TestServer.server.mediaFrom(benId).single().size.toLong()
    }

    /** The app's files on the phone (its files and external files, not its cache) that hold [bytes]. */
    private fun copiesOf(app: GovChatApp, bytes: ByteArray) =
        (app.filesDir.walk() + app.getExternalFilesDir(null)!!.walk()).filter { it.isFile && it.length() == bytes.size.toLong() && it.readBytes().contentEquals(bytes) }.toList()
}
