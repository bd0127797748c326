/*
 * Holds a file's local path, display name, MIME type and size in bytes.
 */
package app.security3

data class PendingFile(
    val localPath: String,
    val displayName: String,
    val mimeType: String,
    val sizeBytes: Long
)
