/*
 * Renders eleven fixed pieces of settings UI, each picked by the index its singleton was built
 * with. The pieces are two bold white labels at 16 sp, a logout explanation column, two dialog
 * labels and six icons, three of which sit in circular boxes of size 40. invoke takes the composer
 * and the change mask, skips when allowed, and otherwise emits its piece and returns Unit.
 * SettingsComposables wraps every singleton into a ComposableLambda field, and other screens reach
 * the pieces through those fields. The DoneAll vector used by index 7 is built on first use and
 * cached in the static AlertDialogHost.doneAll, so later passes reuse it.
 */
package app.chat;

import a3.Alignments;
import a3.ComposedModifier;
import a3.Modifier2;
import a3.ModifierCompanion;

import app.compose.ComposeNode;
import app.compose.ComposeNodeFactory;
import app.compose.NodeApplier;

import app.auth.ui.UiMath;
import app.service.ClickableModifiers;
import app.ui.theme.ColorPalette;

import ca.AlertDialogHost;

import com.sylisec.omniiasec.R;

import e3.BackgroundModifiers;

import app.obratro.ExtraIcons;

import ga.PathBuilder;

import h3.ColorValues;
import h3.PainterBrush;
import h3.Shape2D;
import h3.ShapeDefaults;

import kotlin.jvm.functions.Function2;

import i2.AlertDialogKt;
import i2.IconButtonStyle;

import j1.Arrangements;
import j1.BoxLayout;
import j1.ColorUtils;
import j1.ColumnHelper;
import j1.ColumnLayout;

import m2.ComposeHelpers;
import m2.Composer;
import m2.CompositionContext;

import m3.PainterResource;

import n3.EmptyStateIcon;
import n3.ImageVectorBuilder;
import n3.ImageVectorDefaults;

import p4.DimensionTokens;

import q1.Modifiers;

import qc.MicIcons;

import androidx.compose.ui.unit.TextUnitKt;

import s6.StringResources;

import kotlin.Unit;

import y3.BoxScopeHandle;

/**
 * Holds nothing but its index, so one shared instance per index serves every caller.
 */
public final class SettingsContent implements Function2 {

    /**
     * Each constant fixes one branch of invoke. Index 6 has its own case, index 9 repeats that
     * icon, and index 10 gets the same icon through the default branch.
     */
    public static final SettingsContent destructAccountButton = new SettingsContent(0);
    public static final SettingsContent logoutButton = new SettingsContent(1);
    public static final SettingsContent logoutDialog = new SettingsContent(2);
    public static final SettingsContent editNameLabel = new SettingsContent(3);
    public static final SettingsContent editNewNameLabel = new SettingsContent(4);
    public static final SettingsContent destructIcon = new SettingsContent(5);
    public static final SettingsContent doneAllIcon = new SettingsContent(6);
    public static final SettingsContent settingsLogoutWarning = new SettingsContent(7);
    public static final SettingsContent settingsLogoutSecondary = new SettingsContent(8);
    public static final SettingsContent settingsEditFooter = new SettingsContent(9);
    public static final SettingsContent settingsFooterIcon = new SettingsContent(10);

    /**
     * The values 0 to 9 have their own case; 10 and any other value use the default branch.
     */
    public final int index;

    public SettingsContent(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Shared locals for all branches; rectangle is used only by the box backgrounds in cases 7
        // and 8.
        Shape2D rectangle = ShapeDefaults.RECTANGLE;
        ModifierCompanion modifier = ModifierCompanion.INSTANCE;
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0: {
                Composer it     = (Composer) p1;
                int p11         = ((Number) p2).intValue();
                // Skips the whole body when the low two bits of the mask are 2 and the composer
                // allows skipping. Every case below begins with this same test.
                if ((p11 & 3) == 2 && it.isSkipping()) {
                    it.skipToGroupEnd();
                } else {
                    // White at 16 sp with DimensionTokens.EMPHASIZED as the weight; case 1 repeats
                    // this style with the logout string.
                    String text                     = StringResources.stringResource(R.string.settings_auto_destruct, it);
                    long color                      = ColorValues.WHITE;
                    DimensionTokens fontWeight      = DimensionTokens.EMPHASIZED;
                    AlertDialogKt.text(text, null, color, TextUnitKt.getSp(16), null, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null, it, 200064, 0, 131026);
                }
                return unit;
            }
            case 1: {
                Composer it     = (Composer) p1;
                int p11         = ((Number) p2).intValue();
                if ((p11 & 3) == 2 && it.isSkipping()) {
                    it.skipToGroupEnd();
                } else {
                    String text                     = StringResources.stringResource(R.string.settings_logout, it);
                    long color                      = ColorValues.WHITE;
                    DimensionTokens fontWeight      = DimensionTokens.EMPHASIZED;
                    AlertDialogKt.text(text, null, color, TextUnitKt.getSp(16), null, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null, it, 200064, 0, 131026);
                }
                return unit;
            }
            case 2: {
                Composer it                = (Composer) p1;
                int p12                    = ((Number) p2).intValue();
                if ((p12 & 3) == 2 && it.isSkipping()) {
                    it.skipToGroupEnd();
                } else {
                    // Column that stacks the title and two warnings from the top; its content ends
                    // at the end(true) that closes the node.
                    ColumnLayout c = ColumnHelper.columnMeasurePolicy(Arrangements.TOP, Alignments.START, it, 0);
                    int l    = Long.hashCode(it.compoundKeyHash);
                    CompositionContext compositionContext = it.currentLocalMap();
                    // Materializing against this composer resolves any composed modifier elements
                    // before the node receives them.
                    Modifier2 modifier2 = ComposedModifier.materialize(modifier, it);
                    ComposeNode.COMPANION.getClass();
                    NodeApplier nodeApplier = ComposeNodeFactory.CONSTRUCTOR;
                    // Emit the column node, creating it only while inserting
                    it.startNode();
                    if (it.inserting) {
                        it.createNode(nodeApplier);
                    } else {
                        it.useNode();
                    }
                    ComposeHelpers.set(ComposeNodeFactory.SET_MEASURE_POLICY, c, it);
                    ComposeHelpers.set(ComposeNodeFactory.SET_LOCALS, compositionContext, it);
                    ComposeHelpers.setKeyHash(it, l, ComposeNodeFactory.SET_KEY_HASH);
                    ComposeHelpers.applyCallback(it, ComposeNodeFactory.APPLY_ON_INIT);
                    ComposeHelpers.set(ComposeNodeFactory.SET_MODIFIER, modifier2, it);
                    String text                     = StringResources.stringResource(R.string.settings_logout_title, it);
                    long color                      = ColorValues.WHITE;
                    AlertDialogKt.text(text, null, color, TextUnitKt.getSp(14), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, it, 3456, 0, 131058);
                    // The same 12 is passed with the modifier to each UiMath.pageText2 call, which
                    // returns the string shown by the text call that follows.
                    float spacing                   = 12;
                    String text2                    = UiMath.pageText2(modifier, spacing, it, R.string.profile_logout_warn1, it);
                    // The first warning uses white at alpha 0.7 and 13 sp, and the second uses
                    // colorSlotO at 12 sp, so the three lines step down through 14, 13 and 12 sp.
                    AlertDialogKt.text(text2, null, ColorValues.withAlpha(0.7F, color), TextUnitKt.getSp(13), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, it, 3456, 0, 131058);
                    String text3                    = UiMath.pageText2(modifier, spacing, it, R.string.profile_logout_warn2, it);
                    AlertDialogKt.text(text3, null, ColorPalette.colorSlotO, TextUnitKt.getSp(12), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, it, 3456, 0, 131058);
                    it.end(true);
                }
                return unit;
            }
            case 3: {
                Composer it     = (Composer) p1;
                int p11         = ((Number) p2).intValue();
                if ((p11 & 3) == 2 && it.isSkipping()) {
                    it.skipToGroupEnd();
                } else {
                    // Emphasized white, but no size is passed, unlike cases 0 and 1.
                    String text                     = StringResources.stringResource(R.string.cd_edit_name, it);
                    AlertDialogKt.text(text, null, ColorValues.WHITE, 0L, null, DimensionTokens.EMPHASIZED, null, 0L, null, 0L, 0, false, 0, 0, null, it, 196992, 0, 131034);
                }
                return unit;
            }
            case 4: {
                Composer it     = (Composer) p1;
                int p11         = ((Number) p2).intValue();
                if ((p11 & 3) == 2 && it.isSkipping()) {
                    it.skipToGroupEnd();
                } else {
                    String text                     = StringResources.stringResource(R.string.settings_edit_new_name_label, it);
                    // Passes 0 for colour and size and null for weight, so only the string sets
                    // this call apart from an unstyled text call.
                    AlertDialogKt.text(text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, it, 0, 0, 131070);
                }
                return unit;
            }
            case 5: {
                Composer it     = (Composer) p1;
                int p11         = ((Number) p2).intValue();
                if ((p11 & 3) == 2 && it.isSkipping()) {
                    it.skipToGroupEnd();
                } else {
                    // Sizes to 40 and then clips to Modifiers.CIRCLE. The box centres its content,
                    // so the 30-size icon sits in the middle of the circle.
                    Modifier2 modifier2 = BackgroundModifiers.clip(ColorUtils.size(modifier, 40), Modifiers.CIRCLE);
                    BoxScopeHandle boxPolicy = BoxLayout.boxMeasurePolicy(Alignments.CENTER, false);
                    int l    = Long.hashCode(it.compoundKeyHash);
                    CompositionContext compositionContext = it.currentLocalMap();
                    Modifier2 modifier3 = ComposedModifier.materialize(modifier2, it);
                    ComposeNode.COMPANION.getClass();
                    NodeApplier nodeApplier = ComposeNodeFactory.CONSTRUCTOR;
                    // Emit the box node, creating it only while inserting
                    it.startNode();
                    if (it.inserting) {
                        it.createNode(nodeApplier);
                    } else {
                        it.useNode();
                    }
                    ComposeHelpers.set(ComposeNodeFactory.SET_MEASURE_POLICY, boxPolicy, it);
                    ComposeHelpers.set(ComposeNodeFactory.SET_LOCALS, compositionContext, it);
                    ComposeHelpers.setKeyHash(it, l, ComposeNodeFactory.SET_KEY_HASH);
                    ComposeHelpers.applyCallback(it, ComposeNodeFactory.APPLY_ON_INIT);
                    ComposeHelpers.set(ComposeNodeFactory.SET_MODIFIER, modifier3, it);
                    // The drawable ic_destruction is loaded as a painter and drawn at 30 with the
                    // ColorValues.HIGHLIGHT tint. That leaves a margin of (40 - 30) / 2 = 5 on
                    // each side.
                    PainterResource painter = MicIcons.painter(R.drawable.ic_destruction, it);
                    long tint = ColorValues.HIGHLIGHT;
                    IconButtonStyle.painterIcon(painter, null, ColorUtils.size(modifier, 30), tint, it, 3512, 0);
                    it.end(true);
                }
                return unit;
            }
            case 6: {
                Composer it     = (Composer) p1;
                int p11         = ((Number) p2).intValue();
                if ((p11 & 3) == 2 && it.isSkipping()) {
                    it.skipToGroupEnd();
                } else {
                    EmptyStateIcon icon = MicIcons.getIcon();
                    // White at alpha 0.5 and size 24; case 9 and the default branch draw this same
                    // icon.
                    long tint = ColorValues.withAlpha(0.5F, ColorValues.WHITE);
                    IconButtonStyle.vectorIcon(icon, null, ColorUtils.size(modifier, 24), tint, it, 3504, 0);
                }
                return unit;
            }
            case 7: {
                Composer it     = (Composer) p1;
                int p11         = ((Number) p2).intValue();
                if ((p11 & 3) == 2 && it.isSkipping()) {
                    it.skipToGroupEnd();
                } else {
                    // The clip comes before the background, so the rectangular background is
                    // painted only inside the circle. Its colour is colorSlotF at alpha 0.12, the
                    // same colour the check icon uses at full alpha.
                    Modifier2 modifier2 = BackgroundModifiers.clip(ColorUtils.size(modifier, 40), Modifiers.CIRCLE);
                    long color2 = ColorPalette.colorSlotF;
                    Modifier2 modifier3 = ClickableModifiers.background(modifier2, ColorValues.withAlpha(0.12F, color2), rectangle);
                    BoxScopeHandle boxPolicy = BoxLayout.boxMeasurePolicy(Alignments.CENTER, false);
                    int l    = Long.hashCode(it.compoundKeyHash);
                    CompositionContext compositionContext = it.currentLocalMap();
                    Modifier2 modifier4 = ComposedModifier.materialize(modifier3, it);
                    ComposeNode.COMPANION.getClass();
                    NodeApplier nodeApplier = ComposeNodeFactory.CONSTRUCTOR;
                    // Emit the box node, creating it only while inserting
                    it.startNode();
                    if (it.inserting) {
                        it.createNode(nodeApplier);
                    } else {
                        it.useNode();
                    }
                    ComposeHelpers.set(ComposeNodeFactory.SET_MEASURE_POLICY, boxPolicy, it);
                    ComposeHelpers.set(ComposeNodeFactory.SET_LOCALS, compositionContext, it);
                    ComposeHelpers.setKeyHash(it, l, ComposeNodeFactory.SET_KEY_HASH);
                    ComposeHelpers.applyCallback(it, ComposeNodeFactory.APPLY_ON_INIT);
                    ComposeHelpers.set(ComposeNodeFactory.SET_MODIFIER, modifier4, it);
                    // Build the Outlined.DoneAll icon once and cache it
                    EmptyStateIcon doneAll = AlertDialogHost.doneAll;
                    if (doneAll == null) {
                        // Size and viewport are both 24 by 24, so the path coordinates below are
                        // in icon units directly.
                        ImageVectorBuilder builder = new ImageVectorBuilder("Outlined.DoneAll", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int fillType = ImageVectorDefaults.DEFAULT_FILL_TYPE;
                        // The fill is black, and the visible colour comes from the tint color2
                        // passed to vectorIcon below.
                        PainterBrush fill = new PainterBrush(ColorValues.BLACK);
                        PathBuilder path = new PathBuilder();
                        // First subpath: from (18,7), the relative steps reach (16.59,5.59),
                        // (10.25,11.93) and (11.66,13.34), and the line then returns to (18,7).
                        path.moveTo(18.0F, 7.0F);
                        path.relativeLineTo(-1.41F, -1.41F);
                        path.relativeLineTo(-6.34F, 6.34F);
                        path.relativeLineTo(1.41F, 1.41F);
                        path.lineTo(18.0F, 7.0F);
                        path.close();
                        // Second subpath: (22.24,5.59) to (11.66,16.17) to (7.48,12), a relative
                        // step to (6.07,13.41), then (11.66,19), and relative steps to (23.66,7)
                        // and back to (22.24,5.59).
                        path.moveTo(22.24F, 5.59F);
                        path.lineTo(11.66F, 16.17F);
                        path.lineTo(7.48F, 12.0F);
                        path.relativeLineTo(-1.41F, 1.41F);
                        path.lineTo(11.66F, 19.0F);
                        path.relativeLineTo(12.0F, -12.0F);
                        path.relativeLineTo(-1.42F, -1.41F);
                        path.close();
                        // Third subpath: (0.41,13.41) to (6,19), a relative step to (7.41,17.59),
                        // then (1.83,12), and back to the start.
                        path.moveTo(0.41F, 13.41F);
                        path.lineTo(6.0F, 19.0F);
                        path.relativeLineTo(1.41F, -1.41F);
                        path.lineTo(1.83F, 12.0F);
                        path.lineTo(0.41F, 13.41F);
                        path.close();
                        ImageVectorBuilder.addPath(builder, path.nodes, fill);
                        doneAll = builder.build();
                        // Stored only after the full build, so a null field means no finished
                        // vector exists yet.
                        AlertDialogHost.doneAll = doneAll;
                    }
                    // Drawn at 20 inside the 40 box, which centres it and leaves a margin of 10 on
                    // each side.
                    IconButtonStyle.vectorIcon(doneAll, null, ColorUtils.size(modifier, 20), color2, it, 3504, 0);
                    it.end(true);
                }
                return unit;
            }
            case 8: {
                Composer it     = (Composer) p1;
                int p11         = ((Number) p2).intValue();
                if ((p11 & 3) == 2 && it.isSkipping()) {
                    it.skipToGroupEnd();
                } else {
                    // Same circle-then-background chain as case 7, but with colorSlotS at alpha
                    // 0.12. The icon inside is ExtraIcons' vector at size 22, tinted colorSlotU.
                    Modifier2 modifier4 = ClickableModifiers.background(BackgroundModifiers.clip(ColorUtils.size(modifier, 40), Modifiers.CIRCLE), ColorValues.withAlpha(0.12F, ColorPalette.colorSlotS), rectangle);
                    BoxScopeHandle boxPolicy = BoxLayout.boxMeasurePolicy(Alignments.CENTER, false);
                    int l    = Long.hashCode(it.compoundKeyHash);
                    CompositionContext compositionContext = it.currentLocalMap();
                    Modifier2 modifier5 = ComposedModifier.materialize(modifier4, it);
                    ComposeNode.COMPANION.getClass();
                    NodeApplier nodeApplier = ComposeNodeFactory.CONSTRUCTOR;
                    // Emit the box node, creating it only while inserting
                    it.startNode();
                    if (it.inserting) {
                        it.createNode(nodeApplier);
                    } else {
                        it.useNode();
                    }
                    ComposeHelpers.set(ComposeNodeFactory.SET_MEASURE_POLICY, boxPolicy, it);
                    ComposeHelpers.set(ComposeNodeFactory.SET_LOCALS, compositionContext, it);
                    ComposeHelpers.setKeyHash(it, l, ComposeNodeFactory.SET_KEY_HASH);
                    ComposeHelpers.applyCallback(it, ComposeNodeFactory.APPLY_ON_INIT);
                    ComposeHelpers.set(ComposeNodeFactory.SET_MODIFIER, modifier5, it);
                    EmptyStateIcon icon = ExtraIcons.getIcon();
                    long tint = ColorPalette.colorSlotU;
                    IconButtonStyle.vectorIcon(icon, null, ColorUtils.size(modifier, 22), tint, it, 3504, 0);
                    it.end(true);
                }
                return unit;
            }
            case 9: {
                Composer it     = (Composer) p1;
                int p11         = ((Number) p2).intValue();
                if ((p11 & 3) == 2 && it.isSkipping()) {
                    it.skipToGroupEnd();
                } else {
                    EmptyStateIcon icon = MicIcons.getIcon();
                    long tint = ColorValues.withAlpha(0.5F, ColorValues.WHITE);
                    IconButtonStyle.vectorIcon(icon, null, ColorUtils.size(modifier, 24), tint, it, 3504, 0);
                }
                return unit;
            }
            // Reached by index 10 and by any out-of-range index; it draws the same icon as cases 6
            // and 9.
            default: {
                Composer it     = (Composer) p1;
                int p11         = ((Number) p2).intValue();
                if ((p11 & 3) == 2 && it.isSkipping()) {
                    it.skipToGroupEnd();
                } else {
                    EmptyStateIcon icon = MicIcons.getIcon();
                    long tint = ColorValues.withAlpha(0.5F, ColorValues.WHITE);
                    IconButtonStyle.vectorIcon(icon, null, ColorUtils.size(modifier, 24), tint, it, 3504, 0);
                }
                return unit;
            }
        }
    }
}
