// SuspendLambda is internal to the standard library, so extending it needs these suppressions.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.tasks

import android.content.ContentValues
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
/* Library code that R8 merged here, not built (the library's own copy runs): LiveKit's CommunicationWorkaround, used only by kind 13 below
import app.audio.AudioPlayerSession
*/
import app.auth.AuthViewModel
import app.auth.ui.PinActionHandler
import androidx.biometric.BiometricManager as BiometricAvailability
/* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified: kind 7 below
import app.callbacks.AppScreens
*/
import app.call5.CallViewModel
import app.chat.util.AppDataUtils
import app.chat2.getSecurityMode
import app.chat2.getCryptoSalt
import app.contacts.verification.VerifyIdentityUiState
import app.contacts.ContactKind
import app.contacts.NameResolver
import app.contacts.verification.BlockContactViewModel
import app.contacts.verification.ContactVerificationViewModel
import app.messaging3.DispatchFunction
import androidx.compose.ui.focus.FocusManager
import app.groupcall.GroupCallViewModel
import app.groupcall.WaitingCallInfo
import androidx.camera.core.Camera as ControllerHolder
import app.home.HomeViewModel
import androidx.compose.ui.platform.SoftwareKeyboardController as KeyboardControllerImpl
import app.obratro.readGroup as groupInfoFrom
/* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified: kind 7 below
import app.loaders.AppScreensLoader
*/
/* Library code that R8 merged here, not built (the library's own copy runs): LiveKit's CommunicationWorkaround, used only by kind 13 below
import app.logging.Logger2
*/
import app.ralmero.DirectoryDao
import app.ralmero.MessageDao
import app.ralmero.SecureDatabase
import app.messaging3.CallRepository
import app.messaging3.SyncCacheHolder
import app.messaging3.TimedStatus
/* Library code that R8 merged here, not built (the library's own copy runs): LiveKit, used only by kinds 13, 19 and 20 below
import app.rtc.ConnectionObserver
import app.runner.LogLevel
import app.runner.LogLevels
*/
import app.runner2.BiometricPromptHelper
/* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified: kind 1 below
import app.messaging.ResourceContext
*/
import app.security.SecurityViewModel
import app.security3.EncryptedPrefs
import app.security3.PasswordHasher
import app.security3.PinCheckResult
import app.security3.SecurityMode
import app.security3.SessionManager
import androidx.compose.runtime.State as ReadableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState as WritableState
import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.core.model.ContactVerificationStatus
import com.cyvofen.govchat.core.model.GroupCallUiState
import com.cyvofen.govchat.data.remote.model.InviteInfo
import com.cyvofen.govchat.core.model.MentionUtils
import com.cyvofen.govchat.core.model.MessageStatus
import com.cyvofen.govchat.data.remote.model.GroupInfoDTO

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow

/* Library code that R8 merged here, not built (the library's own copy runs): LiveKit, used only by kinds 19 to 21 below
import livekit.org.webrtc.MediaStreamTrack
import livekit.org.webrtc.PeerConnection
import livekit.org.webrtc.RtpSender
*/

import java.nio.ByteBuffer

/**
 * Suspend lambda whose body is chosen by [taskId].
 *
 * @param taskId Identifies which task to run (0-21).
 * @param firstArg The first captured value, or the lambda's argument.
 * @param secondArg The second captured value.
 */
class SuspendTask : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Selects the body run by invokeSuspend. create maps any id outside 0-20 to 21, so a copy
     * never carries an unknown id.
     */
    @JvmField
    val taskId: Int

    /**
     * Mutable because create stores the lambda argument here after constructing the copy. The
     * other constructors leave it null or set it once.
     */
    @JvmField
    var firstArg: Any? = null

    @JvmField
    val secondArg: Any?

    constructor(block: Function2<*, *, *>, continuation: Continuation<*>?) : super(2, continuation as Continuation<Any?>?) {
        // This constructor always builds task 9, with the block kept in secondArg to run later.
        taskId = 9
        secondArg = block
    }

    constructor(firstArg: Any?, secondArg: Any?, continuation: Continuation<*>?, taskId: Int) : super(2, continuation as Continuation<Any?>?) {
        this.taskId = taskId
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    constructor(secondArg: Any?, continuation: Continuation<*>?, taskId: Int) : super(2, continuation as Continuation<Any?>?) {
        this.taskId = taskId
        this.secondArg = secondArg
    }

    /**
     * Builds the fresh copy that actually runs. Ids 0, 4, 7, 9, 13, 19, 20 and 21 take the lambda
     * argument as firstArg. The other ids keep their captured firstArg and ignore value.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = (when (taskId) {
        0 -> SuspendTask(secondArg, completion, 0).also { it.firstArg = value }
        1, 2, 3, 5, 6, 8, 10, 11, 12, 14, 15, 16, 17, 18 -> SuspendTask(firstArg, secondArg, completion, taskId)
        4, 7, 13, 19, 20 -> SuspendTask(secondArg, completion, taskId).also { it.firstArg = value }
        // Rebuilt through the block constructor, which fixes the id to 9 again.
        9 -> SuspendTask(secondArg as Function2<*, *, *>, completion).also { it.firstArg = value }
        else -> SuspendTask(secondArg, completion, 21).also { it.firstArg = value }
    }) as Continuation<Unit>

    /**
     * None of the bodies suspend, so the copy runs to completion on the calling thread. Only ids
     * 0, 4, 9 and 15 hand back the body's result; every other id returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val task = create(p1, p2 as Continuation<*>) as SuspendTask
        return when (taskId) {
            0, 4, 9, 15 -> task.invokeSuspend(Result.success(Unit))
            else -> {
                task.invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    public override fun invokeSuspend(sent: Result<Any?>): Any? = when (taskId) {

        // start a job chained after the previous one and try to store it
        0 -> {
            /* Library code that R8 merged here, not built (the library's own copy runs): LiveKit (its only caller, app/coroutines/SuspendTask kind 26, is library code too)
            sent.getOrThrow()
            val scope = firstArg as CoroutineScope
            val q = secondArg as SerialJobRunner
            // Takes the previous job out and leaves the slot empty, so the new chained job is the
            // only one that follows it.
            val previous = q.currentJob.getAndSet(null)
            val job = scope.launch(block = ChainedJobBlock(previous, q, null, 1) as suspend CoroutineScope.() -> Unit)
            // Stores the new job only if no other caller filled the slot in the meantime. The
            // Boolean from this call is what task 0 returns.
            q.currentJob.compareAndSet(null, job)
            */
            false
        }

        // load using the given context
        1 -> {
            /* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified:
            sent.getOrThrow()
            (firstArg as ResourceContext).load(secondArg as Context)
            Unit
            */
            Unit
        }

        // load security settings
        2 -> {
            sent.getOrThrow()
            val ctx = secondArg as Context
            // Every value below is read again on each retry, so a lost compare-and-set never saves
            // stale preferences.
            val vm_local = firstArg as SecurityViewModel
            // compare-and-swap loop to safely change the state
            while (true) {
                // read the current state
                val current = vm_local.state.value
                // build the new state with the new values filled in
                val newState = current.copy(
                    securityMode = getSecurityMode(ctx),
                    autoLockMinutes = EncryptedPrefs.getString(ctx, "gov_security", "auto_lock_timeout_min")?.toIntOrNull() ?: -1,
                    deviceName = Build.MANUFACTURER
                        .replaceFirstChar { it.uppercaseChar() } + " " + Build.MODEL,
                    isBiometricAvailable = BiometricAvailability.from(ctx)
                        .canAuthenticate(15) == 0,
                    isBiometricEnabled = EncryptedPrefs.getString(ctx, "gov_security", "biometric_enabled") == "true"
                )
                // try to save – if value didn't change while we were working, save succeeds
                if (vm_local.state.compareAndSet(current, newState)) break
                // otherwise retry with the fresh value
            }
            Unit
        }

        // save alias in database
        3 -> {
            val c = secondArg as BlockContactViewModel
            sent.getOrThrow()
            // A null, empty or whitespace-only alias becomes null, which clears local_alias
            // instead of storing a blank.
            val trimmed = (firstArg as String?)?.trim().takeIf { !it.isNullOrEmpty() }
            // With no open database the task returns without touching the state.
            val db = SecureDatabase.getDatabase() ?: return Unit
            val alias = trimmed?.trim().takeIf { !it.isNullOrEmpty() }
            val cv = ContentValues().apply {
                if (alias == null) putNull("local_alias") else put("local_alias", alias)
            }
            val rows = db.update("directory", cv, "user_id = ?", arrayOf(c.contactId))
            // The change signal, the UI state and the name cache are updated only when a directory
            // row actually changed.
            if (rows > 0) {
                DirectoryDao.contactsChanged.tryEmit(Unit)
                // same pattern — safely update state, retrying if something else changed it
                while (true) {
                    val current = c._state.value
                    val updated = current.copy(localAlias = alias)
                    if (c._state.compareAndSet(current, updated)) break
                }
                // With no alias, the stored display name is used. If there is none either, nothing
                // is remembered.
                val name = alias ?: DirectoryDao.getDisplayName(c.contactId!!) ?: return Unit
                NameResolver.cacheIfUsable(c.contactId!!, name, ContactKind.USER)
            }
            Unit
        }

        // query the group's owner and member roles
        4 -> {
            sent.getOrThrow()
            val c_for_db = secondArg as GroupCallUiState
            val groupIdForQuery = c_for_db.groupId
            // Any failure while querying becomes a null group, which yields (null, empty map)
            // below.
            val result = runCatching {
                val db = SecureDatabase.getDatabase() ?: return@runCatching null
                // The table name is quoted because GROUPS is a keyword in SQLite.
                db.query("\"groups\"", null, "group_id=?", arrayOf(groupIdForQuery), null, null, null).use { c ->
                    if (c.moveToFirst()) {
                        groupInfoFrom(c)
                    } else null
                }
            }
            val groupInfo = result.getOrNull()
            val ownerId = groupInfo?.ownerId
            val members = groupInfo?.membersWithRoles
            // if group info exists, convert the members list (id -> role) into a lookup map
            val membersRolesMap = if (groupInfo != null && members != null) {
                val map = LinkedHashMap<String, String?>()
                for (member in members) {
                    // If a user id appears twice, the later role wins. The LinkedHashMap keeps
                    // member order.
                    map[member.userId] = member.role
                }
                map
            } else {
                emptyMap()
            }
            // return a pair - first the owner id, second the roles map
            Pair(ownerId, membersRolesMap)
        }

        // load contact list from database
        5 -> {
            val b = firstArg as HomeViewModel
            val unreadMap = b.typingLabels
            sent.getOrThrow()
            // load all groups from database
            val groupEntries = mutableListOf<ContactUI>()
            val db = SecureDatabase.getDatabase()
            val dbGroups = if (db != null) {
                val result = mutableListOf<GroupInfoDTO>()
                db.query("\"groups\"", null, null, null, null, null, "name ASC").use { c ->
                    while (c.moveToNext()) { result.add(groupInfoFrom(c)) }
                }
                result
            } else emptyList()
            // Conversations whose id is one of these groups are skipped later, so a group is never
            // listed twice.
            val processedGroupIds = dbGroups.mapTo(mutableSetOf()) { it.groupId }
            val currentUserId = SessionManager.userId
            for (group in dbGroups) {
                val groupName_pre = NameResolver.getDisplayName(group.groupId)
                val inviteData = AppDataUtils.getConversation(group.groupId)
                val lastMsg = inviteData?.second
                val lastTs = inviteData?.third ?: 0L
                val messageCount = MessageDao.countUnreadMessages(group.groupId)
                val typingContent = unreadMap[group.groupId]
                val groupLastTimestamp = AppDataUtils.getDraftText(group.groupId)
                // The mention lookup runs only when something is unread. A missing database or a
                // query error counts as not unread.
                val groupIsUnread = if (messageCount > 0) {
                    // unread incoming messages that mention me or everyone
                    val database = SecureDatabase.getDatabase()
                    if (database == null) {
                        false
                    } else {
                        try {
                            // The patterns match mention markup of the form @[name](id), aimed at
                            // this user or at __ALL__.
                            database.rawQuery(
                                "SELECT 1 FROM messages \nWHERE contact_id = ? AND is_from_me = 0 AND status < ?\nAND (content LIKE ? OR content LIKE ?)\nLIMIT 1",
                                arrayOf(
                                    group.groupId,
                                    MessageStatus.READ.value.toString(),
                                    "%@[%]($currentUserId)%",
                                    "%@[%](__ALL__)%"
                                )
                            ).use { it.moveToFirst() }
                        } catch (e: Exception) {
                            false
                        }
                    }
                } else false
                val groupLastMessage = when {
                    // The mention notice replaces the preview only while there are unread
                    // messages.
                    lastMsg != null && messageCount > 0 && MentionUtils.isMentioned(lastMsg, currentUserId) -> "Vous avez ete mentionne"
                    else -> b.buildPreview(lastMsg)
                }
                groupEntries.add(ContactUI(
                    id = group.groupId,
                    name = groupName_pre,
                    lastMessage = typingContent ?: groupLastMessage,
                    isOnline = false,
                    lastMessageTimestamp = lastTs,
                    isGroup = true,
                    unreadCount = messageCount,
                    isTyping = typingContent != null,
                    draftText = groupLastTimestamp,
                    hasMention = groupIsUnread
                ))
            }
            val allContactTimestamps = AppDataUtils.getAllConversations() as List<Triple<String, String, Long>>
            val onlineMap = secondArg as Map<String, Boolean>
            for ((contactId, contactLastMsg, contactTs) in allContactTimestamps) {
                // Blank ids are skipped as well as group ids.
                if (contactId in processedGroupIds || contactId.isBlank()) continue
                val contactName_pre = NameResolver.getDisplayName(contactId)
                val contactSubtitle = b.buildPreview(contactLastMsg)
                val unreadForContact = MessageDao.countUnreadMessages(contactId)
                // missed calls that were not seen yet
                val database = SecureDatabase.getDatabase()
                // Unread missed calls are added to the unread messages. A query error adds
                // nothing.
                val missedCallsForContact = if (database == null) {
                    0
                } else {
                    try {
                        database.rawQuery(
                            "SELECT COUNT(*) FROM call_history WHERE contact_id = ? AND is_missed = 1 AND is_read = 0",
                            arrayOf(contactId)
                        ).use { if (it.moveToFirst()) it.getInt(0) else 0 }
                    } catch (e: Exception) {
                        0
                    }
                }
                // For example, 2 unread messages plus 1 unseen missed call gives an unread count
                // of 3.
                val totalUnread = unreadForContact + missedCallsForContact
                val typingStatus = unreadMap[contactId]
                val contactLastTimestamp = AppDataUtils.getDraftText(contactId)
                groupEntries.add(ContactUI(
                    id = contactId,
                    name = contactName_pre,
                    lastMessage = typingStatus ?: contactSubtitle,
                    isOnline = onlineMap[contactId] ?: false,
                    lastMessageTimestamp = contactTs,
                    isGroup = false,
                    unreadCount = totalUnread,
                    isTyping = typingStatus != null,
                    draftText = contactLastTimestamp
                ))
            }
            // sort by timestamp (newest first)
            val finalList = groupEntries.sortedWith(compareByDescending<ContactUI> { it.lastMessageTimestamp })
            // collect contacts that still show a placeholder name so their names get fetched
            val missingNames = finalList
                .filter { it.name == "Chargement..." || it.name == "Utilisateur" || it.name == "Groupe" }
                .map { it.id }
            // Entries still showing a placeholder name are sent for a name fetch after the list is
            // built.
            if (missingNames.isNotEmpty()) NameResolver.prefetchNames(missingNames)
            // update the UI list
            b._contacts.value = finalList
            Unit
        }

        // invite click callback
        6 -> {
            sent.getOrThrow()
            (firstArg as (String?) -> Unit)((secondArg as InviteInfo).creatorId)
            Unit
        }

        // launch all loaders in parallel
        7 -> {
            /* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified:
            sent.getOrThrow()
            val b = firstArg as CoroutineScope
            val c = secondArg as AppScreens
            // Starts loaders 0 through 6, each in its own coroutine. This task does not wait for
            // any of them.
            repeat(7) { i -> b.launch(block = AppScreensLoader(c, null, i) as suspend CoroutineScope.() -> Unit) }
            Unit
            */
            Unit
        }

        // announce a pending incoming offer as a waiting call
        8 -> {
            sent.getOrThrow()
            val _vm = firstArg as CallViewModel
            val _localVideoOn = secondArg as WritableState<Boolean>
            // A waiting call is announced only while the flag is set and a group call is active.
            if (_localVideoOn.value && GroupCallViewModel.activeGroupIdFlow.value != null) {
                // The offer held by the view model comes first; the repository is the fallback.
                val waitingOffer = _vm.pendingOffer ?: CallRepository.getActiveOffer()
                if (waitingOffer != null) {
                    // If the name lookup throws, the raw sender id is shown instead.
                    val callerName = try { NameResolver.getDisplayName(waitingOffer.senderId) } catch (e: Exception) { waitingOffer.senderId }
                    GroupCallViewModel.waitingCalls.tryEmit(
                        WaitingCallInfo(
                            targetId = waitingOffer.senderId,
                            callerName = callerName,
                            displayName = callerName,
                            isGroup = false,
                            isVideo = waitingOffer.isVideoCall
                        )
                    )
                }
            }
            Unit
        }

        // run the block on the caller's dispatcher and block this thread until it completes
        9 -> {
            sent.getOrThrow()
            // The scope must carry a dispatcher; the !! throws otherwise.
            val e = (firstArg as CoroutineScope).coroutineContext[ContinuationInterceptor]!!
            val deferred = CompletableDeferred<Any?>()
            // UNDISPATCHED runs the block on this thread until its first suspension, then it
            // continues on the caller's dispatcher.
            GlobalScope.launch(e, CoroutineStart.UNDISPATCHED) {
                deferred.complete((secondArg as suspend CoroutineScope.() -> Any?)(this))
            }
            // retry when the waiting thread gets interrupted
            while (!deferred.isCompleted) {
                // An interrupt only restarts the wait. It never abandons the result.
                try { return runBlocking(e) { deferred.await() } }
                catch (ex: InterruptedException) {}
            }
            deferred.getCompleted()
        }

        // store the message status, caching it when no local message was updated
        10 -> {
            sent.getOrThrow()
            val b = firstArg as String
            val c = secondArg as MessageStatus
            // Caches the status only when no stored message took it, and only for a non-blank id.
            if (!MessageDao.updateMessageStatus(b, c)) {
                val cache = SyncCacheHolder.cache as java.util.concurrent.ConcurrentHashMap<String, TimedStatus>
                if (!b.isBlank()) {
                    // drop anything older than 1 hour
                    val staleTime = System.currentTimeMillis() - 60L * 60L * 1000L
                    cache.entries.removeIf { it.value.mTimestamp < staleTime }
                    val newEntry = TimedStatus(c, System.currentTimeMillis())
                    // A cached READ status is kept; any other cached status is replaced by the newer one.
                    cache.merge(b, newEntry) { old, incoming -> DispatchFunction(0)(old, incoming) as TimedStatus }
                }
            }
            c.name
            Unit
        }

        // launch biometric authentication prompt
        11 -> {
            sent.getOrThrow()
            val activity = firstArg as FragmentActivity
            BiometricPromptHelper.authenticateDefault(activity,
                PinActionHandler(secondArg as AuthViewModel, 5))
            Unit
        }

        // select index 0 while the flag is set
        12 -> {
            sent.getOrThrow()
            if ((firstArg as ReadableState<Boolean>).value) {
                (secondArg as MutableIntState).intValue = 0
            }
            Unit
        }

        // start or pause playback on the AudioTrack
        13 -> {
            /* Library code that R8 merged here, not built (the library's own copy runs): LiveKit's CommunicationWorkaroundImpl (its caller, app/coroutines/SuspendTask kind 25, is library code too)
            sent.getOrThrow()
            val (isPlaying, isRemoteActive) = firstArg as Pair<*, *>
            val sended = secondArg as AudioPlayerSession
            // Playback needs both flags. Any other combination pauses.
            if (isPlaying as Boolean && isRemoteActive as Boolean) {
                // start playing - only start if not already playing
                if (sended.playing.compareAndSet(false, true)) {
                    // lazily create the AudioTrack if needed
                    val track = sended.track ?: run {
                        val newTrack = try {
                            createPlaybackTrack(sended)
                        } catch (e: Exception) {
                            // If the track cannot be created, track stays null and nothing plays.
                            if (LogLevel.WARN >= LogLevels.minLevel && Logger2.treeCount() > 0) Logger2.warn()
                            null
                        }
                        sended.track = newTrack
                        newTrack
                    }
                    if (track != null) {
                        // Locking the track keeps play and pause from interleaving on it.
                        synchronized(track) {
                            if (track.state == AudioTrack.STATE_INITIALIZED) {
                                track.play()
                            } else {
                                if (LogLevel.INFO >= LogLevels.minLevel && Logger2.treeCount() > 0) Logger2.info()
                            }
                        }
                    }
                }
            } else {
                // pause - only pause if was playing
                if (sended.playing.compareAndSet(true, false)) {
                    val track = sended.track
                    if (track != null) {
                        synchronized(track) {
                            if (track.state == AudioTrack.STATE_INITIALIZED) {
                                track.pause()
                            } else {
                                if (LogLevel.DEBUG >= LogLevels.minLevel && Logger2.treeCount() > 0) Logger2.debug()
                            }
                        }
                    }
                }
            }
            Unit
            */
            Unit
        }

        // load fingerprints for this contact
        14 -> {
            sent.getOrThrow()
            val b = firstArg as ContactVerificationViewModel
            val c = secondArg as Context
            val engine = SessionManager.cryptoEngine
            val contactId = b.contactId
            val theirKey = engine.getContactIdentityFingerprint(contactId)
            // A contact is verified only when a non-blank fingerprint equals the value saved under
            // fp_<contactId>.
            val verifStatus = if (theirKey != null && !theirKey.isBlank() &&
                c.getSharedPreferences("verification_prefs", Context.MODE_PRIVATE).getString("fp_$contactId", null) == theirKey
            ) ContactVerificationStatus.Verified else ContactVerificationStatus.Unverified
            // update state safely with compare-and-swap
            while (true) {
                val current = (b.statusFlow as MutableStateFlow<VerifyIdentityUiState>).value
                val updated = current.copy(
                    myFingerprint = engine.getMyIdentityFingerprint(),
                    contactFingerprint = theirKey,
                    verificationStatus = verifStatus,
                    isLoading = false
                )
                if ((b.statusFlow as MutableStateFlow<VerifyIdentityUiState>).compareAndSet(current, updated)) break
            }
            Unit
        }

        // verify password against stored hash
        15 -> {
            sent.getOrThrow()
            val b = firstArg as AuthViewModel
            val c = secondArg as String
            val ctx = b.getApplication<android.app.Application>()
            val pinChars = c.toCharArray()
            // stored salt
            val saltHex = getCryptoSalt(ctx)
            val result = PasswordHasher.checkSecret(
                pinChars, saltHex,
                EncryptedPrefs.getString(ctx, "gov_security", "password_hash")
            )
            // migrate old password to new secure format automatically
            if (result == PinCheckResult.CORRECT_A_MIGRER && saltHex.isNotEmpty()) {
                val newHash = PasswordHasher.hashSecret(pinChars, saltHex)
                EncryptedPrefs.putString(ctx, "gov_security", "password_hash", newHash)
                Log.i("AuthViewModel", "Hash du mot de passe migre vers PBKDF2")
            }
            //wipe password from memory
            pinChars.fill('\u0000')
            // Both a correct match and one that needed migration count as success.
            result != PinCheckResult.INCORRECT
        }

        // forward the string to the handler
        16 -> {
            /* Not built: nothing in the app builds this kind and the member it calls is missing; its body (own or library code) is not identified:
            sent.getOrThrow()
            (firstArg as DispatchFunction).handle(secondArg as String)
            Unit
            */
            Unit
        }

        // clear focus and hide the keyboard
        17 -> {
            sent.getOrThrow()
            (firstArg as FocusManager).clearFocus()
            (secondArg as KeyboardControllerImpl?)?.hide()
            Unit
        }

        // pass the flag to the held controller
        18 -> {
            sent.getOrThrow()
            val value = (firstArg as WritableState<ControllerHolder?>).value
            // Nothing happens when there is no holder or no controller.
            if (value != null) {
                val controller = value.cameraControl
                controller?.enableTorch((secondArg as WritableState<Boolean>).value)
            }
            Unit
        }

        19 -> {
            /* Library code that R8 merged here, not built (the library's own copy runs): LiveKit's lambda run on a transport's PeerConnection (kinds 19 and 20 share the body)
            sent.getOrThrow()
            (firstArg as PeerConnection).l(secondArg as ConnectionObserver)
            Unit
            */
            Unit
        }

        20 -> {
            /* Library code that R8 merged here, not built (the library's own copy runs): LiveKit's lambda run on a transport's PeerConnection (kinds 19 and 20 share the body)
            sent.getOrThrow()
            (firstArg as PeerConnection).l(secondArg as ConnectionObserver)
            Unit
            */
            Unit
        }

        // senders whose track matches the given one
        else -> {
            /* Library code that R8 merged here, not built (the library's own copy runs): LiveKit's LocalParticipant unpublish lambda (PeerConnection.removeTrack)
            sent.getOrThrow()
            val connection = firstArg as PeerConnection
            val list = (connection.k()) as List<RtpSender>
            for (sender in list) {
                val track = sender.b
                // Senders without a track are skipped.
                if (track == null || track.e() != (secondArg as MediaStreamTrack).e()) continue
                connection.o(sender)
            }
            Unit
            */
            Unit
        }
    }

    /* Library code that R8 merged here, not built (the library's own copy runs): LiveKit's CommunicationWorkaroundImpl, used only by kind 13 above
    // Builds a looping silent track from the device's native output settings
    private fun createPlaybackTrack(sended: AudioPlayerSession): AudioTrack {
        val manager = sended.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val sampleRateText: String = manager.getProperty("android.media.property.OUTPUT_SAMPLE_RATE")
        // A non-numeric rate falls back to 16000 Hz.
        val sampleRate = try {
            sampleRateText.toInt()
        } catch (e: NumberFormatException) {
            16000
        }
        val framesText: String = manager.getProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER")
        // A non-numeric size falls back to 160 frames. At 16000 Hz that is 10 ms.
        val framesPerBuffer = try {
            framesText.toInt()
        } catch (e: NumberFormatException) {
            160
        }
        // 16-bit mono uses 2 bytes per frame, so 160 frames take 320 bytes. A direct buffer starts
        // zero-filled, so the track is silent.
        val buffer = ByteBuffer.allocateDirect(framesPerBuffer * 2)
        val newTrack = AudioTrack.Builder()
            .setAudioFormat(
                AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(sampleRate).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build()
            )
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
            )
            .setBufferSizeInBytes(buffer.capacity())
            .setTransferMode(AudioTrack.MODE_STATIC)
            .setSessionId(AudioManager.AUDIO_SESSION_ID_GENERATE)
            .build()
        // In static mode the data is written once, before play, and is then replayed from the loop
        // points.
        newTrack.write(buffer, buffer.remaining(), AudioTrack.WRITE_BLOCKING)
        // A loop count of -1 repeats the section with no end.
        newTrack.setLoopPoints(0, 159, -1)
        return newTrack
    }
    */
}
