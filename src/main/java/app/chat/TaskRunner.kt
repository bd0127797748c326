package app.chat

import android.content.Context
import android.media.MediaRecorder
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import androidx.work.impl.WorkDatabase
/* used only by the library lambdas kept as comments below (kinds 6, 8, 10, 14, 15):
import app.compose.l1_2
*/
import audio2.AudioRecorder
import auth.PinStep
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.ContactUI
import app.callbacks.SuspendTasks
/* used only by the library lambdas kept as comments below (kinds 6, 8, 10, 14, 15):
import app.fling.d3_2
*/
import java.io.File
import java.util.NoSuchElementException
import java.util.Objects
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableIntState as e1_2
/* used only by the library lambdas kept as comments below (kinds 6, 8, 10, 14, 15):
import m2.f0_2
import m2.g2
import m2.k2_2
import m2.x0_2
import n2.k0_2
*/
import app.security3.EncryptedPrefs
import app.security3.SessionManager
import app.security.LinkedDeviceItem
import app.security.ObraTroUiState
import app.security.ObraTroViewModel
import app.security.PanicSetupStep
import app.security.PanicSetupUiState
import app.security.PanicSetupViewModel
import app.security.SecurityUiState
import app.security.SecurityViewModel
import app.runner2.SuspendBlock
/* used only by the library lambdas kept as comments below (kinds 6, 8, 10, 14, 15):
import tj.g0_2
*/
import app.chat2.openDownloadPage as openDownloadSite

// Runs one of several captured actions, selected by [kind].
class TaskRunner : () -> Any? {
    @JvmField
    val kind: Int
    @JvmField
    val second: Any?
    @JvmField
    val first: Any?
    @JvmField
    val third: Any?

    constructor(kind: Int, second: Any?, first: Any?, third: Any?, ignored: Boolean) {
        this.kind = kind
        this.second = second
        this.first = first
        this.third = third
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(first: Any?, third: MutableState<*>, second: MutableState<*>, kind: Int) {
        this.kind = kind
        this.first = first
        this.third = third
        this.second = second
    }

    /* Constructor of kind 10, a library lambda kept as a comment below.
    /**
     * The block argument is never stored, and this constructor always selects kind 10.
     */
    constructor(composer: m2.r_2, changeList: n2.a_2, reader: g2, block: x0_2) {
        this.kind = 10
        this.first = composer
        this.second = changeList
        this.third = reader
    }
    */

    constructor(third: MutableState<*>, first: MutableState<*>, second: Any?, kind: Int) {
        this.kind = kind
        this.third = third
        this.first = first
        this.second = second
    }

    /**
     * Each branch casts first, second and third to the types its kind expects. A mismatched kind
     * and field set throws ClassCastException, and any kind not listed falls through to the
     * clamping branch.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val context = first as Context
                val callback = second as () -> Any?
                val loading = third as MutableState<Boolean>
                // Registration is reset before loading is cleared and before the callback runs.
                SessionManager.resetRegistration(context)
                loading.value = false
                callback.invoke()
                return Unit
            }
            1 -> {
                val viewModel = first as ObraTroViewModel
                val item = second as LinkedDeviceItem
                val pending = third as MutableState<LinkedDeviceItem?>
                val deviceId = item.deviceId
                val state: MutableStateFlow<ObraTroUiState> = viewModel.state
                val found = state.value.items.firstOrNull { it.deviceId == deviceId }
                if (found != null) {
                    // The primary device and the current device are never revoked here. A deviceId
                    // that is not in the list is silently ignored.
                    if (found.isPrimary) {
                        Log.w("ObraTroViewModel", "revokeDevice ignoré : primary device")
                    } else if (found.isCurrentDevice) {
                        Log.w(
                            "ObraTroViewModel",
                            "revokeDevice ignoré : current device (passer par déconnexion)"
                        )
                    } else {
                        // The compareAndSet retry keeps a concurrent change to the state from
                        // being lost. The list is rebuilt from whatever value is current at each
                        // attempt.
                        while (true) {
                            val value = state.value
                            val list = value.items.map {
                                if (it.deviceId == deviceId) it.copy(isRevoking = true) else it
                            }
                            if (state.compareAndSet(
                                    value,
                                    value.copy(items = list)
                                )
                            ) {
                                break
                            }
                        }
                        viewModel.revokeDevice(deviceId)
                    }
                }
                // pending is cleared on every path, including the ignored ones, so the
                // confirmation always closes.
                pending.value = null
                return Unit
            }
            2 -> {
                val state = (second as PanicSetupViewModel).state
                val context = first as Context
                // The choice is based on the captured UI state, not on the view model's current
                // state. Disabling also overwrites the stored PIN hash with an empty string.
                if ((third as MutableState<PanicSetupUiState>).value.isPanicEnabled) {
                    EncryptedPrefs.putString(context, "gov_panic", "panic_enabled", "false")
                    EncryptedPrefs.putString(context, "gov_panic", "panic_pin_hash", "")
                    state.value = state.value.copy(isPanicEnabled = false)
                } else state.value = state.value.copy(
                    isPanicEnabled = false, step = PanicSetupStep.ENTER_PIN,
                    pin = "", confirmPin = "", error = null, successMessage = null
                )
                return Unit
            }
            3 -> {
                val viewModel = first as SecurityViewModel
                val state = third as MutableState<SecurityUiState>
                val pending = second as MutableState<Boolean>
                // The dismiss is refused while a deletion is running, so the dialog stays open
                // until the deletion finishes.
                if (!state.value.isDeletingAccount) {
                    pending.value = false
                    val flow = viewModel.mutableState
                    while (true) {
                        val value = flow.value
                        if (flow.compareAndSet(value, value.copy(deleteAccountError = null))) break
                    }
                }
                return Unit
            }
            4 -> {
                val viewModel = second as SecurityViewModel
                val context = first as Context
                val errorMessage = third as String
                val flow = viewModel.mutableState
                // isDeletingAccount is set before the job launches, so a second tap during a
                // deletion launches nothing.
                if (!flow.value.isDeletingAccount) {
                    while (true) {
                        val value = flow.value
                        if (flow.compareAndSet(
                                value,
                                value.copy(isDeletingAccount = true, deleteAccountError = null)
                            )
                        ) break
                    }
                    viewModel.viewModelScope.launch(
                        block = SuspendTasks(
                            context,
                            viewModel,
                            errorMessage,
                            null,
                            21
                        ) as suspend CoroutineScope.() -> Unit
                    )
                }
                return Unit
            }
            5 -> {
                (first as (Any?) -> Any?).invoke(((second as List<*>)[(third as PagerState).currentPage] as Pair<*, *>).first)
                return Unit
            }

            /* Kinds 6 to 10 are library lambdas merged into this class, kept here as comments: the libraries run their own copies and
               the app never builds these kinds. 6 is androidx.compose.foundation's ContentInViewNode.launchAnimation step (private
               members), 7 WorkManager's NetworkRequestConstraintController awaitClose, 8 compose foundation's lazy-list item provider
               (internal LazyListItemProviderImpl), 9 WorkManager's WorkProgressUpdater, 10 ComposerImpl internals (private fields).
            6 -> {
                val node = first as f1.i
                val measure = second as d3_2
                val scope = third as f1.d_2

                // Resumes queued requests, newest first, while their targets are already in view.
                val pending = node.g0
                while (true) {
                    val list = pending.a
                    var count = list.c
                    if (count == 0) break
                    if (count == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    count -= 1
                    val item = list.a[count] as f1.g_2
                    val target = item.a.invoke() as g3.c_2?
                    if (target != null && !f1.i.Q0(node, target, 0L, 0L, 3)) break
                    val queue = pending.a
                    // This removes the last element of the vector, which is the item just
                    // examined, and then resumes it.
                    val cancellation = queue.l(queue.c - 1) as f1.g_2
                    cancellation.b.resumeWith(Result.success(Unit))
                }

                if (node.h0) {
                    val target = node.f0.invoke() as g3.c_2?
                    if (target != null && f1.i.Q0(node, target, 0L, 0L, 3)) {
                        // h0 is cleared only once f0's target is in view. Otherwise it stays set,
                        // so the check repeats on the next run.
                        node.h0 = false
                    }
                }

                val offset = f1.i.P0(node, scope, 0L)
                measure.e = offset

                return Unit
            }

            7 -> {
                val flag = first as kotlin.jvm.internal.Ref.BooleanRef
                val manager = second as ConnectivityManager
                val callback = third as ga.d_2
                // The callback is unregistered only when flag.element is true. ConnectivityManager
                // throws IllegalArgumentException when asked to unregister a callback that is not
                // registered.
                if (flag.element) {
                    ca.y_2.c()
                    ga.l_2.a
                    manager.unregisterNetworkCallback(callback)
                }
                return Unit
            }

            8 -> {
                val flow = first as f0_2
                val state = second as l1.y_2
                val scope = third as l1.d_2
                val value = flow.value as l1.j_2
                return l1.l_2(
                    state,
                    value,
                    scope,
                    c2.k((state.e.e as m1.f0_2).value as mk.g_2, value)
                )
            }

            9 -> {
                val store = first as la.o_2
                val uuid = second as UUID
                val info = third as ca.i
                val id = uuid.toString()
                ca.y_2.c()
                val tag = la.o_2.c
                uuid.toString()
                Objects.toString(info)
                val db: WorkDatabase = store.a
                db.b()
                try {
                    // A missing spec id throws and goes through the catch below, which logs the
                    // error, ends with db.l() and rethrows.
                    val spec = db.w().e(id) ?: throw IllegalStateException(
                        "Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result."
                    )
                    // Progress is written only while the spec is RUNNING. In any other state the
                    // call is logged and dropped, with no error.
                    if (spec.b == ca.j0_2.RUNNING) {
                        val progress = ka.m_2(id, info)
                        val dao = db.v()
                        da.y_2.E(
                            dao.a,
                            false,
                            true,
                            a2.s_2(29, dao, progress)
                        )
                    } else {
                        ca.y_2.c().f(
                            tag,
                            "Ignoring setProgressAsync(...). WorkSpec ($id) is not in a RUNNING state."
                        )
                    }
                    // On success db.p() runs before db.l(). On failure only db.l() runs, from the
                    // finally block.
                    db.p()
                } catch (e: Throwable) {
                    try {
                        ca.y_2.c().b(tag, "Error updating Worker progress", e)
                        throw e
                    } finally {
                        db.l()
                    }
                }
                db.l()
                return null
            }

            10 -> {
                val composer = first as m2.r_2
                val holder = second as n2.a_2
                val newState = third as g2
                // Every composer field this branch changes is saved first and restored in nested
                // finally blocks. Because the body always throws, those restores are the only way
                // the composer gets back to its prior state.
                val saved = composer.M
                val previousB = saved.b
                try {
                    saved.b = holder
                    val previousG = composer.G
                    val previousO = composer.o
                    val previousV = composer.v
                    composer.o = null
                    composer.v = null
                    try {
                        composer.G = newState
                        val previousE = saved.e
                        try {
                            saved.e = false
                            // No block is present to run here, so this always throws.
                            throw NullPointerException()
                        } finally {
                            saved.e = previousE
                        }
                    } finally {
                        composer.G = previousG
                        composer.o = previousO
                        composer.v = previousV
                    }
                } finally {
                    saved.b = previousB
                }
            }
            */
            6, 7 -> return Unit
            8, 9 -> return null
            10 -> throw NullPointerException()

            /* Kind 13 is androidx.compose.foundation's pager item provider lambda (internal PagerLayoutIntervalContent), kept as a comment.
            13 -> {
                val content = third as MutableState<*>
                val key = first as MutableState<*>
                val count = (second as () -> Any?).invoke()
                return n1.p_2(
                    content.value as hk.g_2,
                    key.value as (Any?) -> Any?,
                    (count as Number).toInt()
                )
            }
            */
            13 -> return null

            12 -> {
                (third as MutableState<Any?>).value = ""
                (first as MutableState<Any?>).value = ""
                (second as MutableState<Any?>).value = PinStep.ENTER_PIN
                return Unit
            }

            11 -> {
                val keyboard = first as SoftwareKeyboardController?
                val callback = second as (Any?) -> Any?
                val text = third as MutableState<String>
                // Empty text is never submitted, and the keyboard is touched only when text is
                // present.
                if (text.value.length > 0) {
                    if (keyboard != null) {
                        keyboard.hide()
                    }
                    callback.invoke(text.value)
                }
                return Unit
            }

            /* Kinds 14 and 15 are library lambdas kept as comments: 14 is compose runtime's slot-table/change-list internals, 15 is
               androidx.compose.foundation's BringIntoViewResponderNode parent-rect lambda (its private localRect).
            14 -> {
                val anchor = first as m2.a_2?
                val writer = second as k2_2
                val changes = third as k0_2
                if (anchor != null) {
                    writer.a(writer.c(anchor) - writer.t)
                }
                val list = g0_2.g(
                    writer,
                    null,
                    writer.t,
                    null
                )
                val head = tj.n.n0(list) as z2.b_2?
                val groupIndex: Int? = head?.b
                var parentList: List<*> = changes.h(groupIndex)
                if (groupIndex != null && !parentList.isEmpty()) {
                    val lastFrame = tj.n.f0(parentList) as z2.b_2
                    val trimmed = tj.n.d0(parentList)
                    val frameIndex = lastFrame.a
                    parentList = tj.n.q0(
                        trimmed,
                        listOf(z2.b_2(frameIndex, null, groupIndex))
                    )
                }
                val combined = tj.n.q0(parentList, list)
                return z2.a_2(combined)
            }

            15 -> {
                val node = first as o1.g_2
                val rect = o1.g_2.P0(node, (second as l1_2), (third as a4.j0_2))
                if (rect != null) {
                    val parent = node.b0
                    val size = parent.i0
                    val flag = x4.l_2.a(size, 0L)
                    if (flag) {
                        i1.a_2.c("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    val offset = parent.S0(rect, size, 0L)
                    // Flipping the sign bit of both packed halves negates the offset.
                    return rect.i(offset xor 0x8000000080000000uL.toLong())
                }
                // When no rectangle is produced, null is returned without touching the parent.
                return null
            }
            */
            14, 15 -> return null

            16 -> {
                val callback = first as (Any?) -> Any?
                val text = second as String
                val value = third as MutableState<Boolean>
                val isEnabled = value.value
                // The text is passed on only while the flag is true.
                if (isEnabled) {
                    callback.invoke(text)
                }

                return Unit
            }
            17 -> {
                val callback = first as (Any?, Any?) -> Any?
                val s = second as String
                val s2 = third as MutableState<*>
                callback.invoke(
                    s,
                    s2.value as String
                )
                return Unit
            }

            18 -> {
                val ui = first as ChatMessageUI?
                var callback = second as (Any?) -> Any?
                var state = third as MutableState<Any?>
                if (ui != null) {
                    val messageId = ui.messageId
                    // Nothing happens unless both ui and its messageId are non-null.
                    if (messageId != null) {

                        callback.invoke(messageId)
                        state.value = emptySet<Any?>()
                    }

                }
                return Unit
            }

            19 -> {
                val scope = first as CoroutineScope
                val state = second as LazyListState
                val index = third as e1_2
                scope.launch(block = SuspendBlock(state, index, null, 2))
                return Unit
            }

            20 -> {
                val scope = first as CoroutineScope
                val list = second as List<*>
                val state = third as LazyListState
                scope.launch(block = SuspendBlock(list, state, null, 3))
                return Unit
            }

            21 -> {
                val callback = first as (Any?) -> Any?
                val callbackEmpty = second as (Any?) -> Any?
                val state = third as MutableState<TextFieldValue>
                // The current text is passed on before the state is replaced, so the callback
                // receives the text rather than the cleared value.
                callback.invoke(state.value.text)
                val cleared = TextFieldValue("")
                state.value = cleared
                callbackEmpty.invoke("")
                return Unit
            }

            22 -> {
                val recorder = first as AudioRecorder
                val callback = second as (Any?) -> Any?
                val isRecording = third as MutableState<Boolean>
                val recordingBool = isRecording.value
                if (recordingBool) {
                    val result = recorder.stopAndSave()
                    // A null result from stopRecording() skips the callback.
                    if (result != null) {
                        callback.invoke(result)
                    }
                } else {
                    val context = recorder.context
                    val recordingFlag = recorder.isRecordingState
                    val isRec = recordingFlag.value as Boolean
                    // This returns early when a recording is already active, so a second start
                    // cannot open another MediaRecorder.
                    if (isRec) return Unit
                    try {
                        // A random UUID in the name keeps each recording in its own cache file.
                        val name = "cyvofen_voice_" + UUID.randomUUID() + ".m4a"
                        val cacheDir = context.getCacheDir()
                        val file = File(cacheDir, name)

                        // MediaRecorder(Context) exists only from API 31. Older versions use the
                        // deprecated no-argument constructor.
                        val mediaRecorder = if (Build.VERSION.SDK_INT >= 31) {
                            MediaRecorder(context)
                        } else {
                            @Suppress("DEPRECATION")
                            MediaRecorder()
                        }

                        // MediaRecorder requires this order: source, then output format, then
                        // encoder and file, then prepare(), then start(). Calling them out of
                        // order throws IllegalStateException.
                        try {
                        mediaRecorder.setAudioSource(1) // MIC
                        mediaRecorder.setOutputFormat(2) // MPEG_4
                        mediaRecorder.setAudioEncoder(3) // AAC
                        mediaRecorder.setOutputFile(file.absolutePath)
                        // AAC is encoded at 128000 bit/s with 44100 Hz sampling.
                        mediaRecorder.setAudioEncodingBitRate(128000)
                        mediaRecorder.setAudioSamplingRate(44100)
                        mediaRecorder.prepare()
                        mediaRecorder.start()
                        } catch (t: Exception) {
                            mediaRecorder.release()
                            throw t
                        }

                        // The recorder fields and the recording flag are set only after start()
                        // succeeds. If prepare() or start() throws, the recorder is released, the
                        // catch below calls cancel() and nothing is marked as recording.
                        recorder.recorder = mediaRecorder
                        recorder.outputFile = file
                        recorder.startTimeMs = System.currentTimeMillis()

                        recordingFlag.value = true

                        recorder.elapsedMsState.value = 0L
                        recorder.waveformState.value = emptyList()
                        recorder.amplitudes.clear()

                        val job = recorder.scope.launch(
                            block = SuspendBlock(
                                recorder,
                                null,
                                12
                            )
                        )
                        recorder.timerJob = job
                    } catch (e: Exception) {
                        Log.e("AudioRecorder", "Erreur start", e)
                        recorder.cancel()
                    }
                }
                return Unit
            }

            23 -> {
                val callback = second as () -> Any?
                val next = first as () -> Any?
                (third as MutableState<Boolean>).value = false
                callback.invoke()
                next.invoke()
                return Unit
            }

            24 -> {
                val callback = first as (Any?) -> Any?
                val state = third as MutableState<String>
                val flag = second as MutableState<Boolean>
                callback.invoke(state.value)
                flag.value = false
                return Unit
            }

            /* Kind 25 is compose runtime's awaiter-queue cancellation lambda (cancel the handle, then AtomicAwaitersCount.decrementCount
               for the awaiter's version; internal classes), kept as a comment.
            25 -> {
                val release = first as u2.b_2
                val entry = second as g0.e_2
                val tagRef = third as kotlin.jvm.internal.Ref.IntRef
                // Release runs before the decrement, and it runs even when the tag no longer
                // matches.
                release.a()
                val counter: AtomicInteger = entry.d as u2.a_2
                val target = tagRef.element
                // Decrements the counter only while its 4-bit tag at bit 27 matches.
                while (true) {
                    val get = counter.get()
                    val newVal = if ((get ushr 27 and 0xF) == target) get - 1 else get
                    if (counter.compareAndSet(get, newVal)) break
                }
                return Unit
            }
            */
            25 -> return Unit

            26 -> {
                val callback = first as (Any?, Any?) -> Any?
                val state = third as MutableState<ContactUI?>
                val flag = second as MutableState<Boolean>
                // state.value must be non-null here, otherwise the !! throws NullPointerException.
                // The state is cleared only after the callback has run.
                val id = state.value!!.id
                callback.invoke(
                    id,
                    state.value!!.name
                )
                flag.value = false
                state.value = null
                return Unit
            }

            27 -> {
                val context = first as Context
                val url = second as String
                val flag = third as MutableState<Boolean>
                openDownloadSite(context, url)
                flag.value = false
                return Unit
            }

            else -> {
                val callback = first as (Any?) -> Any?
                val done = second as () -> Any?
                val state = third as MutableState<String>
                // Input that is empty or not a number becomes 1, and the value is clamped to
                // 1..100. For example "250" gives 100, "0" gives 1 and "abc" gives 1.
                val value = state.value.toIntOrNull()
                callback.invoke((value ?: 1).coerceIn(1, 100))
                done.invoke()
                return Unit
            }
        }
    }
}
