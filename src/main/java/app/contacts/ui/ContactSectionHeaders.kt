package app.contacts.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.widgets.SectionHeader
import com.sylisec.omniiasec.R

class ContactSectionHeaders(
    private val items: ArrayList<*>,
    private val mode: Int
) {

    /**
     * Mode 0 shows the verified title and any other mode the unverified one. The count is
     * items.size at composition time.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        when (mode) {
            0 -> SectionHeader(stringResource(R.string.contacts_section_verified), count = items.size)
            else -> SectionHeader(stringResource(R.string.contacts_section_unverified), count = items.size)
        }
    }
}
