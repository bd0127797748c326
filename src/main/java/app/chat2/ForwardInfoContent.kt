package app.chat2

import androidx.compose.runtime.Composer

/**
 * The badge tile of a message bubble: the forwarded label when the message was forwarded, then the
 * forward-forbidden label when its transfer is locked. Each label sits in its own group, so one can
 * come and go without disturbing the other.
 */
class ForwardInfoContent(val forwarded: Boolean, val forwardLocked: Boolean) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composer.startReplaceGroup(-810010517)
        if (forwarded) {
            ForwardedLabel(0, composer)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(-810010516)
        if (forwardLocked) {
            ForwardForbiddenLabel(0, composer)
        }
        composer.endReplaceGroup()
    }
}
