package app.security2;

import androidx.compose.ui.Alignment;
/* Imports of the library code kept in comments below (inlined node emission), not built:
import ui.BoxLayout;
*/
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.layout.Arrangement;
import app.chat2.JavaCompose;
import app.chat2.LayoutNodes;

import androidx.compose.ui.unit.TextUnitKt;
/* Imports of the library code kept in comments below (inlined node emission), not built:
import app.compose.ComposeNode;
import app.compose.ComposeNodeFactory;
import app.compose.ComposeNodeUnitSetter;
import app.compose.NodeConstructor;
import app.compose.NodeSetter;
*/
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.SpacerKt;
import app.ui.theme.AppColors;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.WarningKt;

import com.sylisec.omniiasec.R;

import androidx.compose.ui.draw.ClipKt;

import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonKt;

/* Imports of the library code kept in comments below (inlined node emission), not built:
import layout.BoxLayoutFactory;
import layout.BoxMeasurePolicy;
*/
import androidx.compose.foundation.layout.SizeKt;
/* Imports of the library code kept in comments below (inlined node emission), not built:
import layout.ColumnHelper;
import layout.ColumnLayout;
*/

/* Import of the library code kept in a comment below (R8-merged weight check), not built:
import checks.RequireHelper;
*/

/* Import of the library code kept in comments below (inlined node emission), not built:
import runtime.ComposeHelpers;
*/
import androidx.compose.runtime.Composer;
/* Import of the library code kept in comments below (inlined node emission), not built:
import runtime.CompositionContext;
*/


import androidx.compose.ui.text.font.FontWeight;


import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;

import androidx.compose.runtime.internal.ComposableLambda;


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
                    Modifier.Companion modifierCompanion = Modifier.Companion;
                    // The card fills the available width but never grows past 480.
                    Modifier widthLimited = JavaCompose.widthInMax(SizeKt.fillMaxWidth(modifierCompanion, 1.0F), 480);
                    float f = 16;
                    // Clipping comes before the background so the surface fill takes the 16-corner
                    // shape. The padding of 24 is added after the background, so it lies inside
                    // the filled card.
                    Modifier clipped = ClipKt.clip(widthLimited, JavaCompose.roundedCornerShape(f));
                    long j = AppColors.INSTANCE.getSurfaceLower();
                    Shape themeColors = RectangleShapeKt.getRectangleShape();
                    Modifier background = JavaCompose.background(clipped, j, themeColors);
                    float f2 = 24;
                    Modifier modifierOfAllSides = JavaCompose.padding(background, f2);
                    Alignment.Horizontal alignment = Alignment.Companion.getCenterHorizontally();
                    Arrangement.Vertical arrangement = Arrangement.INSTANCE.getTop();
                    // The outer column centres every child horizontally and stacks them from the
                    // top.
                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.column(arrangement, alignment, composer, 48), modifierOfAllSides);
                    ImageVector emptyStateIcon = WarningKt.getWarning(Icons.Filled.INSTANCE);
                    long j2 = AppColors.INSTANCE.getWarningLower();
                    float f3 = 48;
                    JavaCompose.icon(emptyStateIcon, null, JavaCompose.size(modifierCompanion, f3), j2, composer, 0);
                    SpacerKt.Spacer(JavaCompose.height(modifierCompanion, f), composer, 6);
                    String title = StringResources_androidKt.stringResource(R.string.forgot_password_title, composer, 0);
                    long j3 = AppColors.INSTANCE.getTextPrimaryLower();
                    FontWeight titleWeight = FontWeight.Companion.getBold();
                    JavaCompose.explicitAlignedText(title, null, j3, TextUnitKt.getSp(18), null, titleWeight, null, 0L, 0, 0L, 0, false, 0, 0, null, composer,
                            200064, 0, 131026);
                    float f4 = 12;
                    SpacerKt.Spacer(JavaCompose.height(modifierCompanion, f4), composer, 6);
                    // A weight must be greater than zero. The constant 1.0F always passes this
                    // check.
                    /* Library code that R8 merged here, not built (the library's own copy runs):
                    if (!(1.0F > 0.0)) {
                        RequireHelper.throwIllegalArgument("invalid weight; must be greater than zero");
                    }
                    */
                    // The weight of 1.0F makes this column take the height left between the title
                    // and the buttons. A long description then scrolls, and the buttons stay in
                    // view.
                    Modifier scrollable = ScrollKt.verticalScroll(LayoutNodes.weight(1.0F, false), ScrollKt.rememberScrollState(0, composer, 0, 1), true, null, false);
                    // The inner column aligns its text to the start instead of centring it like
                    // the outer column.
                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.column(arrangement, Alignment.Companion.getStart(), composer, 0), scrollable);
                    String description = StringResources_androidKt.stringResource(R.string.forgot_password_desc, composer, 0);
                    long j4 = AppColors.INSTANCE.getTextSecondaryLower();
                    long bodySize = TextUnitKt.getSp(13);
                    long lineHeight = TextUnitKt.getSp(18);
                    // The description uses 13sp text with an 18sp line height.
                    JavaCompose.explicitAlignedText(description, null, j4, bodySize, null, null, null, 0L, 5, lineHeight, 0, false, 0, 0, null, composer, 3456,
                            6, 129522);
                    float f5 = 8;
                    SpacerKt.Spacer(JavaCompose.height(modifierCompanion, f5), composer, 6);
                    // The warning row has its own 8-corner clip, a fill of the accent colour at
                    // 15% alpha, and an inner padding of 12.
                    Modifier clipped2 = ClipKt.clip(SizeKt.fillMaxWidth(modifierCompanion, 1.0F), JavaCompose.roundedCornerShape(f5));
                    long j5 = AppColors.INSTANCE.getAccentLower();
                    Modifier modifierOfAllSides2 = JavaCompose.padding(JavaCompose.background(clipped2, JavaCompose.copyAlpha(j5, 0.15F), themeColors), f4);
                    Alignment.Vertical alignment2 = Alignment.Companion.getCenterVertically();
                    // The row centres the small icon and the warning text vertically.
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.INSTANCE.getStart(), alignment2, composer, 48), modifierOfAllSides2);
                    // The small icon reuses the value 16 as its size and the same warning colour
                    // as the large icon and the warning text.
                    JavaCompose.icon(WarningKt.getWarning(Icons.Filled.INSTANCE), null, JavaCompose.size(modifierCompanion, f), j2, composer, 0);
                    SpacerKt.Spacer(JavaCompose.width(modifierCompanion, f5), composer, 6);
                    // Both variants show the same reset_security_warning text.
                    JavaCompose.explicitAlignedText(StringResources_androidKt.stringResource(R.string.reset_security_warning, composer, 0), null, j2, TextUnitKt.getSp(12), null, FontWeight.Companion.getMedium(), null,
                            0L, 0, 0L, 0, false, 0, 0, null, composer, 200064, 0, 131026);
                    // The first end closes the warning row and the second closes the scrollable
                    // column. The button row below is therefore a child of the outer column.
                    /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                    composer.end(true);
                    composer.end(true);
                    */
                    composer.endNode();
                    composer.endNode();
                    // This gap of 24 matches the card padding.
                    SpacerKt.Spacer(JavaCompose.height(modifierCompanion, f2), composer, 6);
                    Modifier fillMaxWidth = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
                    // The two buttons sit side by side with a gap of 12.
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.row(JavaCompose.spacedBy(f4), Alignment.Companion.getTop(), composer, 6), fillMaxWidth);
                    // Both buttons get weight 1.0F, so they share the row width equally, and both
                    // are 48 high.
                    Modifier weight2 = JavaCompose.height(LayoutNodes.weight(1.0F, true), f3);
                    Shape roundedCornerShape = JavaCompose.roundedCornerShape(f4);
                    ComposableLambda composableLambda = ContactDialogLambdas.nextLambda;
                    // Cancel is the outlined button. Confirm, below, is the filled button coloured
                    // with the accent.
                    ButtonKt.OutlinedButton(this.onCancel, weight2, false, roundedCornerShape, null, null, null, null, null, (Function3) composableLambda, composer, 805306368, 500);
                    Modifier weight3 = JavaCompose.height(LayoutNodes.weight(1.0F, true), f3);
                    ButtonColors buttonColors = JavaCompose.buttonColors(j5, 0L, 0L, 0L, composer, 14);
                    Shape roundedCornerShape2 = JavaCompose.roundedCornerShape(f4);
                    ComposableLambda composableLambda2 = ContactDialogLambdas.backLambda;
                    ButtonKt.Button(this.onConfirm, weight3, false, roundedCornerShape2, buttonColors, null, null, null, null, (Function3) composableLambda2, composer, 805306368, 484);
                    // The first end closes the button row and the second closes the outer card
                    // column.
                    /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                    composer.end(true);
                    composer.end(true);
                    */
                    composer.endNode();
                    composer.endNode();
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
                    Modifier.Companion modifierCompanion2 = Modifier.Companion;
                    Modifier widthLimited2 = JavaCompose.widthInMax(SizeKt.fillMaxWidth(modifierCompanion2, 1.0F), 480);
                    float f6 = 16;
                    Modifier clipped3 = ClipKt.clip(widthLimited2, JavaCompose.roundedCornerShape(f6));
                    long j6 = AppColors.INSTANCE.getSurfaceLower();
                    Shape themeColors2 = RectangleShapeKt.getRectangleShape();
                    Modifier background2 = JavaCompose.background(clipped3, j6, themeColors2);
                    float f7 = 24;
                    Modifier modifierOfAllSides3 = JavaCompose.padding(background2, f7);
                    Alignment.Horizontal alignment3 = Alignment.Companion.getCenterHorizontally();
                    Arrangement.Vertical arrangement2 = Arrangement.INSTANCE.getTop();
                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer2, LayoutNodes.column(arrangement2, alignment3, composer2, 48), modifierOfAllSides3);
                    ImageVector emptyStateIcon2 = WarningKt.getWarning(Icons.Filled.INSTANCE);
                    long j7 = AppColors.INSTANCE.getWarningLower();
                    float f8 = 48;
                    JavaCompose.icon(emptyStateIcon2, null, JavaCompose.size(modifierCompanion2, f8), j7, composer2, 0);
                    SpacerKt.Spacer(JavaCompose.height(modifierCompanion2, f6), composer2, 6);
                    String title2 = StringResources_androidKt.stringResource(R.string.reset_security_title, composer2, 0);
                    long j8 = AppColors.INSTANCE.getTextPrimaryLower();
                    FontWeight titleWeight2 = FontWeight.Companion.getBold();
                    JavaCompose.explicitAlignedText(title2, null, j8, TextUnitKt.getSp(18), null, titleWeight2, null, 0L, 0, 0L, 0, false, 0, 0, null, composer2,
                            200064, 0, 131026);
                    float f9 = 12;
                    SpacerKt.Spacer(JavaCompose.height(modifierCompanion2, f9), composer2, 6);
                    /* Library code that R8 merged here, not built (the library's own copy runs):
                    if (!(1.0F > 0.0)) {
                        RequireHelper.throwIllegalArgument("invalid weight; must be greater than zero");
                    }
                    */
                    Modifier scrollable2 = ScrollKt.verticalScroll(LayoutNodes.weight(1.0F, false), ScrollKt.rememberScrollState(0, composer2, 0, 1), true, null, false);
                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer2, LayoutNodes.column(arrangement2, Alignment.Companion.getStart(), composer2, 0), scrollable2);
                    String description2 = StringResources_androidKt.stringResource(R.string.reset_security_desc, composer2, 0);
                    long j9 = AppColors.INSTANCE.getTextSecondaryLower();
                    long bodySize2 = TextUnitKt.getSp(13);
                    long lineHeight2 = TextUnitKt.getSp(18);
                    JavaCompose.explicitAlignedText(description2, null, j9, bodySize2, null, null, null, 0L, 5, lineHeight2, 0, false, 0, 0, null, composer2, 3456,
                            6, 129522);
                    float f10 = 8;
                    SpacerKt.Spacer(JavaCompose.height(modifierCompanion2, f10), composer2, 6);
                    Modifier clipped4 = ClipKt.clip(SizeKt.fillMaxWidth(modifierCompanion2, 1.0F), JavaCompose.roundedCornerShape(f10));
                    long j10 = AppColors.INSTANCE.getAccentLower();
                    Modifier modifierOfAllSides4 = JavaCompose.padding(JavaCompose.background(clipped4, JavaCompose.copyAlpha(j10, 0.15F), themeColors2), f9);
                    Alignment.Vertical alignment4 = Alignment.Companion.getCenterVertically();
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer2, LayoutNodes.row(Arrangement.INSTANCE.getStart(), alignment4, composer2, 48), modifierOfAllSides4);
                    JavaCompose.icon(WarningKt.getWarning(Icons.Filled.INSTANCE), null, JavaCompose.size(modifierCompanion2, f6), j7, composer2, 0);
                    SpacerKt.Spacer(JavaCompose.width(modifierCompanion2, f10), composer2, 6);
                    JavaCompose.explicitAlignedText(StringResources_androidKt.stringResource(R.string.reset_security_warning, composer2, 0), null, j7, TextUnitKt.getSp(12), null, FontWeight.Companion.getMedium(), null,
                            0L, 0, 0L, 0, false, 0, 0, null, composer2, 200064, 0, 131026);
                    // The first end closes the warning row and the second closes the scrollable
                    // column.
                    /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                    composer2.end(true);
                    composer2.end(true);
                    */
                    composer2.endNode();
                    composer2.endNode();
                    SpacerKt.Spacer(JavaCompose.height(modifierCompanion2, f7), composer2, 6);
                    Modifier fillMaxWidth2 = SizeKt.fillMaxWidth(modifierCompanion2, 1.0F);
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer2, LayoutNodes.row(JavaCompose.spacedBy(f9), Alignment.Companion.getTop(), composer2, 6), fillMaxWidth2);
                    Modifier weight5 = JavaCompose.height(LayoutNodes.weight(1.0F, true), f8);
                    Shape roundedCornerShape3 = JavaCompose.roundedCornerShape(f9);
                    ComposableLambda composableLambda3 = UpdateDialogLambdas.bannerLambda;
                    ButtonKt.OutlinedButton(this.onCancel, weight5, false, roundedCornerShape3, null, null, null, null, null, (Function3) composableLambda3, composer2, 805306368, 500);
                    Modifier weight6 = JavaCompose.height(LayoutNodes.weight(1.0F, true), f8);
                    ButtonColors buttonColors2 = JavaCompose.buttonColors(j10, 0L, 0L, 0L, composer2, 14);
                    Shape roundedCornerShape4 = JavaCompose.roundedCornerShape(f9);
                    ComposableLambda composableLambda4 = UpdateDialogLambdas.actionsLambda;
                    ButtonKt.Button(this.onConfirm, weight6, false, roundedCornerShape4, buttonColors2, null, null, null, null, (Function3) composableLambda4, composer2, 805306368, 484);
                    // The first end closes the button row and the second closes the outer card
                    // column.
                    /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                    composer2.end(true);
                    composer2.end(true);
                    */
                    composer2.endNode();
                    composer2.endNode();
                }
                return Unit.INSTANCE;
        }
    }
}
