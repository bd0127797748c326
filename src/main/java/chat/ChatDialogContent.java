package chat;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import com.sylisec.omniiasec.R;

import androidx.compose.ui.unit.TextUnitKt;
import app.ui.theme.ColorPalette;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SaveAltKt;
import androidx.compose.ui.graphics.vector.ImageVector;

/**
 * One class covering twelve fixed bodies. The static instances fix variants 0 to 11, and variant
 * picks the body.
 */
public final class ChatDialogContent implements Function2 {
    public static final ChatDialogContent deleteTitle = new ChatDialogContent(0);
    public static final ChatDialogContent deleteSelectedDesc = new ChatDialogContent(1);
    public static final ChatDialogContent cancelSelection = new ChatDialogContent(2);
    public static final ChatDialogContent saveIcon = new ChatDialogContent(3);
    public static final ChatDialogContent deleteButton = new ChatDialogContent(4);
    public static final ChatDialogContent notParticipant = new ChatDialogContent(5);
    public static final ChatDialogContent blockedContact = new ChatDialogContent(6);
    public static final ChatDialogContent ephemeralAudio = new ChatDialogContent(7);
    public static final ChatDialogContent cancelButton = new ChatDialogContent(8);
    public static final ChatDialogContent replyAction = new ChatDialogContent(9);
    public static final ChatDialogContent navIcon = new ChatDialogContent(10);
    public static final ChatDialogContent scrollDown = new ChatDialogContent(11);
    // Selects which composable body invoke renders
    public final int variant;

    public ChatDialogContent(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        // A variant outside 0 to 10 falls to default and renders the scroll-down icon, so a new
        // variant needs its own case.
        switch (this.variant) {
            case 0: {
                m2.r_2 composer = (m2.r_2) composerArg;
                // All cases share this test: low two bits of changed equal 2 and composer.E() true
                // means only composer.V() runs.
                if ((((Number) changed).intValue() & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    // A row with 12 spacing between the icon and the title. It is closed by
                    // p(true) at the end of this case.
                    j1.n1_2 measurePolicy = j1.l1_2.a(j1.i.g(12), a3.d_2.X, composer, 54);
                    int compoundKeyHash = Long.hashCode(composer.T);
                    m2.m1_2 currentCompositionLocalMap = composer.l();
                    a3.s_2 materializeModifier = a3.a_2.c(a3.p_2.a, composer);
                    a4.g_2.g.getClass();
                    a4.c0 nodeApplier = a4.f_2.b;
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
                    // The icon from a.b_2.s() at size 24, tinted colorSlotR. Case 4 uses the same
                    // icon.
                    i2.g2.b(a.b_2.s(), null, j1.q1_2.j(a3.p_2.a, 24), ColorPalette.colorSlotR, composer, 3504, 0);
                    String title = s6.e_2.M(R.string.home_delete_title, composer);
                    // Title text from home_delete_title at 16 sp.
                    i2.d7_2.b(title, null, h3.s_2.c, TextUnitKt.getSp(16), null, p4.s_2.U, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 200064, 0, 131026);
                    composer.p(true);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                m2.r_2 composer = (m2.r_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    // Description text in h3.s_2.c at 0.8 alpha, 14 sp.
                    i2.d7_2.b(s6.e_2.M(R.string.chat_delete_selected_desc, composer), null, h3.s_2.b(0.8f, h3.s_2.c), TextUnitKt.getSp(14), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                m2.r_2 composer = (m2.r_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    // Has a content description and no size modifier. Case 8 uses the same icon
                    // with btn_cancel.
                    i2.g2.b(da.y_2.s(), s6.e_2.M(R.string.chat_cd_cancel_selection, composer), null, h3.s_2.c, composer, 3072, 4);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                m2.r_2 composer = (m2.r_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    ImageVector icon = SaveAltKt.getSaveAlt(Icons.Filled.INSTANCE);
                    /* Library code that R8 merged here, not built (the library's own copy runs):
                    n3.f_2 icon = a.b_2.f;
                    // The SaveAlt vector is built once and cached in a.b_2.f. Unlike the arrow in
                    // ChatNoticeContent it is not auto-mirrored.
                    if (icon == null) {
                        n3.e_2 imageVectorBuilder = new n3.e_2("Filled.SaveAlt", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int defaultFill = n3.h0_2.a;
                        h3.p0_2 solidColor = new h3.p0_2(h3.s_2.b);
                        ga.k pathBuilder = new ga.k();
                        pathBuilder.h(19.0f, 12.0f);
                        pathBuilder.m(7.0f);
                        pathBuilder.f(5.0f, 19.0f);
                        pathBuilder.m(-7.0f);
                        pathBuilder.f(3.0f, 12.0f);
                        pathBuilder.m(7.0f);
                        pathBuilder.c(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        pathBuilder.e(14.0f);
                        pathBuilder.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        pathBuilder.m(-7.0f);
                        pathBuilder.e(-2.0f);
                        pathBuilder.a();
                        // Second subpath of the same vector. Each subpath is closed with a()
                        // before both are added as one path.
                        pathBuilder.h(13.0f, 12.67f);
                        pathBuilder.g(2.59f, -2.58f);
                        pathBuilder.f(17.0f, 11.5f);
                        pathBuilder.g(-5.0f, 5.0f);
                        pathBuilder.g(-5.0f, -5.0f);
                        pathBuilder.g(1.41f, -1.41f);
                        pathBuilder.f(11.0f, 12.67f);
                        pathBuilder.f(11.0f, 3.0f);
                        pathBuilder.e(2.0f);
                        pathBuilder.a();
                        n3.e_2.a(imageVectorBuilder, pathBuilder.a, solidColor);
                        icon = imageVectorBuilder.b();
                        a.b_2.f = icon;
                    }
                    */
                    // Tinted h3.s_2.c with chat_cd_save as its description.
                    i2.g2.b(icon, s6.e_2.M(R.string.chat_cd_save, composer), null, h3.s_2.c, composer, 3072, 4);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                m2.r_2 composer = (m2.r_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    // The same icon as case 0, tinted colorSlotR, but with btn_delete as its
                    // description.
                    i2.g2.b(a.b_2.s(), s6.e_2.M(R.string.btn_delete, composer), null, ColorPalette.colorSlotR, composer, 3072, 4);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                m2.r_2 composer = (m2.r_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    String notParticipantText = s6.e_2.M(R.string.chat_not_participant, composer);
                    // Uses the same 16 and 12 padding and style k as case 6, so the two messages
                    // line up.
                    a3.s_2 padding = j1.c_2.u(a3.p_2.a, 16, 12);
                    l4.n0_2 textStyle = ((i2.k7_2) composer.j(i2.l7_2.a)).k;
                    i2.d7_2.b(notParticipantText, padding, ColorPalette.colorSlotG, 0L, null, null, null, 0L, new w4.k(3), 0L, 0, false, 0, 0, textStyle, composer, 384, 0, 65016);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                m2.r_2 composer = (m2.r_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    // A padded row with a 16 icon, an 8 spacer, then the blocked text in
                    // colorSlotG.
                    a3.s_2 padding = j1.c_2.u(a3.p_2.a, 16, 12);
                    j1.n1_2 measurePolicy = j1.l1_2.a(j1.i.e, a3.d_2.X, composer, 54);
                    int compoundKeyHash = Long.hashCode(composer.T);
                    m2.m1_2 currentCompositionLocalMap = composer.l();
                    a3.s_2 materializeModifier = a3.a_2.c(padding, composer);
                    a4.g_2.g.getClass();
                    a4.c0 nodeApplier = a4.f_2.b;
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
                    i2.g2.b(em.i.C(), null, j1.q1_2.j(a3.p_2.a, 16), ColorPalette.colorSlotR, composer, 3504, 0);
                    j1.c_2.e(j1.q1_2.n(a3.p_2.a, 8), composer);
                    String blockedText = s6.e_2.M(R.string.chat_blocked_contact, composer);
                    l4.n0_2 textStyle = ((i2.k7_2) composer.j(i2.l7_2.a)).k;
                    i2.d7_2.b(blockedText, null, ColorPalette.colorSlotG, 0L, null, null, null, 0L, new w4.k(3), 0L, 0, false, 0, 0, textStyle, composer, 384, 0, 65018);
                    composer.p(true);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                m2.r_2 composer = (m2.r_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    // An unpadded row with a 20 icon, an 8 spacer, then the ephemeral-audio text
                    // in style h.
                    j1.n1_2 measurePolicy = j1.l1_2.a(j1.i.a, a3.d_2.X, composer, 48);
                    int compoundKeyHash = Long.hashCode(composer.T);
                    m2.m1_2 currentCompositionLocalMap = composer.l();
                    a3.s_2 materializeModifier = a3.a_2.c(a3.p_2.a, composer);
                    a4.g_2.g.getClass();
                    a4.c0 nodeApplier = a4.f_2.b;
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
                    i2.g2.b(oc.a_2.x(), null, j1.q1_2.j(a3.p_2.a, 20), ColorPalette.colorSlotF, composer, 3504, 0);
                    j1.c_2.e(j1.q1_2.n(a3.p_2.a, 8), composer);
                    i2.d7_2.b(s6.e_2.M(R.string.chat_audio_ephemeral, composer), null, h3.s_2.c, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, ((i2.k7_2) composer.j(i2.l7_2.a)).h, composer, 384, 0, 65530);
                    composer.p(true);
                }
                return Unit.INSTANCE;
            }
            case 8: {
                m2.r_2 composer = (m2.r_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    // Tinted colorSlotG. Its description is btn_cancel, not the selection text
                    // used in case 2.
                    i2.g2.b(da.y_2.s(), s6.e_2.M(R.string.btn_cancel, composer), null, ColorPalette.colorSlotG, composer, 3072, 4);
                }
                return Unit.INSTANCE;
            }
            case 9: {
                m2.r_2 composer = (m2.r_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    // The 8 padding is applied before the 20 size, wrapping the reply icon.
                    i2.g2.b(i0.h_2.E(), s6.e_2.M(R.string.chat_cd_reply, composer), j1.q1_2.j(j1.c_2.t(a3.p_2.a, 8), 20), ColorPalette.colorSlotF, composer, 3456, 0);
                }
                return Unit.INSTANCE;
            }
            case 10: {
                m2.r_2 composer = (m2.r_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    // Has no content description. It uses the same icon as the default case, at 18
                    // instead of 20.
                    i2.g2.b(i0.h_2.A(), null, j1.q1_2.j(a3.p_2.a, 18), 0L, composer, 432, 8);
                }
                return Unit.INSTANCE;
            }
            default: {
                m2.r_2 composer = (m2.r_2) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    // Same i0.h_2.A() icon as the nav icon, at 20, with chat_cd_scroll_down as its
                    // description.
                    i2.g2.b(i0.h_2.A(), s6.e_2.M(R.string.chat_cd_scroll_down, composer), j1.q1_2.j(a3.p_2.a, 20), 0L, composer, 384, 8);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
