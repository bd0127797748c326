@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.share

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.auth.AuthViewModel
import app.chat3.ChatViewModel
import com.cyvofen.govchat.core.model.GroupDetailsUiState
import com.cyvofen.govchat.core.model.MessageStatus
import com.cyvofen.govchat.data.workers.FileUploadWorker
import com.cyvofen.govchat.ui.common.FileManager
import com.sylisec.omniiasec.R
import app.contacts.ContactRepository
import app.security3.EncryptedPrefs
import core.SessionFiles
import app.security3.SessionManager
import app.ralmero.SecureDatabase
import app.ralmero.MessageDao
import database.PendingDeleteStore
import androidx.activity.result.ActivityResultLauncher
import groups.GroupDetailsViewModel
import java.io.File
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
/* Library code that R8 merged here, not built (the library's own copy runs):
import livekit.LivekitRtc
import livekit.org.webrtc.PeerConnection
import livekit.org.webrtc.RTCStatsCollectorCallback
import livekit.org.webrtc.RtpReceiver
*/
import app.navigation.NavigationLambda as RouteLambdas
import androidx.navigation.NavOptionsBuilder
import app.messaging3.WebSocketManager
/* Library code that R8 merged here, not built (the library's own copy runs):
import oj.p_2
import app.input.e0_2
import app.input.x0_2
*/
import sharing.ShareDestination
import sharing.ShareUiState
import androidx.navigation.NavHostController as w_2
import kotlin.coroutines.jvm.internal.SuspendLambda
/* Library code that R8 merged here, not built (the library's own copy runs):
import u3.x_2
import x8.j_2
import y2.o_2
import y8.m_2
import app.webrtc4.c1_2
*/

/**
 * One two-argument coroutine body serving several call sites, picked by caseIndex. The receiver,
 * second and third fields are cast differently in each branch, so a constructor must pass them in
 * the order its branch reads them.
 */
@Suppress("UNCHECKED_CAST")
class CoroutineTask private constructor(
    val caseIndex: Int,
    var receiver: Any?,
    val second: Any?,
    val third: Any?,
    continuation: Continuation<*>?,
) : SuspendLambda(2, continuation as Continuation<Any?>?), (Any?, Any?) -> Any? {

    constructor(receiver: Any?, second: Any?, third: Any?, continuation: Continuation<*>?, caseIndex: Int) :
        this(caseIndex, receiver, second, third, continuation)

    constructor(second: Any?, third: Any?, continuation: Continuation<*>?, caseIndex: Int) :
        this(caseIndex, null, second, third, continuation)

    constructor(text: String?, third: MutableState<*>, second: MutableState<*>, continuation: Continuation<*>?) :
        this(3, text, second, third, continuation)

    constructor(third: MutableState<*>, receiver: Any?, second: Any?, continuation: Continuation<*>?, caseIndex: Int) :
        this(caseIndex, receiver, second, third, continuation)

    /**
     * Cases 1, 6, 11 and any index above 10 take the value handed to create as their receiver, the
     * others keep the captured one. An index of 12 or more runs the same branch as 12.
     */
    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> = when (caseIndex) {
        0 -> CoroutineTask(0, receiver, second, third, continuation)
        1 -> CoroutineTask(1, value, second, third, continuation)
        2 -> CoroutineTask(2, receiver, second, third, continuation)
        3 -> CoroutineTask(3, receiver, second, third, continuation)
        4 -> CoroutineTask(4, receiver, second, third, continuation)
        5 -> CoroutineTask(5, receiver, second, third, continuation)
        6 -> CoroutineTask(6, value, second, third, continuation)
        7 -> CoroutineTask(7, receiver, second, third, continuation)
        8 -> CoroutineTask(8, receiver, second, third, continuation)
        9 -> CoroutineTask(9, receiver, second, third, continuation)
        10 -> CoroutineTask(10, receiver, second, third, continuation)
        11 -> CoroutineTask(11, value, second, third, continuation)
        else -> CoroutineTask(12, value, second, third, continuation)
    } as Continuation<Unit>

    /**
     * Each call builds a fresh copy, so concurrent invocations never share fields. No branch
     * suspends, so the result is the branch's return value.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as CoroutineTask).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (caseIndex) {
            0 -> {
                val context = this.receiver as Context
                val sessionPendingFiles = (this.third as MutableState<ShareUiState>).value.files
                val targets = this.second as List<ShareDestination>
                var promotedCount = 0
                // With no files or no destinations nothing is queued, the session files are left
                // in place, and 0 is returned.
                if (sessionPendingFiles.isNotEmpty() && targets.isNotEmpty()) {
                    val workManager = WorkManager.getInstance(context)
                    val aesCopyKey = SessionManager.aesCopyKey
                    // Every file is copied to internal storage and queued for upload once per destination.
                    for (target in targets) {
                        for (pf in sessionPendingFiles) {
                            try {
                                val sessionFile = File(pf.localPath)
                                val internalUri = FileManager.saveDecryptedFileToInternalStorage(
                                    context, sessionFile, pf.displayName, pf.mimeType
                                )
                                // A failed copy skips this file for this destination only. Other
                                // destinations still try their own copy.
                                if (internalUri == null) {
                                    Log.w("ShareSender", "Promote failed for ${pf.displayName}")
                                    continue
                                }
                                // A fresh id per file and per destination keeps each "upload_<id>"
                                // work name distinct, so KEEP never drops a request here.
                                val messageId = UUID.randomUUID().toString()
                                val timestamp = System.currentTimeMillis()
                                // The row is stored as SENDING before the upload is queued. If
                                // queueing throws, the row stays and the file is not counted.
                                MessageDao.saveMessage(
                                    target.chatId,
                                    aesCopyKey,
                                    "FILE_PENDING:${internalUri}",
                                    true,
                                    timestamp,
                                    messageId,
                                    MessageStatus.SENDING,
                                    internalUri.toString(),
                                )
                                val uploadData = Data.Builder()
                                    .putString("key_file_uri", internalUri.toString())
                                    .putString("key_message_id", messageId)
                                    .putString("key_chat_id", target.chatId)
                                    .putBoolean("key_view_once", false)
                                    .build()
                                val request = OneTimeWorkRequest.Builder(FileUploadWorker::class.java)
                                    .setInputData(uploadData)
                                    .build()
                                workManager.enqueueUniqueWork(
                                    "upload_$messageId",
                                    ExistingWorkPolicy.KEEP,
                                    request,
                                )
                                // Counts queued uploads, not files. Two destinations and three
                                // files that all copy give 6, each with its own internal copy.
                                promotedCount++
                            } catch (e: Exception) {
                                Log.e("ShareSender", "send failed: dest=${target.chatId} file=${pf.displayName}", e)
                            }
                        }
                    }
                    // Cleared once every pair has been tried, even when some failed, since
                    // failures are only logged.
                    SessionFiles.clear()
                }
                return promotedCount
            }

            /* Library code that R8 merged here, not built (the library's own copy runs):
            1 -> {
                val owner = receiver as CoroutineScope
                val session = second as c1_2
                val room = third as a_2
                // Both children share the scope and arguments except the last one. Only the second
                // Job is returned.
                owner.launch(block = b_2(session, room, null, 0))
                return owner.launch(block = b_2(session, room, null, 1))
            */
            2 -> {
                val msgId = this.receiver as String
                // The ack is sent only when the delete was applied. Otherwise the raw message map
                // is buffered without an ack, and nothing is stored while appContext is null.
                if (MessageDao.deleteMessageForEveryone(msgId)) {
                    val senderId = this.second as String?
                    if (senderId != null) {
                        WebSocketManager.sendDeliveryAck(senderId, msgId)
                    }
                } else {
                    Log.w(
                        "WebSocketManager",
                        "MESSAGE_DELETE non appliqué (base fermée) — mis en tampon, PAS d'ACK",
                    )
                    WebSocketManager.appContext?.let { ctx ->
                        PendingDeleteStore.save(ctx, this.third as Map<String, Any?>)
                    }
                }
                return Unit
            }

            3 -> {
                // Only a non-null text clears the field and raises the flag. Null leaves both
                // unchanged.
                if (receiver as String? != null) {
                    (this.third as MutableState<String>).value = ""
                    (this.second as MutableState<Boolean>).value = true
                }
                return Unit
            }

            4 -> {
                val vm = this.second as AuthViewModel
                val ctx = this.receiver as Context
                val hasLoginAttempted = this.third as MutableState<Boolean>
                if (!hasLoginAttempted.value) {
                    // The flag is set before any login call, so a rerun of this effect never logs
                    // in twice.
                    hasLoginAttempted.value = true
                    val savedChallenge = EncryptedPrefs.getString(ctx, "gov_security", "yubikey_challenge")
                    val hasChallenge = savedChallenge != null
                    // Account mode needs a stored user id, and the other mode needs a saved
                    // challenge. With neither, no login is attempted.
                    if (SecureDatabase.isOpen() && EncryptedPrefs.getString(ctx, "gov_account", "user_uuid") != null) {
                        vm.refreshSecurityStateIfNeeded()
                    } else if (!SecureDatabase.isOpen() && hasChallenge) {
                        vm.refreshSecurityStateIfNeeded()
                    }
                }
                return Unit
            }

            5 -> {
                val openSelection = this.third as MutableState<String?>
                val chatId = openSelection.value
                if (chatId != null) {
                    val navController = this.receiver as w_2
                    val contactRepository = this.second as ContactRepository
                    navController.navigate("chat/$chatId", RouteLambdas(12) as NavOptionsBuilder.() -> Unit)
                    // Clearing the pending id after navigating keeps the same chat from being
                    // opened again.
                    contactRepository.targetChatId.value = null
                }
                return Unit
            /* Library code that R8 merged here, not built (the library's own copy runs):
            6 -> {
                val owner = this.receiver as CoroutineScope
                // UNDISPATCHED runs both children in the caller until their first suspension,
                // before launch returns.
                val start = CoroutineStart.UNDISPATCHED
                val target = this.second as x_2
                val node = this.third as x0_2
                owner.launch(start = start, block = e0_2(target, node, null, 1))
                return owner.launch(start = start, block = e0_2(target, node, null, 2))
            */
            }

            7 -> {
                val userMessage = (this.third as MutableState<GroupDetailsUiState>).value.userMessage
                if (userMessage != null) {
                    val context = this.receiver as Context
                    val viewModel = this.second as GroupDetailsViewModel
                    Toast.makeText(context, userMessage, Toast.LENGTH_SHORT).show()
                    // The message is cleared after the toast, so each message shows once.
                    viewModel.uiState.update { it.copy(userMessage = null) }
                }
                return Unit
            }

            8 -> {
                val application = this.second as Application
                val uri = this.receiver as Uri?
                if (uri != null) {
                    Toast.makeText(application, application.getString(R.string.chat_file_saved_to_storage), Toast.LENGTH_SHORT).show()
                } else {
                    val chatViewModel = this.third as ChatViewModel
                    chatViewModel.uiStateFlow.update {
                        it.copy(errorMessage = application.getString(R.string.chat_file_save_failed))
                    }
                }
                return Unit
            }

            9 -> {
                val storagePermissionChecked = this.third as MutableState<Boolean>
                // The request is made only while the check flag is still false.
                if (!storagePermissionChecked.value) {
                    (this.receiver as ActivityResultLauncher<Array<String>>).launch(this.second as Array<String>)
                }
                return Unit
            }

            else -> return Unit
            /* Library code that R8 merged here, not built (the library's own copy runs):
            10 -> {
                val localReceivedIgnored = this.third as MutableState<Set<j_2>>
                val references = localReceivedIgnored.value
                val viewModel = this.receiver as m_2
                val visibleContacts = this.second as o_2
                for (contactId in references) {
                    // An id is passed to c only when it is in neither list.
                    if (!(viewModel.b().e.value as List<*>).contains(contactId) && !visibleContacts.contains(contactId)) {
                        viewModel.b().c(contactId)
                    }
                }
                return Unit
            }

            11 -> {
                val peerConnection = this.receiver as PeerConnection
                val rtpReceiver = this.second as RtpReceiver
                val callback = this.third as RTCStatsCollectorCallback
                // Stats arrive later through the callback. This branch returns right away.
                peerConnection.getStats(rtpReceiver, callback)
                return Unit
            }

            else -> {
                val peerConnection = this.receiver as PeerConnection
                val localOffer = this.second as Ref.ObjectRef<LivekitRtc.SessionDescription?>
                val sessionDescription = peerConnection.i()
                // A missing description leaves the ref null instead of keeping an older value.
                localOffer.element = sessionDescription?.let { p_2.a(it, null) }
                val remoteAnswer = this.third as Ref.ObjectRef<LivekitRtc.SessionDescription?>
                val remoteSessionDesc = peerConnection.j()
                remoteAnswer.element = remoteSessionDesc?.let { p_2.a(it, null) }
                return Unit
            */
        }
    }
}
