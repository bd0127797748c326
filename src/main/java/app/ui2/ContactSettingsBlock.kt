/*
 * Renders a contact's settings as Compose UI through a three-argument function object whose second
 * argument is the Composer and whose third is the changed flags. Kind 0 emits the rows: an
 * auto-destruct item showing the subtitle, then view-once and forward-lock items separated by
 * spacers. Each of the last two items gets a click lambda and a switch, both built from its
 * handler and flag. Any other kind wraps a kind-0 copy of itself inside OmniiaSettingGroup, so the
 * rows render inside that group.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer as r_2
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource
import app.chat2.composableValue
import com.sylisec.omniiasec.R
import lambdas.FlagActionLambda
import lambdas.FlagComposableLambda
import settings.OmniiaSettingGroup
import settings.SettingItem
import settings.SettingItemSpacer
import ui.compose.composableAs
import ui.compose.runComposable

class ContactSettingsBlock(
    @JvmField val onAutoDestruct: () -> Unit,
    @JvmField val subtitle: String,
    @JvmField val onViewOnceChanged: (Any?) -> Unit,
    @JvmField val viewOnceEnabled: Boolean,
    @JvmField val onForwardLockChanged: (Any?) -> Unit,
    @JvmField val forwardLocked: Boolean,
    @JvmField val kind: Int
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Only 0 selects the rows; every other value, negative ones included, takes the group
        // branch.
        return when (kind) {
            0 -> {
                val composer = p2 as r_2
                val changed = (p3 as Number).toInt()
                // Skip recomposition when nothing changed
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val autoDestructLabel = composableValue(composer) { stringResource(R.string.contact_auto_destruct) }
                    // The auto-destruct row gets the plain onAutoDestruct callback with no
                    // remembering and no trailing switch, and it is the only row that shows the
                    // subtitle.
                    runComposable(composer, 0) { SettingItem(autoDestructLabel, onAutoDestruct, null, subtitle, null) }
                    runComposable(composer, 0) { SettingItemSpacer() }
                    val viewOnceLabel = composableValue(composer) { stringResource(R.string.contact_view_once_default) }
                    composer.startReplaceGroup(-1346132960)
                    val onViewOnce = onViewOnceChanged
                    val viewOnce = viewOnceEnabled
                    // `or` does not short-circuit, so both changed() checks run on every pass and
                    // the slot reads keep the same order between compositions.
                    val viewOnceInvalid = composer.changed(onViewOnce) or composer.changed(viewOnce)
                    var viewOnceClick = composer.rememberedValue()
                    val empty = r_2.Empty
                    // The click lambda is rebuilt when the handler or flag changed, or when the
                    // slot is empty. Otherwise the earlier instance is reused.
                    if (viewOnceInvalid || viewOnceClick === empty) {
                        // The new lambda captures the handler and the flag value read now, so a
                        // flipped flag always leads to a fresh instance.
                        viewOnceClick = FlagActionLambda(3, onViewOnce, viewOnce)
                        composer.updateRememberedValue(viewOnceClick)
                    }
                    composer.endReplaceGroup()
                    // The switch lambda is not remembered: a fresh FlagComposableLambda is built
                    // on every pass from the same handler and flag.
                    val viewOnceSwitch = composableAs<@Composable () -> Unit>(FlagComposableLambda(1, onViewOnce, viewOnce))
                    // rememberedValue returns Any?, so the stored click lambda is cast back to a
                    // function type before it is passed to SettingItem.
                    runComposable(composer, 0) { SettingItem(viewOnceLabel, viewOnceClick as () -> Unit, null, null, viewOnceSwitch) }
                    runComposable(composer, 0) { SettingItemSpacer() }
                    val forwardLockLabel = composableValue(composer) { stringResource(R.string.contact_forward_locked_default) }
                    composer.startReplaceGroup(-1346114328)
                    val onForwardLock = onForwardLockChanged
                    val locked = forwardLocked
                    val forwardLockInvalid = composer.changed(onForwardLock) or composer.changed(locked)
                    var forwardLockClick = composer.rememberedValue()
                    // This uses the same Empty sentinel as the view-once group, but under a
                    // different group key, so the two rows keep separate remembered slots.
                    if (forwardLockInvalid || forwardLockClick === empty) {
                        forwardLockClick = FlagActionLambda(4, onForwardLock, locked)
                        composer.updateRememberedValue(forwardLockClick)
                    }
                    composer.endReplaceGroup()
                    val forwardLockSwitch = composableAs<@Composable () -> Unit>(FlagComposableLambda(2, onForwardLock, locked))
                    runComposable(composer, 0) { SettingItem(forwardLockLabel, forwardLockClick as () -> Unit, null, null, forwardLockSwitch) }
                }
                Unit
            }

            else -> {
                val composer = p2 as r_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val locked = forwardLocked
                    // Copies every field into a kind-0 instance; only kind changes, so the rows
                    // read the same callbacks and flags.
                    val rows = ContactSettingsBlock(
                                onAutoDestruct,
                                subtitle,
                                onViewOnceChanged,
                                viewOnceEnabled,
                                onForwardLockChanged,
                                locked,
                                0
                            )
                    // The rows are invoked with changed flags of 0, and 0 and 0x11 is 0, not 16,
                    // so the inner skip check never fires and the rows run whenever this group
                    // content runs.
                    runComposable(composer, 0) { OmniiaSettingGroup { rows(this, currentComposer, 0) } }
                }
                Unit
            }
        }
    }
}
