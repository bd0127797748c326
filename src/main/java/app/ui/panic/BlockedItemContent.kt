@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui.panic

import app.obratro.LinkedDeviceRow
import app.pinsetup.AppUiHelpers
import app.security.BlockedUserItem
import app.security.LinkedDeviceItem
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import app.chat2.background
import app.chat2.copyAlpha
import app.chat2.height
import ui.compose.runComposable

/**
 * Row content for one list entry. Mode 0 expects BlockedUserItem entries. Any other mode expects
 * LinkedDeviceItem entries. The mode is passed on to DownloadEventTarget.
 */
class BlockedItemContent(
    private val items: List<*>,
    private val onUnblock: (Any?) -> Unit,
    private val fullList: List<*>,
    private val mode: Int
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(item: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        when (mode) {
            0 -> {
                // Bits 6 stay as given unless the caller left them at 0. In that case
                // composer.f(item) picks 4 or 2.
                var flags = if ((changed and 6) == 0) {
                    (if (composer.changed(item)) 4 else 2) or changed
                } else {
                    changed
                }
                // Bits 0x30 follow the same rule for index, with 32 or 16.
                if ((changed and 0x30) == 0) {
                    flags = flags or if (composer.changed(index)) 32 else 16
                }
                // 0x93 keeps bits 1, 2, 16 and 128. The value 146 is 128 + 16 + 2 with bit 1
                // clear. Any other value makes S take the body. When S returns false, only V()
                // runs.
                if (composer.shouldExecute((flags and 0x93) != 146, flags and 1)) {
                    val blocked = items[index] as BlockedUserItem
                    composer.startReplaceGroup(-1302454302)
                    composer.startReplaceGroup(-42011962)
                    val callback = onUnblock
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    val needsUpdate = composer.f(callback) or composer.f(blocked)
                    var onClick = composer.P()
                    // A new click target is built only when the callback or the entry changed, or
                    // when P() returns the m2.m_2.a marker. Otherwise the earlier instance is
                    // reused.
                    if (needsUpdate || onClick === m2.m_2.a) {
                        onClick = DownloadEventTarget(0, callback, blocked)
                        composer.m0(onClick)
                    }
                    */
                    val onClick = composer.cache(composer.changed(callback) or composer.changed(blocked)) { ParticipantCallback(0, callback, blocked) }
                    composer.endReplaceGroup()
                    AppUiHelpers.BlockedContactItem(blocked, onClick as () -> Unit, composer, 0)
                    composer.startReplaceGroup(-42008889)
                    // Divider below every entry except the last one
                    if (blocked != fullList.lastOrNull()) {
                        box(
                            background(
                                height(Modifier.fillMaxWidth(1.0f), 1f),
                                copyAlpha(Color.White.value.toLong(), 0.06f),
                                RectangleShape
                            ),
                            composer,
                            6
                        )
                    }
                    composer.endReplaceGroup()
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Same flag rules as mode 0. Only the item type and the row composable differ.
                var flags = if ((changed and 6) == 0) {
                    (if (composer.changed(item)) 4 else 2) or changed
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    flags = flags or if (composer.changed(index)) 32 else 16
                }
                if (composer.shouldExecute((flags and 0x93) != 146, flags and 1)) {
                    val device = items[index] as LinkedDeviceItem
                    composer.startReplaceGroup(1014334678)
                    composer.startReplaceGroup(-382918675)
                    val callback = onUnblock
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    val needsUpdate = composer.f(callback) or composer.f(device)
                    var onClick = composer.P()
                    if (needsUpdate || onClick === m2.m_2.a) {
                        onClick = DownloadEventTarget(1, callback, device)
                        composer.m0(onClick)
                    }
                    */
                    val onClick = composer.cache(composer.changed(callback) or composer.changed(device)) { ParticipantCallback(1, callback, device) }
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { LinkedDeviceRow(device, onClick as () -> Unit) }
                    composer.startReplaceGroup(-382915633)
                    // Divider below every entry except the last one
                    if (device != fullList.lastOrNull()) {
                        box(
                            background(
                                height(Modifier.fillMaxWidth(1.0f), 1f),
                                copyAlpha(Color.White.value.toLong(), 0.06f),
                                RectangleShape
                            ),
                            composer,
                            6
                        )
                    }
                    composer.endReplaceGroup()
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}

/** Box(modifier) with an explicit composer: the divider of the list above. */
@Suppress("UNUSED_PARAMETER")
private fun box(modifier: Modifier, composer: Composer, changed: Int) = runComposable(composer, 0) { Box(modifier) }
