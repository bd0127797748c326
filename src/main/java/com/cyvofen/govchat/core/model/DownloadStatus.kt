/*
 * Holds only the phase of a download, with no progress value or result data attached.
 */
package com.cyvofen.govchat.core.model

/**
 * États minimaux d'un téléchargement de média.
 */
enum class DownloadStatus {
    IDLE,
    LOADING,
    DONE,
    ERROR
}
