package icons

import androidx.compose.runtime.Composer
import app.ui.components.SectionHeaders
import ui.compose.runComposable

/** Shared list pieces of the share screen (app.share.ShareTargetSectionRenderer). */
object IconSource {
    /**
     * The title of a list section (the share list's contacts and groups headers) with an explicit
     * composer, for decompiled callers: the settings-style screens' section header.
     */
    fun SectionHeader(title: String, composer: Composer, changed: Int) {
        runComposable(composer, changed) { SectionHeaders.SectionHeader(title) }
    }
}
