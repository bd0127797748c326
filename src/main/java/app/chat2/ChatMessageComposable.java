package app.chat2;

import android.content.Context;

import com.cyvofen.govchat.core.model.ChatMessageUI;
import com.sylisec.omniiasec.R;

import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import ui.node.NodeUpdater;

import androidx.compose.foundation.layout.SizeKt;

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
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // b0 sits outside the if, so the p(false) below always matches it whether or
                    // not the sender is drawn.
                    composer.startReplaceGroup(556668846);
                    if (this.loading) {
                        String sender = ((ChatMessageUI) this.item).getSender();
                        androidx.compose.ui.text.TextStyle textStyle = ((Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getLabelSmall();
                        long color = JavaCompose.tertiary((androidx.compose.material3.ColorScheme) composer.consume(androidx.compose.material3.ColorSchemeKt.getLocalColorScheme()));
                        FontWeight fontWeight = FontWeight.Companion.getBold();
                        JavaCompose.text(sender, JavaCompose.padding(Modifier.Companion, 0.0f, 0.0f, 0.0f, 2), color, 0, fontWeight,
                                Integer.MAX_VALUE, false, textStyle, composer, 0);
                    }
                    composer.endReplaceGroup();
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
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    Modifier modifier = Modifier.Companion;
                    Modifier modifierPadding = JavaCompose.padding(SizeKt.fillMaxWidth(modifier, 1.0f), 8);
                    androidx.compose.ui.Alignment.Vertical alignmentCenterVertically = androidx.compose.ui.Alignment.Companion.getCenterVertically();
                    Function0 onClick = (Function0) this.item;
                    LinkPreviewData preview = (LinkPreviewData) this.extra;
                    // Three nodes nest here: the row, then the thumbnail box, then the weighted
                    // column. Each f0 is closed by a p(true) before its next sibling starts.
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer2, LayoutNodes.row(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), alignmentCenterVertically, composer2, 48), modifierPadding);
                    // The thumbnail box and the loaded image share thumbnailSize and cornerRadius,
                    // so the image has the same size and corners as the box.
                    float thumbnailSize = 44;
                    float cornerRadius = 6;
                    long accentColor = ColorPalette.colorSlotF;
                    Modifier modifierThumbnail = JavaCompose.background(androidx.compose.ui.draw.ClipKt.clip(JavaCompose.size(modifier, thumbnailSize), JavaCompose.roundedCornerShape(cornerRadius)),
                            JavaCompose.copyAlpha(accentColor, 0.1f), androidx.compose.ui.graphics.RectangleShapeKt.getRectangleShape());
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer2, LayoutNodes.box(androidx.compose.ui.Alignment.Companion.getCenter(), false), modifierThumbnail);
                    boolean isLoading = this.loading;
                    // While loading, an indicator at size 20 replaces the thumbnail.
                    if (isLoading) {
                        composer2.startReplaceGroup(-835057743);
                        JavaCompose.circularProgressIndicator(JavaCompose.size(modifier, 20), accentColor, 2, composer2, 0);
                        composer2.endReplaceGroup();
                    } else {
                        String imageUrl;
                        if (preview != null) {
                            imageUrl = preview.getImageUrl();
                        } else {
                            imageUrl = null;
                        }
                        // An image is requested only when the URL is non-null and StringsKt.isBlank is
                        // false; otherwise the document icon is drawn. preview is non-null inside
                        // this branch, because imageUrl came from it.
                        if (imageUrl != null && !StringsKt.isBlank(imageUrl)) {
                            composer2.startReplaceGroup(-834731406);
                            coil3.request.ImageRequest.Builder imageRequestBuilder = new coil3.request.ImageRequest.Builder((Context) composer2.consume(androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.getLocalContext()));
                            imageRequestBuilder.data(preview.getImageUrl());
                            coil3.request.ImageRequestsKt.crossfade(imageRequestBuilder, true);
                            JavaCompose.asyncImage(imageRequestBuilder.build(), null,
                                    androidx.compose.ui.draw.ClipKt.clip(JavaCompose.size(modifier, thumbnailSize), JavaCompose.roundedCornerShape(cornerRadius)), androidx.compose.ui.layout.ContentScale.Companion.getCrop(), composer2,
                                    0);
                            composer2.endReplaceGroup();
                        } else {
                            composer2.startReplaceGroup(-834133013);
                            androidx.compose.ui.graphics.vector.ImageVector documentIcon = androidx.compose.material.icons.filled.DescriptionKt.getDescription(androidx.compose.material.icons.Icons.Filled.INSTANCE);
                            long iconTint = JavaCompose.copyAlpha(accentColor, 0.6f);
                            JavaCompose.icon(documentIcon, null, JavaCompose.size(modifier, 22), iconTint, composer2, 0);
                            composer2.endReplaceGroup();
                        }
                    }
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                    composer2.p(true);
                    */
                    composer2.endNode();
                    androidx.compose.foundation.layout.SpacerKt.Spacer(JavaCompose.width(modifier, 10), composer2, 0);
                    /* Library code inlined here (Compose's RowScope.weight and Column), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer2, LayoutNodes.column(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composer2, 0), LayoutNodes.weight(1.0f, true));
                    composer2.startReplaceGroup(-442531998);
                    String title;
                    // The title falls back in this order: the loading text, preview.title,
                    // preview.displayText(), then an empty string when there is no preview.
                    if (isLoading) {
                        title = androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.chat_loading, composer2, 0);
                    } else if (preview == null || (title = preview.getTitle()) == null) {
                        if (preview != null) {
                            title = preview.siteNameOrHost();
                        } else {
                            title = "";
                        }
                    }
                    composer2.endReplaceGroup();
                    float titleSize = 13;
                    FontWeight titleWeight = FontWeight.Companion.getMedium();
                    JavaCompose.text(title, Modifier.Companion, androidx.compose.ui.graphics.ColorKt.Color(4294967295L), titleSize, titleWeight, 1, true, null,
                            composer2, 0);
                    composer2.startReplaceGroup(-442519811);
                    // The subtitle appears only when not loading and a preview exists. If the
                    // preview has no title, it repeats displayText, the same as the title line.
                    if (!isLoading && preview != null) {
                        String subtitle = preview.siteNameOrHost();
                        float subtitleSize = 11;
                        JavaCompose.text(subtitle, Modifier.Companion, ColorPalette.colorSlotG, subtitleSize, null, 1, true, null,
                                composer2, 0);
                    }
                    composer2.endReplaceGroup();
                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                    composer2.p(true);
                    */
                    composer2.endNode();
                    // The 32-unit trailing button calls onClick. It sits after the column closes
                    // but still inside the row.
                    androidx.compose.material3.IconButtonKt.IconButton(onClick, JavaCompose.size(modifier, 32), false, null, null, null, ActionDefaults.Default, composer2, 0, 60);
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                    composer2.p(true);
                    */
                    composer2.endNode();
                }
                return Unit.INSTANCE;
        }
    }
}
