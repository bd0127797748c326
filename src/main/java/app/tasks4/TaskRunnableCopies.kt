package app.tasks4

import g0.b2_2
import g0.s1_2
import g0.u1_2
import y6.a0_2
import y6.c1_2
import y6.x_2
import y6.y0_2
import z6.h_2
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent

// Copy of library code that R8 merged into the app's TaskRunnable (one Runnable class, a kind per
// body): camera2's camera-state runnables (kinds 1 and 2), a camera-core observer call (kind 3),
// androidx.media3.exoplayer's ExoPlayerImpl playback-info update (kind 6) and the
// PlaybackSession reports of media3's MediaMetricsListener (kinds 7 to 10 and the last one). They
// reach package-private or private members of those libraries, so they cannot be built from the
// app, and nothing in the app builds these kinds; the library's own bodies are the ones that run.
// Moved out of TaskRunnable.kt as the first commit has them, and kept out of the build.
internal fun runCopy(kt: Int, holder: Any?, entry: Any?) {
        when (kt) {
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
        }
}
