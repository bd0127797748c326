/*
 * Compose content block that draws one of three bodies, chosen by kind, and reads its five untyped
 * slots differently for each. Kind 0 draws a text button; its click action is a remembered
 * DeferredActions built from a coroutine scope, a context, a done callback and two states. Kind 1
 * emits one tab per category and title pair, with an item count and a remembered page-switch
 * action for each. Kind 2 draws an error card with an icon badge, a French title, the message, a
 * code line and one or two buttons. Any other kind composes nothing.
 */
package app.ui.panic;

import android.content.Context;

import app.auth.ui.UiMath;
import app.call.CaseDispatcher;
import app.chat2.GroupComposables;
import app.error2.AppError;
import app.error2.ErrorAction;
import app.error2.ErrorCategory;
import app.error2.ErrorKind;
import app.storage.ContentLambda;
import app.storage.CountBadgeContent;
import app.storage.DeferredAction;
import app.storage2.StorageCategory;
import app.storage2.StorageUiState;
import app.ui.theme.ColorPalette;
import app.ui2.DispatchActionLambda;
import app.ui3.ErrorIconData;
import app.ui3.ErrorScreenKt;
import app.ui3.ErrorScreenLambdas;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.Alignment;
import app.chat2.JavaCompose;
import app.chat2.LayoutNodes;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.material3.ButtonKt;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.font.FontWeight;
import app.call5.UpdateCardCalls;
import app.storage.StorageCalls;

import java.util.List;

import kotlin.Pair;

import kotlinx.coroutines.CoroutineScope;

/**
 * The caller must put the exact types that each branch casts to into the matching slots. A
 * mismatch only shows up as a ClassCastException when invoke runs, not when the object is built.
 */
public final class UiContentBlock implements kotlin.jvm.functions.Function2 {
    /**
     * Only 0, 1 and 2 have bodies. Any other value makes invoke return Unit without touching the
     * composer.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * The general form, with kind passed last. Kind 0 and the remaining kinds are built only
     * through this constructor, since the typed ones below fix kind to 1 or 2.
     */
    public UiContentBlock(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * The tab-row form fixes kind to 1. Note the slot order: first holds the scope, second the
     * tabs, third the tab-change callback, fourth the storage state and fifth the pager.
     */
    public UiContentBlock(List second, StorageUiState fourth, PagerState fifth, CoroutineScope first, kotlin.jvm.functions.Function0 third) {
        this.kind = 1;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.first = first;
        this.third = third;
    }

    /**
     * The error-card form fixes kind to 2. Fourth carries the message text, third the
     * secondary-button callback and fifth the handler given to the primary action.
     */
    public UiContentBlock(ErrorIconData first, AppError second, String fourth, kotlin.jvm.functions.Function0 third, kotlin.jvm.functions.Function1 fifth) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        // Every slot is read into a local once. Each branch then casts the locals to its own
        // types.
        int kind = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object fifth = this.fifth;
/* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        m2.f_2 empty = m2.m_2.a;
*/
        Object fourth = this.fourth;
        Object third = this.third;
        Object first = this.first;
        Object second = this.second;
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) composerObj;
                    // When the low two bits of changed equal 2, no argument changed. Together with
                    // getSkipping, this lets Compose jump past the whole group and keep the output
                    // it drew last time.
                    if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // The replace group brackets the remembered value, so its slot keeps the
                        // same position on every recomposition.
                        composer.startReplaceGroup(1785744110);
                        // Bitwise OR is used instead of || so that every changed call runs and
                        // records its argument. A short-circuit would leave later comparisons
                        // working against stale values.
                        boolean invalid = composer.changedInstance((CoroutineScope) first) | composer.changedInstance((Context) second)
                                | composer.changed((kotlin.jvm.functions.Function0) third);
                        CoroutineScope scope = (CoroutineScope) first;
                        Context context = (Context) second;
                        kotlin.jvm.functions.Function0 onDone = (kotlin.jvm.functions.Function0) third;
                        MutableState firstState = (MutableState) fourth;
                        MutableState secondState = (MutableState) fifth;
/* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        Object remembered = composer.P();
                        if (invalid || remembered == empty) {
                            remembered = new DeferredActions(scope, context, onDone, firstState, secondState);
                            composer.m0(remembered);
                        }
*/
                        Object remembered = ComposerKt.cache(composer, invalid, () -> new DeferredActions(scope, context, onDone, firstState, secondState));
                        // The cached DeferredActions is itself the click handler. It is rebuilt
                        // only when the scope, context or onDone changes; the two states are not
                        // part of the check, so they are the ones captured when it was built.
                        kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) remembered;
                        composer.endReplaceGroup();
                        // The button label comes from PinScreenLambdas.buttonContent, and the
                        // click goes to the remembered action above.
                        UpdateCardCalls.textButton(onClick, null, false, null, null, null, PinScreenLambdas.buttonContent, composer,
                                805306368, 510);
                    }
                    return unit;
                }
            case 1:
                {
                    Composer composer = (Composer) composerObj;
                    if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        List tabs = (List) second;
                        StorageUiState storageState = (StorageUiState) fourth;
                        PagerState pagerState = (PagerState) fifth;
                        CoroutineScope scope = (CoroutineScope) first;
                        kotlin.jvm.functions.Function0 onTabChanged = (kotlin.jvm.functions.Function0) third;
                        // Index counts tabs from 0. It is compared with the pager's current page
                        // and picks which storage list gives the count.
                        int index = 0;
                        for (Object item : tabs) {
                            int nextIndex = index + 1;
                            // This guards the wrap-around to a negative number that a list longer
                            // than Integer.MAX_VALUE would cause. throwIndexOverflow always
                            // throws, so the throw null after it is never reached.
                            if (index < 0) {
                                kotlin.collections.CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            Pair pair = (Pair) item;
                            StorageCategory category = (StorageCategory) pair.getFirst();
                            String title = (String) pair.getSecond();
                            // The count depends on the tab's position, not on its category.
                            // Position 0 shows medias.size(), 1 documents.size(), 2 links.size(),
                            // and any later tab shows 0. For example, the second tab with 5 stored
                            // documents shows 5. The badges only match their titles when the tabs
                            // are listed in that order.
                            int count = index != 0
                                    ? index != 1 ? index != 2 ? 0 : storageState.links.size() : storageState.documents.size()
                                    : storageState.medias.size();
                            // Only the tab whose position equals the pager's current page is
                            // marked selected, so at most one tab is highlighted.
                            boolean selected = pagerState.getCurrentPage() == index;
                            long selectedColor = ColorPalette.colorSlotF;
                            // Unselected tabs use white at half alpha, and the selected tab uses
                            // colorSlotF.
                            long unselectedColor = JavaCompose.copyAlpha(ColorKt.Color(0xFFFFFFFFL), 0.5F);
                            // The group key is a constant, but the group is entered once per
                            // iteration. Each tab's remembered action is therefore told apart by
                            // its position in the loop.
                            composer.startReplaceGroup(1612378324);
                            // Index is part of the check, so a tab moving to a new position gets a
                            // fresh action. Bitwise OR again ensures every changed call records
                            // its value.
                            boolean invalid = composer.changedInstance(scope) | composer.changed(pagerState) | composer.changed(index)
                                    | composer.changedInstance(storageState) | composer.changed(onTabChanged);
/* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                            Object remembered = composer.P();
                            if (invalid || remembered == empty) {
                                DeferredAction action = new DeferredAction(scope, storageState, onTabChanged, pagerState, index);
                                composer.m0(action);
                                remembered = action;
                            }
*/
                            final int tabIndex = index;
                            // tabIndex is a final copy because the lambda cannot capture index,
                            // which the loop keeps changing.
                            Object remembered = ComposerKt.cache(composer, invalid, () -> new DeferredAction(scope, storageState, onTabChanged, pagerState, tabIndex));
                            // The cached DeferredAction is the tab's click handler and captures
                            // the scope, storage state, callback, pager and this tab's position.
                            kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) remembered;
                            composer.endReplaceGroup();
                            // rememberComposableLambda keeps the CountBadgeContent label, built
                            // from the title, pager, position and count, as one stable composable
                            // across recompositions.
                            JavaCompose.tab(selected, onClick,
                                    ComposableLambdaKt.rememberComposableLambda(530249109, true, new CountBadgeContent(title, pagerState, index, count), composer, 54),
                                    selectedColor, unselectedColor, composer, 14180352);
                            // The position advances only after the tab is emitted, so the first
                            // tab is 0 and matches page 0.
                            index = nextIndex;
                        }
                    }
                    return unit;
                }
            case 2:
                {
                    Composer composer = (Composer) composerObj;
                    if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        Modifier modifier = Modifier.Companion;
                        Modifier fillWidth = SizeKt.fillMaxWidth(modifier, 1.0F);
                        // The value 20 is used both for the card's corner radius and for the gap
                        // below the icon badge further down.
                        float cardRadius = 20;
                        Modifier clipped = ClipKt.clip(fillWidth, JavaCompose.roundedCornerShape(cardRadius));
                        long cardColor = ColorPalette.colorSlotC;
                        Shape rectangle = RectangleShapeKt.getRectangleShape();
                        Modifier withBackground = JavaCompose.background(clipped, cardColor, rectangle);
                        // This 1-unit width is also used for the secondary button's border.
                        float borderWidth = 1;
                        long borderBase = ColorKt.Color(0xFFFFFFFFL);
                        // The border is applied after the clip and the background, in white at 8%
                        // alpha, with the same radius of 20 so its corners follow the clipped
                        // card.
                        Modifier cardModifier = JavaCompose.border(withBackground, borderWidth, JavaCompose.copyAlpha(borderBase, 0.08F),
                                JavaCompose.roundedCornerShape(cardRadius));
                        ErrorIconData iconData = (ErrorIconData) first;
                        AppError error = (AppError) second;
                        String message = (String) fourth;
                        kotlin.jvm.functions.Function0 onSecondary = (kotlin.jvm.functions.Function0) third;
                        kotlin.jvm.functions.Function1 onAction = (kotlin.jvm.functions.Function1) fifth;
/* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                        y3.n0_2 boxPolicy = j1.p_2.d(a3.d_2.a, false);
                        int keyHash = Long.hashCode(composer.T);
                        m2.m1_2 locals = composer.l();
                        a3.s_2 boxModifier = a3.a_2.c(cardModifier, composer);
                        a4.g_2.g.getClass();
                        // The same node factory is reused for every nested box, column and row
                        // below.
                        a4.c0 nodeFactory = a4.f_2.b;
                        composer.f0();
                        if (composer.S) {
                            composer.k(nodeFactory);
                        } else {
                            composer.p0();
                        }
                        a4.e_2 setMeasurePolicy = a4.f_2.e;
                        m2.s_2.z(setMeasurePolicy, boxPolicy, composer);
                        a4.e_2 setLocals = a4.f_2.d;
                        m2.s_2.z(setLocals, locals, composer);
                        a4.e_2 setKeyHash = a4.f_2.f;
                        m2.s_2.p(composer, keyHash, setKeyHash);
                        a4.d_2 reuse = a4.f_2.g;
                        m2.s_2.v(composer, reuse);
                        a4.e_2 setModifier = a4.f_2.c;
                        m2.s_2.z(setModifier, boxModifier, composer);
*/
                        LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.Companion.getTopStart(), false), cardModifier);
                        // The card content gets a padding of 24 on every side. The column inside
                        // centers its children horizontally and stacks them from the top.
                        Modifier contentPadding = JavaCompose.padding(modifier, 24);
                        Alignment.Horizontal centered = Alignment.Companion.getCenterHorizontally();
/* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                        j1.x_2 columnPolicy = j1.v_2.a(j1.i.c, centered, composer, 48);
                        int columnKeyHash = Long.hashCode(composer.T);
                        m2.m1_2 columnLocals = composer.l();
                        a3.s_2 columnModifier = a3.a_2.c(contentPadding, composer);
                        composer.f0();
                        if (composer.S) {
                            composer.k(nodeFactory);
                        } else {
                            composer.p0();
                        }
                        m2.s_2.z(setMeasurePolicy, columnPolicy, composer);
                        m2.s_2.z(setLocals, columnLocals, composer);
                        UiMath.applyKeyHash(columnKeyHash, composer, setKeyHash, composer, reuse);
                        m2.s_2.z(setModifier, columnModifier, composer);
*/
                        LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.INSTANCE.getTop(), centered, composer, 48), contentPadding);
                        // The icon badge is a circle of size 72, clipped before it is filled with
                        // the background color that ErrorIconColors picks for this icon data.
                        Modifier iconBackground = JavaCompose.background(ClipKt.clip(JavaCompose.size(modifier, 72), RoundedCornerShapeKt.getCircleShape()), ErrorIconColors.iconBgColor(iconData),
                                rectangle);
/* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                        y3.n0_2 iconBoxPolicy = j1.p_2.d(a3.d_2.e, false);
                        int iconKeyHash = Long.hashCode(composer.T);
                        m2.m1_2 iconLocals = composer.l();
                        a3.s_2 iconBoxModifier = a3.a_2.c(iconBackground, composer);
                        composer.f0();
                        if (composer.S) {
                            composer.k(nodeFactory);
                        } else {
                            composer.p0();
                        }
                        m2.s_2.z(setMeasurePolicy, iconBoxPolicy, composer);
                        m2.s_2.z(setLocals, iconLocals, composer);
                        UiMath.applyKeyHash(iconKeyHash, composer, setKeyHash, composer, reuse);
                        m2.s_2.z(setModifier, iconBoxModifier, composer);
*/
                        LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.Companion.getCenter(), false), iconBackground);
                        // The size-36 icon sits in the middle of the 72 badge because the badge
                        // box uses center alignment. endNode then closes that badge box only.
                        JavaCompose.icon(iconData.getIcon(), null, JavaCompose.size(modifier, 36), ErrorIconColors.iconColor(iconData), composer, 432);
                        composer.endNode();
                        SpacerKt.Spacer(JavaCompose.height(modifier, cardRadius), composer, 0);
                        ErrorKind errorKind = error.code;
                        ErrorAction action = error.action;
                        String title;
                        // The title is chosen from the ordinal of the error category, so the
                        // mapping follows the order in which ErrorCategory declares its constants.
                        // Ordinals 0 to 9 each have a French title, and any other ordinal throws
                        // NoWhenBranchMatchedException.
                        switch (errorKind.category.ordinal()) {
                            case 0:
                                title = "Connexion perdue";
                                break;
                            case 1:
                                title = "Permission requise";
                                break;
                            case 2:
                                title = "Session expir\u00e9e";
                                break;
                            case 3:
                                title = "Erreur de s\u00e9curit\u00e9";
                                break;
                            case 4:
                                title = "Erreur de donn\u00e9es";
                                break;
                            case 5:
                                title = "Erreur fichier";
                                break;
                            case 6:
                                title = "Appel \u00e9chou\u00e9";
                                break;
                            case 7:
                                title = "Connexion interrompue";
                                break;
                            case 8:
                                title = "Donn\u00e9es invalides";
                                break;
                            case 9:
                                title = "Une erreur est survenue";
                                break;
                            default:
                                throw new kotlin.NoWhenBranchMatchedException();
                        }
                        // titleColor is used again below as the primary button's fallback color.
                        long titleColor = ColorPalette.colorSlotF;
                        FontWeight bold = FontWeight.Companion.getSemiBold();
                        // The title is drawn semibold at 20 sp in colorSlotF.
                        StorageCalls.storageText(title, null, titleColor, GroupComposables.spFromInt(20), null, bold, null, 0L, null, 0L, 0,
                                false, 0, 0, null, composer, 200064, 0, 131026);
                        SpacerKt.Spacer(JavaCompose.height(modifier, 8), composer, 0);
                        // A half-alpha copy of this message color also tints the code line below.
                        long messageColor = ColorPalette.colorSlotG;
                        JavaCompose.explicitAlignedText(message, null, messageColor, GroupComposables.spFromInt(14), null, null, null, 0L,
                                3, GroupComposables.spFromInt(20), 0, false, 0, 0, null, composer, 3456, 6,
                                129522);
                        // The error kind's code string is appended after a fixed prefix, so a code
                        // of X1 reads as Code: X1.
                        String codeText = "Code: ".concat(errorKind.code);
                        long codeColor = JavaCompose.copyAlpha(messageColor, 0.5F);
                        long codeSize = GroupComposables.spFromInt(12);
                        // The value 12 is used three times: as the code line's top padding, as the
                        // gap between the two buttons, and as the buttons' corner radius.
                        float spacing = 12;
                        StorageCalls.storageText(codeText, JavaCompose.padding(modifier, 0.0F, spacing, 0.0F, 0.0F), codeColor, codeSize, null,
                                null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3504, 0, 131056);
                        // A gap of 28 separates the text block from the row of buttons.
                        SpacerKt.Spacer(JavaCompose.height(modifier, 28), composer, 0);
                        // The row fills the card width, so buttons weighted with 1 share all of
                        // it.
                        Modifier rowFillWidth = SizeKt.fillMaxWidth(modifier, 1.0F);
/* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                        j1.n1_2 rowPolicy = j1.l1_2.a(j1.i.g(spacing), a3.d_2.W, composer, 6);
                        int rowKeyHash = Long.hashCode(composer.T);
                        m2.m1_2 rowLocals = composer.l();
                        a3.s_2 rowModifier = a3.a_2.c(rowFillWidth, composer);
                        composer.f0();
                        if (composer.S) {
                            composer.k(nodeFactory);
                        } else {
                            composer.p0();
                        }
                        m2.s_2.z(setMeasurePolicy, rowPolicy, composer);
                        m2.s_2.z(setLocals, rowLocals, composer);
                        UiMath.applyKeyHash(rowKeyHash, composer, setKeyHash, composer, reuse);
                        m2.s_2.z(setModifier, rowModifier, composer);
*/
                        LayoutNodes.startNode(composer, LayoutNodes.row(JavaCompose.spacedBy(spacing), Alignment.Companion.getTop(), composer, 6), rowFillWidth);
                        ErrorCategory category = errorKind.category;
                        // No secondary button for authentication, crypto and database errors
                        boolean sensitive = category == ErrorCategory.AUTH || category == ErrorCategory.CRYPTO
                                || category == ErrorCategory.DATABASE;
                        // The group wraps the conditional button, so the slots after it stay in
                        // the same place whether or not the button is drawn.
                        composer.startReplaceGroup(954921842);
                        // The secondary button appears only when the error carries an action other
                        // than NONE and its category is not AUTH, CRYPTO or DATABASE. Without it,
                        // the weighted primary button takes the whole row.
                        if (action != ErrorAction.NONE && !sensitive) {
                            // The outlined secondary button has weight 1 and height 48, with a
                            // white border at 15% alpha and a corner radius of 12. Clicking it
                            // calls the third slot's callback.
                            UpdateCardCalls.textButton(onSecondary,
                                    JavaCompose.border(JavaCompose.height(LayoutNodes.weight(1.0F, true), 48), borderWidth, JavaCompose.copyAlpha(borderBase, 0.15F),
                                            JavaCompose.roundedCornerShape(spacing)),
                                    false, null, null, null, ErrorScreenLambdas.secondaryButtonContent, composer,
                                    805306368, 508);
                        }
                        composer.endReplaceGroup();
                        composer.startReplaceGroup(954952755);
                        // The primary click action is rebuilt only when onAction or the error
                        // instance changes. The group around it keeps its slot in place, as with
                        // the secondary button.
                        boolean invalid = composer.changed(onAction) | composer.changedInstance(error);
/* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        Object remembered = composer.P();
                        if (invalid || remembered == empty) {
                            remembered = new DispatchActionLambda(8, onAction, error);
                            composer.m0(remembered);
                        }
*/
                        Object remembered = ComposerKt.cache(composer, invalid, () -> new DispatchActionLambda(8, onAction, error));
                        kotlin.jvm.functions.Function0 onPrimary = (kotlin.jvm.functions.Function0) remembered;
                        composer.endReplaceGroup();
                        // Both buttons get weight 1 and height 48, so when two are shown they
                        // split the row in equal halves.
                        Modifier buttonModifier = JavaCompose.height(LayoutNodes.weight(1.0F, true), 48);
                        Shape buttonShape = JavaCompose.roundedCornerShape(spacing);
                        PaddingValues defaultPadding = ButtonDefaults.INSTANCE.getContentPadding();
                        // The button color comes from the action's ordinal. Ordinal 3 gives
                        // colorPrimary, 4 and 5 give colorError, and any other ordinal gives the
                        // title color. For example, ordinal 5 picks colorError and ordinal 0 picks
                        // colorSlotF.
                        int actionOrdinal = action.ordinal();
                        // The button's label is a remembered ContentLambda built from the error
                        // with tag 7, and its elevation is set to zero.
                        ButtonKt.Button(onPrimary, buttonModifier, false, buttonShape,
                                JavaCompose.buttonColors(actionOrdinal != 3
                                        ? actionOrdinal != 4 && actionOrdinal != 5 ? titleColor : ErrorScreenKt.colorError
                                        : ErrorScreenKt.colorPrimary, 0L, 0L, 0L, composer, 14),
                                JavaCompose.buttonElevation(0F, composer), null, null, null,
                                (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-1019183516, true, new ContentLambda(error, 7), composer, 54), composer, 805306368, 452);
                        UiMath.applyFlags(composer, true, true, true);
                    }
                    return unit;
                }
            // Any kind other than 0, 1 or 2 returns Unit without reading the composer, the changed
            // flags or the slots.
            default:
                {
/* Library code that R8 merged here, not built (the library's own copy runs):
                    m2.r_2 composer = (m2.r_2) composerObj;
                    int flags = ((Number) changed).intValue();
                    y8.m_2 entry = (y8.m_2) second;
                    x8.j_2 target = (x8.j_2) first;
                    if ((flags & 3) == 2 && composer.E()) {
                        composer.V();
                    } else {
                        // The dispatcher is rebuilt when target or entry changes.
                        boolean invalid = composer.h(target) | composer.h(entry);
                        y2.o_2 holder = (y2.o_2) fourth;
                        Object remembered = composer.P();
                        if (invalid || remembered == empty) {
                            remembered = new CaseDispatcher(holder, target, entry, 28);
                            composer.m0(remembered);
                        }
                        m2.k0_2.a(target, (hk.c_2) remembered, composer);
                        tj.g0_2.b(target, (x2.c_2) third,
                                u2.j_2.c(-497631156, new ComposeContentRenderer(5, (y8.l_2) fifth, target), composer),
                                composer, 384);
                    }
*/
                    return unit;
                }
        }
    }
}
