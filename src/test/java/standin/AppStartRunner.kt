package standin

import java.lang.reflect.Method
import java.security.Permission
import java.util.concurrent.CancellationException
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.TestEnvironment
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric, starting the app as a phone does, each test in a new process (endProcess): the
 * stand-in Keystore, camera and server are in place first, and what the phone gives (PhoneStandIn: the
 * main process, a network with internet, two cameras), the app pointed at the server, and the manifest's
 * content providers (androidx.startup's, which initializes WorkManager) are created before
 * Application.onCreate, which Robolectric leaves off.
 */
class AppStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private var environment: TestEnvironment? = null
    private var sandbox: Sandbox? = null

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        this.sandbox = sandbox
        environment = (sandbox as AndroidSandbox).testEnvironment.also { installContentProviders(it, true) }
        sandbox.bootstrappedClass<Any>(AndroidKeyStoreStandIn::class.java).getMethod("install").invoke(null)
        sandbox.bootstrappedClass<Any>(CameraStandIn::class.java).getMethod("install").invoke(null)
        sandbox.bootstrappedClass<Any>(AudioStandIn::class.java).getMethod("install").invoke(null)
        sandbox.bootstrappedClass<Any>(PhoneStandIn::class.java).getMethod("install").invoke(null)
        sandbox.bootstrappedClass<Any>(Class.forName("standin.PhonesKt")).run { getMethod("endProcess").invoke(null); getMethod("endWorkManager").invoke(null) }
        val server = sandbox.bootstrappedClass<Any>(TestServer::class.java)
        server.getMethod("getServer").invoke(server.getField("INSTANCE").get(null))
        @Suppress("DEPRECATION") System.setSecurityManager(ProcessEnd)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        sandbox?.bootstrappedClass<Any>(Class.forName("standin.ScreensKt"))?.getMethod("closeApp")?.invoke(null)
        @Suppress("DEPRECATION") System.setSecurityManager(null)
        environment?.let { installContentProviders(it, false) }
        super.finallyAfterTest(method)
    }

    /**
     * The phone ending the app's process: the app kills itself (Process.killProcess, then System.exit)
     * after a wipe. Here the exit ends the work that called it, as a cancellation, instead of the tests' JVM.
     */
    private object ProcessEnd : SecurityManager() {
        override fun checkPermission(perm: Permission) = Unit
        override fun checkPermission(perm: Permission, context: Any?) = Unit
        override fun checkExit(status: Int): Unit = throw CancellationException("the app's process ended ($status)")
    }

    private fun installContentProviders(environment: TestEnvironment, on: Boolean) {
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, on)
    }
}
