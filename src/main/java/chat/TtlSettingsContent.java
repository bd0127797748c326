package chat;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import com.sylisec.omniiasec.R;

import i2.d7_2;
import i2.p4_2;
import i2.r4_2;

import j1.l1_2;
import j1.n1_2;
import j1.q1_2;

import app.ui.panic.DeferredActions;

import app.auth.ui.StateActionRunner;
import app.auth.ui.UiMath;

import app.cache.ConversationTtlSettings;
import app.cache.GlobalTtlSettings;

import androidx.compose.ui.unit.TextUnitKt;

import app.ui.theme.ColorPalette;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.List;

import kotlin.Pair;

import m2.m1_2;
import m2.v2_2;
import m2.y0_2;

import app.security2.ConversationTtlTask;

import util.OptionalColor;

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
    public final v2_2 selection;

    /**
     * Sets kind 1. The value held by selection must be a GlobalTtlSettings, because the -1 row
     * casts selection.getValue() to that type.
     */
    public TtlSettingsContent(List options, boolean enabled, ConversationTtlSettings state, String label, Function0 onClick, Function0 onChange, y0_2 selection) {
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
    public TtlSettingsContent(boolean enabled, Function1 options, Function1 state, Function1 label, y0_2 onClick, y0_2 onChange, y0_2 selection) {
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
                m2.r_2 json = (m2.r_2) arg1;
                // The body runs unless the low two bits of arg2 equal 2 and json.E() is true. In
                // that case only json.V() runs. For example, arg2 = 6 gives 6 & 3 = 2.
                if (((((Number) arg2).intValue() & 3) != 2) || !json.E()) {
                    a3.s_2 Companion = q1_2.c(a3.p_2.a, 1.0F);
                    a3.i value = a3.d_2.b0;

                    Function1 onForward = (Function1) options;
                    Function1 onReply = (Function1) state;
                    Function1 onAction = (Function1) label;
                    y0_2 onRemove = (y0_2) onClick;
                    y0_2 onSelect = (y0_2) onChange;
                    y0_2 options = (y0_2) selection;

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

                    // Each b0 call in this branch is followed by a matching p(false), including
                    // the nested one inside the enabled block. Keep them paired when adding or
                    // removing steps.
                    int layout = 1402268739;
                    json.b0(layout);
                    m2.f_2 empty = m2.m_2.a;
                    // The extra button is emitted only when enabled is true.
                    if (enabled) {
                        json.b0(1402271558);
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
                        Function0 ext = (Function0) remembered;
                        json.p(false);
                        r4_2.j(ext, null, false, null, null, null, ChatLambdaCache.extraButtonContent, json, 805306368, 510);
                    }
                    json.p(false);
                    json.b0(1402296280);
                    // Non-short-circuit | makes both json.f calls run every time. With ||, the
                    // call for onAction would be skipped whenever onReply already reported true.
                    boolean bytes = json.f(onReply) | json.f(onAction);
                    Object next = json.P();
                    if (bytes || next == empty) {
                        DeferredActions tokenSet = new DeferredActions(onReply, onAction, onRemove, onSelect, options);
                        json.m0(tokenSet);
                        next = tokenSet;
                    }
                    Function0 bnc = (Function0) next;
                    json.p(false);
                    r4_2.j(bnc, null, false, null, null, null, ChatLambdaCache.confirmButtonContent, json, 805306368, 510);

                    json.b0(1402325876);
                    Object dismissValue = json.P();
                    // Nothing else is checked here, so the StateActionRunner built the first time
                    // is reused on later calls.
                    if (dismissValue == empty) {
                        dismissValue = new StateActionRunner(options, 23);
                        json.m0(dismissValue);
                    }
                    Function0 dismissAction = (Function0) dismissValue;
                    json.p(false);
                    r4_2.j(dismissAction, null, false, null, null, null, ChatLambdaCache.dismissButtonContent, json, 805306374, 510);
                    // This p(true) pairs with the json.f0() call at the top of the branch.
                    json.p(true);
                } else {
                    json.V();
                }
                return Unit.INSTANCE;
            }
            default: {
                m2.r_2 composer = (m2.r_2) arg1;
                int changed = ((Number) arg2).intValue();
                a3.i providers = a3.d_2.Z;
                // Uses the same skip test as kind 0: low two bits equal 2 and composer.E() true
                // means only composer.V() runs.
                if ((changed & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    a3.p_2 companion = a3.p_2.a;
                    a3.s_2 pair = q1_2.c(companion, 1.0F);
                    j1.g_2 companion2 = j1.i.g(4);
                    List options2 = (List) options;
                    ConversationTtlSettings settings = (ConversationTtlSettings) state;
                    String contactLabel = (String) label;
                    Function0 clickAction = (Function0) onClick;
                    Function0 changeAction = (Function0) onChange;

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

                    d7_2.b(
                            s6.e_2.M(R.string.contact_ttl_desc, composer), null,
                            h3.s_2.b(0.7F, h3.s_2.c),
                            TextUnitKt.getSp(14),
                            null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058
                    );

                    float spacing = 12;
                    j1.c_2.e(q1_2.d(companion, spacing), composer);

                    composer.b0(-974282941);
                    // Each Pair must hold a String label in a and a Number duration in b. Any
                    // other types throw ClassCastException here.
                    for (Pair option : (List<Pair>) options2) {
                        String label2 = (String) option.a;
                        long c = ((Number) option.b).longValue();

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
                        a3.s_2 modifier = d1.o_2.g(e3.f_2.b(q1_2.c(companion, 1.0F), q1.e_2.a(8)),
                                selected ? h3.s_2.b(0.15F, ColorPalette.colorSlotF) : h3.s_2.f, h3.z_2.b);

                        composer.b0(-565915489);
                        // All four keys are combined with | so each composer call runs. The click
                        // task is rebuilt when any of them reports a change.
                        boolean isAnonymous1 = composer.e(c) | composer.f(contactLabel) | composer.f(clickAction) | composer.f(changeAction);
                        Object rowGap = composer.P();
                        if (isAnonymous1 || rowGap == m2.m_2.a) {
                            ConversationTtlTask task = new ConversationTtlTask(c, contactLabel, clickAction, changeAction);
                            composer.m0(task);
                            rowGap = task;
                        }
                        Function0 onRowClick = (Function0) rowGap;
                        composer.p(false);

                        a3.s_2 pair16 = j1.c_2.t(d1.o_2.k(modifier, false, null, null, onRowClick, 15), spacing);
                        a3.j_2 CenterVertically = a3.d_2.X;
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

                        long accent = ColorPalette.colorSlotF;
                        long baseColor = h3.s_2.c;
                        p4_2.a(selected, null, null, false, r4_2.n(accent, h3.s_2.b(0.5F, baseColor), composer), composer, 48);
                        j1.c_2.e(q1_2.n(companion, spacing), composer);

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

                        long textBase = baseColor;
                        long jB = baseColor;
                        // Unselected labels take baseColor through h3.s_2.b with 0.7 and weight
                        // p4.s_2.e. Selected labels keep baseColor and use p4.s_2.s.
                        if (!selected) {
                            jB = h3.s_2.b(0.7F, textBase);
                        }
                        p4.s_2 weight = selected ? p4.s_2.s : p4.s_2.e;

                        d7_2.b(label2, null, jB, TextUnitKt.getSp(14), null, weight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131026);

                        composer.b0(-1425562845);
                        // Only the -1 row shows a subtitle. It formats defaultDurationMs when the
                        // global setting is enabled and shows the disabled text otherwise.
                        if (c == -1L) {
                            v2_2 current = selection;
                            String s;
                            if (((GlobalTtlSettings) current.getValue()).enabled) {
                                composer.b0(-1242687255);
                                s = s6.e_2.N(
                                        R.string.contact_ttl_current,
                                        new Object[]{OptionalColor.formatDuration(((GlobalTtlSettings) current.getValue()).defaultDurationMs)},
                                        composer
                                );
                                composer.p(false);
                            } else {
                                composer.b0(-1242502526);
                                s = s6.e_2.M(R.string.contact_ttl_current_disabled, composer);
                                composer.p(false);
                            }
                            d7_2.b(s, null, h3.s_2.b(0.4F, textBase), TextUnitKt.getSp(11), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058);
                        }
                        UiMath.closeGroups(composer, false, true, true);
                    }
                    // Closes the group opened with b0(-974282941) before the loop.
                    composer.p(false);

                    d7_2.b(
                            UiMath.pageText2(companion, 16, composer, R.string.contact_ttl_warning, composer),
                            null, ColorPalette.colorSlotO,
                            TextUnitKt.getSp(12),
                            null, null, null, 0L,
                            null, 0L, 0, false, 0, 0, null,
                            composer, 3456, 0, 131058
                    );
                    // Pairs with the composer.f0() call at the top of this branch.
                    composer.p(true);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
