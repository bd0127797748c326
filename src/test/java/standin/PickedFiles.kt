package standin

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.cyvofen.govchat.GovChatApp
import com.cyvofen.govchat.MainActivity
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Taps the attachment button (the icon left of the message field) and picks [name] in the document picker. */
fun ComposeTestRule.pickFile(phone: ActivityScenario<MainActivity>, name: String, type: String, bytes: ByteArray) {
    waitUntil(10_000) { onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    val field = onAllNodes(hasSetTextAction()).fetchSemanticsNodes().first().boundsInRoot
    val attach = icons().last { it.boundsInRoot.center.y in field.top..field.bottom && it.boundsInRoot.right <= field.left }
    onNodeWithId(attach.id).performClick()
    waitForIdle()
    val uri = offeredDocument(name, type, bytes)
    phone.onActivity { activity ->
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }
    waitForIdle()
}

/** The content Uri under which the documents provider offers [name], holding [bytes]. */
fun offeredDocument(name: String, type: String, bytes: ByteArray): Uri {
    val app = ApplicationProvider.getApplicationContext<GovChatApp>()
    val file = File(app.cacheDir, "picked/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) }
    PickedFiles.files[name] = file to type
    Robolectric.setupContentProvider(PickedFiles::class.java, PickedFiles.AUTHORITY)
    val uri = Uri.parse("content://${PickedFiles.AUTHORITY}/document/$name")
    // The content as the provider streams it (a file descriptor cannot be opened on this JVM).
    shadowOf(app.contentResolver).registerInputStream(uri, file.inputStream())
    return uri
}

/** The documents the picker offers, as a documents provider describes them: name, type and size (the test hands the content to the resolver). */
class PickedFiles : ContentProvider() {
    companion object {
        const val AUTHORITY = "standin.documents"
        val files = HashMap<String, Pair<File, String>>()
    }

    override fun onCreate() = true

    override fun getType(uri: Uri) = files[uri.lastPathSegment]?.second

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val file = files.getValue(uri.lastPathSegment!!).first
        return MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(file.name, file.length())) }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
