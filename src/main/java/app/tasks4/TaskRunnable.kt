package app.tasks4

import android.graphics.SurfaceTexture
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.view.Surface
/* Library code that R8 merged here, not built (the library's own copy runs):
import g0.b2_2
import g0.s1_2
import g0.u1_2
*/
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
/* Library code that R8 merged here, not built (the library's own copy runs):
import y6.a0_2
import y6.c1_2
import y6.x_2
import y6.y0_2
import z6.h_2
*/

/**
 * Runs one of several tasks chosen by kt. holder and entry must have the types that branch casts
 * them to, or run throws ClassCastException.
 */
class TaskRunnable(val kt: Int, val holder: Any?, val entry: Any?) : Runnable {
    override fun run() {
        when (kt) {
            0 -> {
                val oldSurfaceHolder = holder as Surface
                val oldCameraSource = entry as SurfaceTexture
                // The surface is released before the texture.
                oldSurfaceHolder.release()
                oldCameraSource.release()
            }
            /* Library code that R8 merged here, not built (the library's own copy runs):
            1 -> {
                val vm = holder as r_2
                val promise = entry as c5.i
                val l = vm.j0
                // With no j0, the promise is resolved with false rather than left pending.
                if (l == null) promise.b(false)
                else {
                    val id = r_2.x(l)
                    promise.b(vm.a_3.f(id))
                }
            }
            2 -> {
                val vm = holder as r_2
                val id = entry as String
                vm.u("Use case $id INACTIVE")
                val e = vm.a_3.a_3
                if (e.containsKey(id)) {
                    val t = e[id] as b2_2
                    t.f = false
                    // The flag f is cleared, but the entry is removed only once e is also false.
                    if (!t.e) e.remove(id)
                }
                // L runs whether or not the id was present.
                vm.L()
            }
            3 -> (holder as s1_2).a(entry as u1_2)
            */
            4 -> {
                val baseUrl = holder as String?
                val token = entry as String?
                try {
                    val builder = OkHttpClient.Builder()
                    val unit = TimeUnit.SECONDS
                    // Every limit set on the builder is 3, in seconds where a unit is given.
                    builder.connectTimeout(3L, unit)
                    builder.readTimeout(3L, unit)
                    builder.writeTimeout(3L, unit)
                    val client = builder.build()
                    val requestBuilder = Request.Builder()
                    requestBuilder.url("$baseUrl/v1/account")
                    requestBuilder.delete()
                    // A null token throws here and is caught below, so no request is sent.
                    requestBuilder.header("Authorization", "Bearer " + token!!)
                    // The response is closed without reading the body. Any failure, network errors
                    // included, is ignored.
                    client.newCall(requestBuilder.build()).execute().close()
                } catch (e: Exception) {
                    // Silently fail
                }
            }
            // The function's result is discarded.
            5 -> (holder as (String?) -> Any?)(entry as String?)
            /* Library code that R8 merged here, not built (the library's own copy runs):
            6 -> {
                val t = holder as a0_2
                val booksHolder = entry as j9.r_2
                // The playback info below is applied only when w0 reaches zero. For example, w0 of
                // 3 with b of 2 leaves 1, so nothing is applied yet.
                t.w0 -= booksHolder.b
                val i = t.w0
                var x = true
                if (booksHolder.d) {
                    // The value recorded in y0 is cleared again after use, further down.
                    t.x0 = booksHolder.e
                    t.y0 = true
                }
                if (i == 0) {
                    val playbackInfo = booksHolder.f as y0_2
                    val timeline = playbackInfo.a
                    var index = -1
                    // Going from a non-empty timeline to an empty one resets c1 to -1 and d1 to 0.
                    if (!t.b1.a.p() && timeline.p()) {
                        t.c1 = -1
                        t.d1 = 0L
                    }
                    if (!timeline.p()) {
                        val timelines = (timeline as c1_2).h
                        // Timelines are copied into c0_2 by index, so both lists must be the same
                        // length.
                        jk.a_2.B(timelines.size == t.c0_2.size)
                        for (j in timelines.indices) {
                            (t.c0_2[j] as x_2).b = timelines[j]
                        }
                    }
                    // This equals Long.MIN_VALUE + 1 and is passed unchanged when no position is
                    // computed.
                    var discontinuityWindowStartPositionUs = -9223372036854775807L
                    if (t.y0) {
                        val bothEmpty = playbackInfo.a.p() && t.b1.a.p()
                        val periodUnchanged = playbackInfo.b == t.b1.b
                        val positionUnchanged = playbackInfo.d == t.b1.s
                        // No discontinuity is reported when both timelines are empty, or when both
                        // the period and the position are unchanged.
                        if (bothEmpty || periodUnchanged && positionUnchanged) {
                            x = false
                        }
                        if (x) {
                            index = t.H()
                            if (!timeline.p() && !playbackInfo.b.b()) {
                                val a = playbackInfo.b
                                val b = playbackInfo.d
                                timeline.g(a.a, t.b0)
                                // The position d is shifted by t.b0.e after timeline.g(a.a, t.b0)
                                // runs.
                                discontinuityWindowStartPositionUs = b + t.b0.e
                            } else {
                                discontinuityWindowStartPositionUs = playbackInfo.d
                            }
                        }
                    } else {
                        x = false
                    }
                    t.y0 = false
                    t.k0(
                        playbackInfo,
                        1,
                        x,
                        t.x0,
                        discontinuityWindowStartPositionUs,
                        index,
                        false,
                    )
                }
            }
            // Any kt outside 0 to 10 is handled as a PlaybackStateEvent task.
            7 -> h_2.d(holder as h_2, entry as TrackChangeEvent)
            8 -> h_2.c(holder as h_2, entry as NetworkEvent)
            9 -> h_2.a(holder as h_2, entry as PlaybackErrorEvent)
            10 -> h_2.b(holder as h_2, entry as PlaybackMetrics)
            else -> h_2.e(holder as h_2, entry as PlaybackStateEvent)
            */
        }
    }
}
