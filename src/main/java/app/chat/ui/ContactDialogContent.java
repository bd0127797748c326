package app.chat.ui;
import app.chat2.LayoutNodes;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

import app.chat2.JavaCompose;

import app.ui.theme.ColorPalette;

import androidx.compose.material.icons.Icons;

import com.sylisec.omniiasec.R;

import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material.icons.filled.DeleteKt;

import androidx.compose.material.icons.filled.EditKt;
import androidx.compose.ui.graphics.ColorKt;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.graphics.vector.ImageVector;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import ui.node.NodeUpdater;

/**
 * One class serves five composable bodies, selected by variant. The shared instances at the bottom
 * fix variants 0 to 4. Every body reads p1 as the composer and p2 as an int of changed flags, and
 * returns y_2.a.
 */
public final class ContactDialogContent implements Function2 {
    public ContactDialogContent(int variant) {
        this.variant = variant;
    }

    // Selects which of the merged composable bodies this instance renders.
    public final int variant;

    @Override
    public final Object invoke(Object p1, Object p2) {
        Modifier.Companion modifier = Modifier.Companion;
        Unit unit = Unit.INSTANCE;
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) p1;
                    // This test comes first in every branch. When the low two bits of p2 are 2 and
                    // composer.E() is true, only composer.V() runs and nothing is emitted.
                    if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        ImageVector editIcon = EditKt.getEdit(Icons.Filled.INSTANCE);
                        /* Library code that R8 merged here, not built (the library's own copy runs):
                        n3.f_2 editIcon = a.a_2.d;
                        // The vector is built on the first call that finds a.a_2.d null, then
                        // stored there. Later calls, from any instance, reuse it.
                        if (editIcon == null) {
                            // The viewport is 24 by 24, so every path coordinate below is in that
                            // space.
                            n3.e_2 builder = new n3.e_2("Filled.Edit", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                            int fillType = h0_2.a;
                            p0_2 fillBrush = new p0_2(s_2.b);
                            ga.k pathBuilder = new ga.k();
                            // There are two subpaths, each closed by a(). The second starts with
                            // h(20.71F, 7.04F) only after the first is closed, so keep that order.
                            pathBuilder.h(3.0F, 17.25F);
                            pathBuilder.l(21.0F);
                            pathBuilder.e(3.75F);
                            pathBuilder.f(17.81F, 9.94F);
                            pathBuilder.g(-3.75F, -3.75F);
                            pathBuilder.f(3.0F, 17.25F);
                            pathBuilder.a();
                            pathBuilder.h(20.71F, 7.04F);
                            pathBuilder.c(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
                            pathBuilder.g(-2.34F, -2.34F);
                            pathBuilder.c(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                            pathBuilder.g(-1.83F, 1.83F);
                            pathBuilder.g(3.75F, 3.75F);
                            pathBuilder.g(1.83F, -1.83F);
                            pathBuilder.a();
                            n3.e_2.a(builder, pathBuilder.a, fillBrush);
                            editIcon = builder.b();
                            a.a_2.d = editIcon;
                        }
                        */
                        String description = StringResources_androidKt.stringResource(R.string.contact_rename_local, composer, 0);
                        // The tint comes from s_2.c combined with 0.6, not from the theme palette.
                        long tint = JavaCompose.copyAlpha(ColorKt.Color(0xFFFFFFFFL), 0.6F);
                        JavaCompose.icon(editIcon, description, JavaCompose.size(modifier, 18), tint, composer, 0);
                    }
                    return unit;
                }
            case 1:
                {
                    Composer composer = (Composer) p1;
                    if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Variant 1 shows the same rename string that variant 0 uses as the icon
                        // description.
                        JavaCompose.text(StringResources_androidKt.stringResource(R.string.contact_rename_local, composer, 0), modifier, ColorKt.UnspecifiedColor, 0,
                                null, Integer.MAX_VALUE, false, null, composer, 0);
                    }
                    return unit;
                }
            case 2:
                {
                    Composer composer = (Composer) p1;
                    if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        JavaCompose.text(StringResources_androidKt.stringResource(R.string.contact_rename_local_hint, composer, 0), modifier, ColorKt.UnspecifiedColor,
                                0, null, Integer.MAX_VALUE, false, null, composer, 0);
                    }
                    return unit;
                }
            case 3:
                {
                    Composer composer = (Composer) p1;
                    if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
                        // The row policy is built before the node opens, because it is written
                        // onto the node just after.
                        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                        n1_2 rowPolicy = l1_2.a(j1.i.g(12), verticalAlignment, composer, 54);
                        int compositeKeyHash = Long.hashCode(composer.T);
                        m1_2 localMap = composer.l();
                        a3.s_2 materializedModifier = a3.a_2.c(modifier, composer);
                        c0 nodeFactory = a4.f_2.b;
                        // This opens the node that composer.p(true) closes at the end of the
                        // branch. Both must stay paired on every path between them.
                        composer.f0();
                        // When composer.S is set, a new node comes from nodeFactory; otherwise
                        // composer.p0() runs instead.
                        if (composer.S) {
                            composer.k(nodeFactory);
                        } else {
                            composer.p0();
                        }
                        // These writes attach the policy, the locals map, the key hash and the
                        // materialized modifier to the node. The modifier goes last.
                        m2.s_2.z(a4.f_2.e, rowPolicy, composer);
                        m2.s_2.z(a4.f_2.d, localMap, composer);
                        m2.s_2.p(composer, compositeKeyHash, a4.f_2.f);
                        m2.s_2.v(composer, a4.f_2.g);
                        m2.s_2.z(a4.f_2.c, materializedModifier, composer);
                        */
                        LayoutNodes.startNode(composer, RowKt.rowMeasurePolicy(JavaCompose.spacedBy(12), verticalAlignment, composer, 54), modifier);
                        ImageVector deleteIcon = DeleteKt.getDelete(Icons.Filled.INSTANCE);
                        long deleteTint = ColorPalette.colorSlotR;
                        // The icon has no description, so the title text below is the only label
                        // in the row.
                        JavaCompose.icon(deleteIcon, null, JavaCompose.size(modifier, 24), deleteTint, composer, 0);
                        String title = StringResources_androidKt.stringResource(R.string.home_delete_title, composer, 0);
                        long textColor = ColorKt.Color(0xFFFFFFFFL);
                        FontWeight fontWeight = FontWeight.Companion.getBold();
                        JavaCompose.text(title, modifier, textColor, 16, fontWeight, Integer.MAX_VALUE,
                                false, null, composer, 0);
                        /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                        composer.p(true);
                        */
                        composer.endNode();
                    }
                    return unit;
                }
            // This covers variant 4, and any value above 4 or below 0, all as the back icon.
            default:
                {
                    Composer composer = (Composer) p1;
                    if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        JavaCompose.icon(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_back, composer, 0), modifier, ColorPalette.colorSlotF, composer,
                                0);
                    }
                    return unit;
                }
        }
    }

    /**
     * ComposableKeys and DialogKeys wrap these shared instances; constructing new ones does not
     * change those keys.
     */
    public static final ContactDialogContent editIconContent = new ContactDialogContent(0);
    public static final ContactDialogContent renameDialogContent = new ContactDialogContent(1);
    public static final ContactDialogContent renameHintContent = new ContactDialogContent(2);
    public static final ContactDialogContent deleteContent = new ContactDialogContent(3);
    public static final ContactDialogContent backButtonContent = new ContactDialogContent(4);
}
