package chat;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import com.sylisec.omniiasec.R;

import app.chat2.JavaCompose;
import androidx.compose.material3.RadioButtonKt;
import androidx.compose.material3.ButtonKt;

/* Library code inlined here (Compose's Row), not built (the library's own copy runs):
import j1.l1_2;
import j1.n1_2;
*/
import androidx.compose.foundation.layout.SizeKt;

import app.ui.panic.DeferredActions;

import app.auth.ui.StateActionRunner;
import app.auth.ui.UiMath;

import app.cache.ConversationTtlSettings;
import app.cache.GlobalTtlSettings;

import app.chat2.GroupComposables;

import app.ui.theme.ColorPalette;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import java.util.List;

import kotlin.Pair;

/* Library code inlined here (Compose's Row and Column), not built (the library's own copy runs):
import m2.m1_2;
*/
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;

import app.security2.ConversationTtlTask;

import util.OptionalColor;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Alignment;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import app.chat2.LayoutNodes;

/**
 * Serves two layouts from one Function2. The constructor used sets kind, and each branch of invoke
 * casts the Object fields back to the types that constructor took, so a field's type depends on
 * kind.
 */
public final class TtlSettingsContent implements Function2 {
    // 0: row of dialog buttons, 1: list of TTL options
    public final int kind;

    /**
     * For kind 1 these hold a List of Pair, a ConversationTtlSettings, a String and two Function0.
     * For kind 0 the first three hold hk.c_2 and the rest hold y0_2, and invoke reads them under
     * other local names.
     */
    public final Object options;
    public final boolean enabled;
    public final Object state;
    public final Object label;
    public final Object onClick;
    public final Object onChange;
    public final State selection;

    /**
     * Sets kind 1. The value held by selection must be a GlobalTtlSettings, because the -1 row
     * casts selection.getValue() to that type.
     */
    public TtlSettingsContent(List options, boolean enabled, ConversationTtlSettings state, String label, Function0 onClick, Function0 onChange, State selection) {
        this.kind = 1;

        this.options = options;
        this.enabled = enabled;
        this.state = state;
        this.label = label;
        this.onClick = onClick;
        this.onChange = onChange;
        this.selection = selection;
    }

    /**
     * Sets kind 0. Branch 0 of invoke reads options, state and label back as hk.c_2, and onClick,
     * onChange and selection as y0_2.
     */
    public TtlSettingsContent(boolean enabled, Function1 options, Function1 state, Function1 label, MutableState onClick, MutableState onChange, MutableState selection) {
        this.kind = 0;

        this.enabled = enabled;
        this.options = options;
        this.state = state;
        this.label = label;
        this.onClick = onClick;
        this.onChange = onChange;
        this.selection = selection;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0: {
                Composer json = (Composer) arg1;
                // The body runs unless the low two bits of arg2 equal 2 and json.E() is true. In
                // that case only json.V() runs. For example, arg2 = 6 gives 6 & 3 = 2.
                if (((((Number) arg2).intValue() & 3) != 2) || !json.getSkipping()) {
                    Modifier Companion = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
                    Alignment.Horizontal value = Alignment.Companion.getEnd();

                    Function1 onForward = (Function1) options;
                    Function1 onReply = (Function1) state;
                    Function1 onAction = (Function1) label;
                    MutableState onRemove = (MutableState) onClick;
                    MutableState onSelect = (MutableState) onChange;
                    MutableState options = (MutableState) selection;

                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                    j1.x_2 provider = j1.v_2.a(j1.i.c, value, json, 48);
                    int companion = Long.hashCode(json.T);
                    m1_2 requestInfo = json.l();
                    a3.s_2 byteMsg = a3.a_2.c(Companion, json);

                    a4.c0 result = a4.f_2.b;
                    json.f0();
                    if (json.S) {
                        json.k(result);
                    } else {
                        json.p0();
                    }

                    m2.s_2.z(a4.f_2.e, provider, json);
                    m2.s_2.z(a4.f_2.d, requestInfo, json);
                    m2.s_2.p(json, companion, a4.f_2.f);
                    m2.s_2.v(json, a4.f_2.g);
                    m2.s_2.z(a4.f_2.c, byteMsg, json);
                    */
                    LayoutNodes.startNode(json, LayoutNodes.column(Arrangement.INSTANCE.getTop(), value, json, 48), Companion);

                    // Each b0 call in this branch is followed by a matching p(false), including
                    // the nested one inside the enabled block. Keep them paired when adding or
                    // removing steps.
                    int layout = 1402268739;
                    json.startReplaceGroup(layout);
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    m2.f_2 empty = m2.m_2.a;
                    */
                    // The extra button is emitted only when enabled is true.
                    if (enabled) {
                        json.startReplaceGroup(1402271558);
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        boolean replyTo = json.f(onForward);
                        Object remembered = json.P();
                        // InputValidationAction is rebuilt only when json.f(onForward) is true or
                        // the stored slot holds the m2.m_2.a sentinel. Otherwise the earlier
                        // instance is reused.
                        if (replyTo || remembered == empty) {
                            InputValidationAction validationAction = new InputValidationAction(onForward, onRemove, onSelect, options, 0);
                            json.m0(validationAction);
                            remembered = validationAction;
                        }
                        */
                        Object remembered = ComposerKt.cache(json, json.changed(onForward), () -> new InputValidationAction(onForward, onRemove, onSelect, options, 0));
                        Function0 ext = (Function0) remembered;
                        json.endReplaceGroup();
                        ButtonKt.TextButton(ext, null, false, null, null, null, null, null, null, (Function3) ChatLambdaCache.leadingContent, json, 805306368, 510);
                    }
                    json.endReplaceGroup();
                    json.startReplaceGroup(1402296280);
                    // Non-short-circuit | makes both json.f calls run every time. With ||, the
                    // call for onAction would be skipped whenever onReply already reported true.
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    boolean bytes = json.f(onReply) | json.f(onAction);
                    Object next = json.P();
                    if (bytes || next == empty) {
                        DeferredActions tokenSet = new DeferredActions(onReply, onAction, onRemove, onSelect, options);
                        json.m0(tokenSet);
                        next = tokenSet;
                    }
                    */
                    Object next = ComposerKt.cache(json, json.changed(onReply) | json.changed(onAction), () -> new DeferredActions(onReply, onAction, onRemove, onSelect, options));
                    Function0 bnc = (Function0) next;
                    json.endReplaceGroup();
                    ButtonKt.TextButton(bnc, null, false, null, null, null, null, null, null, (Function3) ChatLambdaCache.actionContent, json, 805306368, 510);

                    json.startReplaceGroup(1402325876);
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    Object dismissValue = json.P();
                    // Nothing else is checked here, so the StateActionRunner built the first time
                    // is reused on later calls.
                    if (dismissValue == empty) {
                        dismissValue = new StateActionRunner(options, 23);
                        json.m0(dismissValue);
                    }
                    */
                    Object dismissValue = ComposerKt.cache(json, false, () -> new StateActionRunner(options, 23));
                    Function0 dismissAction = (Function0) dismissValue;
                    json.endReplaceGroup();
                    ButtonKt.TextButton(dismissAction, null, false, null, null, null, null, null, null, (Function3) ChatLambdaCache.badgeContent, json, 805306374, 510);
                    // This p(true) pairs with the json.f0() call at the top of the branch.
                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                    json.p(true);
                    */
                    json.endNode();
                } else {
                    json.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) arg1;
                int changed = ((Number) arg2).intValue();
                Alignment.Horizontal providers = Alignment.Companion.getStart();
                // Uses the same skip test as kind 0: low two bits equal 2 and composer.E() true
                // means only composer.V() runs.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Modifier.Companion companion = Modifier.Companion;
                    Modifier pair = SizeKt.fillMaxWidth(companion, 1.0F);
                    Arrangement.HorizontalOrVertical companion2 = JavaCompose.spacedBy(4);
                    List options2 = (List) options;
                    ConversationTtlSettings settings = (ConversationTtlSettings) state;
                    String contactLabel = (String) label;
                    Function0 clickAction = (Function0) onClick;
                    Function0 changeAction = (Function0) onChange;

                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                    j1.x_2 id = j1.v_2.a(companion2, providers, composer, 6);
                    int name = Long.hashCode(composer.T);
                    m1_2 apply = composer.l();
                    a3.s_2 next = a3.a_2.c(pair, composer);

                    a4.c0 constructor = a4.f_2.b;
                    composer.f0();
                    if (composer.S) {
                        composer.k(constructor);
                    } else {
                        composer.p0();
                    }

                    m2.s_2.z(a4.f_2.e, id, composer);
                    m2.s_2.z(a4.f_2.d, apply, composer);
                    m2.s_2.p(composer, name, a4.f_2.f);
                    m2.s_2.v(composer, a4.f_2.g);
                    m2.s_2.z(a4.f_2.c, next, composer);
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.column(companion2, providers, composer, 6), pair);

                    JavaCompose.text(
                            StringResources_androidKt.stringResource(R.string.contact_ttl_desc, composer, 0), Modifier.Companion,
                            JavaCompose.copyAlpha(ColorKt.Color(0xFFFFFFFF), 0.7F),
                            14,
                            null, Integer.MAX_VALUE, false, null, composer, 0
                    );

                    float spacing = 12;
                    SpacerKt.Spacer(JavaCompose.height(companion, spacing), composer, 0);

                    composer.startReplaceGroup(-974282941);
                    // Each Pair must hold a String label in a and a Number duration in b. Any
                    // other types throw ClassCastException here.
                    for (Pair option : (List<Pair>) options2) {
                        String label2 = (String) option.getFirst();
                        long c = ((Number) option.getSecond()).longValue();

                        // An option of -1 stands for the global setting
                        boolean selected = enabled;
                        // Selection rules: -1 is selected exactly when enabled is true. 0 is
                        // selected only when enabled and settings.enabled are both false. Any
                        // other c is selected only when enabled is false, settings.enabled is true
                        // and durationMs equals c. For example, with enabled false,
                        // settings.enabled true and durationMs 3600000, only the 3600000 row is
                        // selected. A null durationMs selects no duration row.
                        if (c != -1L) {
                            if (c == 0L) {
                                if (selected || settings.enabled) {
                                    selected = false;
                                } else {
                                    selected = true;
                                }
                            } else if (selected || !settings.enabled) {
                                selected = false;
                            } else {
                                Long durationMs = settings.durationMs;
                                if (durationMs == null || durationMs.longValue() != c) {
                                    selected = false;
                                } else {
                                    selected = true;
                                }
                            }
                        }

                        // Selected rows get colorSlotF passed through h3.s_2.b with 0.15 as their
                        // background. Other rows get h3.s_2.f.
                        Modifier modifier = JavaCompose.background(ClipKt.clip(SizeKt.fillMaxWidth(companion, 1.0F), JavaCompose.roundedCornerShape(8)),
                                selected ? JavaCompose.copyAlpha(ColorPalette.colorSlotF, 0.15F) : ColorKt.Color(0), RectangleShapeKt.getRectangleShape());

                        composer.startReplaceGroup(-565915489);
                        // All four keys are combined with | so each composer call runs. The click
                        // task is rebuilt when any of them reports a change.
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        boolean isAnonymous1 = composer.e(c) | composer.f(contactLabel) | composer.f(clickAction) | composer.f(changeAction);
                        Object rowGap = composer.P();
                        if (isAnonymous1 || rowGap == m2.m_2.a) {
                            ConversationTtlTask task = new ConversationTtlTask(c, contactLabel, clickAction, changeAction);
                            composer.m0(task);
                            rowGap = task;
                        }
                        */
                        Object rowGap = ComposerKt.cache(composer, composer.changed(c) | composer.changed(contactLabel) | composer.changed(clickAction) | composer.changed(changeAction), () -> ConversationTtlTask.ConversationTtlTask(c, contactLabel, clickAction, changeAction));
                        Function0 onRowClick = (Function0) rowGap;
                        composer.endReplaceGroup();

                        Modifier pair16 = JavaCompose.padding(JavaCompose.clickable(modifier, onRowClick), spacing);
                        Alignment.Vertical CenterVertically = Alignment.Companion.getCenterVertically();
                        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                        n1_2 rowPolicy = l1_2.a(j1.i.a, CenterVertically, composer, 48);
                        int iHashCode2 = Long.hashCode(composer.T);
                        m1_2 rowLocals = composer.l();
                        a3.s_2 material = a3.a_2.c(pair16, composer);

                        a4.c0 constructor2 = a4.f_2.b;
                        composer.f0();
                        if (composer.S) {
                            composer.k(constructor2);
                        } else {
                            composer.p0();
                        }

                        a4.e_2 setMeasurePolicy = a4.f_2.e;
                        m2.s_2.z(setMeasurePolicy, rowPolicy, composer);
                        a4.e_2 setLocalMap = a4.f_2.d;
                        m2.s_2.z(setLocalMap, rowLocals, composer);
                        Integer keyHash = iHashCode2;
                        a4.e_2 setKeyHash = a4.f_2.f;
                        m2.s_2.p(composer, keyHash, setKeyHash);
                        a4.d_2 applyKeyHash = a4.f_2.g;
                        m2.s_2.v(composer, applyKeyHash);
                        a4.e_2 setModifier = a4.f_2.c;
                        m2.s_2.z(setModifier, material, composer);
                        */
                        LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.INSTANCE.getStart(), CenterVertically, composer, 48), pair16);

                        long accent = ColorPalette.colorSlotF;
                        long baseColor = ColorKt.Color(0xFFFFFFFF);
                        RadioButtonKt.RadioButton(selected, null, null, false, JavaCompose.radioButtonColors(accent, JavaCompose.copyAlpha(baseColor, 0.5F), composer, 0), null, composer, 48, 44);
                        SpacerKt.Spacer(JavaCompose.width(companion, spacing), composer, 0);

                        /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                        j1.x_2 columnPolicy = j1.v_2.a(j1.i.c, providers, composer, 0);
                        int columnHash = Long.hashCode(composer.T);
                        m1_2 columnLocals = composer.l();
                        a3.s_2 columnModifier = a3.a_2.c(companion, composer);
                        composer.f0();
                        // The inner column reuses constructor2 taken for the row above.
                        if (composer.S) {
                            composer.k(constructor2);
                        } else {
                            composer.p0();
                        }
                        m2.s_2.z(setMeasurePolicy, columnPolicy, composer);
                        m2.s_2.z(setLocalMap, columnLocals, composer);
                        UiMath.updateKeyHash(columnHash, composer, setKeyHash, composer, applyKeyHash);
                        m2.s_2.z(setModifier, columnModifier, composer);
                        */
                        LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.INSTANCE.getTop(), providers, composer, 0), companion);

                        long textBase = baseColor;
                        long jB = baseColor;
                        // Unselected labels take baseColor through h3.s_2.b with 0.7 and weight
                        // p4.s_2.e. Selected labels keep baseColor and use p4.s_2.s.
                        if (!selected) {
                            jB = JavaCompose.copyAlpha(textBase, 0.7F);
                        }
                        FontWeight weight = selected ? FontWeight.Companion.getSemiBold() : FontWeight.Companion.getNormal();

                        JavaCompose.text(label2, Modifier.Companion, jB, 14, weight, Integer.MAX_VALUE, false, null, composer, 0);

                        composer.startReplaceGroup(-1425562845);
                        // Only the -1 row shows a subtitle. It formats defaultDurationMs when the
                        // global setting is enabled and shows the disabled text otherwise.
                        if (c == -1L) {
                            State current = selection;
                            String s;
                            if (((GlobalTtlSettings) current.getValue()).enabled) {
                                composer.startReplaceGroup(-1242687255);
                                s = StringResources_androidKt.stringResource(
                                        R.string.contact_ttl_current,
                                        new Object[]{OptionalColor.formatDuration(((GlobalTtlSettings) current.getValue()).defaultDurationMs)},
                                        composer, 0
                                );
                                composer.endReplaceGroup();
                            } else {
                                composer.startReplaceGroup(-1242502526);
                                s = StringResources_androidKt.stringResource(R.string.contact_ttl_current_disabled, composer, 0);
                                composer.endReplaceGroup();
                            }
                            JavaCompose.text(s, Modifier.Companion, JavaCompose.copyAlpha(textBase, 0.4F), 11, null, Integer.MAX_VALUE, false, null, composer, 0);
                        }
                        UiMath.applyFlags(composer, false, true, true);
                    }
                    // Closes the group opened with b0(-974282941) before the loop.
                    composer.endReplaceGroup();

                    JavaCompose.text(
                            UiMath.pageText2(companion, 16, composer, R.string.contact_ttl_warning, composer),
                            Modifier.Companion, ColorPalette.colorSlotO,
                            12,
                            null, Integer.MAX_VALUE,
                            false, null,
                            composer, 0
                    );
                    // Pairs with the composer.f0() call at the top of this branch.
                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                    composer.p(true);
                    */
                    composer.endNode();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
