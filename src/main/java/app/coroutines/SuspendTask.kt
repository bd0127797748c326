package app.coroutines

import android.util.Log
import app.audio.CombineTransform
/* Library code that R8 merged here, not built (the library's own copy runs): LiveKit's CommunicationWorkaroundImpl, used only by kind 25 below
import app.audio.ConfigCombiner
*/
import app.cache.ConversationTtlSettings
import app.cache.GlobalTtlSettings
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.call.AnimationFactory
*/
/* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified:
import app.service.ChannelWorker
*/
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.calls.CallState
import app.collectors.StateCollector
import app.compose.DependencyResolver
*/
import app.contact.AddContactViewModel
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.contactlist.ContactStateCollector
import app.contactlist.DownloadEvent
*/
import app.contacts.ContactKind
import app.contacts.InviteRepository
import app.contacts.NameResolver
import app.contacts.verification.BlockContactViewModel
/* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified:
import app.contactsync.ContactSyncScope
import app.crypto.CryptoSyncTask
*/
import app.error2.AppError
import app.error2.AppErrors
import app.error2.ErrorKind
import app.error2.ErrorSwitchMap
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.fling.ChannelReceiveTask
import app.fling.FlingController
*/
import app.calls.coroutines.BranchingFlowCollector
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.messaging2.CoroutineTask
import app.flows.SnapshotReader
import app.flows.WorkProgress
import app.frames.FrameCallback
import app.frames.RuntimeSupport
*/
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.input.SettingsRepository
import app.lambdas.FrameLambda
*/
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.mapping.MappingTask
*/
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.messaging.CompositionLocals
import app.messaging.TimeoutPolicy
import app.messaging2.ConversationLoader
*/
import app.messaging3.SyncRepository
import app.messaging3.WebSocketManager
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.runner.ActionRunner
*/
import app.ralmero.DirectoryDao
import app.security.LinkDeviceViewModel
import app.security.LinkResetCollector
import app.security3.EncryptedPrefs
import app.security3.SessionManager
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.service.CancellableWorkerJob
*/
/* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified:
import app.service.ContactFlowCollector
*/
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.service.ContactSyncState
import app.service.ConversationSyncState
import app.call.MessageSyncer
import app.service.SyncStateCollector
*/
/* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified:
import app.settings.SettingsSyncer
import app.ui.panic.ValueMapper
*/
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.state.ValueHolder
import app.toggle.AnimatedToggleSettings
*/
import app.webrtc3.CallSession
import app.webrtc3.WebRtcSessionManager
import app.tasks.EventCollector
import com.cyvofen.govchat.MainActivity
import com.cyvofen.govchat.core.services.CallService
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.api.TokenAuthenticator
import com.cyvofen.govchat.data.remote.model.ConversationTtlEntry
import com.cyvofen.govchat.data.remote.model.GlobalTtlEntry
import com.cyvofen.govchat.data.remote.model.InviteResponse
import com.cyvofen.govchat.data.remote.model.SyncConfiguration
import com.cyvofen.govchat.data.remote.model.SyncMessage
import com.cyvofen.govchat.data.remote.model.SyncRetry
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import app.messaging3.LinkingEvents
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest

/**
 * Runs one of several suspending actions chosen by kind. The payload must have the type that
 * kind's branch casts it to, or the cast throws ClassCastException. Most branches return Unit;
 * kinds 11 and 19 and the fallback branch return their own result.
 */
class SuspendTask(
    val kind: Int,
    val payload: Any?,
) : suspend (CoroutineScope) -> Unit {

    // Callers that launch the task as a coroutine body build it as (payload, continuation, kind);
    // the continuation is not used.
    constructor(payload: Any?, continuation: Continuation<*>?, kind: Int) : this(kind, payload)

    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    suspend fun run(): Any? {
        when (kind) {

            0 -> {
                val config = payload as ConversationTtlSettings
                try {
                    // A failed broadcast is logged and swallowed, so the caller cannot tell
                    // whether the setting was sent. This message carries a single-entry
                    // conversation list.
                    SyncRepository.sendSyncMessage(
                        SyncMessage(
                            syncType = "CONFIGURATION",
                            configuration = SyncConfiguration(
                                conversationsTtl = listOf(
                                    ConversationTtlEntry(
                                        config.conversationId,
                                        config.enabled,
                                        config.durationMs,
                                        config.updatedAt
                                    )
                                )
                            )
                        )
                    )
                } catch (e: Exception) {
                    Log.e("TtlManager", "broadcastConversationTtl failed: ${e.message}")
                }
            }

            1 -> {
                val config = payload as GlobalTtlSettings
                try {
                    // As with the conversation setting, a failed broadcast is only logged.
                    SyncRepository.sendSyncMessage(
                        SyncMessage(
                            syncType = "CONFIGURATION",
                            configuration = SyncConfiguration(
                                globalTtl = GlobalTtlEntry(
                                    config.enabled,
                                    config.defaultDurationMs,
                                    config.enabledAt
                                )
                            )
                        )
                    )
                } catch (e: Exception) {
                    Log.e("TtlManager", "broadcastGlobalTtl failed: ${e.message}")
                }
            }

            2 -> {
                val files = payload as ArrayList<String>
                TtlManager.deleteFiles(files)
            }

            3 -> {
                /* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified:
                val channelWorker = payload as ChannelWorker
                channelWorker.run()
                */
            }

            4 -> {
                val runnable = payload as suspend () -> Unit
                runnable()
            }

            /* Library code that R8 merged here, not built (the library's own copy runs):
            5 -> {
                val contactSyncState = payload as ContactSyncState
                val timeoutPolicy = DependencyResolver
                    .resolve(
                        contactSyncState,
                        CompositionLocals.timeoutPolicy,
                    ) as TimeoutPolicy
                val timeout = timeoutPolicy.timeoutMillis()
                // If the coroutine is cancelled during this delay, delay throws and onTimeout is
                // never invoked.
                delay(timeout)
                contactSyncState.onTimeout?.invoke()
            }

            6 -> {
                val d = payload as ConversationSyncState
                d.source.flow.collect(
                    SyncStateCollector(
                        kotlin.jvm.internal.w_2(),
                        kotlin.jvm.internal.w_2(),
                        kotlin.jvm.internal.w_2(),
                        d,
                        0,
                    ),
                )
            }
            */

            7 -> {
                /* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified:
                val contactFlowCollector = payload as ContactFlowCollector
                ContactSyncScope.run(contactFlowCollector, null)
                */
            }

            /* Library code that R8 merged here, not built (the library's own copy runs):
            8 -> {
                val d = payload as MessageSyncer
                // Consumes the first signal before the loop, so the first refresh waits for a
                // second signal. The loop has no normal exit; it ends only when receive throws,
                // for example on cancellation or a closed channel.
                d.channel?.receive()
                // Each received signal waits for the next frame before refreshing the job.
                while (true) {
                    if (d.job != null) {
                        RuntimeSupport.frameClock(coroutineContext)
                            .awaitFrame(FrameCallback(0, FrameLambda(17)))
                        (d.job as CancellableWorkerJob?)?.refresh()
                    }
                    d.channel?.receive()
                }
            }
            */

            9 -> {
                val viewModel = payload as BlockContactViewModel
                try {
                    val api = RestClient.api
                    val resp = api.isUserBlocked(viewModel.contactId!!)
                    val state = viewModel._state
                    while (true) {
                        val currentState = state.value
                        // Retried until no other writer changed uiState between the read and the
                        // write, so concurrent updates to other fields are kept.
                        if (state.compareAndSet(currentState, currentState.copy(isBlocked = resp.blocked))) break
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    // The block status simply stays unchanged on failure.
                    Log.e("BlockContactVM", "isUserBlocked failed: ${e.message}", e)
                }
            }

            /* Library code that R8 merged here, not built (the library's own copy runs):
            10 -> {
                val controller = payload as FlingController
                return coroutineScope(ChannelReceiveTask(controller.channel, null))
            }
            */

            11 -> {
                /* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified:
                val cryptoSyncTask = payload as CryptoSyncTask
                return cryptoSyncTask.worker.sync()
                */
            }

            12 -> {
                LinkingEvents.events.collect(LinkResetCollector(payload as LinkDeviceViewModel))
            }

            /* Library code that R8 merged here, not built (the library's own copy runs):
            13 -> {
                val d = payload as ConversationLoader
                val collector = StateCollector(8, kotlin.jvm.internal.w_2(), d)
                d.source.flow.collect(collector)
            }
            */

            14 -> {
                val viewModel = payload as AddContactViewModel
                // Shows progress and clears any earlier error before the network call, using the
                // same retry-on-conflict update as below.
                while (true) {
                    val old = viewModel.uiState.value
                    val copy = old.copy(
                        isLoading = true,
                        error = null,
                    )
                    if (viewModel._uiState.compareAndSet(old, copy)) break
                }
                val uses = viewModel.uiState.value.selectedUses
                val result = InviteRepository.createInvite(uses)
                val error = result.exceptionOrNull()
                if (error == null) {
                    val response = result.getOrNull() as InviteResponse
                    while (true) {
                        val old = viewModel.uiState.value
                        // Converts the ISO-8601 instant to the device zone and formats it as
                        // day/month and time. If it cannot be parsed, the raw expiresAt string is
                        // shown instead.
                        val expiry = try {
                            LocalDateTime.ofInstant(Instant.parse(response.expiresAt), ZoneId.systemDefault())
                                .format(DateTimeFormatter.ofPattern("dd/MM à HH:mm"))
                        } catch (e: Exception) {
                            response.expiresAt
                        }
                        val copy = old.copy(
                            myInviteToken = response.token,
                            myInviteExpiry = expiry,
                            myInviteMaxUses = response.maxUses,
                            isLoading = false,
                            error = null,
                        )
                        if (viewModel._uiState.compareAndSet(old, copy)) break
                    }
                } else {
                    Log.e(
                        "AddContactVM",
                        "Generate invite failed: " + error.message,
                        error,
                    )
                    while (true) {
                        val old = viewModel.uiState.value
                        // A missing host is reported as having no connection, and a socket timeout
                        // as the server being unreachable. Any other error shows its own message.
                        val msg = when (error) {
                            is UnknownHostException -> "Pas de connexion Internet"
                            is SocketTimeoutException -> "Serveur injoignable"
                            else -> "Erreur: " + error.message
                        }
                        val copy = old.copy(
                            isLoading = false,
                            error = msg,
                        )
                        if (viewModel._uiState.compareAndSet(old, copy)) break
                    }
                }
                // Runs after both the success and failure paths. It is not reached if createInvite
                // throws instead of returning a failed Result.
                viewModel.isRedeeming = false
            }

            15 -> {
                /* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified:
                (payload as ValueMapper).process()
                */
            }

            16 -> {
                /* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified:
                (payload as SettingsSyncer).sync()
                */
            }

            /* Library code that R8 merged here, not built (the library's own copy runs):
            17 -> {
                CallService.callEvents.collect(
                    BranchingFlowCollector(payload as CallState, 5),
                )
            }
            */

            18 -> {
                /* Library code that R8 merged here, not built (the library's own copy runs):
                val animatedToggleSettings = payload as AnimatedToggleSettings
                AnimationFactory.animate(
                    animatedToggleSettings.animation,
                    0f,
                    AnimationFactory.animationSpec(1, 0.5f),
                    true,
                )
                */
            }

            19 -> {
                // Suspends until the deferred completes. If it completed exceptionally, its
                // exception is rethrown here.
                return (payload as CompletableDeferred<*>).await()
            }

            20 -> {
                val syncRetry = payload as SyncRetry
                SyncRepository.handleRetry(syncRetry)
            }

            21 -> {
                SyncRepository.syncEvents.collect(
                    EventCollector(6, payload as MainActivity),
                )
            }

            /* Library code that R8 merged here, not built (the library's own copy runs):
            22 -> {
                (payload as ActionRunner).run()
            }
            */

            23 -> {
                /* Library code that R8 merged here, not built (the library's own copy runs):
                val d = payload as DownloadEvent
                RuntimeSupport.observe(SnapshotReader(d, 25))
                    .mapLatest(MappingTask(d, null, 28))
                    .collect(ContactStateCollector(d))
                */
            }

            24 -> {
                val iterator = NameResolver.pending.iterator()
                // Removing through the iterator avoids a ConcurrentModificationException. Only
                // accounts whose new name passes isUsableName leave pending; a null or rejected
                // name stays pending for the next pass.
                while (iterator.hasNext()) {
                    val account = iterator.next()
                    DirectoryDao.getContactName(account)?.let { updated ->
                        if (NameResolver.isUsableName(updated, account)) {
                            NameResolver.cacheName(account, updated, ContactKind.USER, false)
                            iterator.remove()
                            // Emitted after cacheName, so a listener reacting to the account finds
                            // the new name already cached.
                            NameResolver.updates.emit(account)
                        }
                    }
                }
            }

            25 -> {
                /* Library code that R8 merged here, not built (the library's own copy runs): LiveKit's CommunicationWorkaroundImpl (its playing/paused state collector)
                val d = payload as ConfigCombiner
                // distinctUntilChanged drops a combined value equal to the previous one.
                // collectLatest cancels the handling of an older value as soon as a newer one
                // arrives.
                d.primary.combine(d.secondary, CombineTransform(3, null))
                    .distinctUntilChanged()
                    .collectLatest(CoroutineTask(d, null, 13))
                */
            }

            26 -> {
                /* Library code that R8 merged here, not built (the library's own copy runs):
                coroutineScope(CoroutineTask(payload as WorkProgress, null, 0))
                */
            }

            /* Library code that R8 merged here, not built (the library's own copy runs):
            27 -> {
                val repository = payload as SettingsRepository
                repository.source.flow.collect(
                    StateCollector(11, ValueHolder(), repository),
                )
            }
            */

            // For auth-error ordinals, a lock or logout is attempted only while
            // AppErrors.isForeground is false. The flag is raised for the duration of the
            // handling, so errors arriving meanwhile are logged and published but trigger no
            // second lock.
            28 -> {
                val error = payload as AppError
                Log.e(
                    "ErrorHandler",
                    "[${error.severity}] ${error.code}: ${error.message ?: ""} - ${error.cause?.message ?: ""}",
                )
                if (!AppErrors.isForeground) {
                    // Ordinals 9 to 11 are authentication errors, 14 and 20 crypto/DB errors.
                    when (error.code.ordinal) {
                        9, 10, 11 -> {
                            if (AppErrors.isSuspended) {
                                Log.w(
                                    "ErrorHandler",
                                    "Auth error ignorée (cascade post-DB lock): ${error.code}",
                                )
                            } else {
                                // The finally block below clears this flag even if lockSession or
                                // fullLogout throws, so a failed attempt does not block later
                                // handling.
                                AppErrors.isForeground = true
                                try {
                                    val context = AppErrors.appContext
                                    if (context == null) {
                                        Log.e("ErrorHandler", "Pas de contexte - fallback lockSession")
                                        SessionManager.lockSession()
                                    } else {
                                        val reason = TokenAuthenticator.lastFailureReason
                                        // A refresh reason that maps to 1 only locks the session
                                        // and keeps local data. A reason that maps to 2 fully logs
                                        // out and clears the "gov_security" prefs. A reason that
                                        // maps to 3 only locks. Any other mapped value throws
                                        // NoWhenBranchMatchedException, after the finally block
                                        // resets the flag.
                                        when (ErrorSwitchMap.refreshReasons[reason.ordinal]) {
                                            1 -> {
                                                Log.w("ErrorHandler", "Échec refresh dû au réseau - lockSession seulement (DB préservée)")
                                                SessionManager.lockSession()
                                                AppErrors.errorState.value = AppError(
                                                    ErrorKind.NETWORK,
                                                    "Connexion impossible. Vérifiez votre réseau et réessayez.",
                                                )
                                            }
                                            2 -> {
                                                Log.e("ErrorHandler", "Token rejeté par le serveur - fullLogout requis")
                                                SessionManager.fullLogout(context)
                                                EncryptedPrefs.clear(context, "gov_security")
                                            }
                                            3 -> {
                                                Log.w("ErrorHandler", "401 sans tentative de refresh - lockSession")
                                                SessionManager.lockSession()
                                            }
                                            else -> throw NoWhenBranchMatchedException()
                                        }
                                    }
                                } finally {
                                    AppErrors.isForeground = false
                                }
                            }
                        }
                        14, 20 -> {
                            // isSuspended is set here and not reset anywhere in this class. Later
                            // auth errors are then only logged above and are kept from the UI
                            // below.
                            AppErrors.isForeground = true
                            AppErrors.isSuspended = true
                            Log.e("ErrorHandler", "Erreur crypto/DB: Verrouillage de session (anti-cascade activé)")
                            try {
                                SessionManager.lockSession()
                            } finally {
                                AppErrors.isForeground = false
                            }
                        }
                        else -> {}
                    }
                }
                // This check runs whether or not the foreground branch ran, so during a suspension
                // auth errors never reach errorState or errorEvents.
                when (error.code.ordinal) {
                    9, 10, 11 -> {
                        if (AppErrors.isSuspended) return Unit
                    }
                    else -> {}
                }
                // Severity 0 replaces the current error state, where only the latest value is
                // kept. Severity 1 is emitted as a separate event. Other severities are only
                // logged.
                when (error.severity.ordinal) {
                    0 -> {
                        AppErrors.errorState.value = error
                    }
                    1 -> {
                        AppErrors._events.emit(error)
                    }
                    else -> {}
                }
            }

            5, 6, 8, 10, 13, 17, 22, 27 -> {}

            else -> {
                // Waits 200 ms before cleanup. A null session returns null, and a finished cleanup
                // returns Unit. If the cast or cleanup throws, the value is whatever Log.e
                // returns, because the catch block is the last expression.
                return try {
                    delay(200L)
                    val session = payload as CallSession?
                    if (session != null) {
                        (session as WebRtcSessionManager).cleanup()
                        Unit
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    Log.e("CallViewModel", "Cleanup error during upgrade", e)
                }
            }
        }
        return Unit
    }
}
