package app.storage;

import app.chat.DeviceLinkContent;
import chat.ChatLambdaCache;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.material3.IconButtonKt;
import app.chat2.JavaCompose;
import androidx.compose.material3.ButtonKt;
import app.invite.InviteLambdas;
import androidx.compose.runtime.MutableState;
import panic.RetryLambda;
import app.contacts.ui.SettingsComposables;
import app.ui2.ComposableSlotRenderer;
import app.ui.theme.ColorPalette;

/**
 * classId picks one of seven bodies. Cases 0–3 and 5 differ only in the group key, the RetryLambda
 * variant and the content slot, so an edit to one usually belongs in all of them.
 */
public final class StorageBlockLambda implements kotlin.jvm.functions.Function2 {
    public final int classId;
    public final kotlin.jvm.functions.Function0 $onRetry;
    public final MutableState $confirmingDelete$delegate;

    public StorageBlockLambda(kotlin.jvm.functions.Function0 callback0, MutableState mutableState, int i) {
        this.classId = i;
        this.$onRetry = callback0;
        this.$confirmingDelete$delegate = mutableState;
    }

    /**
     * This constructor always sets classId to 4, so instances built with it only ever run the case
     * that builds two composable lambdas. Its arguments come in the opposite order to the other
     * constructor.
     */
    public StorageBlockLambda(MutableState mutableState, kotlin.jvm.functions.Function0 callback0) {
        this.classId = 4;
        this.$confirmingDelete$delegate = mutableState;
        this.$onRetry = callback0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int id = this.classId;
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        m2.f_2 composerEmpty = m2.m_2.a;
        */
        kotlin.jvm.functions.Function0 callback0 = this.$onRetry;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MutableState mutableState = this.$confirmingDelete$delegate;
        switch (id) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    // Every case repeats this guard. When the low two bits of the second argument
                    // equal 2 and composer.E() returns true, only V() is called and nothing else
                    // in the case runs.
                    if ((3 & ((Number) obj2).intValue()) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Each case uses its own constant here, and p(false) below closes the
                        // pair. Keep the two calls matched and the constants distinct between
                        // cases.
                        composer.startReplaceGroup(-1953879540);
                        // Only callback0 is checked. A different mutableState with the same
                        // callback keeps the RetryLambda stored earlier, along with the state it
                        // captured.
                        boolean changed = composer.changed(callback0);
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        Object rememberedValue = composer.P();
                        // A new RetryLambda is built only when the check above reports a change or
                        // P() still returns the m2.m_2.a marker. Otherwise the stored instance is
                        // reused, so onClick keeps the same identity across passes.
                        if (changed || rememberedValue == composerEmpty) {
                            // The third argument differs per case (1, 2, 3, 4 and 10) and selects
                            // which RetryLambda variant is built.
                            rememberedValue = new RetryLambda(callback0, mutableState, 1);
                            composer.m0(rememberedValue);
                        }
                        */
                        Object rememberedValue = ComposerKt.cache(composer, changed, () -> new RetryLambda(callback0, mutableState, 1));
                        kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) rememberedValue;
                        composer.endReplaceGroup();
                        ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) ComposableLambdas.menuLambda, composer, 805306368, 510);
                    }
                    return unit;
                }
            case 1:
                {
                    Composer composer = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        composer.startReplaceGroup(-1918697419);
                        boolean changed = composer.changed(callback0);
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        Object rememberedValue = composer.P();
                        if (changed || rememberedValue == composerEmpty) {
                            rememberedValue = new RetryLambda(callback0, mutableState, 2);
                            composer.m0(rememberedValue);
                        }
                        */
                        Object rememberedValue = ComposerKt.cache(composer, changed, () -> new RetryLambda(callback0, mutableState, 2));
                        kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) rememberedValue;
                        composer.endReplaceGroup();
                        ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) ComposableLambdas.clearLambda, composer, 805306368, 510);
                    }
                    return unit;
                }
            case 2:
                {
                    Composer composer = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        composer.startReplaceGroup(-1918662608);
                        boolean changed = composer.changed(callback0);
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        Object rememberedValue = composer.P();
                        if (changed || rememberedValue == composerEmpty) {
                            rememberedValue = new RetryLambda(callback0, mutableState, 3);
                            composer.m0(rememberedValue);
                        }
                        */
                        Object rememberedValue = ComposerKt.cache(composer, changed, () -> new RetryLambda(callback0, mutableState, 3));
                        kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) rememberedValue;
                        composer.endReplaceGroup();
                        ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) ComposableLambdas.rowLambda, composer, 805306368, 510);
                    }
                    return unit;
                }
            case 3:
                {
                    Composer composer = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        composer.startReplaceGroup(-728461073);
                        boolean changed = composer.changed(callback0);
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        Object rememberedValue = composer.P();
                        if (changed || rememberedValue == composerEmpty) {
                            rememberedValue = new RetryLambda(callback0, mutableState, 4);
                            composer.m0(rememberedValue);
                        }
                        */
                        Object rememberedValue = ComposerKt.cache(composer, changed, () -> new RetryLambda(callback0, mutableState, 4));
                        kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) rememberedValue;
                        composer.endReplaceGroup();
                        ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) ChatLambdaCache.subtitleContent, composer, 805306368, 510);
                    }
                    return unit;
                }
            case 4:
                {
                    Composer composer = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Both slots are created through u2.j_2.c with fixed keys. The first
                        // receives mutableState and the second receives callback0.
                        kotlin.jvm.functions.Function2 composableLambda = ComposableLambdaKt.rememberComposableLambda(-962371483, true, new DeviceLinkContent(mutableState, 20), composer, 54);
                        kotlin.jvm.functions.Function2 composableLambda2 = ComposableLambdaKt.rememberComposableLambda(-475297757, true, new ComposableSlotRenderer(0, callback0), composer, 54);
                        /* Library code that R8 merged here (a TopAppBarDefaults value, unused), not built (the library's own copy runs):
                        float spacing = j7_2.a;
                        */
                        JavaCompose.topAppBar(composableLambda, composableLambda2, ColorPalette.colorSlotB, composer, 0);
                    }
                    return unit;
                }
            case 5:
                {
                    Composer composer = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        composer.startReplaceGroup(-1916635444);
                        boolean changed = composer.changed(callback0);
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        Object rememberedValue = composer.P();
                        if (changed || rememberedValue == composerEmpty) {
                            rememberedValue = new RetryLambda(callback0, mutableState, 10);
                            composer.m0(rememberedValue);
                        }
                        */
                        Object rememberedValue = ComposerKt.cache(composer, changed, () -> new RetryLambda(callback0, mutableState, 10));
                        kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) rememberedValue;
                        composer.endReplaceGroup();
                        IconButtonKt.IconButton(onClick, null, false, null, null, null, InviteLambdas.contentLambda, composer, 1572864, 62);
                    }
                    return unit;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // The stored value must be a non-null Boolean, because null fails on
                        // unboxing. While it holds true the button is disabled. Here $onRetry is
                        // passed straight through without a stored wrapper.
                        boolean enabled = !(Boolean) mutableState.getValue();
                        kotlin.jvm.functions.Function3 content = SettingsComposables.autoDestructDialog;
                        ButtonKt.TextButton(this.$onRetry, null, enabled, null, null, null, null, null, null, content, composer, 805306368, 506);
                    }
                    return unit;
                }
        }
    }
}
