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
            /* Library code that R8 merged here, not built (the library's own copy runs):
            1 -> { val x = target as b5.y_2; x.dismiss(); app.tasks4.U.e() }
            5 -> { val x = target as i2.z2_2; x.dismiss(); app.tasks4.U.e() }
            6 -> (target as m1.w_2).d = null
            7 -> { val x = target as m1.k0_2; x.c?.a = false; x.c = null }
            8 -> (target as m1.g0_2).f = true
            */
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
            // R8 had inlined ExoPlayerImpl.release() here; that class is package-private, so the
            // player's own release() is called.
            11 -> (target as ExoPlayer).release()
            12 -> (target as TextFieldSelectionManager).hideSelectionToolbar()
            /* Library code that R8 merged here, not built (the library's own copy runs):
            13 -> (target as m2.y0_2).let { state ->
                val snapshot = state.value as si.d_2?
                if (snapshot != null) when (snapshot.a) {
                    0 -> (snapshot.b as xi.a_2).let { listener ->
                        listener.a0 = false
                        listener.c.e()
                    }
                    else -> (snapshot.b as xi.b_2).let { listener ->
                        listener.W = false
                        listener.c.e()
                    }
                }
            }
            14 -> {
                val x = target as w1.f_2
                x.e.let {
                    val handler = it.h
                    if (handler != null) handler.d()
                    it.a()
                }
                x.h?.finish()
                x.h = null
            }
            else -> ((target as y1.c_2).c.value as y1.b_2?)?.close()
            */
        }
    }
}
