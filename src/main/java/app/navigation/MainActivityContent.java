package app.navigation;

import androidx.compose.runtime.ComposerKt;
import app.chat2.LayoutNodes;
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
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    composer.startReplaceGroup(483970055);
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    boolean changed = composer.f(mainActivity);
                    Object remembered = composer.P();
                    // A new SuspendTask is built only when the activity changed or nothing is
                    // remembered yet, so later passes reuse the same instance.
                    if (changed || remembered == m2.m_2.a) {
                        remembered = new SuspendTask(mainActivity, null, 21);
                        composer.m0(remembered);
                    }
                    */
                    Object remembered = ComposerKt.cache(composer, composer.changed(mainActivity), () -> new SuspendTask(mainActivity, null, 21));
                    // Balances the b0 call above. Each b0 in this method is followed by exactly
                    // one p(false).
                    composer.endReplaceGroup();
                    androidx.compose.runtime.EffectsKt.LaunchedEffect(unit, (kotlin.jvm.functions.Function2) remembered, composer, 0);
                    ObraTroKt.HandleLinkIntent((Intent) mainActivity.pendingIntent.getValue(), composer, 0);
                    UiHelpers.UpdateGate(composer, 0);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    androidx.compose.ui.Modifier fillModifier = androidx.compose.foundation.layout.SizeKt.fillMaxSize(androidx.compose.ui.Modifier.Companion, 1.0f);
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer2, androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false), fillModifier);
                    ChatComponentsKt.PermissionRequest(androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1227766290, true, new MainActivityContent(mainActivity, 0), composer2, 54), composer2, 6);
                    // This b0 is closed by the p(false) after the if, whether or not the
                    // visibility branch runs, so the groups stay balanced.
                    composer2.startReplaceGroup(803146833);
                    // LambdaDispatcher is remembered and handed to s6.e_2.h only while
                    // isAppVisible is true.
                    if (((Boolean) mainActivity.isAppVisible.getValue()).booleanValue()) {
                        composer2.startReplaceGroup(803149885);
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        boolean changed2 = composer2.f(mainActivity);
                        Object remembered2 = composer2.P();
                        if (changed2 || remembered2 == m2.m_2.a) {
                            remembered2 = new LambdaDispatcher(mainActivity, 17);
                            composer2.m0(remembered2);
                        }
                        */
                        Object remembered2 = ComposerKt.cache(composer2, composer2.changed(mainActivity), () -> new LambdaDispatcher(mainActivity, 17));
                        composer2.endReplaceGroup();
                        androidx.activity.compose.BackHandlerKt.BackHandler(true, (kotlin.jvm.functions.Function0) remembered2, composer2, 0, 0);
                    }
                    composer2.endReplaceGroup();
                    // p(true) comes last, after the child content, and pairs with f0() above.
                    /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                    composer2.p(true);
                    */
                    composer2.endNode();
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
            default:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.getSkipping()) {
                    ThemeDefaults.renderContent(androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(687900763, true, new MainActivityContent(mainActivity, 1), composer3, 54), composer3, 6);
                    break;
                } else {
                    composer3.skipToGroupEnd();
                    break;
                }
        }
        return unit;
    }
}
