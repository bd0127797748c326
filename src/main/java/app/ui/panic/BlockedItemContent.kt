package app.ui.panic

import app.obratro.ObraTroKt
import app.pinsetup.AppUiHelpers
import app.security.BlockedUserItem
import app.security.LinkedDeviceItem
import j1.q1_2

/**
 * Row content for one list entry. Mode 0 expects BlockedUserItem entries. Any other mode expects
 * LinkedDeviceItem entries. The mode is passed on to DownloadEventTarget.
 */
class BlockedItemContent(
    private val items: List<*>,
    private val onUnblock: (Any?) -> Unit,
    private val fullList: List<*>,
    private val mode: Int
) : Function4<l1.d_2, Int, m2.r_2, Int, Unit> {

    override fun invoke(item: l1.d_2, index: Int, composer: m2.r_2, changed: Int) {
        when (mode) {
            0 -> {
                // Bits 6 stay as given unless the caller left them at 0. In that case
                // composer.f(item) picks 4 or 2.
                var flags = if ((changed and 6) == 0) {
                    (if (composer.f(item)) 4 else 2) or changed
                } else {
                    changed
                }
                // Bits 0x30 follow the same rule for index, with 32 or 16.
                if ((changed and 0x30) == 0) {
                    flags = flags or if (composer.d(index)) 32 else 16
                }
                // 0x93 keeps bits 1, 2, 16 and 128. The value 146 is 128 + 16 + 2 with bit 1
                // clear. Any other value makes S take the body. When S returns false, only V()
                // runs.
                if (composer.S(flags and 1, (flags and 0x93) != 146)) {
                    val blocked = items[index] as BlockedUserItem
                    composer.b0(-1302454302)
                    composer.b0(-42011962)
                    val callback = onUnblock
                    val needsUpdate = composer.f(callback) or composer.f(blocked)
                    var onClick = composer.P()
                    // A new click target is built only when the callback or the entry changed, or
                    // when P() returns the m2.m_2.a marker. Otherwise the earlier instance is
                    // reused.
                    if (needsUpdate || onClick === m2.m_2.a) {
                        onClick = DownloadEventTarget(0, callback, blocked)
                        composer.m0(onClick)
                    }
                    composer.p(false)
                    AppUiHelpers.BlockedContactItem(blocked, onClick as () -> Unit, composer, 0)
                    composer.b0(-42008889)
                    // Divider below every entry except the last one
                    if (blocked != fullList.lastOrNull()) {
                        j1.p_2.a(
                            d1.o_2.g(
                                q1_2.d(q1_2.c(a3.p_2.a, 1.0f), 1f),
                                h3.s_2.b(0.06f, h3.s_2.c),
                                h3.z_2.b
                            ),
                            composer,
                            6
                        )
                    }
                    composer.p(false)
                    composer.p(false)
                } else {
                    composer.V()
                }
            }
            else -> {
                // Same flag rules as mode 0. Only the item type and the row composable differ.
                var flags = if ((changed and 6) == 0) {
                    (if (composer.f(item)) 4 else 2) or changed
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    flags = flags or if (composer.d(index)) 32 else 16
                }
                if (composer.S(flags and 1, (flags and 0x93) != 146)) {
                    val device = items[index] as LinkedDeviceItem
                    composer.b0(1014334678)
                    composer.b0(-382918675)
                    val callback = onUnblock
                    val needsUpdate = composer.f(callback) or composer.f(device)
                    var onClick = composer.P()
                    if (needsUpdate || onClick === m2.m_2.a) {
                        onClick = DownloadEventTarget(1, callback, device)
                        composer.m0(onClick)
                    }
                    composer.p(false)
                    ObraTroKt.LinkedDeviceRow(device, onClick as () -> Unit, composer, 0)
                    composer.b0(-382915633)
                    // Divider below every entry except the last one
                    if (device != fullList.lastOrNull()) {
                        j1.p_2.a(
                            d1.o_2.g(
                                q1_2.d(q1_2.c(a3.p_2.a, 1.0f), 1f),
                                h3.s_2.b(0.06f, h3.s_2.c),
                                h3.z_2.b
                            ),
                            composer,
                            6
                        )
                    }
                    composer.p(false)
                    composer.p(false)
                } else {
                    composer.V()
                }
            }
        }
    }
}
