// Stand-in for the phone's package installer where Robolectric's cuts it short: Robolectric's session reports
// success to the app's status receiver as soon as it is committed, with no status in the intent (the installer
// puts PackageInstaller.EXTRA_STATUS there, and a missing one reads as a failure). Here a committed session waits
// for the installer's answer, which a test gives as the installer sends it ([InstallerStandIn.answer]). Installed
// as a Robolectric shadow of PackageInstaller.Session (robolectric.properties, shadows=...).
package standin

import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInstaller
import androidx.test.core.app.ApplicationProvider
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPackageInstaller

object InstallerStandIn {
    /** The status receiver of the last session committed. */
    @JvmStatic var committed: IntentSender? = null

    /**
     * The installer's answer about the last session committed: [status], with the extras it adds (EXTRA_INTENT …);
     * a session waiting for the user's confirmation is answered again once the user has chosen.
     */
    fun answer(status: Int, extras: Intent.() -> Unit = {}) {
        val receiver = checkNotNull(committed) { "no session committed" }
        receiver.sendIntent(ApplicationProvider.getApplicationContext(), 0,
            Intent().putExtra(PackageInstaller.EXTRA_STATUS, status).apply(extras), null, null)
    }
}

@Implements(PackageInstaller.Session::class)
class InstallerSessionStandIn : ShadowPackageInstaller.ShadowSession() {
    @Implementation
    override fun commit(statusReceiver: IntentSender) {
        InstallerStandIn.committed = statusReceiver
    }
}
