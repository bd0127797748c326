package ci

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.share.ShareTargetSectionRenderer
import ui.compose.composableAs

/**
 * The fixed rows of the share-target list (app/ui/chat/ActionLambda kind 3): [f] the contacts
 * header ("hdr_contacts"), [g] the groups header ("hdr_groups"), [h] the empty-state row
 * ("empty"). They are the three renderers of app.share.ShareTargetSectionRenderer (kinds 0, 1
 * and 2: the share_target_section_contacts / _groups titles and the share_target_empty box),
 * held here as composable lambdas. The group keys of the original are not in the tree; any fixed
 * key serves.
 */
object c_2 {

    @JvmField
    val f = composableAs<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(-1560270641, false, ShareTargetSectionRenderer.CONTACTS_SECTION))

    @JvmField
    val g = composableAs<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(-1560270640, false, ShareTargetSectionRenderer.GROUPS_SECTION))

    @JvmField
    val h = composableAs<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(-1560270639, false, ShareTargetSectionRenderer.EMPTY_STATE))
}
