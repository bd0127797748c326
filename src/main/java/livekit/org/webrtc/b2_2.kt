/*
 * A Runnable that, when run, hands the int pair b and c to the object d, casting d according to
 * the kind code a and calling that kind's update or static helper. If a and d do not match, the
 * cast throws ClassCastException on the thread that runs it.
 */
package livekit.org.webrtc

import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import renderer.ResizableView
import video.ViewSizeState

// Posts a pair of int values to the target object; [a] selects which kind of target [d] is.
class b2_2(@JvmField val b: Int, @JvmField val c: Int, @JvmField val a: Int, @JvmField val d: Any) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                val view = d as d2
                view.l = b
                view.m = c
                view.f()
            }
            1 -> {
                val view = d as e2
                view.e = b
                view.f = c
                view.a()
                // Layout is requested only after a() has run with the new e and f values.
                view.requestLayout()
            }
            2 -> {
                val view = d as ViewSizeState
                // applySize runs only when width or height actually differs, so posting 640 by 480
                // twice in a row triggers it once.
                var changed = false
                if (view.width != b) {
                    view.width = b
                    changed = true
                }
                if (view.height != c) {
                    view.height = c
                    changed = true
                }
                if (changed) {
                    view.applySize()
                }
            }
            3 -> {
                SurfaceTextureHelper.g(d as SurfaceTextureHelper, b, c)
            }
            4 -> {
                SurfaceViewRenderer.a(d as SurfaceViewRenderer, b, c)
            }
            else -> {
                // Any code other than 0 to 4 lands here, so d must then be a ResizableView.
                val view = d as ResizableView
                view.width = b
                view.height = c
                view.updateSize()
                view.requestLayout()
            }
        }
    }
}
