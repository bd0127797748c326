package app.security2;

import ui.Alignments;
import ui.BoxLayout;
import ui.HorizontalAlignment;
import ui.Modifier2;
import ui.ModifierCompanion;
import ui.VerticalAlignment;

import app.chat2.ContactItemComposables;
import app.compose.ComposeNode;
import app.compose.ComposeNodeFactory;
import app.compose.ComposeNodeUnitSetter;
import app.compose.NodeConstructor;
import app.compose.NodeSetter;
import app.service.ClickableModifiers;
import app.ui.common.LayoutSupport;
import app.ui.theme.ColorPalette;

import icons.AlertDialogHost;

import com.sylisec.omniiasec.R;

import draw.BackgroundModifiers;

import graphics.ColorValues;
import graphics.Shapes;
import graphics.ThemeColors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import material.ActionButton;
import material.AlertDialogKt;
import material.AuthViewModel;
import material.IconButtonStyle;
import material.TextStyleSpec;

import layout.Arrangements;
import layout.BoxLayoutFactory;
import layout.BoxMeasurePolicy;
import layout.ButtonScope;
import layout.ColumnHelper;
import layout.ColumnLayout;
import layout.PaddingModifiers;
import layout.SizeModifiers;
import layout.TextFieldOptions;
import layout.VerticalArrangement;

import checks.RequireHelper;

import runtime.ComposeHelpers;
import runtime.Composer;
import runtime.CompositionContext;

import vector.EmptyStateIcon;

import typography.DimensionTokens;

import shape.CornerShape;
import shape.Modifiers;

import resources.StringResources;

import kotlin.Unit;

import androidx.compose.runtime.internal.ComposableLambda;

import textstyle.TextIndent;

/**
 * Two-argument UI body for the security recovery dialog. Both variants build the same card: a
 * warning icon, a title, a scrollable description, a tinted warning row, and a cancel/confirm
 * button row. They differ only in their string resources and in the button content lambdas they
 * use.
 */
public final class SecurityRecoveryContent implements Function2 {
    public final int variant;
    public final Function0 onCancel;
    public final Function0 onConfirm;

    /**
     * The argument order differs from the field order: both callbacks come first and the variant
     * comes last.
     */
    public SecurityRecoveryContent(Function0 onCancel, Function0 onConfirm, int variant) {
        this.variant = variant;
        this.onCancel = onCancel;
        this.onConfirm = onConfirm;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        // Variant 0 shows the forgot-password texts, any other the reset-security texts.
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // Nothing changed and the composer may skip: reuse the previous output.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
                    // The card fills the available width but never grows past 480.
                    Modifier2 widthLimited = SizeModifiers.widthIn(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), 0.0F, 480, 1);
                    float f = 16;
                    // Clipping comes before the background so the surface fill takes the 16-corner
                    // shape. The padding of 24 is added after the background, so it lies inside
                    // the filled card.
                    Modifier2 clipped = BackgroundModifiers.clip(widthLimited, Modifiers.RoundedCornerShape(f));
                    long j = ColorPalette.surface;
                    ThemeColors themeColors = Shapes.rectangle;
                    Modifier2 background = ClickableModifiers.background(clipped, j, themeColors);
                    float f2 = 24;
                    Modifier2 modifierOfAllSides = PaddingModifiers.modifierOfAllSides(background, f2);
                    HorizontalAlignment alignment = Alignments.centerHorizontally;
                    VerticalArrangement arrangement = Arrangements.top;
                    // The outer column centres every child horizontally and stacks them from the
                    // top.
                    ColumnLayout columnMeasure = ColumnHelper.columnMeasure(arrangement, alignment, composer, 48);
                    // The key hash and locals are read before the node is started, so they
                    // describe this position in the composition.
                    int intValue2 = Long.hashCode(composer.compoundKeyHash);
                    CompositionContext compositionLocals = composer.currentCompositionLocalMap();
                    Modifier2 materialize = BoxLayout.materialize(modifierOfAllSides, composer);
                    ComposeNode.Constructor.getClass();
                    NodeConstructor newNode = ComposeNodeFactory.newNode;
                    // Every startReusableNode here is closed by a later composer.end(true). That
                    // gives four opens and four ends, and adding or removing a layout without its
                    // matching end corrupts the group structure.
                    composer.startReusableNode();
                    // On the first composition a new layout node is created. On later passes the
                    // existing node is reused and only the setters below update it.
                    if (composer.inserting) {
                        composer.createNode(newNode);
                    } else {
                        composer.useNode();
                    }
                    // The setters run in a fixed order: measure policy, composition locals, key
                    // hash plus attach, then modifier.
                    NodeSetter setMeasurePolicy = ComposeNodeFactory.setMeasurePolicy;
                    ComposeHelpers.setNodeValue(setMeasurePolicy, columnMeasure, composer);
                    NodeSetter setCompositionLocals = ComposeNodeFactory.setCompositionLocals;
                    ComposeHelpers.setNodeValue(setCompositionLocals, compositionLocals, composer);
                    Integer boxedHash = intValue2;
                    NodeSetter setCompositeKeyHash = ComposeNodeFactory.setCompositeKeyHash;
                    ComposeHelpers.setBoxedNodeValue(composer, boxedHash, setCompositeKeyHash);
                    ComposeNodeUnitSetter onAttach = ComposeNodeFactory.onAttach;
                    ComposeHelpers.applyNodeUnit(composer, onAttach);
                    NodeSetter setModifier = ComposeNodeFactory.setModifier;
                    ComposeHelpers.setNodeValue(setModifier, materialize, composer);
                    EmptyStateIcon emptyStateIcon = AlertDialogHost.getEmptyStateIcon();
                    long j2 = ColorPalette.warning;
                    float f3 = 48;
                    IconButtonStyle.Icon(emptyStateIcon, null, SizeModifiers.size(modifierCompanion, f3), j2, composer, 3504, 0);
                    String title = LayoutSupport.spacedStringResource(modifierCompanion, f, composer, R.string.forgot_password_title, composer);
                    long j3 = ColorPalette.titleText;
                    DimensionTokens titleWeight = DimensionTokens.Title;
                    AlertDialogKt.Text(title, null, j3, ContactItemComposables.sp(18), null, titleWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                            200064, 0, 131026);
                    float f4 = 12;
                    PaddingModifiers.Spacer(SizeModifiers.height(modifierCompanion, f4), composer);
                    // A weight must be greater than zero. The constant 1.0F always passes this
                    // check.
                    if (!(1.0F > 0.0)) {
                        RequireHelper.throwIllegalArgument("invalid weight; must be greater than zero");
                    }
                    // The weight of 1.0F makes this column take the height left between the title
                    // and the buttons. A long description then scrolls, and the buttons stay in
                    // view.
                    Modifier2 scrollable = ClickableModifiers.verticalScroll(new TextFieldOptions(1.0F, false), ClickableModifiers.rememberScrollState(composer), true);
                    // The inner column aligns its text to the start instead of centring it like
                    // the outer column.
                    ColumnLayout columnMeasure2 = ColumnHelper.columnMeasure(arrangement, Alignments.start, composer, 0);
                    int intValue3 = Long.hashCode(composer.compoundKeyHash);
                    CompositionContext compositionLocals2 = composer.currentCompositionLocalMap();
                    Modifier2 materialize2 = BoxLayout.materialize(scrollable, composer);
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(newNode);
                    } else {
                        composer.useNode();
                    }
                    ComposeHelpers.setNodeValue(setMeasurePolicy, columnMeasure2, composer);
                    ComposeHelpers.setNodeValue(setCompositionLocals, compositionLocals2, composer);
                    LayoutSupport.updateCompositeKeyHash(intValue3, composer, setCompositeKeyHash, composer, onAttach);
                    ComposeHelpers.setNodeValue(setModifier, materialize2, composer);
                    String description = StringResources.stringResource(R.string.forgot_password_desc, composer);
                    long j4 = ColorPalette.bodyText;
                    long bodySize = ContactItemComposables.sp(13);
                    long lineHeight = ContactItemComposables.sp(18);
                    // The description uses 13sp text with an 18sp line height.
                    AlertDialogKt.Text(description, null, j4, bodySize, null, null, null, 0L, new TextIndent(5), lineHeight, 0, false, 0, 0, null, composer, 3456,
                            6, 129522);
                    float f5 = 8;
                    PaddingModifiers.Spacer(SizeModifiers.height(modifierCompanion, f5), composer);
                    // The warning row has its own 8-corner clip, a fill of the accent colour at
                    // 15% alpha, and an inner padding of 12.
                    Modifier2 clipped2 = BackgroundModifiers.clip(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), Modifiers.RoundedCornerShape(f5));
                    long j5 = ColorPalette.accent;
                    Modifier2 modifierOfAllSides2 = PaddingModifiers.modifierOfAllSides(ClickableModifiers.background(clipped2, ColorValues.withAlpha(0.15F, j5), themeColors), f4);
                    VerticalAlignment alignment2 = Alignments.centerVertically;
                    // The row centres the small icon and the warning text vertically.
                    BoxMeasurePolicy boxMeasure = BoxLayoutFactory.boxMeasure(Arrangements.start, alignment2, composer, 48);
                    int intValue4 = Long.hashCode(composer.compoundKeyHash);
                    CompositionContext compositionLocals3 = composer.currentCompositionLocalMap();
                    Modifier2 materialize3 = BoxLayout.materialize(modifierOfAllSides2, composer);
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(newNode);
                    } else {
                        composer.useNode();
                    }
                    ComposeHelpers.setNodeValue(setMeasurePolicy, boxMeasure, composer);
                    ComposeHelpers.setNodeValue(setCompositionLocals, compositionLocals3, composer);
                    LayoutSupport.updateCompositeKeyHash(intValue4, composer, setCompositeKeyHash, composer, onAttach);
                    ComposeHelpers.setNodeValue(setModifier, materialize3, composer);
                    // The small icon reuses the value 16 as its size and the same warning colour
                    // as the large icon and the warning text.
                    IconButtonStyle.Icon(AlertDialogHost.getEmptyStateIcon(), null, SizeModifiers.size(modifierCompanion, f), j2, composer, 3504, 0);
                    PaddingModifiers.Spacer(SizeModifiers.width(modifierCompanion, f5), composer);
                    // Both variants show the same reset_security_warning text.
                    AlertDialogKt.Text(StringResources.stringResource(R.string.reset_security_warning, composer), null, j2, ContactItemComposables.sp(12), null, DimensionTokens.BodySize, null,
                            0L, null, 0L, 0, false, 0, 0, null, composer, 200064, 0, 131026);
                    // The first end closes the warning row and the second closes the scrollable
                    // column. The button row below is therefore a child of the outer column.
                    composer.end(true);
                    composer.end(true);
                    // This gap of 24 matches the card padding.
                    PaddingModifiers.Spacer(SizeModifiers.height(modifierCompanion, f2), composer);
                    Modifier2 fillMaxWidth = SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F);
                    // The two buttons sit side by side with a gap of 12.
                    BoxMeasurePolicy boxMeasure2 = BoxLayoutFactory.boxMeasure(Arrangements.spacedBy(f4), Alignments.top, composer, 6);
                    int intValue5 = Long.hashCode(composer.compoundKeyHash);
                    CompositionContext compositionLocals4 = composer.currentCompositionLocalMap();
                    Modifier2 materialize4 = BoxLayout.materialize(fillMaxWidth, composer);
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(newNode);
                    } else {
                        composer.useNode();
                    }
                    ComposeHelpers.setNodeValue(setMeasurePolicy, boxMeasure2, composer);
                    ComposeHelpers.setNodeValue(setCompositionLocals, compositionLocals4, composer);
                    LayoutSupport.updateCompositeKeyHash(intValue5, composer, setCompositeKeyHash, composer, onAttach);
                    ComposeHelpers.setNodeValue(setModifier, materialize4, composer);
                    // Both buttons get weight 1.0F, so they share the row width equally, and both
                    // are 48 high.
                    Modifier2 weight2 = SizeModifiers.height(ButtonScope.weight(1.0F), f3);
                    CornerShape roundedCornerShape = Modifiers.RoundedCornerShape(f4);
                    ComposableLambda composableLambda = ContactDialogLambdas.cancelContent;
                    // Cancel is the outlined button. Confirm, below, is the filled button coloured
                    // with the accent.
                    ActionButton.OutlinedButton(this.onCancel, weight2, false, roundedCornerShape, null, null, null, composableLambda, composer, 805306368, 500);
                    Modifier2 weight3 = SizeModifiers.height(ButtonScope.weight(1.0F), f3);
                    TextStyleSpec buttonColors = AuthViewModel.getTextStyle(j5, 0L, 0L, 0L, composer, 14);
                    CornerShape roundedCornerShape2 = Modifiers.RoundedCornerShape(f4);
                    ComposableLambda composableLambda2 = ContactDialogLambdas.confirmContent;
                    ActionButton.Button(this.onConfirm, weight3, false, roundedCornerShape2, buttonColors, null, null, null, composableLambda2, composer, 805306368, 484);
                    // The first end closes the button row and the second closes the outer card
                    // column.
                    composer.end(true);
                    composer.end(true);
                }
                return Unit.INSTANCE;
            // This branch mirrors case 0 step for step, so layout changes must be made in both. It
            // shows the reset-security title and description and uses the UpdateDialogLambdas
            // button contents.
            default:
                Composer composer2 = (Composer) obj;
                int intValue6 = ((Number) obj2).intValue();
                // Same skip check as in case 0: reuse the previous output when nothing changed.
                if ((intValue6 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    ModifierCompanion modifierCompanion2 = ModifierCompanion.INSTANCE;
                    Modifier2 widthLimited2 = SizeModifiers.widthIn(SizeModifiers.fillMaxWidth(modifierCompanion2, 1.0F), 0.0F, 480, 1);
                    float f6 = 16;
                    Modifier2 clipped3 = BackgroundModifiers.clip(widthLimited2, Modifiers.RoundedCornerShape(f6));
                    long j6 = ColorPalette.surface;
                    ThemeColors themeColors2 = Shapes.rectangle;
                    Modifier2 background2 = ClickableModifiers.background(clipped3, j6, themeColors2);
                    float f7 = 24;
                    Modifier2 modifierOfAllSides3 = PaddingModifiers.modifierOfAllSides(background2, f7);
                    HorizontalAlignment alignment3 = Alignments.centerHorizontally;
                    VerticalArrangement arrangement2 = Arrangements.top;
                    ColumnLayout columnMeasure3 = ColumnHelper.columnMeasure(arrangement2, alignment3, composer2, 48);
                    int intValue7 = Long.hashCode(composer2.compoundKeyHash);
                    CompositionContext compositionLocals5 = composer2.currentCompositionLocalMap();
                    Modifier2 materialize5 = BoxLayout.materialize(modifierOfAllSides3, composer2);
                    ComposeNode.Constructor.getClass();
                    NodeConstructor newNode2 = ComposeNodeFactory.newNode;
                    composer2.startReusableNode();
                    if (composer2.inserting) {
                        composer2.createNode(newNode2);
                    } else {
                        composer2.useNode();
                    }
                    NodeSetter setMeasurePolicy2 = ComposeNodeFactory.setMeasurePolicy;
                    ComposeHelpers.setNodeValue(setMeasurePolicy2, columnMeasure3, composer2);
                    NodeSetter setCompositionLocals2 = ComposeNodeFactory.setCompositionLocals;
                    ComposeHelpers.setNodeValue(setCompositionLocals2, compositionLocals5, composer2);
                    Integer boxedHash2 = intValue7;
                    NodeSetter setCompositeKeyHash2 = ComposeNodeFactory.setCompositeKeyHash;
                    ComposeHelpers.setBoxedNodeValue(composer2, boxedHash2, setCompositeKeyHash2);
                    ComposeNodeUnitSetter onAttach2 = ComposeNodeFactory.onAttach;
                    ComposeHelpers.applyNodeUnit(composer2, onAttach2);
                    NodeSetter setModifier2 = ComposeNodeFactory.setModifier;
                    ComposeHelpers.setNodeValue(setModifier2, materialize5, composer2);
                    EmptyStateIcon emptyStateIcon2 = AlertDialogHost.getEmptyStateIcon();
                    long j7 = ColorPalette.warning;
                    float f8 = 48;
                    IconButtonStyle.Icon(emptyStateIcon2, null, SizeModifiers.size(modifierCompanion2, f8), j7, composer2, 3504, 0);
                    String title2 = LayoutSupport.spacedStringResource(modifierCompanion2, f6, composer2, R.string.reset_security_title, composer2);
                    long j8 = ColorPalette.titleText;
                    DimensionTokens titleWeight2 = DimensionTokens.Title;
                    AlertDialogKt.Text(title2, null, j8, ContactItemComposables.sp(18), null, titleWeight2, null, 0L, null, 0L, 0, false, 0, 0, null, composer2,
                            200064, 0, 131026);
                    float f9 = 12;
                    PaddingModifiers.Spacer(SizeModifiers.height(modifierCompanion2, f9), composer2);
                    if (!(1.0F > 0.0)) {
                        RequireHelper.throwIllegalArgument("invalid weight; must be greater than zero");
                    }
                    Modifier2 scrollable2 = ClickableModifiers.verticalScroll(new TextFieldOptions(1.0F, false), ClickableModifiers.rememberScrollState(composer2), true);
                    ColumnLayout columnMeasure4 = ColumnHelper.columnMeasure(arrangement2, Alignments.start, composer2, 0);
                    int intValue8 = Long.hashCode(composer2.compoundKeyHash);
                    CompositionContext compositionLocals6 = composer2.currentCompositionLocalMap();
                    Modifier2 materialize6 = BoxLayout.materialize(scrollable2, composer2);
                    composer2.startReusableNode();
                    if (composer2.inserting) {
                        composer2.createNode(newNode2);
                    } else {
                        composer2.useNode();
                    }
                    ComposeHelpers.setNodeValue(setMeasurePolicy2, columnMeasure4, composer2);
                    ComposeHelpers.setNodeValue(setCompositionLocals2, compositionLocals6, composer2);
                    LayoutSupport.updateCompositeKeyHash(intValue8, composer2, setCompositeKeyHash2, composer2, onAttach2);
                    ComposeHelpers.setNodeValue(setModifier2, materialize6, composer2);
                    String description2 = StringResources.stringResource(R.string.reset_security_desc, composer2);
                    long j9 = ColorPalette.bodyText;
                    long bodySize2 = ContactItemComposables.sp(13);
                    long lineHeight2 = ContactItemComposables.sp(18);
                    AlertDialogKt.Text(description2, null, j9, bodySize2, null, null, null, 0L, new TextIndent(5), lineHeight2, 0, false, 0, 0, null, composer2, 3456,
                            6, 129522);
                    float f10 = 8;
                    PaddingModifiers.Spacer(SizeModifiers.height(modifierCompanion2, f10), composer2);
                    Modifier2 clipped4 = BackgroundModifiers.clip(SizeModifiers.fillMaxWidth(modifierCompanion2, 1.0F), Modifiers.RoundedCornerShape(f10));
                    long j10 = ColorPalette.accent;
                    Modifier2 modifierOfAllSides4 = PaddingModifiers.modifierOfAllSides(ClickableModifiers.background(clipped4, ColorValues.withAlpha(0.15F, j10), themeColors2), f9);
                    VerticalAlignment alignment4 = Alignments.centerVertically;
                    BoxMeasurePolicy boxMeasure3 = BoxLayoutFactory.boxMeasure(Arrangements.start, alignment4, composer2, 48);
                    int intValue9 = Long.hashCode(composer2.compoundKeyHash);
                    CompositionContext compositionLocals7 = composer2.currentCompositionLocalMap();
                    Modifier2 materialize7 = BoxLayout.materialize(modifierOfAllSides4, composer2);
                    composer2.startReusableNode();
                    if (composer2.inserting) {
                        composer2.createNode(newNode2);
                    } else {
                        composer2.useNode();
                    }
                    ComposeHelpers.setNodeValue(setMeasurePolicy2, boxMeasure3, composer2);
                    ComposeHelpers.setNodeValue(setCompositionLocals2, compositionLocals7, composer2);
                    LayoutSupport.updateCompositeKeyHash(intValue9, composer2, setCompositeKeyHash2, composer2, onAttach2);
                    ComposeHelpers.setNodeValue(setModifier2, materialize7, composer2);
                    IconButtonStyle.Icon(AlertDialogHost.getEmptyStateIcon(), null, SizeModifiers.size(modifierCompanion2, f6), j7, composer2, 3504, 0);
                    PaddingModifiers.Spacer(SizeModifiers.width(modifierCompanion2, f10), composer2);
                    AlertDialogKt.Text(StringResources.stringResource(R.string.reset_security_warning, composer2), null, j7, ContactItemComposables.sp(12), null, DimensionTokens.BodySize, null,
                            0L, null, 0L, 0, false, 0, 0, null, composer2, 200064, 0, 131026);
                    // The first end closes the warning row and the second closes the scrollable
                    // column.
                    composer2.end(true);
                    composer2.end(true);
                    PaddingModifiers.Spacer(SizeModifiers.height(modifierCompanion2, f7), composer2);
                    Modifier2 fillMaxWidth2 = SizeModifiers.fillMaxWidth(modifierCompanion2, 1.0F);
                    BoxMeasurePolicy boxMeasure4 = BoxLayoutFactory.boxMeasure(Arrangements.spacedBy(f9), Alignments.top, composer2, 6);
                    int intValue10 = Long.hashCode(composer2.compoundKeyHash);
                    CompositionContext compositionLocals8 = composer2.currentCompositionLocalMap();
                    Modifier2 materialize8 = BoxLayout.materialize(fillMaxWidth2, composer2);
                    composer2.startReusableNode();
                    if (composer2.inserting) {
                        composer2.createNode(newNode2);
                    } else {
                        composer2.useNode();
                    }
                    ComposeHelpers.setNodeValue(setMeasurePolicy2, boxMeasure4, composer2);
                    ComposeHelpers.setNodeValue(setCompositionLocals2, compositionLocals8, composer2);
                    LayoutSupport.updateCompositeKeyHash(intValue10, composer2, setCompositeKeyHash2, composer2, onAttach2);
                    ComposeHelpers.setNodeValue(setModifier2, materialize8, composer2);
                    Modifier2 weight5 = SizeModifiers.height(ButtonScope.weight(1.0F), f8);
                    CornerShape roundedCornerShape3 = Modifiers.RoundedCornerShape(f9);
                    ComposableLambda composableLambda3 = UpdateDialogLambdas.cancelContent;
                    ActionButton.OutlinedButton(this.onCancel, weight5, false, roundedCornerShape3, null, null, null, composableLambda3, composer2, 805306368, 500);
                    Modifier2 weight6 = SizeModifiers.height(ButtonScope.weight(1.0F), f8);
                    TextStyleSpec buttonColors2 = AuthViewModel.getTextStyle(j10, 0L, 0L, 0L, composer2, 14);
                    CornerShape roundedCornerShape4 = Modifiers.RoundedCornerShape(f9);
                    ComposableLambda composableLambda4 = UpdateDialogLambdas.confirmContent;
                    ActionButton.Button(this.onConfirm, weight6, false, roundedCornerShape4, buttonColors2, null, null, null, composableLambda4, composer2, 805306368, 484);
                    // The first end closes the button row and the second closes the outer card
                    // column.
                    composer2.end(true);
                    composer2.end(true);
                }
                return Unit.INSTANCE;
        }
    }
}
