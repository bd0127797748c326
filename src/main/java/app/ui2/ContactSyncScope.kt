package app.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sylisec.omniiasec.R
import components.SettingsSectionHeader

/**
 * The fixed items of the group details list, shared by every group: the titles above the call
 * policy and above the group's message settings.
 */
object ContactSyncScope {
    val callPolicyHeader: @Composable LazyItemScope.() -> Unit = {
        SettingsSectionHeader(stringResource(R.string.settings_section_calls))
    }

    val settingsHeader: @Composable LazyItemScope.() -> Unit = {
        SettingsSectionHeader(stringResource(R.string.settings_section_privacy))
    }
}
