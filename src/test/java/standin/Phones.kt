package standin

import android.app.Application
import android.app.Service
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import android.util.LruCache
import app.auth.AuthViewModel
import app.calls.AppHelpers
import app.messaging3.WebSocketManager
import notifications.ConnectionState2
import notifications.NetworkMonitor
import app.ralmero.SecureDatabase
import app.security3.EncryptedPrefs
import app.security3.SessionManager
import com.cyvofen.govchat.core.model.AuthState
import com.cyvofen.govchat.security.protocol.QuantumCryptoEngine
import core.SessionFiles
import app.update.Idle
import app.update.UpdateManager
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import linkpreview.LinkPreviewFetcher
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import com.cyvofen.govchat.core.network.GovFCMService
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import androidx.test.core.app.ApplicationProvider

/**
 * Several users' phones in one process, for tests. The app's database, engine, session and socket are
 * one per process, as on a phone: each user keeps their own ng_secure.db files and account preferences,
 * and switching user closes the socket, brings that user's files back, reopens the database and lets the
 * engine restore from it, as after a restart.
 */
object Phones {
    private val accountKeys = listOf("user_uuid", "user_pseudonym", "auth_token")
    private val accounts = HashMap<String, Map<String, String?>>()

    fun become(app: Application, name: String) {
        endProcess()
        val dir = app.getDatabasePath("ng_secure.db").parentFile!!.apply { mkdirs() }
        val current = File(dir, "current")
        if (current.exists()) {
            val previous = current.readText()
            accounts[previous] = accountKeys.associateWith { EncryptedPrefs.getString(app, "gov_account", it) }
            dir.listFiles()!!.filter { it.name.startsWith("ng_secure.db") }.forEach { it.renameTo(File(dir, "$previous-${it.name}")) }
        } else {
            accounts.clear()
        }
        dir.listFiles()!!.filter { it.name.startsWith("$name-ng_secure.db") }.forEach { it.renameTo(File(dir, it.name.removePrefix("$name-"))) }
        current.writeText(name)
        val account = accounts[name] ?: accountKeys.associateWith { null }
        EncryptedPrefs.putAll(app, "gov_account", account)
        SessionManager.userId = account["user_uuid"] ?: ""
        SessionManager.authToken = account["auth_token"] ?: ""

        assertTrue(SecureDatabase.open(app, ByteArray(32) { name.hashCode().toByte() }))
        QuantumCryptoEngine.init()
    }
}

private val services = HashMap<Class<*>, ServiceController<out Service>>()
private var startId = 0

/**
 * Runs the services that the app started since the last call, as Android would: each intent goes
 * to its service (made once, then kept running until the process ends).
 */
fun runServices() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    while (true) {
        val intent = shadowOf(app).nextStartedService ?: break
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Service>
        val controller = services.getOrPut(type) { Robolectric.buildService(type, intent).create() }
        controller.withIntent(intent).startCommand(0, ++startId)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * What the end of the app's process takes with it: its socket, the open database, the session in
 * memory, the engine's state, the call state and the view model factory. Each test starts as a new process (AppStartRunner).
 */
fun endProcess() {
    // The services that runServices made.
    services.values.forEach { runCatching { it.destroy() } }
    services.clear()
    // The socket, the user and keys it opens with (logout), and the app it reads them from: the closed socket's
    // last callbacks, and the reconnect they schedule (500 ms later), find no process to run in; a socket they
    // opened meanwhile is closed with it.
    WebSocketManager.logout()
    WebSocketManager.appContext = null
    Thread.sleep(600)
    WebSocketManager.disconnect()
    SecureDatabase.closeDatabase()
    SessionManager.logout()
    val engine = QuantumCryptoEngine::class.java
    (engine.getDeclaredField("isInitialized").apply { isAccessible = true }.get(QuantumCryptoEngine) as AtomicBoolean).set(false)
    (engine.getDeclaredField("sessionAddresses").apply { isAccessible = true }.get(QuantumCryptoEngine) as MutableMap<*, *>).clear()
    // The shares waiting for share_target, and the list of their session copies.
    AppHelpers.pendingIntents.clear()
    SessionFiles.pending.value = emptyList()
    // The names the process resolved, and the lookups it started (an id left pending is never looked up again).
    app.contacts.NameResolver.nameCache.clear()
    app.contacts.NameResolver.pending.clear()
    app.contacts.NameResolver.inFlight.clear()
    // The link previews kept in memory.
    (LinkPreviewFetcher::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(LinkPreviewFetcher) as LruCache<*, *>).evictAll()
    // The call the process held: the offer and signals kept for it, the call state and the call holders.
    app.messaging3.CallRepository.resetCallState()
    app.messaging3.CallRepository.activePartnerId = null
    app.call3.CallCoordinator.onCallEnded(app.call3.CallCoordinator.state.value.callId, "fin du processus")
    app.call6.ActiveCallHolder.clear()
    app.call6.PendingCallHolder.clear()
    // The update under way: its state and the plan it follows.
    UpdateManager.state.value = Idle.INSTANCE
    UpdateManager.pendingUpdate = null
    // The server info the socket last received (ServerInfoStore's release and its update banners).
    WebSocketManager.mutableLastError.value = null
    // The network monitoring that GovChatApp starts once a process, on the new phone's network.
    NetworkMonitor.handling.set(false)
    NetworkMonitor._connectionState.value = ConnectionState2.UNKNOWN
    // The process's lifecycle, which a new process starts with no activity started (the one ProcessLifecycleOwner
    // of the tests' JVM keeps the last test's count and state otherwise).
    val process = ProcessLifecycleOwner.get() as ProcessLifecycleOwner
    for ((name, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)) {
        ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(process, value)
    }
    if (android.os.Looper.getMainLooper() != null) {
        (process.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
    }
    // The process's WorkManager, which its start makes (startProcess); a test's own, with its test driver, spans
    // the test's processes.
    if (runCatching { WorkManagerTestInitHelper.getTestDriver() }.getOrNull() == null) endWorkManager()
    // The group call the process held: the call keys it kept, and the call gate. Its LiveKit session went with
    // the activity's view models (GroupCallViewModel.onCleared lets it go without leaving the room: the SFU
    // keeps the participant, as it keeps a device whose app went away).
    com.cyvofen.govchat.security.protocol.CallE2EEKeyManager.clearAll()
    // The ad-hoc call the process held.
    app.messaging3.AdhocCallRepo.activeCallState.value = null
    app.messaging3.AdhocCallRepo.activeAdhocIdState.value = null
    of.g_2.state.value = of.i
    kg.o_2.active.value = false
    // Lifecycle's view model factory keeps the first Application it saw in a static field.
    AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
}

/**
 * WorkManager and androidx.startup end with the app's process: WorkManager's database closes, and the next start runs
 * the startup's initializers again (WorkManager's, and ProcessLifecycleOwner's on the test's app).
 */
fun endWorkManager() {
    runCatching { WorkManagerImpl.getInstance()?.closeDatabase() }
    WorkManagerImpl.setDelegate(null)
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}

/** The app's process starts again: its WorkManager, as androidx.startup's initializer makes it, then GovChatApp.onCreate. */
fun startProcess(app: Application) {
    if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
    app.onCreate()
}

/** Waits up to ten seconds for [done], running the main looper meanwhile, as the phone's main thread would. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Signs [pseudonym] up through the account screen's view model, and waits for its success or its error. */
fun AuthViewModel.signUp(pseudonym: String) {
    var done = false
    register(pseudonym, "correct horse") { done = true }
    waitUntil { done || state.value is AuthState.Error }
}

/** The phone's active network, which has internet (the start gives it, PhoneStandIn). */
fun activeNetwork(): Network =
    ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!.activeNetwork!!

/** The phone loses [network], or gets it back: the network callbacks that the app registered hear it. */
fun networkChanges(network: Network, available: Boolean) {
    val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
    shadowOf(connectivity).networkCallbacks.forEach { if (available) it.onAvailable(network) else it.onLost(network) }
}

/** The phone starts GovFCMService and hands it a push of [type] with [data]. */
fun push(type: String, vararg data: Pair<String, String>) {
    val service = Robolectric.buildService(GovFCMService::class.java).create()
    service.get().onMessageReceived(RemoteMessage.Builder("omniiasec@fcm.googleapis.com").setData(mapOf("type" to type, *data)).build())
    service.destroy()
}
