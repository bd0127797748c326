/*
 * Renders one of four small Compose bodies, chosen by the index given at construction, from two
 * MutableState holders supplied by the caller. Index 0 emits a text button that is enabled only
 * while the second state is false. Index 1, and every index other than 0 to 2, emits a full-width
 * rounded text field with an optional error line below it. Index 2 emits a prompt, a masked
 * password field and an invalid-password line. In the field branches the text state supplies the
 * value, and the change callback is a StateUpdater over both states, remembered per call site. The
 * second state's type depends on the index: a Boolean for 0 and 2, and a nullable String
 * otherwise.
 */
package app.chat;

import a3.Alignments;
import a3.ComposedModifier;
import a3.Modifier2;
import a3.ModifierCompanion;

import app.compose.ComposeNode;
import app.compose.ComposeNodeFactory;
import app.compose.NodeApplier;

import app.contacts.ui.ContactsComposables;
import app.ui.panic.PinScreenLambdas;
import app.ui.theme.ColorPalette;
import app.ui.theme.Dimensions;
import app.ui.theme.TextStyles;

import com.sylisec.omniiasec.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import i2.ActionButton;
import i2.AlertDialogKt;
import i2.PasswordTextField;

import j1.Arrangements;
import j1.ColorUtils;
import j1.ColumnHelper;
import j1.ColumnLayout;
import j1.HorizontalArrangement;
import j1.PaddingModifiers;

import m2.ComposeHelpers;
import m2.Composer;
import m2.ComposerEmpty;
import m2.ComposerEmpty2;
import m2.CompositionContext;
import m2.MutableState;

import q1.Modifiers;
import q1.RoundedShape;

import q4.PasswordVisualTransformation;

import androidx.compose.ui.unit.TextUnitKt;

import app.input.SizeConstraints;

import s6.StringResources;

import kotlin.Unit;

/**
 * Acts as a (Composer, change mask) lambda: the composer comes first, the int mask second, and
 * every branch returns Unit. If a state holds the wrong type for the chosen index, the first cast
 * of its value throws ClassCastException.
 */
public final class LinkDeviceContent implements Function2 {

    /**
     * Selects the branch in invoke. The values 0, 1 and 2 have their own layouts, and any other
     * value, negatives included, falls to the default branch.
     */
    public final int index;
    /**
     * Read during each composition that is not skipped, so a change to it recomposes the reader.
     */
    public final MutableState textState;
    /**
     * Holds a Boolean for indices 0 and 2, where a null value would throw when unboxed. For the
     * other indices it holds a String or null, and null means there is no error to show.
     */
    public final MutableState errorState;

    /**
     * The argument order is text state, error state, then index, which differs from the order in
     * which the fields are declared.
     */
    public LinkDeviceContent(MutableState textState, MutableState errorState, int index) {
        this.index = index;
        this.textState = textState;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ModifierCompanion modifier = ModifierCompanion.INSTANCE;
        Unit unit = Unit.INSTANCE;
        // Sentinel that rememberedValue returns for a slot that was never filled. Comparing
        // against it by identity decides whether a callback must be built.
        ComposerEmpty empty = ComposerEmpty2.EMPTY;
        MutableState errorState = this.errorState;
        MutableState state = this.textState;
        switch (this.index) {
            case 0: {
                Composer it = (Composer) p1;
                int p11 = ((Number) p2).intValue();
                // When the low two bits of the mask equal 2 and the composer can skip, nothing
                // this body depends on has changed, so the previous output is kept and no state is
                // read.
                if ((p11 & 3) == 2 && it.isSkipping()) {
                    it.skipToGroupEnd();
                } else {
                    // On the first pass the slot holds the sentinel, so a StateCallback over the
                    // text state is built and stored. Later passes get the same instance back, so
                    // the button sees a stable onClick.
                    it.startReplaceGroup(-1605635962);
                    Object remembered = it.rememberedValue();
                    if (remembered == empty) {
                        remembered = new StateCallback(state, 7);
                        it.updateRememberedValue(remembered);
                    }
                    Function0 onClick = (Function0) remembered;
                    it.end(false);
                    // The button is enabled exactly while the Boolean error state is false. For
                    // example, true disables it until something sets the state back to false.
                    boolean enabled = !(Boolean) errorState.getValue();
                    // The content slot is settingsLambda16, which SettingsComposables builds over
                    // SettingsContentLambda2.PLAIN_CANCEL_BUTTON.
                    ActionButton.textButton(
                            onClick,
                            null,
                            enabled,
                            null,
                            null,
                            null,
                            SettingsComposables.settingsLambda16,
                            it,
                            805306374,
                            506
                    );
                }
                return unit;
            }
            case 1: {
                Composer it = (Composer) p1;
                int p12 = ((Number) p2).intValue();
                if ((p12 & 3) == 2 && it.isSkipping()) {
                    it.skipToGroupEnd();
                } else {
                    // Column that stacks its items from the top and aligns them to the start edge.
                    // Its children are the field and, when present, the spacer and the error text.
                    ColumnLayout c = ColumnHelper.columnMeasurePolicy(Arrangements.TOP, Alignments.START, it, 0);
                    // Long.hashCode folds the 64-bit compound key into an int as (int)(x ^ (x >>>
                    // 32)). For example, 0x100000002 gives 1 ^ 2 = 3.
                    int l = Long.hashCode(it.compoundKeyHash);
                    CompositionContext compositionContext = it.currentLocalMap();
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
                    // These setters run on every pass after startNode, so the node carries the
                    // current policy, locals, key hash and modifier. Everything emitted after
                    // them, up to the final end(true), becomes content of this column.
                    ComposeHelpers.set(ComposeNodeFactory.SET_MEASURE_POLICY, c, it);
                    ComposeHelpers.set(ComposeNodeFactory.SET_LOCALS, compositionContext, it);
                    ComposeHelpers.setKeyHash(it, l, ComposeNodeFactory.SET_KEY_HASH);
                    ComposeHelpers.applyCallback(it, ComposeNodeFactory.APPLY_ON_INIT);
                    ComposeHelpers.set(ComposeNodeFactory.SET_MODIFIER, modifier2, it);
                    String value = (String) state.getValue();
                    // Any non-null String counts as an error, an empty one included. This flag
                    // marks the field as in error, and the same null test gates the error line
                    // below.
                    boolean isError = (String) errorState.getValue() != null;
                    // Corners rounded by 12; the width is filled to the whole column through the
                    // fraction 1.0.
                    RoundedShape shape = Modifiers.rounded(12);
                    Modifier2 modifier3 = ColorUtils.fillMaxWidth(modifier, 1.0F);
                    // The mode 0 StateUpdater over both states is remembered inside its own
                    // replace group, so repeated passes hand the field one stable callback
                    // instance.
                    it.startReplaceGroup(1569637525);
                    Object remembered = it.rememberedValue();
                    if (remembered == empty) {
                        remembered = new StateUpdater(state, errorState, 0);
                        it.updateRememberedValue(remembered);
                    }
                    Function1 fun = (Function1) remembered;
                    it.end(false);
                    // The label slot is settingsLambda18, which wraps
                    // SettingsContent.editNewNameLabel, and the modifier and shape built above are
                    // passed in.
                    PasswordTextField.textField(
                            value,
                            fun,
                            modifier3,
                            false,
                            null,
                            SettingsComposables.settingsLambda18,
                            null,
                            null,
                            null,
                            null,
                            isError,
                            null,
                            null,
                            null,
                            true,
                            0,
                            0,
                            shape,
                            null,
                            it,
                            1573296,
                            12582912,
                            6152120
                    );
                    // isError kept only the null test, so the string itself is read again here for
                    // display.
                    String errorText = (String) errorState.getValue();

                    // Wrapping the conditional in a replace group keeps the slots of later content
                    // aligned whether or not the error line appears. Switching between null and
                    // non-null replaces only this group.
                    it.startReplaceGroup(1569656047);
                    if (errorText != null) {
                        // Adds a spacer 4 high and then the message at 12 sp in
                        // ColorPalette.colorSlotR. For example, "Too long" adds both, and null
                        // adds neither.
                        PaddingModifiers.spacer(ColorUtils.height(modifier, 4), it);
                        AlertDialogKt.text(errorText, null, ColorPalette.colorSlotR, TextUnitKt.getSp(12), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, it, 3456, 0, 131058);
                    }
                    it.end(false);
                    // Closes the column node opened by startNode; the end(false) calls above close
                    // only the replace groups.
                    it.end(true);
                }
                return unit;
            }
            case 2: {
                Composer it = (Composer) p1;
                int p12 = ((Number) p2).intValue();
                if ((p12 & 3) == 2 && it.isSkipping()) {
                    it.skipToGroupEnd();
                } else {
                    HorizontalArrangement start = Arrangements.START;
                    // Children are separated by Dimensions.getItemSpacing(): the prompt text, the field
                    // and the optional error.
                    ColumnLayout c = ColumnHelper.columnMeasurePolicy(Arrangements.spacedBy(Dimensions.getItemSpacing()), Alignments.START, it, 6);
                    // Folds the compound key into an int the same way as in the other column
                    // branches.
                    int composer = Long.hashCode(it.compoundKeyHash);
                    CompositionContext compositionContext = it.currentLocalMap();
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
                    ComposeHelpers.setKeyHash(it, composer, ComposeNodeFactory.SET_KEY_HASH);
                    ComposeHelpers.applyCallback(it, ComposeNodeFactory.APPLY_ON_INIT);
                    ComposeHelpers.set(ComposeNodeFactory.SET_MODIFIER, modifier2, it);
                    // Prompt text from link_device_reauth_password_text, drawn in colorSlotG with
                    // TextStyles.textStyleH.
                    AlertDialogKt.text(
                            StringResources.stringResource(R.string.link_device_reauth_password_text, it),
                            null, ColorPalette.colorSlotG,
                            0L, null, null, null, 0L, null, 0L,
                            0, false, 0, 0,
                            TextStyles.textStyleH, it, 384, 1572864, 65530
                    );
                    String value = (String) state.getValue();
                    // Masks the entered characters on screen, while value and the callback still
                    // work with the plain text.
                    PasswordVisualTransformation transformation = new PasswordVisualTransformation();
                    // Built anew on each pass, as is the transformation; neither of them is
                    // remembered.
                    SizeConstraints sizeConstraints = new SizeConstraints(7, 0, 123);
                    // The same flag drives both the field's error state and the message below, so
                    // the two always switch together.
                    boolean invalid = (Boolean) errorState.getValue();
                    // Uses mode 1 here. Remember is positional, so the three field branches each
                    // keep their own callback instance.
                    it.startReplaceGroup(624040021);
                    Object remembered = it.rememberedValue();
                    if (remembered == empty) {
                        remembered = new StateUpdater(state, errorState, 1);
                        it.updateRememberedValue(remembered);
                    }
                    Function1 onValueChange = (Function1) remembered;
                    it.end(false);
                    // Passes null for the modifier and the shape, where the other field branches
                    // pass full width and a rounded shape; the label is
                    // PinScreenLambdas.dialogLambda.
                    PasswordTextField.textField(
                            value,
                            onValueChange,
                            null, false, null,
                            PinScreenLambdas.dialogLambda,
                            null, null, null,
                            null,
                            invalid,
                            transformation, sizeConstraints,
                            null, true, 0, 0, null, null, it,
                            1572912, 12779520, 8200124
                    );
                    it.startReplaceGroup(624056140);
                    // The invalid-password message appears only while the flag is true. It sits
                    // inside its own group, so its presence does not shift the slots that follow.
                    if ((Boolean) errorState.getValue()) {
                        AlertDialogKt.text(
                                StringResources.stringResource(R.string.link_device_reauth_invalid, it),
                                null,
                                ColorPalette.colorSlotR,
                                0L, null, null, null, 0L, null, 0L,
                                0, false, 0, 0,
                                TextStyles.textStyleI,
                                it,
                                384, 1572864, 65530
                        );
                    }
                    it.end(false);
                    it.end(true);
                }
                return unit;
            }
            // Same layout as case 1, but with a different label, a mode 9 updater, and
            // TextStyles.textStyleI for the message instead of an explicit 12 sp size.
            default: {
                Composer it = (Composer) p1;
                int p12 = ((Number) p2).intValue();
                if ((p12 & 3) == 2 && it.isSkipping()) {
                    it.skipToGroupEnd();
                } else {
                    ColumnLayout c = ColumnHelper.columnMeasurePolicy(Arrangements.TOP, Alignments.START, it, 0);
                    int l = Long.hashCode(it.compoundKeyHash);
                    CompositionContext compositionContext = it.currentLocalMap();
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
                    String value = (String) state.getValue();
                    boolean isError = (String) errorState.getValue() != null;
                    RoundedShape shape = Modifiers.rounded(12);
                    Modifier2 modifier3 = ColorUtils.fillMaxWidth(modifier, 1.0F);
                    it.startReplaceGroup(745928996);
                    Object remembered = it.rememberedValue();
                    if (remembered == empty) {
                        remembered = new StateUpdater(state, errorState, 9);
                        it.updateRememberedValue(remembered);
                    }
                    Function1 fun = (Function1) remembered;
                    it.end(false);
                    // The label slot is ContactsComposables.editNewNameDialog; the other arguments
                    // match case 1.
                    PasswordTextField.textField(
                            value,
                            fun,
                            modifier3,
                            false,
                            null,
                            ContactsComposables.editNewNameDialog,
                            null, null, null, null,
                            isError,
                            null,
                            null,
                            null,
                            true,
                            0,
                            0,
                            shape,
                            null,
                            it,
                            1573296,
                            12582912,
                            6152120
                    );
                    String errorText = (String) errorState.getValue();

                    it.startReplaceGroup(745945331);
                    // An empty string is still non-null, so an errorState of "" adds the 4-high
                    // spacer and an empty message line.
                    if (errorText != null) {
                        PaddingModifiers.spacer(ColorUtils.height(modifier, 4), it);
                        AlertDialogKt.text(
                                errorText, null,
                                ColorPalette.colorSlotR,
                                0L, null, null, null, 0L, null, 0L, 0,
                                false,
                                0,
                                0,
                                TextStyles.textStyleI,
                                it,
                                384, 1572864, 65530
                        );
                    }
                    it.end(false);
                    it.end(true);
                }
                return unit;
            }
        }
    }
}
