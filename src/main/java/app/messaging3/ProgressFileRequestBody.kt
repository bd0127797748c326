/*
 * Streams a file as an OkHttp upload body in 32 KiB chunks, calling the listener with a whole
 * percentage after each chunk is written.
 */
package app.messaging3

import java.io.File
import java.io.FileInputStream
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink

class ProgressFileRequestBody(
    private val contentLength: Long,
    private val file: File,
    private val progressListener: (Int) -> Unit
) : RequestBody() {

    override fun contentLength(): Long = contentLength

    override fun contentType() = "application/octet-stream".toMediaType()

    override fun writeTo(sink: BufferedSink) {
        val buffer = ByteArray(32768)
        var uploaded = 0L
        FileInputStream(file).use { inputStream ->
            var read: Int
            while (inputStream.read(buffer).also { read = it } != -1) {
                sink.write(buffer, 0, read)
                uploaded += read
                // A zero or negative length would break the division, so progress is simply not
                // reported.
                if (contentLength > 0L) {
                    // Multiplying before dividing keeps integer precision, e.g. 32768 of 131072
                    // bytes gives 3276800 / 131072 = 25.
                    val progress = (100 * uploaded / contentLength).toInt()
                    progressListener(progress)
                }
            }
        }
    }
}
