package app.chat;

import common.CallManager;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.runtime.Composer;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.jvm.functions.Function0;


import app.chat2.ChatContent;
import androidx.compose.ui.unit.TextUnitKt;

import app.chat2.JavaCompose;

import app.chat2.LayoutNodes;

import ui.node.NodeUpdater;

import app.ui.theme.ColorPalette;

import app.auth.ui.UiMath;

import androidx.compose.ui.draw.ClipKt;

import com.sylisec.omniiasec.R;

import androidx.compose.ui.graphics.ColorKt;

import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function2;

import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MicKt;

import androidx.compose.material.icons.outlined.ContentCopyKt;
import androidx.compose.material.icons.automirrored.filled.ForwardKt;
import androidx.compose.material.icons.filled.StopKt;
import androidx.compose.material.icons.automirrored.filled.SendKt;
import androidx.compose.material.icons.filled.AttachFileKt;

import androidx.compose.material.icons.outlined.InfoKt;

import androidx.compose.material.icons.outlined.RefreshKt;
import androidx.compose.material.icons.outlined.BlockKt;





import resources.StringResources;

import kotlin.Unit;




// Composable content selected by index; compact switches between the two variants of each entry.
public final class ChatButtonContent implements Function2 {
    /**
     * Selects which of the bodies below invoke renders; any value outside 0 to 8 falls through to
     * the default body.
     */
    public final int index;
    /**
     * Picks between two variants in every body, usually by swapping the color, the icon or the
     * string resource.
     */
    public final boolean compact;

    public ChatButtonContent(int index, boolean compact) {
        this.index = index;
        this.compact = compact;
    }

    /**
     * composerArg must be a Composer and changed a Number, or the casts in each branch throw;
     * every branch returns Unit.
     */
    @Override
    public final Object invoke(Object composerArg, Object changed) {
        int index = this.index;
        Modifier companion = Modifier.Companion;
        Unit unit = Unit.INSTANCE;
        boolean compact = this.compact;
        switch (index) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    // The body is skipped only when the low two bits of changed equal 2 and the
                    // composer reports it may skip. Any other bit pattern recomposes. Every case
                    // repeats this check.
                    if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // A 40-unit square is clipped to a circle and then filled. Compact uses
                        // accent at 12% alpha; otherwise it uses surface at 50%.
                        Modifier modifier = JavaCompose.background(ClipKt.clip(JavaCompose.size(companion, 40), RoundedCornerShapeKt.getCircleShape()),
                                compact ? JavaCompose.copyAlpha(ColorPalette.colorSlotF, 0.12F) : JavaCompose.copyAlpha(ColorPalette.colorSlotC, 0.5F), RectangleShapeKt.getRectangleShape());
                        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                        BoxScopeHandle boxScope = BoxLayout.boxMeasurePolicy(Alignments.center, false);
                        // The key hash and local map are read before the node is started, so they
                        // describe this call site rather than the new node.
                        int hashCode = Long.hashCode(composer.compoundKeyHash);
                        CompositionContext compositionContext = composer.getCurrentLocalMap();
                        Modifier2 layoutModifier = ModifierMaterializer.materialize(modifier, composer);
                        ComposeNode.companion.getClass();
                        NodeApplier applier = ComposeNodeFactory.nodeConstructor;
                        // startReusableNode must come before createNode or useNode, and it is
                        // closed by end(true) below. The icon emitted in between becomes the box's
                        // only child.
                        composer.startReusableNode();
                        // While inserting, no node exists at this slot yet, so one is created.
                        // Otherwise the existing node is reused and the setters below update it in
                        // place.
                        if (composer.inserting) {
                            composer.createNode(applier);
                        } else {
                            composer.useNode();
                        }
                        // The setters write into the node just created or reused, so they must
                        // stay after the create/use step.
                        ComposeHelpers.set(ComposeNodeFactory.measurePolicySetter, boxScope, composer);
                        ComposeHelpers.set(ComposeNodeFactory.localMapSetter, compositionContext, composer);
                        ComposeHelpers.setCompositeKeyHash(composer, hashCode, ComposeNodeFactory.keyHashSetter);
                        ComposeHelpers.init(composer, ComposeNodeFactory.nodeInitializer);
                        ComposeHelpers.set(ComposeNodeFactory.modifierSetter, layoutModifier, composer);
                        */
                        LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.Companion.getCenter(), false), modifier);
                        ImageVector icon = MicKt.getMic(Icons.Filled.INSTANCE);
                        long color = compact ? ColorPalette.colorSlotF : JavaCompose.copyAlpha(ColorKt.Color(0xFFFFFFFF), 0.5F);
                        // The 22-unit icon is centered in the 40-unit circle, which leaves 9 units
                        // on each side ((40 - 22) / 2).
                        JavaCompose.icon(icon, null, JavaCompose.size(companion, 22), color, composer, 0);
                        // Closes the node opened by startReusableNode. Removing it leaves the
                        // start and end calls unpaired.
                        /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                        composer.end(true);
                        */
                        composer.endNode();
                    }
                    return unit;
                }
            case 1:
                {
                    Composer composer = (Composer) composerArg;
                    if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // The copy icon is built on first use and kept in a static field, so later
                        // calls skip the path construction.
/* Library code that R8 merged here, not built (the library's own copy runs):
                        EmptyStateIcon icon = EnumEntriesFactory.contentCopyIcon;
                        if (icon == null) {
                            // The viewport and the default size are both 24 by 24, so every path
                            // coordinate below lies in 0 to 24 units.
                            ImageVectorBuilder builder = new ImageVectorBuilder("Outlined.ContentCopy", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                            int defaultValue = ImageVectorDefaults.defaultFillType;
                            PainterBrush painter = new PainterBrush(ColorValues.black);
                            // The first subpath is the rear sheet, starting at (16, 1) and closed
                            // back at that point.
                            PathBuilder pathBuilder = ValueUtils.newRectPath(16.0F, 1.0F, 4.0F, 1.0F);
                            pathBuilder.curveToRelative(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                            pathBuilder.verticalLineToRelative(14.0F);
                            pathBuilder.horizontalLineToRelative(2.0F);
                            pathBuilder.lineTo(4.0F, 3.0F);
                            pathBuilder.horizontalLineToRelative(12.0F);
                            pathBuilder.lineTo(16.0F, 1.0F);
                            pathBuilder.close();
                            // The second subpath is the front sheet with rounded corners. Its
                            // inner cutout starts at (8, 7) and is 11 units wide by 14 tall.
                            pathBuilder.moveTo(19.0F, 5.0F);
                            pathBuilder.lineTo(8.0F, 5.0F);
                            pathBuilder.curveToRelative(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                            pathBuilder.verticalLineToRelative(14.0F);
                            pathBuilder.curveToRelative(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                            pathBuilder.horizontalLineToRelative(11.0F);
                            pathBuilder.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                            pathBuilder.lineTo(21.0F, 7.0F);
                            pathBuilder.curveToRelative(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                            ValueUtils.resetRectPath(pathBuilder, 19.0F, 21.0F, 8.0F, 21.0F);
                            pathBuilder.lineTo(8.0F, 7.0F);
                            pathBuilder.horizontalLineToRelative(11.0F);
                            pathBuilder.verticalLineToRelative(14.0F);
                            pathBuilder.close();
                            ImageVectorBuilder.addPath(builder, pathBuilder.nodes, painter);
                            icon = builder.build();
                            // The icon is stored only after build returns, so a partly built icon
                            // is never cached.
                            EnumEntriesFactory.contentCopyIcon = icon;
                        }
*/
                        ImageVector icon = ContentCopyKt.getContentCopy(Icons.Outlined.INSTANCE);
                        // No explicit size is given. Compact dims the icon to 30% alpha white;
                        // otherwise it is full white.
                        JavaCompose.icon(icon, StringResources_androidKt.stringResource(R.string.btn_copy, composer, 0), companion, compact ? JavaCompose.copyAlpha(ColorKt.Color(0xFFFFFFFF), 0.3F) : ColorKt.Color(0xFFFFFFFF), composer,
                                0);
                    }
                    return unit;
                }
            case 2:
                {
                    Composer composer = (Composer) composerArg;
                    if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        JavaCompose.icon(ForwardKt.getForward(Icons.AutoMirrored.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.chat_cd_forward, composer, 0), companion,
                                compact ? JavaCompose.copyAlpha(ColorKt.Color(0xFFFFFFFF), 0.3F) : ColorKt.Color(0xFFFFFFFF), composer, 0);
                    }
                    return unit;
                }
            case 3:
                {
                    Composer composer = (Composer) composerArg;
                    if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Compact shows the stop icon and stop description instead of send. Each
                        // formatPage call uses its own key, so the two variants stay distinct.
                        JavaCompose.icon(compact ? StopKt.getStop(Icons.Filled.INSTANCE) : SendKt.getSend(Icons.AutoMirrored.Filled.INSTANCE),
                                compact ? UiMath.formatPage(composer, -1436681963, R.string.chat_cd_stop, composer, false)
                                : UiMath.formatPage(composer, -1436679947, R.string.chat_cd_send, composer, false), JavaCompose.size(companion, 24), composer,
                                0);
                    }
                    return unit;
                }
            case 4:
                {
                    Composer composer = (Composer) composerArg;
                    if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
/* Library code that R8 merged here, not built (the library's own copy runs):
                        EmptyStateIcon attachFileIcon = IconSource.attachFileIcon;
                        // This uses the same build-once cache as the copy icon, held in
                        // IconSource.attachFileIcon.
                        if (attachFileIcon == null) {
                            ImageVectorBuilder builder = new ImageVectorBuilder("Filled.AttachFile", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                            int defaultValue = ImageVectorDefaults.defaultFillType;
                            PainterBrush painter = new PainterBrush(ColorValues.black);
                            PathBuilder pathBuilder = new PathBuilder();
                            // A single closed path in the 24-unit viewport, starting and ending at
                            // (16.5, 6).
                            pathBuilder.moveTo(16.5F, 6.0F);
                            pathBuilder.verticalLineToRelative(11.5F);
                            pathBuilder.curveToRelative(0.0F, 2.21F, -1.79F, 4.0F, -4.0F, 4.0F);
                            pathBuilder.reflectiveCurveToRelative(-4.0F, -1.79F, -4.0F, -4.0F);
                            pathBuilder.verticalLineTo(5.0F);
                            pathBuilder.curveToRelative(0.0F, -1.38F, 1.12F, -2.5F, 2.5F, -2.5F);
                            pathBuilder.reflectiveCurveToRelative(2.5F, 1.12F, 2.5F, 2.5F);
                            pathBuilder.verticalLineToRelative(10.5F);
                            pathBuilder.curveToRelative(0.0F, 0.55F, -0.45F, 1.0F, -1.0F, 1.0F);
                            pathBuilder.reflectiveCurveToRelative(-1.0F, -0.45F, -1.0F, -1.0F);
                            pathBuilder.verticalLineTo(6.0F);
                            pathBuilder.horizontalLineTo(10.0F);
                            pathBuilder.verticalLineToRelative(9.5F);
                            pathBuilder.curveToRelative(0.0F, 1.38F, 1.12F, 2.5F, 2.5F, 2.5F);
                            pathBuilder.reflectiveCurveToRelative(2.5F, -1.12F, 2.5F, -2.5F);
                            pathBuilder.verticalLineTo(5.0F);
                            pathBuilder.curveToRelative(0.0F, -2.21F, -1.79F, -4.0F, -4.0F, -4.0F);
                            pathBuilder.reflectiveCurveTo(7.0F, 2.79F, 7.0F, 5.0F);
                            pathBuilder.verticalLineToRelative(12.5F);
                            pathBuilder.curveToRelative(0.0F, 3.04F, 2.46F, 5.5F, 5.5F, 5.5F);
                            pathBuilder.reflectiveCurveToRelative(5.5F, -2.46F, 5.5F, -5.5F);
                            pathBuilder.verticalLineTo(6.0F);
                            pathBuilder.horizontalLineToRelative(-1.5F);
                            pathBuilder.close();
                            ImageVectorBuilder.addPath(builder, pathBuilder.nodes, painter);
                            attachFileIcon = builder.build();
                            IconSource.attachFileIcon = attachFileIcon;
                        }
*/
                        ImageVector attachFileIcon = AttachFileKt.getAttachFile(Icons.Filled.INSTANCE);
                        // Compact tints the icon with accent; otherwise it uses muted.
                        JavaCompose.icon(attachFileIcon, null, companion, compact ? ColorPalette.colorSlotF : ColorPalette.colorSlotH, composer, 0);
                    }
                    return unit;
                }
            case 5:
                {
                    Composer composer = (Composer) composerArg;
                    if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else if (compact) {
                        // Each branch opens a replace group with its own key and closes it with
                        // end(false). Toggling compact therefore replaces the group contents
                        // instead of reusing the other branch's slots.
                        composer.startReplaceGroup(-788485064);
                        JavaCompose.icon(StringResources.getViewOnceIcon(), StringResources_androidKt.stringResource(R.string.chat_cd_view_once_enabled, composer, 0), JavaCompose.size(companion, 20), ColorPalette.colorSlotF, composer,
                                0);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-788096727);
                        // The non-compact variant shows an 18-unit mic icon without a description.
                        // The compact one shows a 20-unit view-once icon with a description.
                        JavaCompose.icon(MicKt.getMic(Icons.Filled.INSTANCE), null, JavaCompose.size(companion, 18), ColorPalette.colorSlotF, composer, 0);
                        composer.endReplaceGroup();
                    }
                    return unit;
                }
            case 6:
                {
                    Composer composer = (Composer) composerArg;
                    if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Compact labels the row as group info; otherwise as view profile. The
                        // icon and colors are the same in both variants.
                        ChatContent.ChatSubtitle(InfoKt.getInfo(Icons.Outlined.INSTANCE),
                                compact ? UiMath.formatPage(composer, -1172819453, R.string.chat_group_info, composer, false)
                                : UiMath.formatPage(composer, -1172817211, R.string.chat_view_profile, composer, false), ColorPalette.colorSlotH, ColorKt.Color(0xFFFFFFFF),
                                composer, 3456);
                    }
                    return unit;
                }
            case 7:
                {
                    Composer composer = (Composer) composerArg;
                    if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Compact labels the row as rotate keys; otherwise as reset session.
                        ChatContent.ChatSubtitle(RefreshKt.getRefresh(Icons.Outlined.INSTANCE),
                                compact ? UiMath.formatPage(composer, -1172797564, R.string.chat_rotate_keys, composer, false)
                                : UiMath.formatPage(composer, -1172795290, R.string.chat_reset_session, composer, false), ColorPalette.colorSlotH, ColorKt.Color(0xFFFFFFFF),
                                composer, 3456);
                    }
                    return unit;
                }
            case 8:
                {
                    Composer composer = (Composer) composerArg;
                    if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        Alignment.Vertical alignment = Alignment.Companion.getCenterVertically();
                        // A row with 12 units between children, vertically centered. It follows
                        // the same node setup order as case 0, with an empty modifier.
                        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                        BoxMeasurePolicy measurePolicy = BoxLayoutFactory.rowMeasurePolicy(Arrangements.spacedBy(12), alignment, composer, 54);
                        int hashCode = Long.hashCode(composer.compoundKeyHash);
                        CompositionContext compositionContext = composer.getCurrentLocalMap();
                        Modifier2 modifier = ModifierMaterializer.materialize(companion, composer);
                        ComposeNode.companion.getClass();
                        NodeApplier applier = ComposeNodeFactory.nodeConstructor;
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(applier);
                        } else {
                            composer.useNode();
                        }
                        ComposeHelpers.set(ComposeNodeFactory.measurePolicySetter, measurePolicy, composer);
                        ComposeHelpers.set(ComposeNodeFactory.localMapSetter, compositionContext, composer);
                        ComposeHelpers.setCompositeKeyHash(composer, hashCode, ComposeNodeFactory.keyHashSetter);
                        ComposeHelpers.init(composer, ComposeNodeFactory.nodeInitializer);
                        ComposeHelpers.set(ComposeNodeFactory.modifierSetter, modifier, composer);
                        */
                        LayoutNodes.startNode(composer, LayoutNodes.row(JavaCompose.spacedBy(12), alignment, composer, 54), companion);
                        // The row's children are the block icon in the danger color, followed by
                        // the question text.
                        ImageVector icon = BlockKt.getBlock(Icons.Outlined.INSTANCE);
                        long color = ColorPalette.colorSlotR;
                        JavaCompose.icon(icon, null, JavaCompose.size(companion, 24), color, composer, 0);
                        String text;
                        if (compact) {
                            // Compact asks the unblock question, otherwise the block question.
                            // Each string lookup sits in its own keyed replace group.
                            composer.startReplaceGroup(1210458953);
                            text = StringResources_androidKt.stringResource(R.string.contact_unblock_question, composer, 0);
                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(1210461607);
                            text = StringResources_androidKt.stringResource(R.string.contact_block_question, composer, 0);
                            composer.endReplaceGroup();
                        }
                        long contentColor = ColorKt.Color(0xFFFFFFFF);
                        FontWeight tokens = FontWeight.Companion.getMedium();
                        // The question is drawn in white at 16 sp with the medium tokens.
                        JavaCompose.text(text, companion, contentColor, 16f, tokens, Integer.MAX_VALUE, false, null, composer,
                                0);
                        // Closes the row node started with startReusableNode above.
                        /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                        composer.end(true);
                        */
                        composer.endNode();
                    }
                    return unit;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else if (compact) {
                        // Compact draws a 24-unit progress indicator in the surface color instead of the
                        // action icon.
                        composer.startReplaceGroup(-317858305);
                        JavaCompose.circularProgressIndicator(JavaCompose.size(companion, 24), ColorPalette.colorSlotC, 4.0F, composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-317854807);
                        JavaCompose.icon(CallManager.getActionIcon(), null, companion, composer, 0);
                        composer.endReplaceGroup();
                    }
                    return unit;
                }
        }
    }
}
