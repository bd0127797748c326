package app.call.flow

import android.content.Context
import android.util.Base64
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.calls.coroutines.ContinuationHolder
*/
import com.cyvofen.govchat.core.model.AuthState
import com.cyvofen.govchat.core.model.ContactUI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
/* Library code that R8 merged here, not built (the library's own copy runs):
import livekit.org.webrtc.RtpTransceiver
*/

class AppSetupTask(
    private val scope: Any?,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) : this(null, first, second, third, kind)

    companion object {
        /** submitPin's refusal of a panic PIN that is the unlock PIN. */
        const val SAME_AS_UNLOCK_PIN = "Ce code est identique \u00e0 votre code de d\u00e9verrouillage"
    }

    // Runs the block selected by [kind].
    override suspend fun invoke(coroutineScope: CoroutineScope): Any? =
        when (kind) {
            /* Library code that R8 merged here, not built (the library's own copy runs):
            0 -> applyRemote(scope as RtpTransceiver)
            */
            0 -> Unit
            1 -> submitPin(second as String)
            2 -> buildContacts()
            3 -> checkAuth()
            /* Library code that R8 merged here, not built (the library's own copy runs):
            4 -> launchCallJobs(coroutineScope)
            */
            4 -> Unit
            5 -> launchCallFlows(coroutineScope)
            else -> launchSessionFlows(coroutineScope)
        }

    /**
     * Besides the sorted suggestions, writes three counts into the IntRefs: non-group contacts,
     * raw chat entries, and chat ids kept after filtering.
     */
    private suspend fun buildContacts(): List<gi.ContactSuggestion> {
        val households: List<ContactUI> = app.ralmero.DirectoryDao.getContacts()
        val households_ = households.filter { !it.isGroup }
        val pairs = households_.map { Pair(it.id, it.name) }
        (scope as Ref.IntRef).element = pairs.size

        val caddyTabs = app.chat.util.AppDataUtils.getAllConversations() as List<Triple<String, String, Long>>
        (first as Ref.IntRef).element = caddyTabs.size
        val spiritIds = caddyTabs.map { it.first as String }
        val excluded = third as Set<*>
        // Blank and excluded ids are dropped, and duplicates are removed, before the count is
        // stored in second.
        val spiritIds_ = spiritIds.filter { id ->
            !id.isBlank() && id !in excluded
        }.distinct()
        val spiritPairs = spiritIds_.map { id -> Pair(id, app.contacts.NameResolver.getDisplayName(id)) }
        (second as Ref.IntRef).element = spiritPairs.size

        // Contact names take precedence over resolved names for the same id.
        val allPairs = (spiritPairs + pairs).associate { it.first to it.second }
        // Every suggestion is built with false as its third argument.
        val allSuggestions: List<gi.ContactSuggestion> = allPairs.entries.map { entry ->
            gi.ContactSuggestion(entry.key, entry.value, false)
        }

        return allSuggestions.sortedWith(dl.SuggestionComparator(4))
    }

    private suspend fun checkAuth() {
        // Only the Authenticated state dispatches. Any other state returns without effect.
        val value = (second as androidx.compose.runtime.MutableState<*>).value
        if (value is AuthState.Authenticated) {
            (first as app.auth.AuthViewModel).verify(app.navigation.NavigateAction(third as androidx.navigation.NavHostController, 3) as () -> Unit)
        }
    }

    /* Library code that R8 merged here, not built (the library's own copy runs):
    private suspend fun launchCallJobs(rtcScope: CoroutineScope) {
        val activityResultLauncherCompat = first as u3.x_2
        // UNDISPATCHED runs each block in the caller's thread up to its first suspension, so both
        // have started before this returns.
        rtcScope.launch(
            start = CoroutineStart.UNDISPATCHED,
            block = r1.e0_2(activityResultLauncherCompat, second as r1.x0_2, null, 0),
        )
        rtcScope.launch(
            start = CoroutineStart.UNDISPATCHED,
            block = app.runner2.SuspendBlock(activityResultLauncherCompat, third as ContinuationHolder, null, 6),
        )
    }
    */

    private suspend fun launchCallFlows(rtcScope: CoroutineScope) {
        val receiver = first as app.webrtc3.WebRtcSessionManager
        val ctx = second as app.call5.CallViewModel
        rtcScope.launch(block = app.call5.CallFlowTask(receiver, ctx, null, 0))
        rtcScope.launch(block = app.call5.CallFlowTask(receiver, ctx, null, 1))
        rtcScope.launch(block = app.call5.CallFlowTask(receiver, ctx, null, 2))
        rtcScope.launch(block = app.coroutine.MultiCaseSuspendLambda(receiver, third as String, ctx, null, 15) as suspend CoroutineScope.() -> Unit)
        rtcScope.launch(block = app.call5.CallFlowTask(receiver, ctx, null, 3))
    }

    private suspend fun launchSessionFlows(rtcScope: CoroutineScope) {
        val receiver = first as app.webrtc3.CallSession
        val ctx = second as app.call5.CallViewModel
        rtcScope.launch(block = app.call5.SessionFlowTask(receiver, ctx, null, 0))
        rtcScope.launch(block = app.call5.SessionFlowTask(receiver, ctx, null, 1))
        rtcScope.launch(block = app.call5.SessionFlowTask(receiver, ctx, null, 2))
        rtcScope.launch(block = app.coroutine.MultiCaseSuspendLambda(receiver, third as String, ctx, null, 17) as suspend CoroutineScope.() -> Unit)
        rtcScope.launch(block = app.call5.SessionFlowTask(receiver, ctx, null, 3))
    }

    private suspend fun submitPin(pin: String) {
        val currentState = (third as app.security.PanicSetupViewModel).state
        val context = first as Context

        // A missing salt falls back to an empty array, and the same array is used for both verify
        // and hash.
        val salt = app.security3.EncryptedPrefs.getString(context, "gov_security", "crypto_salt")?.let {
            Base64.decode(it, Base64.NO_WRAP)
        } ?: ByteArray(0)
        val storedHash = app.security3.EncryptedPrefs.getString(context, "gov_security", "pin_hash")

        // The panic PIN must differ from the unlock PIN.
        if (app.security3.PasswordHasher.checkSecret(pin.toCharArray(), salt, storedHash) != app.security3.PinCheckResult.INCORRECT) {
            currentState.value = app.security.PanicSetupUiState.update(
                currentState.value, false, app.security.PanicSetupStep.ENTER_PIN, "", "",
                SAME_AS_UNLOCK_PIN, null, 135,
            )
            return
        }

        // Any exception from hashing becomes null, so nothing is stored and the user stays on
        // ENTER_PIN.
        val hash = runCatching { app.security3.PasswordHasher.hashSecret(pin.toCharArray(), salt) }.getOrNull() as String?
        if (hash == null) {
            currentState.value = app.security.PanicSetupUiState.update(
                currentState.value, false, app.security.PanicSetupStep.ENTER_PIN, "", "",
                "Configuration impossible pour le moment", null, 135,
            )
            return
        }

        // The hash is written before the enabled flag, so panic_enabled is only set after a hash
        // has been stored.
        app.security3.EncryptedPrefs.putString(context, "gov_panic", "panic_pin_hash", hash)
        app.security3.EncryptedPrefs.putString(context, "gov_panic", "panic_enabled", "true")
        currentState.value = app.security.PanicSetupUiState.update(
            currentState.value, true, app.security.PanicSetupStep.OVERVIEW, "", "", null,
            "PIN panique configur\u00e9", 6,
        )
    }

    /* Library code that R8 merged here, not built (the library's own copy runs):
    private suspend fun applyRemote(transceiver: RtpTransceiver) {
        val mid = (this.first as e1_2).c
        val shader = this.second as z_2
        oj.k.a(transceiver, mid, shader.G)
        (third as gj.w_2).c = transceiver.b
        shader.z.j()
    }
    */
}
