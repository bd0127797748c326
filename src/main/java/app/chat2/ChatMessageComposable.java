package app.chat2;

import android.content.Context;

import com.cyvofen.govchat.core.model.ChatMessageUI;
import com.sylisec.omniiasec.R;

import i2.d7_2;
import i2.g2;
import i2.k7_2;
import i2.l7_2;
import i2.n4_2;
import i2.r4_2;

import j1.q1_2;

import linkpreview.LinkPreviewData;
import app.ui.theme.ColorPalette;
import app.auth.ui.UiMath;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * Two composables share this class. Kind 0 draws an optional sender line, then the message
 * content. Kind 1 draws a link-preview row. The fields mean different things per kind.
 */
public final class ChatMessageComposable implements Function2 {
    public final int kind;
    public final Object item;
    public final boolean loading;
    public final Object extra;

    /**
     * For kind 0, loading holds showSender, item holds the message and extra holds the optional
     * content lambda.
     */
    public ChatMessageComposable(boolean showSender, ChatMessageUI chatMessageUI, androidx.compose.runtime.internal.ComposableLambda content) {
        this.kind = 0;
        this.loading = showSender;
        this.item = chatMessageUI;
        this.extra = content;
    }

    /**
     * For kind 1, item holds the click handler and extra holds the preview, which may be null.
     */
    public ChatMessageComposable(Function0 onClick, boolean loading, LinkPreviewData preview) {
        this.kind = 1;
        this.item = onClick;
        this.loading = loading;
        this.extra = preview;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                m2.r_2 composer = (m2.r_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    // b0 sits outside the if, so the p(false) below always matches it whether or
                    // not the sender is drawn.
                    composer.b0(556668846);
                    if (this.loading) {
                        String sender = ((ChatMessageUI) this.item).getSender();
                        l4.n0_2 textStyle = ((k7_2) composer.j(l7_2.a)).o;
                        long color = ((i2.a1_2) composer.j(i2.c1_2.a)).j;
                        p4.s_2 fontWeight = p4.s_2.U;
                        d7_2.b(sender, j1.c_2.x(a3.p_2.a, 0.0f, 0.0f, 0.0f, 2, 7), color, 0L, null, fontWeight, null, 0L, null,
                                0L, 0, false, 0, 0, textStyle, composer, 196656, 0, 65496);
                    }
                    composer.p(false);
                    // The content is skipped when null and otherwise invoked with 0 as its second
                    // argument.
                    Function2 content = (Function2) this.extra;
                    if (content != null) {
                        content.invoke(composer, 0);
                    }
                }
                return Unit.INSTANCE;
            // Any kind other than 0 renders the link preview.
            default:
                m2.r_2 composer2 = (m2.r_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.E()) {
                    composer2.V();
                } else {
                    a3.p_2 modifier = a3.p_2.a;
                    a3.s_2 modifierPadding = j1.c_2.t(q1_2.c(modifier, 1.0f), 8);
                    a3.j_2 alignmentCenterVertically = a3.d_2.X;
                    Function0 onClick = (Function0) this.item;
                    LinkPreviewData preview = (LinkPreviewData) this.extra;
                    // Three nodes nest here: the row, then the thumbnail box, then the weighted
                    // column. Each f0 is closed by a p(true) before its next sibling starts.
                    j1.n1_2 rowMeasurePolicy = j1.l1_2.a(j1.i.a, alignmentCenterVertically, composer2, 48);
                    int keyHash = Long.hashCode(composer2.T);
                    m2.m1_2 localMap = composer2.l();
                    a3.s_2 modifierMaterialize = a3.a_2.c(modifierPadding, composer2);
                    a4.g_2.g.getClass();
                    a4.c0 factory = a4.f_2.b;
                    composer2.f0();
                    if (composer2.S) {
                        composer2.k(factory);
                    } else {
                        composer2.p0();
                    }
                    a4.e_2 setMeasurePolicy = a4.f_2.e;
                    m2.s_2.z(setMeasurePolicy, rowMeasurePolicy, composer2);
                    a4.e_2 setCompositionLocalMap = a4.f_2.d;
                    m2.s_2.z(setCompositionLocalMap, localMap, composer2);
                    a4.e_2 setCompositeKeyHash = a4.f_2.f;
                    m2.s_2.p(composer2, Integer.valueOf(keyHash), setCompositeKeyHash);
                    a4.d_2 initialize = a4.f_2.g;
                    m2.s_2.v(composer2, initialize);
                    a4.e_2 setModifier = a4.f_2.c;
                    m2.s_2.z(setModifier, modifierMaterialize, composer2);
                    // The thumbnail box and the loaded image share thumbnailSize and cornerRadius,
                    // so the image has the same size and corners as the box.
                    float thumbnailSize = 44;
                    float cornerRadius = 6;
                    long accentColor = ColorPalette.primary;
                    a3.s_2 modifierThumbnail = d1.o_2.g(e3.f_2.b(q1_2.j(modifier, thumbnailSize), q1.e_2.a(cornerRadius)),
                            h3.s_2.b(0.1f, accentColor), h3.z_2.b);
                    y3.n0_2 boxMeasurePolicy = j1.p_2.d(a3.d_2.e, false);
                    int boxKeyHash = Long.hashCode(composer2.T);
                    m2.m1_2 boxLocalMap = composer2.l();
                    a3.s_2 boxModifierMaterialize = a3.a_2.c(modifierThumbnail, composer2);
                    composer2.f0();
                    if (composer2.S) {
                        composer2.k(factory);
                    } else {
                        composer2.p0();
                    }
                    m2.s_2.z(setMeasurePolicy, boxMeasurePolicy, composer2);
                    m2.s_2.z(setCompositionLocalMap, boxLocalMap, composer2);
                    // UiMath.applyPage stands where the row used m2.s_2.p and m2.s_2.v. It is
                    // called between the local-map and modifier setters, as they are.
                    UiMath.applyPage(boxKeyHash, composer2, setCompositeKeyHash, composer2, initialize);
                    m2.s_2.z(setModifier, boxModifierMaterialize, composer2);
                    boolean isLoading = this.loading;
                    // While loading, an indicator at size 20 replaces the thumbnail.
                    if (isLoading) {
                        composer2.b0(-835057743);
                        n4_2.b(q1_2.j(modifier, 20), accentColor, 2, 0L, 0, composer2, 438, 24);
                        composer2.p(false);
                    } else {
                        String imageUrl;
                        if (preview != null) {
                            imageUrl = preview.imageUrl;
                        } else {
                            imageUrl = null;
                        }
                        // An image is requested only when the URL is non-null and StringsKt.isBlank is
                        // false; otherwise the document icon is drawn. preview is non-null inside
                        // this branch, because imageUrl came from it.
                        if (imageUrl != null && !StringsKt.isBlank(imageUrl)) {
                            composer2.b0(-834731406);
                            za.h_2 imageRequestBuilder = new za.h_2((Context) composer2.j(b4.u0_2.b));
                            imageRequestBuilder.c = preview.imageUrl;
                            imageRequestBuilder.b();
                            pa.l_2.b(imageRequestBuilder.a(), null,
                                    e3.f_2.b(q1_2.j(modifier, thumbnailSize), q1.e_2.a(cornerRadius)), y3.g_2.a, composer2,
                                    1572912);
                            composer2.p(false);
                        } else {
                            composer2.b0(-834133013);
                            n3.f_2 documentIcon = jk.a_2.I();
                            long iconTint = h3.s_2.b(0.6f, accentColor);
                            g2.b(documentIcon, null, q1_2.j(modifier, 22), iconTint, composer2, 3504, 0);
                            composer2.p(false);
                        }
                    }
                    composer2.p(true);
                    j1.c_2.e(q1_2.n(modifier, 10), composer2);
                    // With the constant weight 1.0 this check always passes.
                    if (!(1.0f > 0.0)) {
                        k1.a_2.a("invalid weight; must be greater than zero");
                    }
                    j1.w0_2 layoutWeightElement = new j1.w0_2(1.0f, true);
                    j1.x_2 columnMeasurePolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer2, 0);
                    int columnKeyHash = Long.hashCode(composer2.T);
                    m2.m1_2 columnLocalMap = composer2.l();
                    a3.s_2 columnModifierMaterialize = a3.a_2.c(layoutWeightElement, composer2);
                    composer2.f0();
                    if (composer2.S) {
                        composer2.k(factory);
                    } else {
                        composer2.p0();
                    }
                    m2.s_2.z(setMeasurePolicy, columnMeasurePolicy, composer2);
                    m2.s_2.z(setCompositionLocalMap, columnLocalMap, composer2);
                    UiMath.applyPage(columnKeyHash, composer2, setCompositeKeyHash, composer2, initialize);
                    m2.s_2.z(setModifier, columnModifierMaterialize, composer2);
                    composer2.b0(-442531998);
                    String title;
                    // The title falls back in this order: the loading text, preview.title,
                    // preview.displayText(), then an empty string when there is no preview.
                    if (isLoading) {
                        title = s6.e_2.M(R.string.chat_loading, composer2);
                    } else if (preview == null || (title = preview.title) == null) {
                        if (preview != null) {
                            title = preview.displayText();
                        } else {
                            title = "";
                        }
                    }
                    composer2.p(false);
                    long titleSize = androidx.compose.ui.unit.TextUnitKt.getSp(13);
                    p4.s_2 titleWeight = p4.s_2.f;
                    d7_2.b(title, null, h3.s_2.c, titleSize, null, titleWeight, null, 0L, null, 0L, 2, false, 1, 0, null,
                            composer2, 200064, 3120, 120786);
                    composer2.b0(-442519811);
                    // The subtitle appears only when not loading and a preview exists. If the
                    // preview has no title, it repeats displayText, the same as the title line.
                    if (!isLoading && preview != null) {
                        String subtitle = preview.displayText();
                        long subtitleSize = androidx.compose.ui.unit.TextUnitKt.getSp(11);
                        d7_2.b(subtitle, null, ColorPalette.secondaryText, subtitleSize, null, null, null, 0L, null, 0L, 2,
                                false, 1, 0, null, composer2, 3456, 3120, 120818);
                    }
                    composer2.p(false);
                    composer2.p(true);
                    // The 32-unit trailing button calls onClick. It sits after the column closes
                    // but still inside the row.
                    r4_2.f(onClick, q1_2.j(modifier, 32), false, null, ActionDefaults.Default, composer2, 196656, 28);
                    composer2.p(true);
                }
                return Unit.INSTANCE;
        }
    }
}
