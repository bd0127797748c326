/*
 * Checks that the transfer lock outlives the in-memory flows: a flag set for one id still reads
 * true after the flow cache is cleared, and an id never set reads false.
 */
package app.security3

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// GovChatApp does not build yet, so the test runs on a plain Application.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransferFlagStoreTest {

    @Test
    fun transferLockIsSavedAndReadBackAfterTheFlowsAreGone() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        TransferFlagStore.prefs = context.getSharedPreferences("transfer_flags", Context.MODE_PRIVATE)
        TransferFlagStore.setTransferLock("alice", true)
        assertTrue(TransferFlagStore.transferLockFlow("alice").value)

        // Emptying the cache makes the next call build a new flow, so the value read next does not
        // come from the flow cached above.
        TransferFlagStore.transferLockFlows.clear()
        assertTrue(TransferFlagStore.transferLockFlow("alice").value)
        assertFalse(TransferFlagStore.transferLockFlow("bob").value)
    }
}
