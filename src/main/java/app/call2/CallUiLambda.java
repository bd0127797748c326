/*
 * One Function2 class that carries four composable bodies, picked by variant. The target object's
 * required type depends on that variant. Each branch first tests the incoming flags: it skips work
 * only when (flags & 3) == 2 and the composer allows skipping, and otherwise it draws its content.
 * Every branch returns Unit whether it drew or skipped.
 */
package app.call2;

import com.cyvofen.govchat.core.model.CallTypeUI;
import com.cyvofen.govchat.core.model.CallUI;
import com.cyvofen.govchat.core.model.ChatMessageUI;
import com.sylisec.omniiasec.R;

import app.ui.theme.ColorPalette;

import java.util.List;

import app.calls.GroupCallUi;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;

public final class CallUiLambda implements kotlin.jvm.functions.Function2 {
    /**
     * 0, 1 and 2 select their own branches in invoke; any other value takes the default branch.
     */
    public final int variant;
    /**
     * Cast per variant: 0 needs CallUI, 1 needs m2.e1_2, 2 needs ChatMessageUI, and any other
     * variant needs i2.p5_2. A mismatch throws ClassCastException inside invoke.
     */
    public final Object target;

    public CallUiLambda(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object obj3 = this.target;
        switch (i) {
            case 0:
                m2.r_2 composer = (m2.r_2) obj;
                // Skips only when the low two flag bits equal 2 and composer.E() is true. For
                // example, flags 6 give 6 & 3 = 2, so E() decides; flags 7 give 3, so the body
                // always draws.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.E()) {
                    // VIDEO calls use qc.f_2.H(); every other CallTypeUI value uses jd.b_2.D().
                    n3.f_2 icon = ((CallUI) obj3).getType() == CallTypeUI.VIDEO ? qc.f_2.H() : jd.b_2.D();
                    String contentDescription = s6.e_2.M(R.string.call_cd_call_back, composer);
                    long tint = ColorPalette.iconTint;
                    i2.g2.b(icon, contentDescription, j1.q1_2.j(a3.p_2.a, 20), tint, composer, 3456, 0);
                    break;
                } else {
                    composer.V();
                    break;
                }
            case 1:
                m2.r_2 composer2 = (m2.r_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.E()) {
                    // The text is the value of h() followed by " nouveau(x)". For example, if h()
                    // returns 3, the text is "3 nouveau(x)".
                    i2.d7_2.b(((m2.e1_2) obj3).h() + " nouveau(x)", null, 0L, qh.x0_2.t(12), null, p4.s_2.U, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 199680, 0, 131030);
                    break;
                } else {
                    composer2.V();
                    break;
                }
            case 2:
                Composer composer3 = (Composer) obj;
                ChatMessageUI chatMessage = (ChatMessageUI) obj3;
                // Same (flags & 3) == 2 test as the other branches, but through the public
                // Composer API (getSkipping and skipToGroupEnd).
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.getSkipping()) {
                    String messageId = chatMessage.getMessageId();
                    String localUri = chatMessage.getLocalUri();
                    int fileDuration = chatMessage.getFileDuration();
                    List<Integer> waveform = chatMessage.getWaveform();
                    // Opaque white: alpha and all three color channels are 0xFF.
                    long color = ColorKt.Color(0xFFFFFFFFL);
                    // Fills the full width (fraction 1.0f). Id, local URI, duration and waveform
                    // come straight from the ChatMessageUI.
                    GroupCallUi.VoiceMessageBubble(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), messageId, localUri, fileDuration, waveform, color, false, false, composer3, 196614, 192);
                    break;
                } else {
                    composer3.skipToGroupEnd();
                    break;
                }
            default:
                m2.r_2 composer4 = (m2.r_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.E()) {
                    // Default branch: hands the i2.p5_2 target to i2.r4_2.i with two null
                    // arguments.
                    i2.r4_2.i((i2.p5_2) obj3, null, null, composer4, 0, 6);
                    break;
                } else {
                    composer4.V();
                    break;
                }
        }
        // Unit is returned whether the branch drew or skipped.
        return unit;
    }
}
