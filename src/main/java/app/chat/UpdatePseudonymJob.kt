package app.chat

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.compose.runtime.MutableState
import app.security3.EncryptedPrefs
import com.cyvofen.govchat.data.remote.model.UpdateDisplayNameResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.HttpException
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref

/**
 * Sends a new pseudonym to the server, stores the confirmed display name and
 * maps failures to the matching error message.
 */
class UpdatePseudonymJob(
    private val context: Context,
    private val conflictMessage: String,
    private val invalidMessage: String,
    private val errorMessage: String,
    private val networkErrorMessage: String,
    private val newPseudonym: String,
    private val pseudonymState: MutableState<String>,
    private val dialogVisibleState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The request runs on Dispatchers.IO, and execution returns to the caller's context
            // before the state writes below.
            val response = withContext(
                Dispatchers.IO,
                RepositoryCallCoroutine(newPseudonym, 0)
                    as suspend CoroutineScope.() -> UpdateDisplayNameResponse
            )
            // The name returned by the server is shown and saved, not newPseudonym, so any change
            // the server made is what the user sees.
            pseudonymState.value = response.displayName
            EncryptedPrefs.putString(context, "gov_account", "user_pseudonym", response.displayName)
            // The dialog closes only after a successful response. On any failure it stays open
            // with errorState set.
            dialogVisibleState.value = false
        } catch (e: HttpException) {
            // 400: rejected name, 409: name already taken
            val code = e.code()
            // Any status other than 400 or 409, such as 500, shows the generic errorMessage.
            errorState.value = if (code != 400) (if (code != 409) errorMessage else conflictMessage) else invalidMessage
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Every other failure shows networkErrorMessage instead of propagating.
            errorState.value = networkErrorMessage
        } finally {
            // This runs on success and on every failure, so loadingState is always reset.
            loadingState.value = false
        }
    }
}

/* Library code that R8 merged here, not built (the library's own copy runs):
/**
 * Connects the room, retrying with a fallback server URL on failure, then
 * publishes the requested local tracks.
 */
class RoomConnectJob(
    private val room: yi.c1_2,
    private val url: String,
    private val token: String,
    private val options: pi.a_2,
    private val roomOptions: Ref.ObjectRef<pi.c_2>
) {

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: CoroutineScope) {
        room.i?.let { tracker ->
            tracker as oj.e_2
            val properties = oj.e_2.e
            // Neither delegated value can be of the expected type; a set value fails the cast
            if (tracker.b.a(properties[0]) != null) {
                throw ClassCastException()
            }
            if (tracker.c.a(properties[1]) != null) {
                throw ClassCastException()
            }
        }
        // room.H is kept only when its a renders as exactly url. Otherwise it is cleared, so the
        // branch below builds a new one for this URL.
        if ((room.H?.a).toString() != url) {
            room.H = null
        }
        val uri = URI(url)
        if (yi.c_2.a(uri)) {
            val signalClient = room.H
            if (signalClient == null) {
                val dependencies = room.k.a_3 as pb.h_2
                val client = dependencies.a.get() as OkHttpClient
                val serializer = dependencies.b.get() as xk.c_2
                room.H = yi.w0_2(uri, token, client, serializer)
            } else {
                signalClient.b = token
            }
            scope.launch(block = tf.i(room, null, 1) as suspend CoroutineScope.() -> Unit)
        }

        // Each failed attempt may yield another URL to try; none left rethrows the failure
        var nextUrl: String? = url
        while (true) {
            // nextUrl is set back to null before each attempt, so an attempt that does not throw
            // ends the loop.
            val connectUrl = nextUrl ?: break
            nextUrl = null
            try {
                val engine = room.a
                engine.k = room.H
                val currentRoomOptions = roomOptions.element
                // The previous engine.G is closed before each attempt builds a new one on a fresh
                // SupervisorJob, so attempts do not share it.
                engine.G.close()
                engine.G = nj.a_2(SupervisorJob(null).plus(engine.c))
                engine.l = connectUrl
                engine.m = token
                engine.n_2 = options
                engine.o = currentRoomOptions
                coroutineScope(
                    b1.g_2(engine, connectUrl, token, options, currentRoomOptions, null, 8)
                        as suspend CoroutineScope.() -> Any?
                )
            } catch (e: Exception) {
                // Cancellation is rethrown at once and never leads to a retry with another URL.
                if (e is CancellationException) {
                    throw e
                }
                val signalClient = room.H
                nextUrl = if (signalClient != null) {
                    coroutineScope(u3.l0_2(signalClient, null, 3) as suspend CoroutineScope.() -> String?)
                } else {
                    null
                }
                if (nextUrl == null) {
                    throw e
                }
                if (nj.h_2.DEBUG.compareTo(nj.g_2.a) >= 0 && hm.a_2.d() > 0) {
                    hm.a_2.a()
                }
            }
        }

        // This stops here if the scope was cancelled while connecting, before any registration or
        // publishing.
        scope.ensureActive()
        val monitor = room.J
        synchronized(monitor) {
            // monitor.c flips to true only once, so registration happens at most once. A set
            // monitor.d skips it.
            if (!monitor.d.get() && monitor.c.compareAndSet(false, true)) {
                try {
                    val request = NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build()
                    (monitor.b.b as ConnectivityManager).registerNetworkCallback(request, monitor.a)
                } catch (e: Exception) {
                    // A failed registration is only reported, not rethrown, so the connect still
                    // completes.
                    if (nj.h_2.WARN.compareTo(nj.g_2.a) >= 0 && hm.a_2.d() > 0) {
                        hm.a_2.f()
                    }
                }
            }
        }

        if (options.d) {
            val audioTrack = room.A.t()
            audioTrack.l.A()
            room.b.b.javaClass
            val onPublishFailed: (() -> Unit)? = null
            val published = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                ej.z_2.x(room.A, audioTrack, continuation)
            } as Boolean
            if (!published) {
                audioTrack.d(false)
                audioTrack.l.F()
                onPublishFailed?.invoke()
            }
        }

        // This is checked again after audio, so a cancelled scope does not go on to publish video.
        scope.ensureActive()
        if (options.e) {
            val videoTrack = room.A.u()
            videoTrack.m()
            val published = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                ej.z_2.F(room.A, videoTrack, null, continuation, 6)
            } as Boolean
            if (!published) {
                // A video track that failed to publish has its capture stopped rather than left
                // running.
                videoTrack.l.stopCapture()
                videoTrack.e()
            }
        }

        room.coroutineScope.launch(block = tf.i(room, null, 2) as suspend CoroutineScope.() -> Unit)
    }
}
*/
