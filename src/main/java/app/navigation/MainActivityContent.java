package app.navigation;

import android.content.Intent;

import app.tasks.LambdaDispatcher;

import app.coroutines.SuspendTask;

import com.cyvofen.govchat.MainActivity;

import app.obratro.ObraTroKt;

import app.ui.theme.ThemeDefaults;

import app.chat2.ChatComponentsKt;
import app.chat2.UiHelpers;

/**
 * One class serves three composable bodies chosen by variant. 0 runs the activity's start-up
 * calls, 1 builds the root node and nests a variant-0 instance, and any other value wraps a
 * variant-1 instance in ThemeDefaults.renderContent. Renumbering a case breaks this 2 → 1 → 0
 * chain.
 */
public final class MainActivityContent implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final MainActivity activity;

    public MainActivityContent(MainActivity mainActivity, int i) {
        this.variant = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                // Bits 0–1 of the second argument are tested. Only when they equal 2 and E() also
                // returns true is the body replaced by V(). Every variant here uses the same
                // guard.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.E()) {
                    composer.b0(483970055);
                    boolean changed = composer.f(mainActivity);
                    Object remembered = composer.P();
                    // A new SuspendTask is built only when the activity changed or nothing is
                    // remembered yet, so later passes reuse the same instance.
                    if (changed || remembered == m2.m_2.a) {
                        remembered = new SuspendTask(mainActivity, null, 21);
                        composer.m0(remembered);
                    }
                    // Balances the b0 call above. Each b0 in this method is followed by exactly
                    // one p(false).
                    composer.p(false);
                    m2.k0_2.e((kotlin.jvm.functions.Function2) remembered, unit, composer);
                    ObraTroKt.HandleLinkIntent((Intent) mainActivity.pendingIntent.getValue(), composer, 0);
                    UiHelpers.UpdateGate(0, composer);
                    break;
                } else {
                    composer.V();
                    break;
                }
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.E()) {
                    j1.e0_2 fillModifier = j1.q1_2.c;
                    y3.n0_2 measurePolicy = j1.p_2.d(a3.d_2.a, false);
                    int hashCode = Long.hashCode(composer2.T);
                    m2.m1_2 localMap = composer2.l();
                    a3.s_2 modifier = a3.a_2.c(fillModifier, composer2);
                    a4.g_2.g.getClass();
                    a4.c0 nodeFactory = a4.f_2.b;
                    // S decides between k(nodeFactory) and p0(). Exactly one of them runs before
                    // the z/p/v calls that attach the measure policy, the locals, the hash and the
                    // modifier.
                    composer2.f0();
                    if (composer2.S) {
                        composer2.k(nodeFactory);
                    } else {
                        composer2.p0();
                    }
                    m2.s_2.z(a4.f_2.e, measurePolicy, composer2);
                    m2.s_2.z(a4.f_2.d, localMap, composer2);
                    m2.s_2.p(composer2, hashCode, a4.f_2.f);
                    m2.s_2.v(composer2, a4.f_2.g);
                    m2.s_2.z(a4.f_2.c, modifier, composer2);
                    ChatComponentsKt.PermissionRequest(u2.j_2.c(-1227766290, new MainActivityContent(mainActivity, 0), composer2), composer2, 6);
                    // This b0 is closed by the p(false) after the if, whether or not the
                    // visibility branch runs, so the groups stay balanced.
                    composer2.b0(803146833);
                    // LambdaDispatcher is remembered and handed to s6.e_2.h only while
                    // isAppVisible is true.
                    if (((Boolean) mainActivity.isAppVisible.getValue()).booleanValue()) {
                        composer2.b0(803149885);
                        boolean changed2 = composer2.f(mainActivity);
                        Object remembered2 = composer2.P();
                        if (changed2 || remembered2 == m2.m_2.a) {
                            remembered2 = new LambdaDispatcher(mainActivity, 17);
                            composer2.m0(remembered2);
                        }
                        composer2.p(false);
                        s6.e_2.h((kotlin.jvm.functions.Function0) remembered2, composer2, 0);
                    }
                    composer2.p(false);
                    // p(true) comes last, after the child content, and pairs with f0() above.
                    composer2.p(true);
                    break;
                } else {
                    composer2.V();
                    break;
                }
            default:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.E()) {
                    ThemeDefaults.renderContent(u2.j_2.c(687900763, new MainActivityContent(mainActivity, 1), composer3), composer3, 6);
                    break;
                } else {
                    composer3.V();
                    break;
                }
        }
        return unit;
    }
}
