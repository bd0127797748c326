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
            /* Library code that R8 merged here, not built (the library's own copy runs):
            0 -> (target as b4.z1_2).b.invoke()
            */
            0 -> (target as DisposableSaveableStateRegistry).dispose()
            /* Library code that R8 merged here, not built (the library's own copy runs):
            1 -> { val x = target as b5.y_2; x.dismiss(); app.tasks4.U.e() }
            2 -> { val x = target as b5.a0_2; x.e(); androidx.lifecycle.r0_2.k(x, null); x.e0.removeViewImmediate(x) }
            */
            2 -> { val x = target as PopupLayout; x.disposeComposition(); x.dismiss() }
            3 -> { val x = target as LinkDeviceViewModel; x.linkJob?.cancel(); x.uiState.value = LinkDeviceUiState() }
            /* Library code that R8 merged here, not built (the library's own copy runs):
            // Throws IllegalStateException when a has not been set.
            4 -> (target as g.a_2).a?.S() ?: error("Launcher has not been initialized")
            */
            // Throws IllegalStateException when the launcher has not been set.
            4 -> (target as ActivityResultLauncherHolder<*>).unregister()
            /* Library code that R8 merged here, not built (the library's own copy runs):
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
            /* Library code inlined here (ExoPlayerImpl.release()), not built (the library's own copy runs):
            11 -> {
                val player = target as ExoPlayer as y6.a0_2
                val builder = StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(player))).append(" [AndroidXMedia3/1.9.0] [")
                    .append(u6.g0_2.a).append("] [")
                val registered: HashSet<*> = r6.c0.a
                val modules: String = synchronized(r6.c0::class.java) { r6.c0.b }
                u6.a_2.j("ExoPlayerImpl", builder.append(modules).append("]").toString())
                player.m0()
                player.l0.s()
                player.m0.b(false)
                player.n0.e(false)
                val r0 = player.r0
                if (r0 != null && Build.VERSION.SDK_INT >= 34) {
                    y6.z_2.a(r0)
                }
                val chain = player.q0
                (chain.g as u6.d0_2).a.removeCallbacksAndMessages(null)
                (chain.b as y6.a0_2).a0(chain.c as u6.v_2)
                val internalPlayer = player.Y
                val released: Boolean
                // The release message is sent only once, and only while the thread is alive;
                // otherwise the player counts as released.
                if (!internalPlayer.v0 && internalPlayer.W.thread.isAlive) {
                    internalPlayer.v0 = true
                    val waiter = u6.e_2(internalPlayer.c0)
                    internalPlayer.U.a(7, waiter).b()
                    released = waiter.b(internalPlayer.h0)
                } else {
                    released = true
                }
                if (!released) {
                    player.Z.e(10, x.m0(5))
                }
                player.Z.d()
                player.W.a.removeCallbacksAndMessages(null)
                val bandwidth = player.h0
                val collector = player.f0
                val listeners = (bandwidth as i7.g_2).c.b as CopyOnWriteArrayList<i7.c_2>
                // Removing while iterating a CopyOnWriteArrayList is allowed, because the iterator
                // walks a snapshot.
                for (listener in listeners) {
                    if (listener.b === collector) {
                        listener.c = true
                        listeners.remove(listener)
                    }
                }
                val info = player.b1
                if (info.p) {
                    player.b1 = info.a()
                }
                val updatedInfo = y6.a0_2.V(player.b1, 1)
                player.b1 = updatedInfo
                val positionedInfo = updatedInfo.c(updatedInfo.b)
                player.b1 = positionedInfo
                positionedInfo.q = positionedInfo.s
                player.b1.r = 0L
                val releasedCollector = player.f0
                val handler = releasedCollector.U
                handler.c(z6.c_2(releasedCollector, 0))
                player.b0()
                val surface: Surface? = player.I0
                // The surface field is cleared after release so the same surface is not released
                // again.
                if (surface != null) {
                    surface.release()
                    player.I0 = null
                }
                player.R0 = t6.c_2.c
                player.V0 = true
            }
            */
            // R8 had inlined ExoPlayerImpl.release() here; that class is package-private, so the
            // player's own release() is called.
            11 -> (target as ExoPlayer).release()
            /* Library code that R8 merged here, not built (the library's own copy runs):
            12 -> (target as c2.j1_2).o()
            */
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
