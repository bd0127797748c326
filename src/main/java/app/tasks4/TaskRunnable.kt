package app.tasks4

import android.graphics.SurfaceTexture
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.view.Surface
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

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
        }
    }
}
