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
                // Bits 0–1 of the second argument are tested. Only when they equal 2 and getSkipping() also
                // returns true is the body replaced by skipToGroupEnd(). Every variant here uses the same
                // guard.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    composer.startReplaceGroup(483970055);
                    boolean changed = composer.changed(mainActivity);
                    Object remembered = composer.rememberedValue();
                    // A new SuspendTask is built only when the activity changed or nothing is
                    // remembered yet, so later passes reuse the same instance.
                    if (changed || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        remembered = new SuspendTask(mainActivity, null, 21);
                        composer.updateRememberedValue(remembered);
                    }
                    // Balances the startReplaceGroup call above. Each one in this method is followed by exactly
                    // one endReplaceGroup().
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
                    androidx.compose.ui.layout.MeasurePolicy measurePolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false);
                    int hashCode = Long.hashCode(composer2.getCompositeKeyHashCode());
                    androidx.compose.runtime.CompositionLocalMap localMap = composer2.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer2, fillModifier);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    kotlin.jvm.functions.Function0 nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
                    // getInserting() decides between createNode(nodeFactory) and useNode(). Exactly one of them runs before
                    // the NodeUpdater calls that attach the measure policy, the locals, the hash and the
                    // modifier.
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(nodeFactory);
                    } else {
                        composer2.useNode();
                    }
                    ui.node.NodeUpdater.set(composer2, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ui.node.NodeUpdater.set(composer2, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ui.node.NodeUpdater.set(composer2, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ui.node.NodeUpdater.reconcile(composer2, androidx.compose.ui.node.ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ui.node.NodeUpdater.set(composer2, modifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    ChatComponentsKt.PermissionRequest(androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1227766290, true, new MainActivityContent(mainActivity, 0), composer2, 54), composer2, 6);
                    // This group is closed by the endReplaceGroup() after the if, whether or not the
                    // visibility branch runs, so the groups stay balanced.
                    composer2.startReplaceGroup(803146833);
                    // LambdaDispatcher is remembered and handed to BackHandler only while
                    // isAppVisible is true.
                    if (((Boolean) mainActivity.isAppVisible.getValue()).booleanValue()) {
                        composer2.startReplaceGroup(803149885);
                        boolean changed2 = composer2.changed(mainActivity);
                        Object remembered2 = composer2.rememberedValue();
                        if (changed2 || remembered2 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            remembered2 = new LambdaDispatcher(mainActivity, 17);
                            composer2.updateRememberedValue(remembered2);
                        }
                        composer2.endReplaceGroup();
                        androidx.activity.compose.BackHandlerKt.BackHandler(true, (kotlin.jvm.functions.Function0) remembered2, composer2, 0, 0);
                    }
                    composer2.endReplaceGroup();
                    // endNode comes last, after the child content, and pairs with startReusableNode above.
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
