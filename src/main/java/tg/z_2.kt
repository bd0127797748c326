package tg

import androidx.compose.ui.input.pointer.PointerInputEventHandler

/**
 * The pointer handler of UiUtils.renderPointerArea (R8's tg.z_2.a), a shared instance that
 * captures nothing. Its original body is not in the tree; this one waits for no gesture. The
 * pointerInput it sits in still takes the touches on the full-size area, so they do not reach what
 * lies below.
 */
object z_2 {
    @JvmField
    val a: PointerInputEventHandler = PointerInputEventHandler { }
}
