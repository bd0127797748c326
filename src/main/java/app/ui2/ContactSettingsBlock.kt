package app.ui2

import com.sylisec.omniiasec.R
import components.SettingsComponents
import lambdas.FlagActionLambda
import lambdas.FlagComposableLambda
import m2.m_2
import m2.r_2
import s6.e_2
import u2.j_2

/**
 * Kind 0 draws the three setting rows. Any other kind wraps a kind-0 copy of this block in a
 * SettingGroup.
 */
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
        return when (kind) {
            0 -> {
                val composer = p2 as r_2
                // The mask test passes only with bit 0x10 set and bit 0x01 clear. For example, 16
                // and 17 gives 16, so it passes, while 17 or 0 fails. E() is evaluated only when
                // the mask test passes.
                val changed = (p3 as Number).toInt()
                // Skip recomposition when nothing changed
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    SettingsComponents.SettingItem(
                        e_2.M(R.string.contact_auto_destruct, composer),
                        onAutoDestruct,
                        null,
                        subtitle,
                        null,
                        composer,
                        0,
                        20
                    )
                    SettingsComponents.SettingDivider(0, composer)
                    val viewOnceLabel = e_2.M(R.string.contact_view_once_default, composer)
                    // This b0 is closed by the p(false) right after the cache block. Keep the pair
                    // around exactly that block.
                    composer.b0(-1346132960)
                    val onViewOnce = onViewOnceChanged
                    val viewOnce = viewOnceEnabled
                    // `or` does not short-circuit, so both the handler check and the flag check
                    // run on every pass.
                    val viewOnceInvalid = composer.f(onViewOnce) or composer.g(viewOnce)
                    var viewOnceClick = composer.P()
                    val empty = m_2.a
                    // The click lambda is rebuilt when the handler or flag changed, or when the
                    // read value is identical to m_2.a. Otherwise the earlier instance is reused.
                    if (viewOnceInvalid || viewOnceClick === empty) {
                        viewOnceClick = FlagActionLambda(3, onViewOnce, viewOnce)
                        composer.m0(viewOnceClick)
                    }
                    composer.p(false)
                    SettingsComponents.SettingItem(
                        viewOnceLabel,
                        viewOnceClick as () -> Unit,
                        null,
                        null,
                        j_2.c(566083908, FlagComposableLambda(1, onViewOnce, viewOnce), composer),
                        composer,
                        24576,
                        12
                    )
                    SettingsComponents.SettingDivider(0, composer)
                    val forwardLockLabel = e_2.M(R.string.contact_forward_locked_default, composer)
                    composer.b0(-1346114328)
                    val onForwardLock = onForwardLockChanged
                    val locked = forwardLocked
                    val forwardLockInvalid = composer.f(onForwardLock) or composer.g(locked)
                    var forwardLockClick = composer.P()
                    if (forwardLockInvalid || forwardLockClick === empty) {
                        // Uses kind 4 where the view-once row uses 3, and captures the
                        // forward-lock handler and flag read on this pass.
                        forwardLockClick = FlagActionLambda(4, onForwardLock, locked)
                        composer.m0(forwardLockClick)
                    }
                    composer.p(false)
                    SettingsComponents.SettingItem(
                        forwardLockLabel,
                        forwardLockClick as () -> Unit,
                        null,
                        null,
                        j_2.c(317167813, FlagComposableLambda(2, onForwardLock, locked), composer),
                        composer,
                        24576,
                        12
                    )
                }
                Unit
            }

            else -> {
                // This branch handles every nonzero kind.
                val composer = p2 as r_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    val locked = forwardLocked
                    // The nested block is built with kind 0 so it renders the rows instead of
                    // wrapping again. Every other field is passed through unchanged.
                    SettingsComponents.SettingGroup(
                        null,
                        j_2.c(
                            437739753,
                            ContactSettingsBlock(
                                onAutoDestruct,
                                subtitle,
                                onViewOnceChanged,
                                viewOnceEnabled,
                                onForwardLockChanged,
                                locked,
                                0
                            ),
                            composer
                        ),
                        composer,
                        48,
                        1
                    )
                }
                Unit
            }
        }
    }
}
