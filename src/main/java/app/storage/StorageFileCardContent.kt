/*
 * Draws the inside of one storage file card. StorageFileCardContent serves as the card's content
 * lambda, and its invoke hands its four captured values to CardRow. CardRow builds a row with the
 * type icon on a tinted tile, a title and subtitle, and an optional check mark. The card's shape
 * and click handling stay with the caller; this code only decides what the row shows from the
 * StorageItem and the two selection flags.
 */
package app.storage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.storage2.StorageItem
import app.storage2.StorageItemType
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import ui.compose.runComposable

/**
 * Content of one file card in the storage lists (storageFileItem): the file type's icon on its
 * accent color, the file name (or the link's title or address) with the sender and size under it,
 * and, in selection mode, a check mark in the accent color when the file is selected.
 */
class StorageFileCardContent(
    private val typeColor: Color,
    private val selectionMode: Boolean,
    private val selected: Boolean,
    private val file: StorageItem,
) : (ColumnScope, Composer, Int) -> Unit {

    /**
     * The ColumnScope and the changed flags go unused, so the row depends only on the captured
     * fields.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        runComposable(composer, 0) { CardRow(typeColor, selectionMode, selected, file) }
    }
}

@Composable
private fun CardRow(typeColor: Color, selectionMode: Boolean, selected: Boolean, file: StorageItem) {
    // This is exhaustive over StorageItemType with no else branch, so a type added to the enum
    // will not compile here until it gets an icon.
    val icon = when (file.type) {
        StorageItemType.IMAGE -> Icons.Filled.Image
        StorageItemType.VIDEO -> Icons.Filled.Videocam
        StorageItemType.AUDIO -> Icons.Filled.Audiotrack
        StorageItemType.DOCUMENT -> Icons.Filled.Description
        StorageItemType.LINK -> Icons.Filled.Link
    }
    // The first non-null value wins. A file uses its fileName. A link with no fileName but a
    // linkTitle shows the title, one with neither shows its url, and an item with none of these
    // shows an empty title.
    val title = file.fileName ?: file.linkTitle ?: file.url ?: ""
    // Links have no size to show, so their subtitle is the address or, without one, the sender. A
    // link with no title therefore shows its url on both lines.
    val subtitle = if (file.type == StorageItemType.LINK) {
        file.url ?: file.contactName
    } else {
        file.contactName + " \u00b7 " + formatSize(file.fileSize)
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(Dimens.spaceSmall),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spaceSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The accent color at 15% opacity sits behind the icon drawn in the full accent color.
        Box(
            modifier = Modifier.size(Dimens.avatarSize).clip(RoundedCornerShape(8.dp))
                .background(typeColor.copy(alpha = 0.15f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, null, Modifier.size(Dimens.iconSize), typeColor)
        }
        // weight(1f) gives the texts all the width left after the tile and check mark. Long names
        // are ellipsized on one line instead of pushing the check mark out.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = AppColors.primary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = AppTypography.bodyMedium)
            Text(subtitle, color = AppColors.textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = AppTypography.bodySmall)
        }
        // The check mark needs both flags, so a stale selected value outside selection mode shows
        // nothing.
        if (selectionMode && selected) {
            Icon(Icons.Filled.CheckCircle, null, Modifier.size(Dimens.iconSize), typeColor)
        }
    }
}
