package chat;
import app.chat2.LayoutNodes;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import com.sylisec.omniiasec.R;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowForwardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import app.chat2.JavaCompose;
import ui.node.NodeUpdater;

/**
 * A notice row with an icon, text tinted from color, and a trailing arrow shown only when onAction
 * is non-null.
 */
public final class ChatNoticeContent implements Function2 {
    public final ImageVector icon;
    public final long color;
    public final String text;
    public final Function0 onAction;

    public ChatNoticeContent(ImageVector icon, long color, String text, Function0 onAction) {
        this.icon = icon;
        this.color = color;
        this.text = text;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // If the low two bits of changed equal 2 and composer.E() returns true, only composer.V()
        // runs and nothing below is emitted.
        if ((((Number) changed).intValue() & 3) != 2 || !composer.getSkipping()) {
            Modifier padding = JavaCompose.padding(Modifier.Companion, 14, 8, 14, 8);
            Alignment.Vertical alignment = Alignment.Companion.getCenterVertically();
            /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
            j1.n1_2 measurePolicy = j1.l1_2.a(j1.i.e, alignment, composer, 54);
            int compoundKeyHash = Long.hashCode(composer.T);
            m2.m1_2 currentCompositionLocalMap = composer.l();
            a3.s_2 materializeModifier = a3.a_2.c(padding, composer);
            a4.g_2.g.getClass();
            a4.c0 nodeApplier = a4.f_2.b;
            // Emit the row layout node
            composer.f0();
            // composer.S decides between k(nodeApplier) and p0(). Both paths then apply the same
            // five setters.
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
            LayoutNodes.startNode(composer, RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getCenter(), alignment, composer, 54), padding);
            JavaCompose.icon(this.icon, null, JavaCompose.size(Modifier.Companion, 13), this.color, composer, 0);
            SpacerKt.Spacer(JavaCompose.width(Modifier.Companion, 8), composer, 0);
            // The text uses color at 0.85 alpha, 11 sp size and 15 sp line height.
            JavaCompose.alignedText(this.text, Modifier.Companion, JavaCompose.copyAlpha(this.color, 0.85f), 11, 15, 3, composer, 0);
            // This b0 is paired with the p(false) after the optional arrow. Keep them paired
            // whether or not onAction is set.
            composer.startReplaceGroup(2103098543);
            if (this.onAction != null) {
                SpacerKt.Spacer(JavaCompose.width(Modifier.Companion, 6), composer, 0);
                /* Library code that R8 merged here, not built (the library's own copy runs):
                n3.f_2 arrowIcon = s6.e_2.b;
                // The arrow vector is built on first use and stored in s6.e_2.b for later calls.
                // It is 24x24 with the auto-mirror flag set.
                if (arrowIcon == null) {
                    n3.e_2 imageVectorBuilder = new n3.e_2("AutoMirrored.Filled.ArrowForward", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96);
                    int defaultFill = n3.h0_2.a;
                    h3.p0_2 solidColor = new h3.p0_2(h3.s_2.b);
                    ga.k pathBuilder = new ga.k();
                    pathBuilder.h(12.0f, 4.0f);
                    pathBuilder.g(-1.41f, 1.41f);
                    pathBuilder.f(16.17f, 11.0f);
                    pathBuilder.d(4.0f);
                    pathBuilder.m(2.0f);
                    pathBuilder.e(12.17f);
                    pathBuilder.g(-5.58f, 5.59f);
                    pathBuilder.f(12.0f, 20.0f);
                    pathBuilder.g(8.0f, -8.0f);
                    pathBuilder.a();
                    n3.e_2.a(imageVectorBuilder, pathBuilder.a, solidColor);
                    arrowIcon = imageVectorBuilder.b();
                    s6.e_2.b = arrowIcon;
                }
                */
                ImageVector arrowIcon = ArrowForwardKt.getArrowForward(Icons.AutoMirrored.Filled.INSTANCE);
                // onAction is only tested for null here and is never called by this row. The
                // arrow's description is chat_notice_goto_message.
                JavaCompose.icon(arrowIcon, StringResources_androidKt.stringResource(R.string.chat_notice_goto_message, composer, 0), JavaCompose.size(Modifier.Companion, 13), this.color, composer, 0);
            }
            // p(false) closes the b0 group and p(true) closes the row opened by f0().
            composer.endReplaceGroup();
            /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
            composer.p(true);
            */
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
