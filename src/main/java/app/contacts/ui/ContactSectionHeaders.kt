/*
 * Supplies composable content lambdas for section headers in lazy lists. An instance picks the
 * verified or unverified title by mode and shows the size of items as the count. The two companion
 * lambdas give plain padded titles for the contacts and groups sections.
 */
package app.contacts.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.widgets.SectionHeader
import com.sylisec.omniiasec.R

class ContactSectionHeaders(
    private val items: ArrayList<*>,
    private val mode: Int
) {

    /**
     * Mode 0 picks the verified title, and every other value picks the unverified one. items.size
     * is read each time this lambda runs.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        when (mode) {
            0 -> SectionHeader(stringResource(R.string.contacts_section_verified), count = items.size)
            else -> SectionHeader(stringResource(R.string.contacts_section_unverified), count = items.size)
        }
    }

    /**
     * These carry no count and take no state, so one shared lambda of each kind serves every list.
     */
    companion object {
        /** The share list's section titles, shown when it holds both contacts and groups. */
        @JvmField
        val contacts: @Composable LazyItemScope.() -> Unit = {
            Text(stringResource(R.string.share_target_section_contacts), Modifier.padding(horizontal = 16.dp, vertical = 8.dp), style = MaterialTheme.typography.labelLarge)
        }

        /**
         * Same padding and style as contacts, so the two section titles line up.
         */
        @JvmField
        val groups: @Composable LazyItemScope.() -> Unit = {
            Text(stringResource(R.string.share_target_section_groups), Modifier.padding(horizontal = 16.dp, vertical = 8.dp), style = MaterialTheme.typography.labelLarge)
        }
    }
}
