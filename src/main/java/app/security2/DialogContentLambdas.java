/*
 * Supplies eight stateless composable content blocks for security and update dialogs as one
 * Function2 class, where the kind field selects the branch. The dialog lambda holder classes pass
 * these static instances to composableLambdaInstance, and Compose then calls invoke with the
 * current Composer and the changed flags. Each branch either emits its text, icon or column
 * through JavaCompose and LayoutNodes, or skips the group when nothing changed and the composer
 * allows skipping. Every branch returns Unit.
 */
package app.security2;

import app.chat2.LayoutNodes;
import androidx.compose.material.icons.Icons;

import androidx.compose.material.icons.filled.ClearKt;

import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material.icons.filled.FingerprintKt;
import androidx.compose.ui.Modifier;
import androidx.compose.material.icons.filled.WarningKt;

import app.chat2.JavaCompose;

import app.chat2.GroupComposables;

import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Alignment;

import app.ui.theme.ColorPalette;

import ui.node.NodeUpdater;

import com.sylisec.omniiasec.R;

import androidx.compose.ui.graphics.ColorKt;

import kotlin.jvm.functions.Function2;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.jvm.functions.Function0;
import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.graphics.vector.ImageVector;

import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;

/**
 * Holds no state besides kind, so one instance per kind can be shared by every wrapper and every
 * composition.
 */
public final class DialogContentLambdas implements Function2 {

    /**
     * Kinds 0 to 7 map to the switch cases in invoke; kind 7 has no case of its own and is handled
     * by default.
     */
    public static final DialogContentLambdas contactDestructContent = new DialogContentLambdas(0);
    public static final DialogContentLambdas clearContent = new DialogContentLambdas(1);
    public static final DialogContentLambdas identityConflictTitle = new DialogContentLambdas(2);
    public static final DialogContentLambdas identityConflictDetails = new DialogContentLambdas(3);
    public static final DialogContentLambdas homeDeleteContent = new DialogContentLambdas(4);
    public static final DialogContentLambdas biometricContent = new DialogContentLambdas(5);
    public static final DialogContentLambdas updateDismissContent = new DialogContentLambdas(6);
    public static final DialogContentLambdas updateDismissFallback = new DialogContentLambdas(7);
    /**
     * Fixed at construction; any value outside 0 to 6, not just 7, selects the default branch.
     */
    public final int kind;

    public DialogContentLambdas(int kind) {
        this.kind = kind;
    }

    // Each case skips its content when the changed flags allow it and the composer can skip.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 a Number holding the changed flags; each case casts
        // them, so other types throw ClassCastException before anything is emitted.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // Skips only when the low two bits of the flags equal 2 and the composer reports
                // skipping: changed 2 or 6 gives 2 and may skip, while 0, 1 or 3 always composes.
                // On skip, skipToGroupEnd keeps the composer's position in step with the last
                // composition.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Uses a fixed opaque white (ARGB 0xFFFFFFFF) rather than a ColorPalette slot
                    // like the other texts, with 16 and bold weight.
                    JavaCompose.text(StringResources_androidKt.stringResource(R.string.contact_auto_destruct, composer, 0), Modifier.Companion, ColorKt.Color(0xFFFFFFFFL), 16, FontWeight.Companion.getBold(), Integer.MAX_VALUE, false, null, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                // Unit is returned on both paths, because Function2 must return an object.
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    // The warning icon is given a null content description, unlike the other icon
                    // cases, and is drawn at size 32 with the colorSlotR tint.
                    ImageVector icon = WarningKt.getWarning(Icons.Filled.INSTANCE);
                    long tint = ColorPalette.colorSlotR;
                    Modifier iconModifier = JavaCompose.size(Modifier.Companion, 32);
                    JavaCompose.icon(icon, null, iconModifier, tint, composer2, 0);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.getSkipping()) {
                    // Passes 0 where other texts pass 16, 13 or 12, together with bold weight and
                    // colorSlotF.
                    JavaCompose.text(StringResources_androidKt.stringResource(R.string.identity_conflict_title, composer3, 0), Modifier.Companion, ColorPalette.colorSlotF, 0, FontWeight.Companion.getBold(), Integer.MAX_VALUE, false, null, composer3, 0);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.getSkipping()) {
                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer4, ColumnKt.columnMeasurePolicy(JavaCompose.spacedBy(8), Alignment.Companion.getStart(), composer4, 6), Modifier.Companion);
                    // The four texts below become children of the column opened just above, spaced
                    // 8 apart and start-aligned. composer4.endNode must follow them, or later
                    // emissions would land inside this node.
                    JavaCompose.text(StringResources_androidKt.stringResource(R.string.identity_conflict_msg1, composer4, 0), Modifier.Companion, ColorPalette.colorSlotF, 0, null, Integer.MAX_VALUE, false, null, composer4, 0);
                    String secondMessage = StringResources_androidKt.stringResource(R.string.identity_conflict_msg2, composer4, 0);
                    // detailColor is shared by the second and third texts, which differ only in
                    // the 13 and 12 values.
                    long detailColor = ColorPalette.colorSlotG;
                    JavaCompose.text(secondMessage, Modifier.Companion, detailColor, 13, null, Integer.MAX_VALUE, false, null, composer4, 0);
                    JavaCompose.text(StringResources_androidKt.stringResource(R.string.identity_conflict_items, composer4, 0), Modifier.Companion, detailColor, 12, null, Integer.MAX_VALUE, false, null, composer4, 0);
                    // Ends with the irreversible-deletion warning, reused from the home delete
                    // string, in colorSlotR with medium weight.
                    JavaCompose.text(StringResources_androidKt.stringResource(R.string.home_delete_irreversible, composer4, 0), Modifier.Companion, ColorPalette.colorSlotR, 12, FontWeight.Companion.getMedium(), Integer.MAX_VALUE, false, null, composer4, 0);
                    /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                    composer4.endNode(true);
                    */
                    composer4.endNode();
                } else {
                    // Skipping here also skips the column node, because startNode and endNode are
                    // only called on the composing path.
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer5.getSkipping()) {
                    // Unlike the warning icon, this clear icon carries the cd_clear description
                    // and is sized 26 rather than 32.
                    ImageVector clearIcon = ClearKt.getClear(Icons.Filled.INSTANCE);
                    String clearDescription = StringResources_androidKt.stringResource(R.string.cd_clear, composer5, 0);
                    long clearTint = ColorPalette.colorSlotF;
                    Modifier clearModifier = JavaCompose.size(Modifier.Companion, 26);
                    JavaCompose.icon(clearIcon, clearDescription, clearModifier, clearTint, composer5, 0);
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer6.getSkipping()) {
                    // Same shape as case 4, with the fingerprint icon, the cd_biometric
                    // description and size 32.
                    ImageVector biometricIcon = FingerprintKt.getFingerprint(Icons.Filled.INSTANCE);
                    String biometricDescription = StringResources_androidKt.stringResource(R.string.cd_biometric, composer6, 0);
                    long biometricTint = ColorPalette.colorSlotF;
                    Modifier biometricModifier = JavaCompose.size(Modifier.Companion, 32);
                    JavaCompose.icon(biometricIcon, biometricDescription, biometricModifier, biometricTint, composer6, 0);
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer7.getSkipping()) {
                    // Reads the color scheme through composer7.consume, so the tint is
                    // onSurfaceVariant of the current LocalColorScheme, and the group is
                    // recomposed when that local changes. No size modifier is applied.
                    JavaCompose.icon(CloseKt.getClose(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.update_dismiss_cd, composer7, 0), Modifier.Companion, JavaCompose.onSurfaceVariant((ColorScheme) composer7.consume(ColorSchemeKt.getLocalColorScheme())), composer7, 0);
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Handles kind 7 (updateDismissFallback) and any other unmatched kind; its body
            // matches case 6 exactly.
            default:
                Composer composer8 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer8.getSkipping()) {
                    JavaCompose.icon(CloseKt.getClose(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.update_dismiss_cd, composer8, 0), Modifier.Companion, JavaCompose.onSurfaceVariant((ColorScheme) composer8.consume(ColorSchemeKt.getLocalColorScheme())), composer8, 0);
                } else {
                    composer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
