/*
 * Draws a full-width row with a tinted wordmark, a weighted spacer and a round, bordered,
 * clickable box that hosts optional content. It follows a restartable-group pattern: it folds
 * change flags for its arguments and skips the body when nothing changed and the composer allows
 * skipping. Otherwise it emits the row node and then the nested box node. Each node is created or
 * reused, then receives its measure policy, local map, key hash, setup action and modifier. At the
 * end, any restart scope gets a ComposeLambda of kind 0 that calls the header again with the same
 * arguments.
 */
package app.ui.nav

import app.ui.basic.BasicElements
import app.ui.checks.Checks
import app.ui.draw.DrawModifiers
import app.ui.foundation.Arrangements
import app.ui.foundation.BoxPolicies
import app.ui.foundation.LayoutModifiers
import app.ui.foundation.RowPolicies
import app.ui.foundation.SizeModifiers
import app.ui.foundation.WeightElement
import app.ui.layout.Alignments
import app.ui.layout.Modifier2
import app.ui.layout.ModifierCompanion
import app.ui.layout.Modifiers
import app.ui.node.NodeUpdaters
import app.ui.resources.PainterResources
import app.ui.shape.Shapes
import app.ui.shared.ComposeGroups
import app.ui.state.ComposeHelpers
import app.ui.state.UiComposer
import app.ui.theme.AppColors
import app.ui.theme.Dimens
import app.ui.theme.Spacing
import app.ui.tint.TintFilter
import app.ui.util.GroupHelpers
import com.sylisec.omniiasec.R

/**
 * Used as the wordmark image's height.
 */
@JvmField
val HeaderSpacing = 32f

// Profile header — top bar with the wordmark and a clickable round profile slot holding the optional content
fun ProfileHeader(
    onProfileClick: () -> Unit,
    modifier: Modifier2,
    content: Function2<UiComposer, Int, Any?>?,
    composer: UiComposer,
    changed: Int,
) {
    composer.startRestartGroup(-1815500171)
    // Bit 2 is set when the click handler changed and bit 1 when it did not. Bits 4 and 5 are
    // always set for the modifier. Bit 8 is set when the content changed and bit 7 when it did
    // not.
    val dirty = changed or (if (composer.changed(onProfileClick)) 4 else 2) or 0x30 or (if (composer.changed(content)) 256 else 128)
    val usedModifier: Modifier2
    // With changed 0 and neither handler nor content changed, dirty is 178, and 178 and 0x93 gives
    // 146, so the body can be skipped. A changed content gives 306, which masks to 18 and forces
    // recomposition. Bit 0 of changed also forces recomposition.
    if ((dirty and 0x93) == 146 && composer.isSkipping()) {
        composer.skipToGroupEnd()
        // Both branches keep the caller's modifier, so the restart lambda replays it as received.
        usedModifier = modifier
    } else {
        val base = ModifierCompanion.instance
        val rowModifier = LayoutModifiers.padding(SizeModifiers.fillMaxWidth(modifier, 1.0f), Spacing.horizontal, Spacing.vertical)
        val verticalAlignment = Alignments.centerVertically
        val rowPolicy = RowPolicies.rowPolicy(Arrangements.start, verticalAlignment, composer, 48)
        val keyHash = composer.compoundKeyHash.hashCode()
        val localMap = composer.currentLocalMap()
        val materialized = Modifiers.materialize(rowModifier, composer)
        val factory = NodeUpdaters.factory
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = NodeUpdaters.setMeasurePolicy
        ComposeHelpers.setValue(setMeasurePolicy, rowPolicy, composer)
        val setLocalMap = NodeUpdaters.setLocalMap
        ComposeHelpers.setValue(setLocalMap, localMap, composer)
        val keyHashValue: Int = keyHash
        val setKeyHash = NodeUpdaters.setKeyHash
        ComposeHelpers.setKeyHash(composer, keyHashValue, setKeyHash)
        val finishSetup = NodeUpdaters.finishSetup
        ComposeHelpers.applyAction(composer, finishSetup)
        val setModifier = NodeUpdaters.setModifier
        ComposeHelpers.setValue(setModifier, materialized, composer)
        val wordmark = PainterResources.load(R.drawable.ic_omniiasec_wordmark, composer)
        val logoTint = AppColors.logoTint
        val tint = TintFilter(logoTint, 5)
        BasicElements.image(wordmark, "OmniiaSec", SizeModifiers.height(base, HeaderSpacing), null, null, 0.0f, tint, composer, 1573304, 56)
        // The spacer's weight must be positive; with 1.0 it takes all the free row space, which
        // pushes the avatar box to the end of the row.
        if (!(1.0f > 0.0)) {
            Checks.fail("invalid weight; must be greater than zero")
        }
        LayoutModifiers.spacer(WeightElement(1.0f, true), composer)
        val avatarModifier = SizeModifiers.size(base, Dimens.avatarSize)
        val circle = Shapes.circle
        // The clip is applied before the border so that both follow the circle. The click handler
        // wraps the clipped, bordered area.
        val profileModifier = BasicElements.clickable(
            BasicElements.border(DrawModifiers.clip(avatarModifier, circle), Dimens.borderWidth, AppColors.borderColor, circle),
            false,
            null,
            null,
            onProfileClick,
            15,
        )
        val boxPolicy = BoxPolicies.boxPolicy(Alignments.center, false)
        val boxKeyHash = composer.compoundKeyHash.hashCode()
        val boxLocalMap = composer.currentLocalMap()
        val boxMaterialized = Modifiers.materialize(profileModifier, composer)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        ComposeHelpers.setValue(setMeasurePolicy, boxPolicy, composer)
        ComposeHelpers.setValue(setLocalMap, boxLocalMap, composer)
        // Sets the key hash and runs the setup action in one call, matching the separate calls
        // used for the row node.
        GroupHelpers.setKeyHashAndApply(boxKeyHash, composer, setKeyHash, composer, finishSetup)
        ComposeHelpers.setValue(setModifier, boxMaterialized, composer)
        // A replace group surrounds the optional content, so its presence or absence stays
        // isolated from the rest of the box.
        composer.startReplaceGroup(-1208517191)
        if (content != null) {
            // Shifting dirty right by 6 and masking with 0xe moves the content's flag bits down.
            // An unchanged content passes 2 and a changed one passes 4.
            content.invoke(composer, dirty shr 6 and 0xe)
        }
        ComposeGroups.endGroups(composer, false, true, true)
        usedModifier = modifier
    }
    val scope = composer.endRestartGroup()
    // When a restart scope exists, it is given a block that calls ProfileHeader again with the
    // original changed value's handler, modifier and content.
    if (scope != null) {
        scope.updateBlock = ComposeLambda(onProfileClick as Any?, usedModifier as Any?, content as Any?, changed, 0)
    }
}
