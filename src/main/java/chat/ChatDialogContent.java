package chat;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import com.sylisec.omniiasec.R;

import app.chat2.GroupComposables;
import app.ui.theme.ColorPalette;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SaveAltKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Alignment;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material.icons.filled.KeyboardArrowDownKt;
import androidx.compose.material.icons.outlined.BlockKt;
import androidx.compose.material.icons.automirrored.outlined.ForwardKt;
import androidx.compose.material.icons.automirrored.filled.VolumeUpKt;
import app.chat2.JavaCompose;
import app.chat2.LayoutNodes;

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
                Composer composer = (Composer) composerArg;
                // All cases share this test: low two bits of changed equal 2 and composer.E() true
                // means only composer.V() runs.
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // A row with 12 spacing between the icon and the title. It is closed by
                    // p(true) at the end of this case.
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.row(JavaCompose.spacedBy(12), Alignment.Companion.getCenterVertically(), composer, 54), Modifier.Companion);
                    // The icon from a.b_2.s() at size 24, tinted colorSlotR. Case 4 uses the same
                    // icon.
                    JavaCompose.icon(DeleteKt.getDelete(Icons.Filled.INSTANCE), null, JavaCompose.size(Modifier.Companion, 24), ColorPalette.colorSlotR, composer, 0);
                    String title = StringResources_androidKt.stringResource(R.string.home_delete_title, composer, 0);
                    // Title text from home_delete_title at 16 sp.
                    JavaCompose.text(title, Modifier.Companion, ColorKt.Color(0xFFFFFFFF), 16, FontWeight.Companion.getBold(), Integer.MAX_VALUE, false, null, composer, 0);
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                    composer.p(true);
                    */
                    composer.endNode();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Description text in h3.s_2.c at 0.8 alpha, 14 sp.
                    JavaCompose.text(StringResources_androidKt.stringResource(R.string.chat_delete_selected_desc, composer, 0), Modifier.Companion, JavaCompose.copyAlpha(ColorKt.Color(0xFFFFFFFF), 0.8f), 14, null, Integer.MAX_VALUE, false, null, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Has a content description and no size modifier. Case 8 uses the same icon
                    // with btn_cancel.
                    JavaCompose.icon(CloseKt.getClose(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.chat_cd_cancel_selection, composer, 0), Modifier.Companion, ColorKt.Color(0xFFFFFFFF), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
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
                    JavaCompose.icon(icon, StringResources_androidKt.stringResource(R.string.chat_cd_save, composer, 0), Modifier.Companion, ColorKt.Color(0xFFFFFFFF), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The same icon as case 0, tinted colorSlotR, but with btn_delete as its
                    // description.
                    JavaCompose.icon(DeleteKt.getDelete(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.btn_delete, composer, 0), Modifier.Companion, ColorPalette.colorSlotR, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    String notParticipantText = StringResources_androidKt.stringResource(R.string.chat_not_participant, composer, 0);
                    // Uses the same 16 and 12 padding and style k as case 6, so the two messages
                    // line up.
                    Modifier padding = JavaCompose.padding(Modifier.Companion, 16, 12, 16, 12);
                    TextStyle textStyle = MaterialTheme.INSTANCE.getTypography(composer, 0).getBodyMedium();
                    JavaCompose.styledText(notParticipantText, padding, ColorPalette.colorSlotG, 3, textStyle, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // A padded row with a 16 icon, an 8 spacer, then the blocked text in
                    // colorSlotG.
                    Modifier padding = JavaCompose.padding(Modifier.Companion, 16, 12, 16, 12);
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.INSTANCE.getCenter(), Alignment.Companion.getCenterVertically(), composer, 54), padding);
                    JavaCompose.icon(BlockKt.getBlock(Icons.Outlined.INSTANCE), null, JavaCompose.size(Modifier.Companion, 16), ColorPalette.colorSlotR, composer, 0);
                    SpacerKt.Spacer(JavaCompose.width(Modifier.Companion, 8), composer, 0);
                    String blockedText = StringResources_androidKt.stringResource(R.string.chat_blocked_contact, composer, 0);
                    TextStyle textStyle = MaterialTheme.INSTANCE.getTypography(composer, 0).getBodyMedium();
                    JavaCompose.styledText(blockedText, Modifier.Companion, ColorPalette.colorSlotG, 3, textStyle, composer, 0);
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                    composer.p(true);
                    */
                    composer.endNode();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // An unpadded row with a 20 icon, an 8 spacer, then the ephemeral-audio text
                    // in style h.
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.INSTANCE.getStart(), Alignment.Companion.getCenterVertically(), composer, 48), Modifier.Companion);
                    JavaCompose.icon(VolumeUpKt.getVolumeUp(Icons.AutoMirrored.Filled.INSTANCE), null, JavaCompose.size(Modifier.Companion, 20), ColorPalette.colorSlotF, composer, 0);
                    SpacerKt.Spacer(JavaCompose.width(Modifier.Companion, 8), composer, 0);
                    JavaCompose.text(StringResources_androidKt.stringResource(R.string.chat_audio_ephemeral, composer, 0), Modifier.Companion, ColorKt.Color(0xFFFFFFFF), 0, null, Integer.MAX_VALUE, false, MaterialTheme.INSTANCE.getTypography(composer, 0).getTitleMedium(), composer, 0);
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                    composer.p(true);
                    */
                    composer.endNode();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Tinted colorSlotG. Its description is btn_cancel, not the selection text
                    // used in case 2.
                    JavaCompose.icon(CloseKt.getClose(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.btn_cancel, composer, 0), Modifier.Companion, ColorPalette.colorSlotG, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 9: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The 8 padding is applied before the 20 size, wrapping the reply icon.
                    JavaCompose.icon(ForwardKt.getForward(Icons.AutoMirrored.Outlined.INSTANCE), StringResources_androidKt.stringResource(R.string.chat_cd_reply, composer, 0), JavaCompose.size(JavaCompose.padding(Modifier.Companion, 8), 20), ColorPalette.colorSlotF, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 10: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Has no content description. It uses the same icon as the default case, at 18
                    // instead of 20.
                    JavaCompose.icon(KeyboardArrowDownKt.getKeyboardArrowDown(Icons.Filled.INSTANCE), null, JavaCompose.size(Modifier.Companion, 18), composer, 0);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same i0.h_2.A() icon as the nav icon, at 20, with chat_cd_scroll_down as its
                    // description.
                    JavaCompose.icon(KeyboardArrowDownKt.getKeyboardArrowDown(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.chat_cd_scroll_down, composer, 0), JavaCompose.size(Modifier.Companion, 20), composer, 0);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
