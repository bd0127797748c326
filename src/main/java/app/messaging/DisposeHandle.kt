@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.messaging

import android.os.Build
import android.view.Surface
import androidx.media3.exoplayer.ExoPlayer
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.platform.DisposableSaveableStateRegistry
import androidx.compose.ui.window.PopupLayout
import app.auth.AuthViewModel
import app.chat2.PdfDocument
import app.security.LinkDeviceUiState
import app.security.LinkDeviceViewModel
import com.cyvofen.govchat.core.model.AuthState
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * kind picks the dispose action, and target is cast to the type that action needs.
 */
class DisposeHandle(val target: Any?, val kind: Int) : DisposableEffectResult {

    /**
     * The scope is not stored, and the resources are disposed by kind 10.
     */
    constructor(scope: DisposableEffectScope, resources: PdfDocument?) : this(resources, 10)

    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        when (kind) {
            0 -> (target as DisposableSaveableStateRegistry).dispose()
            2 -> { val x = target as PopupLayout; x.disposeComposition(); x.dismiss() }
            3 -> { val x = target as LinkDeviceViewModel; x.linkJob?.cancel(); x.uiState.value = LinkDeviceUiState() }
            // Throws IllegalStateException when the launcher has not been set.
            4 -> (target as ActivityResultLauncherHolder<*>).unregister()
            9 -> {
                val x = target as AuthViewModel
                val state = x.mutableState
                // Nothing changes unless an action is pending or an account switch is required;
                // any other auth state is left as it is.
                if (x.pendingAction != null || state.value is AuthState.AccountSwitchRequired) {
                    x.pendingAction = null
                    x.mutableBusy.value = false
                    if (state.value is AuthState.AccountSwitchRequired) state.value = AuthState.Waiting
                }
            }
            // Each close is wrapped on its own, so a failure closing the renderer still lets the
            // descriptor close; null resources do nothing.
            10 -> (target as PdfDocument?)?.let { runCatching { it.renderer.close() }; runCatching { it.fileDescriptor.close() } }
            11 -> (target as ExoPlayer).release()
            12 -> (target as TextFieldSelectionManager).hideSelectionToolbar()
        }
    }
}
