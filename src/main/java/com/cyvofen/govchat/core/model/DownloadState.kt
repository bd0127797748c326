/*
 * Reports a download as ongoing progress, a finished file's URI and MIME type, or a failure.
 */
package com.cyvofen.govchat.core.model

sealed class DownloadState {
    data class Progress(val progress: Float) : DownloadState()
    data class Success(val uri: String, val mimeType: String) : DownloadState()
    data object Error : DownloadState()
}
