/*
 * Draws the group header for the details list in one of two layouts chosen by mode. Mode 0 is a
 * centred column holding an 80 dp avatar built from the group name, the name in bold and the
 * member count. Any other mode is a single full-width row showing only the member count. Both
 * layouts read groupName and memberCount from the uiState given at construction. The LazyItemScope
 * argument is accepted but never used.
 */
package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.avatar.Avatar
import app.ui.theme.AppColors as ColorPalette
import com.cyvofen.govchat.core.model.GroupDetailsUiState

class GroupHeaderItem(
    private val uiState: GroupDetailsUiState,
    private val mode: Int
) {

    // mode 0 renders the full header, any other mode only the member count row
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (mode) {
            0 -> {
                // 24 dp padding on every side, with horizontally centred children, frames the
                // avatar block.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
                ) {
                    Avatar(
                        displayName = uiState.groupName,
                        size = 80.dp
                    )

                    // A 14 dp gap separates the avatar from the group name.
                    Spacer(modifier = Modifier.height(14.dp))

                    Text(
                        text = uiState.groupName,
                        color = ColorPalette.textPrimary,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall
                    )

                    // The count comes from uiState.memberCount rather than from the size of the
                    // members list, followed by a fixed suffix.
                    Text(
                        text = "${uiState.memberCount} membres",
                        color = ColorPalette.textSecondary,
                        fontSize = 14.sp
                    )
                }
            }
            else -> {
                // SpaceBetween has no visible effect with a single child, which sits at the start
                // of the row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween,
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                ) {
                    // This count uses 13 sp medium text, smaller than the 14 sp count in mode 0,
                    // because it serves as a label above the member rows.
                    Text(
                        text = "${uiState.memberCount} membres",
                        color = ColorPalette.textSecondary,
                        fontSize = 13.sp,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
                    )
                }
            }
        }
    }
}
