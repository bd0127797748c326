package app.chat;

import android.content.Context;

import app.auth.ui.UiMath;
import androidx.compose.foundation.layout.SizeKt;
import app.chat2.JavaCompose;
import app.chat2.LayoutNodes;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.foundation.text.BasicTextFieldKt;
import app.tasks.DispatchFunction;
import app.ui.panic.SendMessageAction;
import app.ui.panic.ValueSetter;

import kotlin.Unit;


import com.sylisec.omniiasec.R;

import androidx.compose.ui.draw.ClipKt;

import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.foundation.layout.SpacerKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.RectangleShapeKt;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.ui.res.PainterResources_androidKt;

import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.outlined.SendKt;
import androidx.compose.material.icons.automirrored.filled.ChatKt;






import ui.node.NodeUpdater;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.MutableState;

import androidx.compose.foundation.lazy.LazyListState;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;

import app.ui.theme.ColorPalette;

import androidx.compose.ui.Alignment;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.unit.TextUnitKt;

import androidx.compose.foundation.layout.internal.InlineClassHelperKt;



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
        Object empty = Composer.Companion.getEmpty();
        switch (this.mode) {
            case 0:
                {
                Composer composerB = (Composer) composer;
                MutableState value = (MutableState) this.secondaryState;
                // Low two bits equal to 2 mean no argument changed. If the composer can also skip,
                // the whole body is skipped and the previous output stays.
                if ((((Number) changed).intValue() & 3) == 2 && composerB.getSkipping()) {
                    composerB.skipToGroupEnd();
                } else {
                    String label = StringResources_androidKt.stringResource(R.string.settings_edit_min_chars, composerB, 0);
                    CoroutineScope callScope = this.scope;
                    Context context = (Context) this.context;
                    String labelMaxCharsFormat = StringResources_androidKt.stringResource(R.string.settings_edit_taken, composerB, 0);
                    String labelInvalidFormat = StringResources_androidKt.stringResource(R.string.settings_edit_invalid, composerB, 0);
                    String labelKeyWordFormat = StringResources_androidKt.stringResource(R.string.settings_edit_server_error, composerB, 0);
                    String labelTokenFormat = StringResources_androidKt.stringResource(R.string.settings_edit_network_error, composerB, 0);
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
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    Object objP = composerB.rememberedValue();
                    // First composition finds the empty marker. After that the Engine is reused
                    // until one of the keys changes. The MutableState arguments are passed in but
                    // are not keys.
                    if (namedChat || objP == empty) {
                        Engine namedBasic = new Engine(label, callScope, this.valueState, this.messageState, mutableState, mutableState2, mutableState3, context2, labelMaxCharsFormat, labelInvalidFormat, labelKeyWordFormat, labelTokenFormat);
                        composerB.updateRememberedValue(namedBasic);
                        objP = namedBasic;
                    }
                    */
                    Object objP = ComposerKt.cache(composerB, namedChat, () -> new DisplayNameSubmitAction(label, callScope, this.valueState, this.messageState, mutableState, mutableState2, mutableState3, context2, labelMaxCharsFormat, labelInvalidFormat, labelKeyWordFormat, labelTokenFormat));
                    Function0 onSave = (Function0) objP;
                    // Closes the replace group opened above. It must stay paired even when the
                    // Engine is reused.
                    composerB.endReplaceGroup();
                    // Enabled is the inverse of the Boolean in secondaryState, so the button stays
                    // disabled while that flag is true.
                    ButtonKt.TextButton(onSave, null, !((Boolean) value.getValue()).booleanValue(), null, null, null, null, null, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(1113466342, true, new GroupCallMenuContent(value, 1), composerB, 54), composerB, 805306368, 506);
                }
                return Unit.INSTANCE;
                }
            default:
                Composer composerB2 = (Composer) composer;
                // Same skip rule as mode 0: unchanged arguments plus a skipping composer leave the
                // panel as it was.
                if ((((Number) changed).intValue() & 3) == 2 && composerB2.getSkipping()) {
                    composerB2.skipToGroupEnd();
                } else {
                    Modifier modifierC4 = Modifier.Companion;
                    // 16 serves as outer padding, header icon size and the field's horizontal
                    // padding.
                    float f = 16;
                    Modifier modifierT = JavaCompose.padding(SizeKt.fillMaxWidth(modifierC4, 1.0f), f);
                    LazyListState callNotes = (LazyListState) this.context;
                    Function0 callEmojis = (Function0) this.onSend;
                    String callSessionKey = (String) this.extraState;
                    String callTitle = (String) this.secondaryState;
                    // Outer column holding header, message list and input row
                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composerB2, LayoutNodes.column(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composerB2, 0), modifierT);
                    // Header row
                    Modifier modifierC2 = SizeKt.fillMaxWidth(modifierC4, 1.0f);
                    Arrangement.Horizontal spaceBetween = Arrangement.INSTANCE.getSpaceBetween();
                    Alignment.Vertical callSecure = Alignment.Companion.getCenterVertically();
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composerB2, LayoutNodes.row(spaceBetween, callSecure, composerB2, 54), modifierC2);
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composerB2, LayoutNodes.row(JavaCompose.spacedBy(8), callSecure, composerB2, 54), modifierC4);
                    Painter messageTextCircle = PainterResources_androidKt.painterResource(R.drawable.message_text_circle, composerB2, 0);
                    long callSessionValue = ColorKt.Color(0xFFFFFFFF);
                    JavaCompose.iconPainter(messageTextCircle, null, JavaCompose.size(modifierC4, 18), callSessionValue, composerB2, 0);
                    JavaCompose.text(StringResources_androidKt.stringResource(R.string.call_chat_secure, composerB2, 0), Modifier.Companion, callSessionValue, 0f, FontWeight.Companion.getMedium(), Integer.MAX_VALUE, false, null, composerB2, 0);
                    // Closes the icon-and-label row.
                    /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                    composerB2.end(true);
                    */
                    composerB2.endNode();
                    RoundedCornerShape circle = RoundedCornerShapeKt.getCircleShape();
                    long backgroundColor = ColorPalette.colorSlotC;
                    Shape rectangle = RectangleShapeKt.getRectangleShape();
                    // Header button: a 28 circle filled with colorSlotC holding a 16 chat icon.
                    // Taps call the header callback through a remembered adapter.
                    Modifier modifierG = JavaCompose.background(ClipKt.clip(JavaCompose.size(modifierC4, 28), circle), backgroundColor, rectangle);
                    composerB2.startReplaceGroup(359812085);
                    // Keyed on the callback only. A new callback instance rebuilds the adapter,
                    // while the same instance keeps it.
                    boolean namedChat2 = composerB2.changed(callEmojis);
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    Object objP = composerB2.rememberedValue();
                    if (namedChat2 || objP == empty) {
                        objP = new CallbackAdapter(14, callEmojis);
                        composerB2.updateRememberedValue(objP);
                    }
                    */
                    Object objP = ComposerKt.cache(composerB2, namedChat2, () -> new HeaderButtonAction(callEmojis));
                    Function0 onHeaderClick = (Function0) objP;
                    composerB2.endReplaceGroup();
                    Modifier modifierK = JavaCompose.clickable(modifierG, onHeaderClick);
                    Alignment center = Alignment.Companion.getCenter();
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composerB2, LayoutNodes.box(center, false), modifierK);
                    JavaCompose.icon(ChatKt.getChat(Icons.AutoMirrored.Filled.INSTANCE), null, JavaCompose.size(modifierC4, f), callSessionValue, composerB2, 0);
                    // Closes the header button box.
                    /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                    composerB2.end(true);
                    */
                    composerB2.endNode();
                    // Closes the header row. The outer column stays open for the list and input
                    // row.
                    /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                    composerB2.end(true);
                    */
                    composerB2.endNode();
                    // 12 is the gap used both above and below the message list.
                    float f2 = 12;
                    SpacerKt.Spacer(JavaCompose.height(modifierC4, f2), composerB2, 0);
                    /* Library code inlined here (Compose's weight: its check of the weight), not built (the library's own copy runs):
                    double weight = 1.0F;
                    // Weight is the constant 1.0, so this check cannot throw. Any other weight
                    // must stay above zero.
                    if (!(weight > 0.0)) {
                        RequireHelper.throwIllegalArgument("invalid weight; must be greater than zero");
                    }
                    */
                    // Message list
                    Modifier modifierO = JavaCompose.heightInMax(LayoutNodes.weight(1.0f, false), 280);
                    Arrangement.HorizontalOrVertical spacingArrangementG = JavaCompose.spacedBy(6);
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
                    composerB2.endReplaceGroup();
                    LazyDslKt.LazyColumn(modifierO, callNotes, null, false, spacingArrangementG, null, null, false, null, oneArgFunction, composerB2, 805330944, 492);
                    SpacerKt.Spacer(JavaCompose.height(modifierC4, f2), composerB2, 0);
                    // Input row with text field and send button
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composerB2, LayoutNodes.row(JavaCompose.spacedBy(10), callSecure, composerB2, 54), modifierC4);
                    /* Library code inlined here (Compose's weight: its check of the weight), not built (the library's own copy runs):
                    if (!(weight > 0.0)) {
                        RequireHelper.throwIllegalArgument("invalid weight; must be greater than zero");
                    }
                    */
                    Modifier fieldWeight = LayoutNodes.weight(1.0f, true);
                    float f3 = 44;
                    // Corner radius 22 is half the 44 height, giving pill-shaped ends. The 16
                    // horizontal padding keeps the text off the curve.
                    Modifier modifierV = JavaCompose.padding(JavaCompose.background(ClipKt.clip(JavaCompose.height(fieldWeight, f3), JavaCompose.roundedCornerShape(22)), backgroundColor, rectangle), f, 0.0f, f, 0.0f);
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composerB2, LayoutNodes.box(Alignment.Companion.getCenterStart(), false), modifierV);
                    // The placeholder is conditional, so it sits in its own replace group. The
                    // slot layout after it stays the same whether or not the text is shown.
                    composerB2.startReplaceGroup(-1541807278);
                    MutableState message = this.messageState;
                    // Placeholder while the input is empty
                    if (((String) message.getValue()).length() == 0) {
                        JavaCompose.text(StringResources_androidKt.stringResource(R.string.call_chat_placeholder, composerB2, 0), Modifier.Companion, ColorPalette.colorSlotH, 14f, null, Integer.MAX_VALUE, false, null, composerB2, 0);
                    }
                    composerB2.endReplaceGroup();
                    String value2 = (String) message.getValue();
                    TextStyle chatPlaceholder = JavaCompose.textStyle(callSessionValue, 14);
                    long callEmoji = ColorPalette.colorSlotF;
                    Brush iconState = JavaCompose.solidColor(callEmoji);
                    KeyboardOptions callTitleRight = JavaCompose.keyboardOptions(4);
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
                    composerB2.endReplaceGroup();
                    KeyboardActions keyboardActions = new KeyboardActions(null, null, null, null, null, callActionSheet);
                    Modifier modifierC10 = SizeKt.fillMaxWidth(modifierC4, 1.0f);
                    composerB2.startReplaceGroup(-1541797991);
                    Object objP5 = composerB2.rememberedValue();
                    if (objP5 == empty) {
                        // Keyless: every edit is written straight into messageState, which also
                        // drives the placeholder check.
                        objP5 = new ValueSetter(message, 6);
                        composerB2.updateRememberedValue(objP5);
                    }
                    Function1 onValueChange = (Function1) objP5;
                    composerB2.endReplaceGroup();
                    BasicTextFieldKt.BasicTextField(value2, onValueChange, modifierC10, false, false, chatPlaceholder, callTitleRight, keyboardActions, true, 0, 0, null, null, null, iconState, null, composerB2, 102433200, 24576, 48664);
                    // Closes the field box, so the send button becomes the next child of the input
                    // row.
                    /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                    composerB2.end(true);
                    */
                    composerB2.endNode();
                    // A 44 circle, the same height as the input field, so both sit on the row's
                    // centre line.
                    Modifier modifierG2 = JavaCompose.background(ClipKt.clip(JavaCompose.size(modifierC4, f3), circle), callEmoji, rectangle);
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
                    composerB2.endReplaceGroup();
                    Modifier modifierK2 = JavaCompose.clickable(modifierG2, onSendClick);
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composerB2, LayoutNodes.box(center, false), modifierK2);
                    // Send icon, built once and cached
/* Library code that R8 merged here, not built (the library's own copy runs):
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
*/
                    ImageVector callSendButtonIcon = SendKt.getSend(Icons.AutoMirrored.Outlined.INSTANCE);
                    // Drawn at 20 inside the 44 button and tinted with colorSlotB.
                    JavaCompose.icon(callSendButtonIcon, null, JavaCompose.size(modifierC4, 20), ColorPalette.colorSlotB, composerB2, 3504);
                    UiMath.applyFlags(composerB2, true, true, true);
                }
                return Unit.INSTANCE;
        }
    }
}
