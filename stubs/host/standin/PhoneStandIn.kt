// Stand-in for what a phone gives the app before it starts, where Robolectric gives less:
// - its process is its main one: the package manager names it after the package where the manifest names
//   none (ApplicationInfo.processName, which Robolectric leaves null from Android 9 on). WorkManager runs work
//   only in that process. Set as the app is made, before its content providers (WorkManager's) start: a
//   Robolectric shadow of AppComponentFactory (robolectric.properties, shadows=...);
// - its active network has internet and is validated, as Wi-Fi or mobile data reaching the server;
// - it has a front and a back camera (android.hardware.camera2).
// The start (AppStartRunner) calls install before each test's app starts.
package standin

import android.app.AppComponentFactory
import android.app.Application
import android.content.pm.ApplicationInfo
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivityThread
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

@Implements(AppComponentFactory::class)
class PhoneStandIn {
    @RealObject
    private lateinit var real: AppComponentFactory

    @Implementation
    fun instantiateApplication(classLoader: ClassLoader, className: String): Application {
        val info = ShadowActivityThread::class.java.getDeclaredMethod("getApplicationInfo").apply { isAccessible = true }.invoke(null) as ApplicationInfo
        if (info.processName == null) info.processName = info.packageName
        return reflector(Factory::class.java, real).instantiateApplication(classLoader, className)
    }

    @ForType(AppComponentFactory::class)
    private interface Factory {
        @Direct
        fun instantiateApplication(classLoader: ClassLoader, className: String): Application
    }

    companion object {
        /** The network and the cameras, which Robolectric keeps for the whole test (its shadows' state is static). */
        @JvmStatic
        fun install() {
            val connectivity = Shadow.newInstanceOf(ConnectivityManager::class.java)
            Shadow.extract<ShadowConnectivityManager>(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
                Shadow.extract<ShadowNetworkCapabilities>(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                Shadow.extract<ShadowNetworkCapabilities>(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            })
            val manager = Shadow.newInstanceOf(CameraManager::class.java)
            val cameras = Shadow.extract<ShadowCameraManager>(manager)
            for ((id, facing) in listOf("0" to CameraCharacteristics.LENS_FACING_FRONT, "1" to CameraCharacteristics.LENS_FACING_BACK)) {
                if (id in manager.cameraIdList) continue
                val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
                Shadow.extract<ShadowCameraCharacteristics>(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
                cameras.addCamera(id, characteristics)
            }
        }
    }
}
