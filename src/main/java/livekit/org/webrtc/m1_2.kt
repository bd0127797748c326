/*
 * Static helpers for the camera and GL code: thread coordination (latch waits and bounded joins
 * that cannot be cut short by interrupts, and synchronous execution on a Handler's looper), GL
 * error checks and texture setup, and geometry conversion. The waiting helpers swallow
 * InterruptedException while blocking and then re-set the interrupt flag, so callers still see the
 * interruption. h relies on b to wait for its posted task, and f relies on d to turn a pending GL
 * error into an exception.
 */
package livekit.org.webrtc

import android.content.Context
import android.graphics.Matrix
import android.hardware.Camera
import android.opengl.GLES20
import android.opengl.GLException
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

object m1_2 {
    @JvmField
    var c: Context? = null

    @JvmField
    var b = false

    @JvmField
    val a = Any()

    /**
     * The mapping uses the ordinal, so reordering v1_2's constants changes the result, and any
     * ordinal above 2 throws.
     */
    @JvmStatic
    fun a(aspectRatio: v1_2): Float {
        return when (aspectRatio.ordinal) {
            0 -> 1.0f
            1 -> 0.0f
            2 -> 0.5625f
            else -> throw IllegalArgumentException()
        }
    }

    @JvmStatic
    fun b(latch: CountDownLatch) {
        var interrupted = false
        // Loops until await returns normally; two interrupts during the wait still leave the flag
        // set exactly once afterwards.
        while (true) {
            try {
                latch.await()
                break
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt()
        }
    }

    @JvmStatic
    fun c() {
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            throw IllegalStateException("Not on main thread!")
        }
    }

    @JvmStatic
    fun d(op: String) {
        val error = GLES20.glGetError()
        // GL_NO_ERROR returns early, out-of-memory becomes e1_2, and every other code becomes a
        // GLException whose message starts with op.
        val exception = if (error != GLES20.GL_NO_ERROR) {
            if (error == GLES20.GL_OUT_OF_MEMORY) {
                e1_2(error, op)
            } else {
                val errorDesc = "$op: GLES20 error: $error"
                GLException(error, errorDesc)
            }
        } else {
            return
        }
        throw exception
    }

    // Formats of every camera are enumerated once and cached.
    @JvmStatic
    fun g(cameraId: Int): List<*> {
        val list: List<*>
        // Locking on h_2's class makes the lazy fill happen once under concurrent callers. The
        // list index is the camera id, so an id outside 0 until getNumberOfCameras throws
        // IndexOutOfBoundsException.
        synchronized(h_2::class.java) {
            if (h_2.a == null) {
                h_2.a = ArrayList()
                for (index in 0 until Camera.getNumberOfCameras()) {
                    h_2.a.add(h_2.b(index))
                }
            }
            list = h_2.a[cameraId] as List<*>
        }
        return list
    }

    @JvmStatic
    fun h(handler: Handler, callable: Callable<*>): Any? {
        // On the handler's own thread the callable runs inline; posting and then blocking there
        // would deadlock, because the looper could not run the task.
        if (handler.looper.thread == Thread.currentThread()) {
            try {
                return callable.call()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
        // Both k1_2 holders and the latch go to the h2_2 task, and they are read only after b has
        // returned.
        val result = k1_2(4)
        val failure = k1_2(3)
        val latch = CountDownLatch(1)
        handler.post(h2_2(result, callable, failure, latch, 0))
        b(latch)
        // A null failure means success; the result is returned as is, even when it is null.
        if (failure.b == null) {
            return result.b
        }
        val cause = failure.b as Exception
        val exception: Throwable = RuntimeException(cause)
        val list1 = cause.stackTrace
        val list2 = exception.stackTrace
        // The cause's frames come first and the caller's frames follow, so the trace shows both
        // the failure on the handler thread and the call site; 12 + 5 frames give 17.
        val elements = arrayOfNulls<StackTraceElement>(list1.size + list2.size)

        System.arraycopy(list1, 0, elements, 0, list1.size)
        System.arraycopy(list2, 0, elements, list1.size, list2.size)
        exception.stackTrace = elements
        throw exception
    }

    @JvmStatic
    fun i(thread: Thread, timeout: Long): Boolean {
        var timeout2 = timeout
        val startTime = SystemClock.elapsedRealtime()
        var interrupted = false
        while (timeout2 > 0) {
            try {
                thread.join(timeout2)
                break
            } catch (e: InterruptedException) {
                // The remaining wait is recomputed from the original timeout. For example, a
                // timeout of 1000 with 300 ms elapsed rejoins for 700, and a non-positive timeout
                // skips joining entirely.
                timeout2 = timeout - (SystemClock.elapsedRealtime() - startTime)
                interrupted = true
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt()
        }
        // Reports whether the thread has finished, not whether the join completed in time.
        return !thread.isAlive
    }

    @JvmStatic
    fun f(target: Int): Int {
        // The new texture stays bound to target on return, and d throws if any of these GL calls
        // left an error.
        val array = IntArray(1)
        GLES20.glGenTextures(1, array, 0)
        val id = array[0]
        GLES20.glBindTexture(target, id)
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat())
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat())
        d("generateTexture")
        return id
    }

    @JvmStatic
    fun e(matrix: Matrix): FloatArray {
        val fArr = FloatArray(9)
        matrix.getValues(fArr)
        // getValues gives a row-major 3x3, which is placed into a column-major 4x4 with z kept as
        // identity. For example, the translations at indices 2 and 5 land at 12 and 13.
        return floatArrayOf(
            fArr[0], fArr[3], 0.0f, fArr[6],
            fArr[1], fArr[4], 0.0f, fArr[7],
            0.0f, 0.0f, 1.0f, 0.0f,
            fArr[2], fArr[5], 0.0f, fArr[8]
        )
    }
}
