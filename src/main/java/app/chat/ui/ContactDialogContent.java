package app.chat.ui;
import kotlin.jvm.functions.Function2;

import app.compose.c0;

import app.chat2.TextSizes;

import app.ui.theme.ColorPalette;

import ca.l0_2;

import com.sylisec.omniiasec.R;

import h3.p0_2;
import h3.s_2;

import i2.d7_2;
import i2.g2;

import j1.l1_2;
import j1.n1_2;
import j1.q1_2;

import m2.m1_2;
import m2.r_2;

import n3.h0_2;

import kotlin.Unit;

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
        a3.p_2 modifier = a3.p_2.a;
        Unit unit = Unit.INSTANCE;
        switch (variant) {
            case 0:
                {
                    r_2 composer = (r_2) p1;
                    // This test comes first in every branch. When the low two bits of p2 are 2 and
                    // composer.E() is true, only composer.V() runs and nothing is emitted.
                    if ((((Number) p2).intValue() & 3) == 2 && composer.E()) {
                        composer.V();
                    } else {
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
                        String description = s6.e_2.M(R.string.contact_rename_local, composer);
                        // The tint comes from s_2.c combined with 0.6, not from the theme palette.
                        long tint = s_2.b(0.6F, s_2.c);
                        g2.b(editIcon, description, q1_2.j(modifier, 18), tint, composer, 3456, 0);
                    }
                    return unit;
                }
            case 1:
                {
                    r_2 composer = (r_2) p1;
                    if ((((Number) p2).intValue() & 3) == 2 && composer.E()) {
                        composer.V();
                    } else {
                        // Variant 1 shows the same rename string that variant 0 uses as the icon
                        // description.
                        d7_2.b(s6.e_2.M(R.string.contact_rename_local, composer), null, 0L, 0L, null, null, null, 0L,
                                null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    }
                    return unit;
                }
            case 2:
                {
                    r_2 composer = (r_2) p1;
                    if ((((Number) p2).intValue() & 3) == 2 && composer.E()) {
                        composer.V();
                    } else {
                        d7_2.b(s6.e_2.M(R.string.contact_rename_local_hint, composer), null, 0L, 0L, null, null, null,
                                0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    }
                    return unit;
                }
            case 3:
                {
                    r_2 composer = (r_2) p1;
                    if ((((Number) p2).intValue() & 3) == 2 && composer.E()) {
                        composer.V();
                    } else {
                        a3.j_2 verticalAlignment = a3.d_2.X;
                        // The row policy is built before the node opens, because it is written
                        // onto the node just after.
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
                        n3.f_2 deleteIcon = a.b_2.s();
                        long deleteTint = ColorPalette.deleteIconColor;
                        // The icon has no description, so the title text below is the only label
                        // in the row.
                        g2.b(deleteIcon, null, q1_2.j(modifier, 24), deleteTint, composer, 3504, 0);
                        String title = s6.e_2.M(R.string.home_delete_title, composer);
                        long textColor = s_2.c;
                        p4.s_2 fontWeight = p4.s_2.U;
                        d7_2.b(title, null, textColor, TextSizes.fontSize(16), null, fontWeight, null, 0L, null, 0L, 0,
                                false, 0, 0, null, composer, 200064, 0, 131026);
                        composer.p(true);
                    }
                    return unit;
                }
            // This covers variant 4, and any value above 4 or below 0, all as the back icon.
            default:
                {
                    r_2 composer = (r_2) p1;
                    if ((((Number) p2).intValue() & 3) == 2 && composer.E()) {
                        composer.V();
                    } else {
                        g2.b(l0_2.E(), s6.e_2.M(R.string.cd_back, composer), null, ColorPalette.backIconColor, composer,
                                3072, 4);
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
