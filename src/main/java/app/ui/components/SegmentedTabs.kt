/*
 * Draws a pill-shaped row of equally wide, clickable segments. selectedIndex decides which one
 * gets the lighter fill and bold text, and onSelect receives the tapped segment's position.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTypography

/**
 * A row of equally wide segments, one per tab title; the selected one is highlighted, and a tap on
 * a segment reports its index.
 */
@Composable
fun SegmentedTabs(
    tabs: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 4dp inner padding keeps each segment inset from the row's 12dp rounded edge.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(AppColors.surface)
            .padding(4.dp),
    ) {
        // Selection is by position. A selectedIndex outside the list leaves every segment
        // unhighlighted.
        tabs.forEachIndexed { index, title ->
            val selected = index == selectedIndex
            // weight(1f) splits the width equally among the segments. Clipping to 10dp comes
            // before the background and the click handler, so both the fill and the ripple stay
            // rounded. Tapping the already selected segment still calls onSelect.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (selected) AppColors.surfaceVariant else Color.Transparent)
                    .clickable { onSelect(index) }
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The selected segment uses the primary text colour in semi-bold, and the others
                // the secondary colour in normal weight.
                Text(
                    text = title,
                    color = if (selected) AppColors.textPrimary else AppColors.textSecondary,
                    style = AppTypography.body.copy(fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal),
                )
            }
        }
    }
}
