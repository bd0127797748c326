package app.chat;

import android.content.Context;

import app.auth.ui.UiMath;
import app.compose.ComposeNode;
import app.compose.ComposeNodeFactory;
import app.compose.ComposeNodeUnitSetter;
import app.compose.NodeApplier;
import app.compose.NodeSetter;
import app.dispatch4.TextStyleHolder;
import app.input.DialogProperties;
import app.input.SizeConstraints;
import app.input.TextInput;
import app.tasks.DispatchFunction;
import app.ui.panic.SendMessageAction;
import app.ui.panic.ValueSetter;

import kotlin.Unit;

import cache.SettingItemComposable;

import com.sylisec.omniiasec.R;

import draw.BackgroundModifiers;

import font.DimensionTokens;

import app.service.ClickableModifiers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import graphics.ColorValues;
import graphics.PainterBrush;
import graphics.Shape;
import graphics.Shapes;

import kotlinx.coroutines.CoroutineScope;

import lambdas.ComposableLambdas;

import layout.Arrangements;
import layout.BoxLayout;
import layout.BoxLayoutFactory;
import layout.BoxMeasurePolicy;
import layout.ColumnHelper;
import layout.ColumnLayout;
import layout.HorizontalArrangement;
import layout.PaddingModifiers;
import layout.SizeModifiers;
import layout.SpacingArrangement;
import layout.TextFieldOptions;

import material.ActionButton;
import material.AlertDialogKt;
import material.IconButtonStyle;

import measure.BoxScopeHandle;

import painter.PainterResource;

import path.PathBuilder;

import resources.StringResources;

import runtime.ComposeHelpers;
import runtime.Composer;
import runtime.ComposerCompanion;
import runtime.CompositionContext;
import runtime.EmptyValue;
import androidx.compose.runtime.MutableState;

import androidx.compose.foundation.lazy.LazyListState;

import shape.CornerShapes;
import shape.RoundedShape;

import app.ui.theme.ColorPalette;

import ui.Alignment;
import ui.Alignments;
import ui.Modifier;
import ui.ModifierCompanion;
import ui.ModifierMaterializer;
import ui.VerticalAlignment;

import androidx.compose.ui.unit.TextUnitKt;

import util.RequireHelper;

import vector.EmptyStateIcon;
import vector.ImageVectorBuilder;
import vector.ImageVectorDefaults;

import widgets.MicIcons;

/**
 * One composable body per mode, chosen by which constructor ran. The untyped fields hold different
 * kinds of value in each mode. The casts in invoke are only valid for the constructor that set
 * mode.
 */
public final class CallChatContent implements Function2 {
    public final int mode;
    public final CoroutineScope scope;

    public final Object context;

    public final MutableState valueState;

    public final MutableState messageState;
    public final Object onSend;
    public final Object extraState;
    public final Object secondaryState;

    /**
     * Mode 0: a save button for a settings edit. All five states are handed to the Engine.
     * secondaryState must hold a Boolean, since invoke reads it to enable the button.
     */
    public CallChatContent(CoroutineScope coroutineScope, Context context, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.mode = 0;
        this.scope = coroutineScope;
        this.context = context;
        this.valueState = mutableState;
        this.messageState = mutableState2;
        this.onSend = mutableState3;
        this.extraState = mutableState4;
        this.secondaryState = mutableState5;
    }

    /**
     * Mode 1: the in-call chat panel. context holds the list state, onSend the header button
     * callback, extraState the session key and secondaryState the title. messageState holds the
     * draft text, and valueState goes to both the list content and the send actions.
     */
    public CallChatContent(LazyListState lazyListState, Function0 callback0, MutableState mutableState, String str, CoroutineScope coroutineScope, String str2, MutableState mutableState2) {
        this.mode = 1;
        this.context = lazyListState;
        this.onSend = callback0;
        this.valueState = mutableState;
        this.extraState = str;
        this.scope = coroutineScope;
        this.secondaryState = str2;
        this.messageState = mutableState2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        EmptyValue empty = ComposerCompanion.empty;
        switch (this.mode) {
            case 0:
                Composer composerB = (Composer) composer;
                MutableState value = (MutableState) this.secondaryState;
                // Low two bits equal to 2 mean no argument changed. If the composer can also skip,
                // the whole body is skipped and the previous output stays.
                if ((((Number) changed).intValue() & 3) == 2 && composerB.getSkipping()) {
                    composerB.skipToGroupEnd();
                } else {
                    String label = StringResources.stringResource(R.string.settings_edit_min_chars, composerB);
                    CoroutineScope callScope = this.scope;
                    Context context = (Context) this.context;
                    String labelMaxCharsFormat = StringResources.stringResource(R.string.settings_edit_taken, composerB);
                    String labelInvalidFormat = StringResources.stringResource(R.string.settings_edit_invalid, composerB);
                    String labelKeyWordFormat = StringResources.stringResource(R.string.settings_edit_server_error, composerB);
                    String labelTokenFormat = StringResources.stringResource(R.string.settings_edit_network_error, composerB);
                    composerB.startReplaceGroup(-1605712406);
                    // Bitwise | rather than || so every changed and changedInstance call runs.
                    // Each call reads and records a slot, and skipping one would shift every later
                    // slot. The Engine is rebuilt when any of the five strings, the scope or the
                    // context differs.
                    boolean namedChat = composerB.changed(label) | composerB.changedInstance(callScope) | composerB.changedInstance(context) | composerB.changed(labelMaxCharsFormat) | composerB.changed(labelInvalidFormat) | composerB.changed(labelKeyWordFormat) | composerB.changed(labelTokenFormat);
                    MutableState mutableState = (MutableState) this.onSend;
                    MutableState mutableState2 = (MutableState) this.extraState;
                    MutableState mutableState3 = (MutableState) this.secondaryState;
                    Context context2 = (Context) this.context;
                    Object objP = composerB.rememberedValue();
                    // First composition finds the empty marker. After that the Engine is reused
                    // until one of the keys changes. The MutableState arguments are passed in but
                    // are not keys.
                    if (namedChat || objP == empty) {
                        Engine namedBasic = new Engine(label, callScope, this.valueState, this.messageState, mutableState, mutableState2, mutableState3, context2, labelMaxCharsFormat, labelInvalidFormat, labelKeyWordFormat, labelTokenFormat);
                        composerB.updateRememberedValue(namedBasic);
                        objP = namedBasic;
                    }
                    Function0 onSave = (Function0) objP;
                    // Closes the replace group opened above. It must stay paired even when the
                    // Engine is reused.
                    composerB.end(false);
                    // Enabled is the inverse of the Boolean in secondaryState, so the button stays
                    // disabled while that flag is true.
                    ActionButton.textButton(onSave, null, !((Boolean) value.getValue()).booleanValue(), null, null, null, ComposableLambdas.composableLambda(1113466342, new ButtonContent(value, 1), composerB), composerB, 805306368, 506);
                }
                return Unit.INSTANCE;
            default:
                Composer composerB2 = (Composer) composer;
                // Same skip rule as mode 0: unchanged arguments plus a skipping composer leave the
                // panel as it was.
                if ((((Number) changed).intValue() & 3) == 2 && composerB2.getSkipping()) {
                    composerB2.skipToGroupEnd();
                } else {
                    ModifierCompanion modifierC4 = ModifierCompanion.instance;
                    // 16 serves as outer padding, header icon size and the field's horizontal
                    // padding.
                    float f = 16;
                    Modifier modifierT = PaddingModifiers.padding(SizeModifiers.fillMaxWidth(modifierC4, 1.0f), f);
                    LazyListState callNotes = (LazyListState) this.context;
                    Function0 callEmojis = (Function0) this.onSend;
                    String callSessionKey = (String) this.extraState;
                    String callTitle = (String) this.secondaryState;
                    // Outer column holding header, message list and input row
                    ColumnLayout columnV = ColumnHelper.columnMeasurePolicy(Arrangements.top, Alignments.start, composerB2, 0);
                    int hashCode = Long.hashCode(composerB2.compoundKeyHash);
                    CompositionContext compositionContextL = composerB2.getCurrentCompositionLocalMap();
                    Modifier modifierC = ModifierMaterializer.materialize(modifierT, composerB2);
                    ComposeNode.companion.getClass();
                    NodeApplier noInterceptionTransition = ComposeNodeFactory.constructor;
                    // Each node follows the same order. Open a reusable node, create it on first
                    // insert or reuse it on recomposition, then set measure policy, composition
                    // locals, key hash, deactivation hook and modifier. Every startReusableNode
                    // must be matched by end(true).
                    composerB2.startReusableNode();
                    if (composerB2.inserting) {
                        composerB2.createNode(noInterceptionTransition);
                    } else {
                        composerB2.useNode();
                    }
                    NodeSetter logger = ComposeNodeFactory.setMeasurePolicy;
                    ComposeHelpers.set(logger, columnV, composerB2);
                    NodeSetter logEntries = ComposeNodeFactory.setLocalMap;
                    ComposeHelpers.set(logEntries, compositionContextL, composerB2);
                    Integer numValueOf = hashCode;
                    NodeSetter oldRules = ComposeNodeFactory.setKeyHash;
                    ComposeHelpers.setCompositeKeyHash(composerB2, numValueOf, oldRules);
                    ComposeNodeUnitSetter providedValues = ComposeNodeFactory.onDeactivate;
                    ComposeHelpers.applyDeactivation(composerB2, providedValues);
                    NodeSetter setModifier = ComposeNodeFactory.setModifier;
                    ComposeHelpers.set(setModifier, modifierC, composerB2);
                    // Header row
                    Modifier modifierC2 = SizeModifiers.fillMaxWidth(modifierC4, 1.0f);
                    HorizontalArrangement spaceBetween = Arrangements.spaceBetween;
                    VerticalAlignment callSecure = Alignments.centerVertically;
                    BoxMeasurePolicy boxMeasurePolicyA = BoxLayoutFactory.rowMeasurePolicy(spaceBetween, callSecure, composerB2, 54);
                    int numValueOf2 = Long.hashCode(composerB2.compoundKeyHash);
                    CompositionContext compositionContextL2 = composerB2.getCurrentCompositionLocalMap();
                    Modifier modifierC3 = ModifierMaterializer.materialize(modifierC2, composerB2);
                    composerB2.startReusableNode();
                    if (composerB2.inserting) {
                        composerB2.createNode(noInterceptionTransition);
                    } else {
                        composerB2.useNode();
                    }
                    ComposeHelpers.set(logger, boxMeasurePolicyA, composerB2);
                    ComposeHelpers.set(logEntries, compositionContextL2, composerB2);
                    // Key-hash and deactivation setters are passed together, in the same order the
                    // outer column applies them one by one.
                    UiMath.applyPage(numValueOf2, composerB2, oldRules, composerB2, providedValues);
                    ComposeHelpers.set(setModifier, modifierC3, composerB2);
                    BoxMeasurePolicy boxMeasurePolicyA2 = BoxLayoutFactory.rowMeasurePolicy(Arrangements.spacedBy(8), callSecure, composerB2, 54);
                    int numValueOf3 = Long.hashCode(composerB2.compoundKeyHash);
                    CompositionContext compositionContextL3 = composerB2.getCurrentCompositionLocalMap();
                    Modifier modifierC5 = ModifierMaterializer.materialize(modifierC4, composerB2);
                    composerB2.startReusableNode();
                    if (composerB2.inserting) {
                        composerB2.createNode(noInterceptionTransition);
                    } else {
                        composerB2.useNode();
                    }
                    ComposeHelpers.set(logger, boxMeasurePolicyA2, composerB2);
                    ComposeHelpers.set(logEntries, compositionContextL3, composerB2);
                    UiMath.applyPage(numValueOf3, composerB2, oldRules, composerB2, providedValues);
                    ComposeHelpers.set(setModifier, modifierC5, composerB2);
                    PainterResource messageTextCircle = MicIcons.painter(R.drawable.message_text_circle, composerB2);
                    long callSessionValue = ColorValues.white;
                    IconButtonStyle.iconPainter(messageTextCircle, null, SizeModifiers.size(modifierC4, 18), callSessionValue, composerB2, 3512, 0);
                    AlertDialogKt.text(StringResources.stringResource(R.string.call_chat_secure, composerB2), null, callSessionValue, 0L, null, DimensionTokens.labelWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composerB2, 196992, 0, 131034);
                    // Closes the icon-and-label row.
                    composerB2.end(true);
                    RoundedShape circle = CornerShapes.circle;
                    long backgroundColor = ColorPalette.colorSlotC;
                    Shape rectangle = Shapes.rectangle;
                    // Header button: a 28 circle filled with colorSlotC holding a 16 chat icon.
                    // Taps call the header callback through a remembered adapter.
                    Modifier modifierG = ClickableModifiers.background(BackgroundModifiers.clip(SizeModifiers.size(modifierC4, 28), circle), backgroundColor, rectangle);
                    composerB2.startReplaceGroup(359812085);
                    // Keyed on the callback only. A new callback instance rebuilds the adapter,
                    // while the same instance keeps it.
                    boolean namedChat2 = composerB2.changed(callEmojis);
                    Object objP = composerB2.rememberedValue();
                    if (namedChat2 || objP == empty) {
                        objP = new CallbackAdapter(14, callEmojis);
                        composerB2.updateRememberedValue(objP);
                    }
                    Function0 onHeaderClick = (Function0) objP;
                    composerB2.end(false);
                    Modifier modifierK = ClickableModifiers.clickable(modifierG, false, null, null, onHeaderClick, 15);
                    Alignment center = Alignments.center;
                    BoxScopeHandle boxScopeHandleD = BoxLayout.boxMeasurePolicy(center, false);
                    int numValueOf4 = Long.hashCode(composerB2.compoundKeyHash);
                    CompositionContext compositionContextL4 = composerB2.getCurrentCompositionLocalMap();
                    Modifier modifierC6 = ModifierMaterializer.materialize(modifierK, composerB2);
                    composerB2.startReusableNode();
                    if (composerB2.inserting) {
                        composerB2.createNode(noInterceptionTransition);
                    } else {
                        composerB2.useNode();
                    }
                    ComposeHelpers.set(logger, boxScopeHandleD, composerB2);
                    ComposeHelpers.set(logEntries, compositionContextL4, composerB2);
                    UiMath.applyPage(numValueOf4, composerB2, oldRules, composerB2, providedValues);
                    ComposeHelpers.set(setModifier, modifierC6, composerB2);
                    IconButtonStyle.iconVector(StringResources.chatIcon(), null, SizeModifiers.size(modifierC4, f), callSessionValue, composerB2, 3504, 0);
                    // Closes the header button box.
                    composerB2.end(true);
                    // Closes the header row. The outer column stays open for the list and input
                    // row.
                    composerB2.end(true);
                    // 12 is the gap used both above and below the message list.
                    float f2 = 12;
                    PaddingModifiers.spacer(SizeModifiers.height(modifierC4, f2), composerB2);
                    double weight = 1.0F;
                    // Weight is the constant 1.0, so this check cannot throw. Any other weight
                    // must stay above zero.
                    if (!(weight > 0.0)) {
                        RequireHelper.throwIllegalArgument("invalid weight; must be greater than zero");
                    }
                    // Message list
                    Modifier modifierO = SizeModifiers.heightIn(new TextFieldOptions(1.0f, false), 0.0f, 280, 1);
                    SpacingArrangement spacingArrangementG = Arrangements.spacedBy(6);
                    composerB2.startReplaceGroup(-703735738);
                    Object objP2 = composerB2.rememberedValue();
                    MutableState value = this.valueState;
                    // Remembered without keys, so the list content setter keeps the valueState
                    // instance seen on first composition for as long as this group lives.
                    if (objP2 == empty) {
                        objP2 = new ValueSetter(value, 5);
                        composerB2.updateRememberedValue(objP2);
                    }
                    Function1 oneArgFunction = (Function1) objP2;
                    composerB2.end(false);
                    MicIcons.lazyColumn(modifierO, callNotes, null, false, spacingArrangementG, null, null, false, null, oneArgFunction, composerB2, 805330944, 492);
                    PaddingModifiers.spacer(SizeModifiers.height(modifierC4, f2), composerB2);
                    // Input row with text field and send button
                    BoxMeasurePolicy boxMeasurePolicyA3 = BoxLayoutFactory.rowMeasurePolicy(Arrangements.spacedBy(10), callSecure, composerB2, 54);
                    int numValueOf5 = Long.hashCode(composerB2.compoundKeyHash);
                    CompositionContext compositionContextL5 = composerB2.getCurrentCompositionLocalMap();
                    Modifier modifierC7 = ModifierMaterializer.materialize(modifierC4, composerB2);
                    composerB2.startReusableNode();
                    if (composerB2.inserting) {
                        composerB2.createNode(noInterceptionTransition);
                    } else {
                        composerB2.useNode();
                    }
                    ComposeHelpers.set(logger, boxMeasurePolicyA3, composerB2);
                    ComposeHelpers.set(logEntries, compositionContextL5, composerB2);
                    UiMath.applyPage(numValueOf5, composerB2, oldRules, composerB2, providedValues);
                    ComposeHelpers.set(setModifier, modifierC7, composerB2);
                    if (!(weight > 0.0)) {
                        RequireHelper.throwIllegalArgument("invalid weight; must be greater than zero");
                    }
                    TextFieldOptions fieldWeight = new TextFieldOptions(1.0f, true);
                    float f3 = 44;
                    // Corner radius 22 is half the 44 height, giving pill-shaped ends. The 16
                    // horizontal padding keeps the text off the curve.
                    Modifier modifierV = PaddingModifiers.paddingHorizontal(ClickableModifiers.background(BackgroundModifiers.clip(SizeModifiers.height(fieldWeight, f3), CornerShapes.rounded(22)), backgroundColor, rectangle), f, 0.0f, 2);
                    BoxScopeHandle boxScopeHandleD2 = BoxLayout.boxMeasurePolicy(Alignments.centerStart, false);
                    int numValueOf6 = Long.hashCode(composerB2.compoundKeyHash);
                    CompositionContext compositionContextL6 = composerB2.getCurrentCompositionLocalMap();
                    Modifier modifierC8 = ModifierMaterializer.materialize(modifierV, composerB2);
                    composerB2.startReusableNode();
                    if (composerB2.inserting) {
                        composerB2.createNode(noInterceptionTransition);
                    } else {
                        composerB2.useNode();
                    }
                    ComposeHelpers.set(logger, boxScopeHandleD2, composerB2);
                    ComposeHelpers.set(logEntries, compositionContextL6, composerB2);
                    UiMath.applyPage(numValueOf6, composerB2, oldRules, composerB2, providedValues);
                    ComposeHelpers.set(setModifier, modifierC8, composerB2);
                    // The placeholder is conditional, so it sits in its own replace group. The
                    // slot layout after it stays the same whether or not the text is shown.
                    composerB2.startReplaceGroup(-1541807278);
                    MutableState message = this.messageState;
                    // Placeholder while the input is empty
                    if (((String) message.getValue()).length() == 0) {
                        AlertDialogKt.text(StringResources.stringResource(R.string.call_chat_placeholder, composerB2), null, ColorPalette.colorSlotH, TextUnitKt.getSp(14), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerB2, 3456, 0, 131058);
                    }
                    composerB2.end(false);
                    String value2 = (String) message.getValue();
                    TextStyleHolder chatPlaceholder = new TextStyleHolder(callSessionValue, TextUnitKt.getSp(14), null, null, 0L, 0, 0L, 16777212);
                    long callEmoji = ColorPalette.colorSlotF;
                    PainterBrush iconState = new PainterBrush(callEmoji);
                    SizeConstraints callTitleRight = new SizeConstraints(0, 4, 119);
                    composerB2.startReplaceGroup(-1541786026);
                    boolean namedChat3 = composerB2.changed(callSessionKey);
                    CoroutineScope scope = this.scope;
                    // Rebuilt when the session key, scope or title changes. message and valueState
                    // are captured but are not keys.
                    boolean call = namedChat3 | composerB2.changedInstance(scope) | composerB2.changed(callTitle);
                    Object objP3 = composerB2.rememberedValue();
                    if (call || objP3 == empty) {
                        objP3 = new DispatchFunction(callSessionKey, scope, message, value, callTitle, 5);
                        composerB2.updateRememberedValue(objP3);
                    }
                    Function1 callActionSheet = (Function1) objP3;
                    composerB2.end(false);
                    DialogProperties keyboardActions = new DialogProperties(callActionSheet, null, null, 62);
                    Modifier modifierC10 = SizeModifiers.fillMaxWidth(modifierC4, 1.0f);
                    composerB2.startReplaceGroup(-1541797991);
                    Object objP5 = composerB2.rememberedValue();
                    if (objP5 == empty) {
                        // Keyless: every edit is written straight into messageState, which also
                        // drives the placeholder check.
                        objP5 = new ValueSetter(message, 6);
                        composerB2.updateRememberedValue(objP5);
                    }
                    Function1 onValueChange = (Function1) objP5;
                    composerB2.end(false);
                    TextInput.basicTextField(value2, onValueChange, modifierC10, false, chatPlaceholder, callTitleRight, keyboardActions, true, 0, 0, null, null, null, iconState, null, composerB2, 102433200, 24576, 48664);
                    // Closes the field box, so the send button becomes the next child of the input
                    // row.
                    composerB2.end(true);
                    // A 44 circle, the same height as the input field, so both sit on the row's
                    // centre line.
                    Modifier modifierG2 = ClickableModifiers.background(BackgroundModifiers.clip(SizeModifiers.size(modifierC4, f3), circle), callEmoji, rectangle);
                    composerB2.startReplaceGroup(359913751);
                    // Same keys as the keyboard action, so the send button and the keyboard send
                    // are rebuilt together and capture the same session key, scope and title.
                    boolean callButtonIcon = composerB2.changed(callSessionKey) | composerB2.changedInstance(scope) | composerB2.changed(callTitle);
                    Object objP4 = composerB2.rememberedValue();
                    if (callButtonIcon || objP4 == empty) {
                        SendMessageAction sendAction = new SendMessageAction(callSessionKey, scope, message, value, callTitle);
                        composerB2.updateRememberedValue(sendAction);
                        objP4 = sendAction;
                    }
                    Function0 onSendClick = (Function0) objP4;
                    composerB2.end(false);
                    Modifier modifierK2 = ClickableModifiers.clickable(modifierG2, false, null, null, onSendClick, 15);
                    BoxScopeHandle boxScopeHandleD3 = BoxLayout.boxMeasurePolicy(center, false);
                    int numValueOf7 = Long.hashCode(composerB2.compoundKeyHash);
                    CompositionContext compositionContextL7 = composerB2.getCurrentCompositionLocalMap();
                    Modifier modifierC9 = ModifierMaterializer.materialize(modifierK2, composerB2);
                    composerB2.startReusableNode();
                    if (composerB2.inserting) {
                        composerB2.createNode(noInterceptionTransition);
                    } else {
                        composerB2.useNode();
                    }
                    ComposeHelpers.set(logger, boxScopeHandleD3, composerB2);
                    ComposeHelpers.set(logEntries, compositionContextL7, composerB2);
                    UiMath.applyPage(numValueOf7, composerB2, oldRules, composerB2, providedValues);
                    ComposeHelpers.set(setModifier, modifierC9, composerB2);
                    // Send icon, built once and cached
                    EmptyStateIcon callSendButtonIcon = SettingItemComposable.sendIcon;
                    if (callSendButtonIcon == null) {
                        // Path coordinates below are in a 24 by 24 viewport.
                        ImageVectorBuilder imageVectorBuilder = new ImageVectorBuilder("AutoMirrored.Outlined.Send", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96);
                        int fillType = ImageVectorDefaults.defaultFillType;
                        PainterBrush fill = new PainterBrush(ColorValues.black);
                        PathBuilder pathBuilder = new PathBuilder();
                        pathBuilder.moveTo(4.01f, 6.03f);
                        pathBuilder.lineToRelative(7.51f, 3.22f);
                        pathBuilder.lineToRelative(-7.52f, -1.0f);
                        pathBuilder.lineToRelative(0.01f, -2.22f);
                        pathBuilder.moveToRelative(7.5f, 8.72f);
                        pathBuilder.lineTo(4.0f, 17.97f);
                        pathBuilder.verticalLineToRelative(-2.22f);
                        pathBuilder.lineToRelative(7.51f, -1.0f);
                        pathBuilder.moveTo(2.01f, 3.0f);
                        pathBuilder.lineTo(2.0f, 10.0f);
                        pathBuilder.lineToRelative(15.0f, 2.0f);
                        pathBuilder.lineToRelative(-15.0f, 2.0f);
                        pathBuilder.lineToRelative(0.01f, 7.0f);
                        pathBuilder.lineTo(23.0f, 12.0f);
                        pathBuilder.lineTo(2.01f, 3.0f);
                        pathBuilder.close();
                        ImageVectorBuilder.addPath(imageVectorBuilder, pathBuilder.nodes, fill);
                        callSendButtonIcon = imageVectorBuilder.build();
                        SettingItemComposable.sendIcon = callSendButtonIcon;
                    }
                    // Drawn at 20 inside the 44 button and tinted with colorSlotB.
                    IconButtonStyle.iconVector(callSendButtonIcon, null, SizeModifiers.size(modifierC4, 20), ColorPalette.colorSlotB, composerB2, 3504, 0);
                    UiMath.applyFlags(composerB2, true, true, true);
                }
                return Unit.INSTANCE;
        }
    }
}
