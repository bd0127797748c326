/*
 * Holds fixed composable lambdas for the contact screen. The RowScope ones set button text from
 * string resources. The LazyItemScope ones render a section header inside a lazy list item. Each
 * lambda is created once in the object and read each time it is composed, so every caller passes
 * the same instance.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import components.SettingsSectionHeader as SettingsSection
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.AppTypography as TextStyles
import com.sylisec.omniiasec.R

/** Подписи кнопок диалогов и заголовки разделов экрана контакта. */
object ContactDialogButtons {
    /**
     * Plain text with the default color and weight, unlike the muted, delete and continue labels
     * below.
     */
    val clearLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.contact_rename_local_clear))
    }

    val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.btn_cancel))
    }

    /**
     * Same text and style as deleteDialogCancelLabel: white at 0.7 alpha with medium weight.
     */
    val cancelMutedLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.btn_cancel), color = Color.White.copy(alpha = 0.7f), fontWeight = FontWeight.Medium)
    }

    /**
     * Header lambdas take LazyItemScope so they fit a lazy list item's content, passing the
     * resolved string to SettingsSection.
     */
    val privacyHeader: @Composable LazyItemScope.() -> Unit = {
        SettingsSection(stringResource(R.string.settings_section_privacy))
    }

    val mediaHeader: @Composable LazyItemScope.() -> Unit = {
        SettingsSection(stringResource(R.string.contact_media_section))
    }

    val verificationHeader: @Composable LazyItemScope.() -> Unit = {
        SettingsSection(stringResource(R.string.contact_verification))
    }

    val advancedHeader: @Composable LazyItemScope.() -> Unit = {
        SettingsSection(stringResource(R.string.contact_advanced))
    }

    val deleteLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.btn_delete), color = ColorPalette.destructiveColor, fontWeight = FontWeight.Bold)
    }

    val deleteDialogCancelLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.btn_cancel), color = Color.White.copy(alpha = 0.7f), fontWeight = FontWeight.Medium)
    }

    val saveLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.contact_rename_local_save))
    }

    /**
     * Uses the theme's primary action color and action text style instead of the default Text
     * styling.
     */
    val continueLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.verify_continue), color = ColorPalette.primaryActionColor, style = TextStyles.actionTextStyle)
    }
}
