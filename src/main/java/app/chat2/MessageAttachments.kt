/*
 * Draws a message's file attachment in one of two forms: a rounded preview for a photo or video
 * already on the device, or a compact row with a type icon, the file name, its size or transfer
 * state, and a trailing status mark. Both public entry points take an explicit Composer and a
 * changed bitmask. Each skips when the composer reports every input unchanged, and otherwise
 * registers itself to be recomposed. Both lead to the private FileRow, and only
 * renderFileAttachment can choose MediaPreview.
 */
@file:JvmName("MessageAttachmentsKt")

package app.chat2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.files.MimeTypes
import coil3.compose.AsyncImage
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.DownloadStatus
import com.sylisec.omniiasec.R
import ui.compose.runComposable

/**
 * An attachment inside a message bubble, drawn in the bubble's content color (a packed Color).
 * A photo or a video that is on the device shows as a preview (a video with a play mark over it);
 * any other file shows as a row with its type icon, its name and its size or download state. A tap
 * goes to onClick. modifier null stands for the plain Modifier.
 */
fun renderFileAttachment(
    msg: ChatMessageUI,
    color: Long,
    onClick: () -> Unit,
    modifier: Modifier?,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(-1453080123)
    // Each parameter gets a three-bit slot, filled in the order msg, color, onClick, modifier: bit
    // value 4 marks it changed and 2 marks it the same. The caller's own bits are kept by the OR.
    val dirty = changed or
            (if (composer.changedInstance(msg)) 4 else 2) or
            (if (composer.changed(color)) 32 else 16) or
            (if (composer.changedInstance(onClick)) 256 else 128) or
            (if (composer.changed(modifier)) 2048 else 1024)
    // Skip only when all four same-bits are set (2+16+128+1024 = 1170) and bit 1, the force flag,
    // is clear. A call from the restart lambda carries bit 1, so it always recomposes.
    if (dirty and 0x493 == 1170 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        // The Long holds the packed bits of a Color, so reading it back as a ULong restores the
        // same color.
        val contentColor = Color(color.toULong())
        val baseModifier = modifier ?: Modifier
        val localUri = msg.localUri
        // A preview needs a local copy. A remote image or video, or a type that is not
        // previewable, falls back to the row.
        if (localUri != null && MimeTypes.isPreviewableMimeType(msg.fileMimeType) &&
            (MimeTypes.isImageMimeType(msg.fileMimeType) || MimeTypes.isVideoMimeType(msg.fileMimeType))
        ) {
            runComposable(composer, 0) {
                MediaPreview(localUri, MimeTypes.isVideoMimeType(msg.fileMimeType), onClick, baseModifier)
            }
        } else {
            runComposable(composer, 0) { FileRow(msg, contentColor, onClick, baseModifier) }
        }
    }
    // endRestartGroup must close the group opened above on both the skipped and the composed path.
    val scope = composer.endRestartGroup()
    // A null scope means nothing read here can trigger recomposition. Otherwise the scope gets a
    // lambda that calls this function again with the same arguments and bit 1 set.
    if (scope != null) {
        scope.updateScope { c, _ -> renderFileAttachment(msg, color, onClick, modifier, c, changed or 1) }
    }
}

/**
 * The row form of an attachment (type icon, name, size or download state), whatever the file
 * type, drawn in the bubble's content color. A tap goes to onClick.
 */
fun renderFileAttachmentRow(
    msg: ChatMessageUI,
    color: Long,
    onClick: () -> Unit,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(1785329711)
    val dirty = changed or
            (if (composer.changedInstance(msg)) 4 else 2) or
            (if (composer.changed(color)) 32 else 16) or
            (if (composer.changedInstance(onClick)) 256 else 128)
    // Same rule with three slots: the bits 2+16+128 = 146 must all be set and bit 1 must be clear.
    if (dirty and 0x93 == 146 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        runComposable(composer, 0) { FileRow(msg, Color(color.toULong()), onClick, Modifier) }
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.updateScope { c, _ -> renderFileAttachmentRow(msg, color, onClick, c, changed or 1) }
    }
}

/**
 * Shows the file at localUri through AsyncImage, at most 240 dp on each side, cropped to fill and
 * clipped to 12 dp corners. The clip comes before clickable, so the touch ripple keeps the rounded
 * shape.
 */
@Composable
private fun MediaPreview(localUri: String, isVideo: Boolean, onClick: () -> Unit, modifier: Modifier) {
    val shape = RoundedCornerShape(12.dp)
    Box(
        modifier = modifier.sizeIn(maxWidth = 240.dp, maxHeight = 240.dp).clip(shape).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        AsyncImage(
            model = localUri,
            contentDescription = stringResource(if (isVideo) R.string.chat_type_video else R.string.chat_type_photo),
            contentScale = ContentScale.Crop,
        )
        if (isVideo) {
            // A 44 dp half-transparent black disc keeps the white play mark readable on light
            // frames.
            Box(
                modifier = Modifier.size(44.dp).clip(CircleShape).background(Color.Black.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Filled.PlayArrow, stringResource(R.string.chat_cd_play), tint = Color.White)
            }
        }
    }
}

@Composable
private fun FileRow(msg: ChatMessageUI, color: Color, onClick: () -> Unit, modifier: Modifier) {
    val mime = msg.fileMimeType
    // The checks run in order: a voice message shows the mic whatever its MIME type, then come
    // image, video, and any other file.
    val typeIcon: ImageVector = when {
        msg.isVoiceMessage -> Icons.Filled.Mic
        MimeTypes.isImageMimeType(mime) -> Icons.Filled.Image
        MimeTypes.isVideoMimeType(mime) -> Icons.Filled.Videocam
        else -> Icons.AutoMirrored.Filled.InsertDriveFile
    }
    // The row is capped at 260 dp wide, with an 8% tint of the content color behind it. Padding
    // comes after clickable, so the padded margin is tappable too.
    Row(
        modifier = modifier
            .widthIn(max = 260.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(color.copy(alpha = 0.08f))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Icon(typeIcon, null, Modifier.size(28.dp), tint = color)
        // Weight with fill = false lets the name column shrink to the space left beside the icon
        // and the trailing mark, without being stretched to fill it. A long name is therefore
        // ellipsized instead of pushing the mark out of the row.
        Column(modifier = Modifier.weight(1f, fill = false)) {
            Text(
                msg.displayFileName,
                color = color,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium,
            )
            // A running transfer shows its own text, or its progress in percent.
            val detail = when (msg.downloadStatus) {
                // For example, a progress of 0.425 times 100 gives 42.5, which toInt truncates to
                // "42 %".
                DownloadStatus.LOADING -> msg.progressText ?: "${(msg.progress * 100).toInt()} %"
                else -> msg.formattedSize
            }
            // An empty size text drops the second line instead of leaving a blank one.
            if (detail.isNotEmpty()) {
                Text(detail, color = color.copy(alpha = 0.7f), style = MaterialTheme.typography.labelSmall)
            }
        }
        // A file not on the device yet offers its download; a failed one shows the error mark.
        when {
            // Loading and error are tested first, so a running or failed transfer never shows the
            // download icon.
            msg.downloadStatus == DownloadStatus.LOADING ->
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = color, strokeWidth = 2.dp)
            msg.downloadStatus == DownloadStatus.ERROR ->
                Icon(Icons.Filled.ErrorOutline, null, Modifier.size(20.dp), tint = color)
            // An outgoing file with no local copy shows no mark.
            msg.localUri == null && !msg.isFromMe ->
                Icon(Icons.Filled.Download, stringResource(R.string.chat_cd_download), Modifier.size(20.dp), tint = color)
        }
    }
}
