package app.security2;

import icons.CallManager;

import icons.EnumEntriesFactory;

import ui.Alignments;
import ui.BoxLayout;
import ui.Modifier2;
import ui.ModifierCompanion;

import app.chat.util.AppDataUtils;

import app.chat2.GroupComposables;

import app.compose.ComposeNode;
import app.compose.ComposeNodeFactory;
import app.compose.NodeApplier;

import app.ui.theme.ColorPalette;

import alerts.AlertDialogHost;

import com.sylisec.omniiasec.R;

import colors.ColorValues;

import kotlin.jvm.functions.Function2;

import material.ThemeColors;
import material.AlertDialogKt;
import material.IconButtonStyle;
import material.StringComposables;

import layout.Arrangements;
import layout.ColorUtils;
import layout.ColumnHelper;
import layout.ColumnLayout;

import runtime.Composer;
import runtime.ComposeHelpers;
import runtime.CompositionContext;

import graphics.EmptyStateIcon;

import text.DimensionTokens;

import resources.StringResources;

import kotlin.Unit;

/**
 * One Function2 type serves eight composable bodies. The kind value picks the body, and each
 * shared constant below fixes one kind.
 */
public final class DialogContentLambdas implements Function2 {

    /**
     * Each constant is created once and shared. Its number must match the switch case that draws
     * the intended content.
     */
    public static final DialogContentLambdas contactDestructContent = new DialogContentLambdas(0);
    public static final DialogContentLambdas clearContent = new DialogContentLambdas(1);
    public static final DialogContentLambdas identityConflictTitle = new DialogContentLambdas(2);
    public static final DialogContentLambdas identityConflictDetails = new DialogContentLambdas(3);
    public static final DialogContentLambdas homeDeleteContent = new DialogContentLambdas(4);
    public static final DialogContentLambdas biometricContent = new DialogContentLambdas(5);
    public static final DialogContentLambdas updateDismissContent = new DialogContentLambdas(6);
    public static final DialogContentLambdas updateDismissFallback = new DialogContentLambdas(7);
    public final int kind;

    public DialogContentLambdas(int kind) {
        this.kind = kind;
    }

    // Each case skips its content when the changed flags allow it and the composer can skip.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kind 7 and any unlisted value reach default, which draws the same close icon as case 6.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // Draws unless the low two bits of the flags equal 2 and the composer allows
                // skipping. For example, flags 6 give 6 & 3 = 2, so the group may be skipped,
                // while flags 1 give 1 and the text is drawn.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.canSkip()) {
                    AlertDialogKt.text(StringResources.getString(R.string.contact_auto_destruct, composer), null, ColorValues.baseColor, GroupComposables.fontSize(16), null, DimensionTokens.titleWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 200064, 0, 131026);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.canSkip()) {
                    EmptyStateIcon icon = EnumEntriesFactory.getIcon();
                    long tint = ColorPalette.colorSlotR;
                    // The icon is sized 32, uses the red-slot tint and has no content description.
                    Modifier2 iconModifier = ColorUtils.withSize(ModifierCompanion.INSTANCE, 32);
                    IconButtonStyle.icon(icon, null, iconModifier, tint, composer2, 3504, 0);
                } else {
                    composer2.skipGroup();
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.canSkip()) {
                    AlertDialogKt.text(StringResources.getString(R.string.identity_conflict_title, composer3), null, ColorPalette.colorSlotF, 0L, null, DimensionTokens.titleWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer3, 196992, 0, 131034);
                } else {
                    composer3.skipGroup();
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.canSkip()) {
                    // Builds a column with spacing 8 whose children are the four text lines below.
                    // The startNode here must be matched by the endNode(true) after them.
                    ColumnLayout columnPolicy = ColumnHelper.create(Arrangements.spaced(8), Alignments.columnAlignment, composer4, 6);
                    // Read before the node is opened, then written through setKeyHash below.
                    int hashCode = Long.hashCode(composer4.groupKeyHash);
                    CompositionContext compositionContext = composer4.currentLocals();
                    Modifier2 modifier = BoxLayout.resolveModifier(ModifierCompanion.INSTANCE, composer4);
                    ComposeNode.companion.getClass();
                    NodeApplier applier = ComposeNodeFactory.constructor;
                    composer4.startNode();
                    // A new node is created only while inserting. Otherwise the existing node is
                    // reused and only updated.
                    if (composer4.inserting) {
                        composer4.createNode(applier);
                    } else {
                        composer4.reuseNode();
                    }
                    // Policy, locals, key hash, init and modifier are applied in this order before
                    // any child text is emitted.
                    ComposeHelpers.update(ComposeNodeFactory.setPolicy, columnPolicy, composer4);
                    ComposeHelpers.update(ComposeNodeFactory.setLocals, compositionContext, composer4);
                    ComposeHelpers.updateKeyHash(composer4, hashCode, ComposeNodeFactory.setKeyHash);
                    ComposeHelpers.runInit(composer4, ComposeNodeFactory.initNode);
                    ComposeHelpers.update(ComposeNodeFactory.setModifier, modifier, composer4);
                    AlertDialogKt.text(StringResources.getString(R.string.identity_conflict_msg1, composer4), null, ColorPalette.colorSlotF, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer4, 384, 0, 131066);
                    String secondMessage = StringResources.getString(R.string.identity_conflict_msg2, composer4);
                    long detailColor = ColorPalette.colorSlotG;
                    // The second and third lines share the detail color, at sizes 13 and 12.
                    AlertDialogKt.text(secondMessage, null, detailColor, GroupComposables.fontSize(13), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer4, 3456, 0, 131058);
                    AlertDialogKt.text(StringResources.getString(R.string.identity_conflict_items, composer4), null, detailColor, GroupComposables.fontSize(12), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer4, 3456, 0, 131058);
                    // The last line uses the red-slot color and the warning weight.
                    AlertDialogKt.text(StringResources.getString(R.string.home_delete_irreversible, composer4), null, ColorPalette.colorSlotR, GroupComposables.fontSize(12), null, DimensionTokens.warningWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer4, 200064, 0, 131026);
                    composer4.endNode(true);
                } else {
                    composer4.skipGroup();
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer5.canSkip()) {
                    EmptyStateIcon clearIcon = CallManager.getClearIcon();
                    String clearDescription = StringResources.getString(R.string.cd_clear, composer5);
                    long clearTint = ColorPalette.colorSlotF;
                    Modifier2 clearModifier = ColorUtils.withSize(ModifierCompanion.INSTANCE, 26);
                    // Unlike case 1, this icon has a content description and is sized 26.
                    IconButtonStyle.icon(clearIcon, clearDescription, clearModifier, clearTint, composer5, 3456, 0);
                } else {
                    composer5.skipGroup();
                }
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer6.canSkip()) {
                    EmptyStateIcon biometricIcon = AlertDialogHost.getBiometricIcon();
                    String biometricDescription = StringResources.getString(R.string.cd_biometric, composer6);
                    long biometricTint = ColorPalette.colorSlotF;
                    Modifier2 biometricModifier = ColorUtils.withSize(ModifierCompanion.INSTANCE, 32);
                    IconButtonStyle.icon(biometricIcon, biometricDescription, biometricModifier, biometricTint, composer6, 3456, 0);
                } else {
                    composer6.skipGroup();
                }
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer7.canSkip()) {
                    // The tint comes from the ThemeColors read from the composition, not from a
                    // fixed palette slot.
                    IconButtonStyle.icon(AppDataUtils.getCloseIcon(), StringResources.getString(R.string.update_dismiss_cd, composer7), null, ((ThemeColors) composer7.readLocal(StringComposables.localColors)).iconTint, composer7, 0, 4);
                } else {
                    composer7.skipGroup();
                }
                return Unit.INSTANCE;
            default:
                Composer composer8 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer8.canSkip()) {
                    IconButtonStyle.icon(AppDataUtils.getCloseIcon(), StringResources.getString(R.string.update_dismiss_cd, composer8), null, ((ThemeColors) composer8.readLocal(StringComposables.localColors)).iconTint, composer8, 0, 4);
                } else {
                    composer8.skipGroup();
                }
                return Unit.INSTANCE;
        }
    }
}
