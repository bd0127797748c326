/*
 * Holds reusable composable slot lambdas as static fields. Two are section headers for a lazy
 * settings list and two are semibold button labels for row content, each reading its text from
 * string resources.
 */
package app.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.sylisec.omniiasec.R

import components.SettingsSectionHeader

object ComposableSlotLambda {
    /**
     * JvmField exposes the lambda as a plain static field; stringResource resolves the text at
     * composition time, so it follows the current locale.
     */
    @JvmField
    val SECTION_CALLS: @Composable LazyItemScope.() -> Unit = {
        SettingsSectionHeader(stringResource(R.string.settings_section_calls))
    }

    @JvmField
    val SECTION_PRIVACY: @Composable LazyItemScope.() -> Unit = {
        SettingsSectionHeader(stringResource(R.string.settings_section_privacy))
    }

    /**
     * The RowScope receiver lets this lambda be passed as a button's content slot.
     */
    @JvmField
    val LEAVE_BUTTON: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.group_leave), fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold)
    }

    @JvmField
    val CONFIRM_BUTTON: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.btn_confirm), fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold)
    }
}
