package app.chat2;

import com.sylisec.omniiasec.R;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.PauseKt;
import androidx.compose.material.icons.filled.PlayArrowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Inside one box node, this draws either a circular progress indicator at size 24 (while isLoading) or a pause/play icon
 * at size 28 in tint.
 */
public final class PlayPauseButton implements Function2 {
    public final boolean isLoading;
    public final long tint;
    public final boolean showPauseIcon;

    public PlayPauseButton(long tint, boolean isLoading, boolean showPauseIcon) {
        this.isLoading = isLoading;
        this.tint = tint;
        this.showPauseIcon = showPauseIcon;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ImageVector imageVector;
        Composer composer = (Composer) obj;
        // When the low two bits of the second argument equal 2 and the composer is skipping, only
        // skipToGroupEnd runs and nothing below is emitted.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.Companion.getCenter(), false), Modifier.Companion);
            /* Library code inlined here (Box's layout node), not built (LayoutNodes.startNode opens it):
            y3.n0_2 measurePolicy = j1.p_2.d(a3.d_2.e, false);
            int keyHash = Long.hashCode(composer.T);
            m2.m1_2 localMap = composer.l();
            a3.s_2 modifierMaterialize = a3.a_2.c(a3.p_2.a, composer);
            a4.g_2.g.getClass();
            a4.c0 factory = a4.f_2.b;
            // This f0 is matched by the p(true) at the end. Keep that pair balanced on every path.
            composer.f0();
            if (composer.S) {
                composer.k(factory);
            } else {
                composer.p0();
            }
            m2.s_2.z(a4.f_2.e, measurePolicy, composer);
            m2.s_2.z(a4.f_2.d, localMap, composer);
            m2.s_2.p(composer, keyHash, a4.f_2.f);
            m2.s_2.v(composer, a4.f_2.g);
            m2.s_2.z(a4.f_2.c, modifierMaterialize, composer);
            */
            if (this.isLoading) {
                // Each startReplaceGroup is closed by exactly one endReplaceGroup on the same path,
                // in both the loading and the icon branch.
                composer.startReplaceGroup(-561879364);
                JavaCompose.circularProgressIndicator(JavaCompose.size(Modifier.Companion, 24), this.tint, 2, composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-561635704);
                if (this.showPauseIcon) {
                    // The library's getter builds the pause vector on first use and caches it. Later
                    // recompositions reuse it instead of rebuilding the path.
                    imageVector = PauseKt.getPause(Icons.Filled.INSTANCE);
                    /* Library code inlined here (Icons.Filled.Pause), not built (the library's own copy runs):
                    imageVector = da.y_2.f;
                    if (imageVector == null) {
                        n3.e_2 imageVectorBuilder = new n3.e_2("Filled.Pause", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int defaultFillType = n3.h0_2.a;
                        h3.p0_2 brush = new h3.p0_2(h3.s_2.b);
                        ga.k path = new ga.k();
                        path.h(6.0f, 19.0f);
                        path.e(4.0f);
                        path.f(10.0f, 5.0f);
                        path.f(6.0f, 5.0f);
                        path.m(14.0f);
                        path.a();
                        path.h(14.0f, 5.0f);
                        path.m(14.0f);
                        path.e(4.0f);
                        path.f(18.0f, 5.0f);
                        path.e(-4.0f);
                        path.a();
                        n3.e_2.a(imageVectorBuilder, path.a, brush);
                        imageVector = imageVectorBuilder.b();
                        da.y_2.f = imageVector;
                    }
                    */
                } else {
                    // The play arrow is cached the same way, by its getter.
                    imageVector = PlayArrowKt.getPlayArrow(Icons.Filled.INSTANCE);
                    /* Library code inlined here (Icons.Filled.PlayArrow), not built (the library's own copy runs):
                    imageVector = oc.a_2.i_2;
                    if (imageVector == null) {
                        n3.e_2 imageVectorBuilder2 = new n3.e_2("Filled.PlayArrow", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int defaultFillType2 = n3.h0_2.a;
                        h3.p0_2 brush2 = new h3.p0_2(h3.s_2.b);
                        ArrayList arrayList = new ArrayList<>(32);
                        arrayList.add(new n3.n(8.0f, 5.0f));
                        arrayList.add(new n3.z_2(14.0f));
                        arrayList.add(new n3.u_2(11.0f, -7.0f));
                        arrayList.add(n3.j_2.c);
                        n3.e_2.a(imageVectorBuilder2, arrayList, brush2);
                        imageVector = oc.a_2.i_2 = imageVectorBuilder2.b();
                    }
                    */
                }
                // The inner replace group wraps only the string lookup. The description follows
                // showPauseIcon, so the spoken label matches the drawn icon.
                int stringId;
                if (this.showPauseIcon) {
                    composer.startReplaceGroup(-1265037534);
                    stringId = R.string.chat_cd_pause;
                } else {
                    composer.startReplaceGroup(-1265036127);
                    stringId = R.string.chat_cd_play;
                }
                String contentDescription = StringResources_androidKt.stringResource(stringId, composer, 0);
                composer.endReplaceGroup();
                JavaCompose.icon(imageVector, contentDescription, JavaCompose.size(Modifier.Companion, 28), this.tint, composer, 0);
                composer.endReplaceGroup();
            }
            composer.endNode();
        }
        return Unit.INSTANCE;
    }
}
