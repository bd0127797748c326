/*
 * Uploads and downloads encrypted media over HTTP with one shared OkHttpClient, and authenticates
 * each call with the session's bearer token. Both methods stop early when the token is empty and
 * report progress as a percentage through a callback. They turn HTTP failures and exceptions into
 * null or false instead of throwing. Both block on execute, so Android callers must run them off
 * the main thread.
 */
package app.messaging3

import android.util.Log
import app.calls.AppHelpers
import app.security3.SessionManager
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

object FileRepository {
    val baseUrl = AppHelpers.baseUrl

    /**
     * Both methods share this client, so they reuse its connection pool. A transfer fails once a
     * single read or write stalls for more than 120 seconds.
     */
    val httpClient = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .build()
    /**
     * Returns the trimmed response body, or null when the token is missing, the status is not 2xx,
     * or the request throws.
     */
    fun uploadFile(
        encryptedFile: File,
        onProgress: (Int) -> Unit
    ): String? {
        val token = SessionManager.authToken
        if (token.isEmpty()) {
            Log.e("FileRepository", "Upload annulé : Token auth manquant")
            return null
        }

        return try {
            // The form holds one part, and its length is taken from the file size before sending
            // so progress can be measured.
            val multipartBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(
                    ProgressFileRequestBody(encryptedFile.length(), encryptedFile, onProgress)
                )
                .build()

            val request = Request.Builder()
                .url("$baseUrl/v1/media/upload")
                .header("Authorization", "Bearer $token") // Header standard
                .post(multipartBody)
                .build()

            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    Log.e("FileRepository", "Upload failed: ${response.message} - ${response.code}")
                    // This return leaves uploadFile from inside use, and use still closes the
                    // response.
                    return null
                }
                // On retourne le body, sans les espaces autour
                response.body?.string()?.trim()
            }
        } catch (e: Exception) {
            Log.e("FileRepository", "Upload exception", e)
            null
        }
    }
    /**
     * Streams the response body into destFile and returns true. Returns false for a missing token,
     * a non-2xx status, a missing body or any exception.
     */
    fun downloadFile(
        fileId: String,
        destFile: File,
        onProgress: (Int) -> Unit
    ): Boolean {

        val token = SessionManager.authToken
        if (token.isEmpty()) {
            return false
        }

        return try {

            val request = Request.Builder()
                .url("$baseUrl/v1/media/download/$fileId")
                .header("Authorization", "Bearer $token")
                .get()
                .build()
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful || response.body == null) {
                    Log.e("FileRepository", "Download failed: ${response.message}")
                    return false
                }
                response.body?.let { body ->
                    val totalBytes = body.contentLength()
                    var downloadedBytes = 0L
                    val buffer = ByteArray(8192)
                    var read: Int

                    body.byteStream().use { input ->
                        FileOutputStream(destFile).use { output ->
                            while (input.read(buffer).also { read = it } != -1) {
                                output.write(buffer, 0, read)
                                downloadedBytes += read

                                // Progress is sent only when the server gives a length. For
                                // example, 4096 of 16384 bytes gives 4096*100/16384 = 25.
                                // Multiplying before dividing keeps the integer result from
                                // staying at 0.
                                if (totalBytes > 0) {
                                    val progress = ((downloadedBytes * 100) / totalBytes).toInt()
                                    onProgress(progress)
                                }
                            }
                        }
                    }
                }
            }
            true
        } catch (e: Exception) {
            Log.e("FileRepository", "Download exception", e)
            false
        }
    }
}
