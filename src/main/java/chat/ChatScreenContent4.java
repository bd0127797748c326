/*
 * Draws a column on a colorSlotB rectangle background and chooses its middle content from the
 * ChatUiState it was built with. When the state allows sending, it shows the participants row, an
 * animated slot holding a ComposeLambda built from onMenuClick and selectedMessage, and the input
 * bar, wiring the stored callbacks into them. Otherwise it shows one of two spinners, chosen by
 * isBlocked. The TTL label from banner is drawn last in every case, and because all inputs sit in
 * final fields, new values need a new instance.
 */
package chat;
import app.chat2.LayoutNodes;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import app.calls.UiUtils;
import app.chat.ComposeLambda;
import app.chat2.ChatComposables;
import app.chat2.ComposeUiHelpers;
import app.ui.theme.ColorPalette;
import com.cyvofen.govchat.core.model.ChatMessageUI;
import com.cyvofen.govchat.core.model.ChatUiState;

import java.util.List;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.chat2.JavaCompose;
import ui.node.NodeUpdater;

public final class ChatScreenContent4 implements Function2 {
    public final ChatUiState uiState;
    public final List messages;
    public final boolean showLoading;
    public final ChatMessageUI selectedMessage;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final boolean selectionMode;
    public final Function1 onToggle;
    public final Function0 onClear;
    public final Function1 onRetry;
    public final String draft;
    public final Function1 onDraftChange;
    public final List attachments;
    public final String banner;
    public final Function0 onMenuClick;

    /**
     * Stores each argument as given; the two lists are kept by reference, not copied.
     */
    public ChatScreenContent4(ChatUiState uiState, List messages, boolean showLoading, ChatMessageUI selectedMessage, Function1 onSelect, Function0 onDismiss, boolean selectionMode, Function1 onToggle, Function0 onClear, Function1 onRetry, String draft, Function1 onDraftChange, List attachments, String banner, Function0 onMenuClick) {
        this.uiState = uiState;
        this.messages = messages;
        this.showLoading = showLoading;
        this.selectedMessage = selectedMessage;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.selectionMode = selectionMode;
        this.onToggle = onToggle;
        this.onClear = onClear;
        this.onRetry = onRetry;
        this.draft = draft;
        this.onDraftChange = onDraftChange;
        this.attachments = attachments;
        this.banner = banner;
        this.onMenuClick = onMenuClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // Draws unless the low two bits of changed equal 2 and the composer reports it may skip.
        // In that one case the else branch keeps the previous output.
        if ((((Number) changed).intValue() & 3) != 2 || !composer.getSkipping()) {
            Modifier background = JavaCompose.background(Modifier.Companion, ColorPalette.colorSlotB, RectangleShapeKt.getRectangleShape());
            /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
            j1.x_2 measurePolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0);
            int compoundKeyHash = Long.hashCode(composer.T);
            m2.m1_2 currentCompositionLocalMap = composer.l();
            a3.s_2 materializeModifier = a3.a_2.c(background, composer);
            a4.g_2.g.getClass();
            a4.c0 nodeApplier = a4.f_2.b;
            // Emit the column layout node
            composer.f0();
            if (composer.S) {
                composer.k(nodeApplier);
            } else {
                composer.p0();
            }
            m2.s_2.z(a4.f_2.e, measurePolicy, composer);
            m2.s_2.z(a4.f_2.d, currentCompositionLocalMap, composer);
            m2.s_2.p(composer, compoundKeyHash, a4.f_2.f);
            m2.s_2.v(composer, a4.f_2.g);
            m2.s_2.z(a4.f_2.c, materializeModifier, composer);
            */
            LayoutNodes.startNode(composer, ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0), background);
            // canSendMessage is checked first, so isBlocked only decides between the two spinners
            // when sending is not allowed.
            if (this.uiState.getCanSendMessage()) {
                // Each branch opens its own replace group with a distinct key, so switching
                // branches replaces the old content instead of reusing its slots.
                composer.startReplaceGroup(-1402046523);
                UiUtils.renderParticipantsRow(this.messages, this.showLoading, null, composer, 0);
                // The slot is visible exactly while selectedMessage is non-null, expanding
                // vertically with a fade in and shrinking with a fade out.
                // rememberComposableLambda keeps one tracked lambda under key -274211567 across
                // recompositions.
                AnimatedVisibilityKt.AnimatedVisibility(this.selectedMessage != null, null, JavaCompose.expandVerticallyFadeIn(), JavaCompose.shrinkVerticallyFadeOut(), null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-274211567, true, new ComposeLambda(6, this.onMenuClick, this.selectedMessage), composer, 54), composer, 1600512, 18);
                // showLoading feeds both this bar and the participants row above, so one flag
                // drives both.
                ChatComposables.ChatInputBar(null, this.onSelect, this.onDismiss, this.selectionMode, this.onToggle, this.onClear, this.onRetry, this.draft, this.onDraftChange, this.showLoading, this.attachments, composer, 0, 1);
                composer.endReplaceGroup();
            } else if (this.uiState.isBlocked()) {
                composer.startReplaceGroup(-1399265420);
                ChatScreenKt.LoadingSpinner(composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1399196941);
                ChatScreenKt.SecondaryLoadingSpinner(composer, 0);
                composer.endReplaceGroup();
            }
            // Called after the branch and inside the same column, so the label sits below
            // whichever content was chosen.
            ComposeUiHelpers.TtlDisplayLabel(this.banner, composer, 0);
            /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
            composer.p(true);
            */
            composer.endNode();
        } else {
            // skipToGroupEnd keeps what the last full pass emitted for this group.
            composer.skipToGroupEnd();
        }
        // Always returns Unit; the drawing is recorded in the composer, not in the return value.
        return Unit.INSTANCE;
    }
}
