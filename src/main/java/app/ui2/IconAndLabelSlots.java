package app.ui2;

import app.ui.theme.ColorPalette;

import com.sylisec.omniiasec.R;

import h3.p0_2;

import i2.d7_2;
import i2.f0_2;
import i2.g2;

import j1.q1_2;

import n3.h0_2;

import app.chat2.x0_2;

import kotlin.Unit;

/**
 * One class renders eleven slot contents, picked by switching_field. Values 0 to 9 have their own
 * cases, and 10 or any other value falls to the default case. The static instances are shared, so
 * each slot is allocated once.
 */
public final class IconAndLabelSlots implements kotlin.jvm.functions.Function2 {
    public static final IconAndLabelSlots ChatIconSlot = new IconAndLabelSlots(0);
    public static final IconAndLabelSlots GroupNameLabelSlot = new IconAndLabelSlots(1);
    public static final IconAndLabelSlots ProfileIconSlot = new IconAndLabelSlots(2);
    public static final IconAndLabelSlots ContactsSearchFieldSlot = new IconAndLabelSlots(3);
    public static final IconAndLabelSlots SearchIconSlot = new IconAndLabelSlots(4);
    public static final IconAndLabelSlots GroupInfoLabelSlot = new IconAndLabelSlots(5);
    public static final IconAndLabelSlots GroupIconSlot = new IconAndLabelSlots(6);
    public static final IconAndLabelSlots RemoveCircleIconSlot = new IconAndLabelSlots(7);
    public static final IconAndLabelSlots GroupSearchFieldSlot = new IconAndLabelSlots(8);
    public static final IconAndLabelSlots GroupSearchIconSlot = new IconAndLabelSlots(9);
    public static final IconAndLabelSlots DefaultIconSlot = new IconAndLabelSlots(10);
    /** Selects which slot content this instance renders. */
    public final int switching_field;

    public IconAndLabelSlots(int i) {
        this.switching_field = i;
    }

    /**
     * obj is cast to the composer and obj2 to a Number. Any other argument types throw
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.switching_field;
        a3.p_2 modifierCompanion = a3.p_2.a;
        Unit unit = Unit.INSTANCE;
        // Every slot skips its content when the composer reports nothing to recompose
        switch (i) {
            case 0:
                {
                    m2.r_2 composer = (m2.r_2) obj;
                    // Only the low two bits of obj2 are tested. 6 & 3 is 2 and may skip, while 7 &
                    // 3 is 3 and always renders.
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
                        composer.V();
                    } else {
                        // Renders the same content as case 6.
                        g2.b(qc.f_2.w(), null, null, ColorPalette.colorSlotF, composer, 3120, 4);
                    }
                    return unit;
                }
            case 1:
                {
                    m2.r_2 composer2 = (m2.r_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer2.E()) {
                        composer2.V();
                    } else {
                        // The label text is read from resources through the composer on every
                        // render.
                        d7_2.b(s6.e_2.M(R.string.group_name_label, composer2), null, h3.s_2.b(0.5F, ColorPalette.colorSlotG), 0L, null, null,
                                null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 384, 0, 131066);
                    }
                    return unit;
                }
            case 2:
                {
                    m2.r_2 composer3 = (m2.r_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer3.E()) {
                        composer3.V();
                    } else {
                        g2.b(h0.d_2.I(), null, null, ColorPalette.colorSlotF, composer3, 3120, 4);
                    }
                    return unit;
                }
            case 3:
                {
                    m2.r_2 composer4 = (m2.r_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer4.E()) {
                        composer4.V();
                    } else {
                        // Uses the same text colour and size arguments as case 8, with a different
                        // string.
                        d7_2.b(s6.e_2.M(R.string.contacts_search_placeholder, composer4), null, h3.s_2.b(0.4F, ColorPalette.colorSlotF),
                                x0_2.t(14), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer4, 3456, 0, 131058);
                    }
                    return unit;
                }
            case 4:
                {
                    m2.r_2 composer5 = (m2.r_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer5.E()) {
                        composer5.V();
                    } else {
                        // Uses the same painter, size and tint as case 9.
                        m3.b_2 painter = qc.f_2.K(R.drawable.search_02, composer5);
                        long tint = h3.s_2.b(0.5F, ColorPalette.colorSlotF);
                        g2.a(painter, null, q1_2.j(modifierCompanion, 20), tint, composer5, 3512, 0);
                    }
                    return unit;
                }
            case 5:
                {
                    m2.r_2 composer6 = (m2.r_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer6.E()) {
                        composer6.V();
                    } else {
                        // Unlike the other label slots, this passes the palette colour directly
                        // rather than through h3.s_2.b.
                        d7_2.b(s6.e_2.M(R.string.chat_group_info, composer6), null, ColorPalette.colorSlotF, 0L, null, p4.s_2.s, null, 0L,
                                null, 0L, 0, false, 0, 0, null, composer6, 196992, 0, 131034);
                    }
                    return unit;
                }
            case 6:
                {
                    m2.r_2 composer7 = (m2.r_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer7.E()) {
                        composer7.V();
                    } else {
                        g2.b(qc.f_2.w(), null, null, ColorPalette.colorSlotF, composer7, 3120, 4);
                    }
                    return unit;
                }
            case 7:
                {
                    m2.r_2 composer8 = (m2.r_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer8.E()) {
                        composer8.V();
                    } else {
                        // Builds the outlined remove-circle icon once and caches it
                        n3.f_2 imageVector = em.i.l;
                        // em.i.l is static. The first render builds the vector, and every later
                        // render in the process reuses it.
                        if (imageVector == null) {
                            // The name and the 24 by 24 size are fixed. Changing them changes the
                            // vector every later render reuses.
                            n3.e_2 imageVectorBuilder = new n3.e_2("Outlined.RemoveCircleOutline", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0,
                                    false, 96);
                            int defaultFillType = h0_2.a;
                            p0_2 painterBrush = new p0_2(h3.s_2.b);
                            ga.k pathBuilder = new ga.k();
                            // Three subpaths follow, each ended by a call to a(). The coordinates
                            // lie in the 24 by 24 space.
                            pathBuilder.h(7.0F, 11.0F);
                            pathBuilder.m(2.0F);
                            pathBuilder.e(10.0F);
                            pathBuilder.m(-2.0F);
                            pathBuilder.f(7.0F, 11.0F);
                            pathBuilder.a();
                            pathBuilder.h(12.0F, 2.0F);
                            pathBuilder.b(6.48F, 2.0F, 2.0F, 6.48F, 2.0F, 12.0F);
                            pathBuilder.k(4.48F, 10.0F, 10.0F, 10.0F);
                            pathBuilder.k(10.0F, -4.48F, 10.0F, -10.0F);
                            pathBuilder.j(17.52F, 2.0F, 12.0F, 2.0F);
                            pathBuilder.a();
                            pathBuilder.h(12.0F, 20.0F);
                            pathBuilder.c(-4.41F, 0.0F, -8.0F, -3.59F, -8.0F, -8.0F);
                            pathBuilder.k(3.59F, -8.0F, 8.0F, -8.0F);
                            pathBuilder.k(8.0F, 3.59F, 8.0F, 8.0F);
                            pathBuilder.k(-3.59F, 8.0F, -8.0F, 8.0F);
                            pathBuilder.a();
                            n3.e_2.a(imageVectorBuilder, pathBuilder.a, painterBrush);
                            imageVector = imageVectorBuilder.b();
                            // The cache is written only after b() returns. If building throws
                            // partway, the cache stays null and the next render builds again.
                            em.i.l = imageVector;
                        }
                        // The other icons here pass null for this argument. This one passes a
                        // description read from resources.
                        String contentDescription = s6.e_2.M(R.string.group_cd_remove, composer8);
                        long tint = h3.s_2.b(0.6F, ColorPalette.colorSlotR);
                        g2.b(imageVector, contentDescription, q1_2.j(modifierCompanion, 22), tint, composer8, 3456, 0);
                    }
                    return unit;
                }
            case 8:
                {
                    m2.r_2 composer9 = (m2.r_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer9.E()) {
                        composer9.V();
                    } else {
                        d7_2.b(s6.e_2.M(R.string.group_search, composer9), null, h3.s_2.b(0.4F, ColorPalette.colorSlotF), x0_2.t(14), null,
                                null, null, 0L, null, 0L, 0, false, 0, 0, null, composer9, 3456, 0, 131058);
                    }
                    return unit;
                }
            case 9:
                {
                    m2.r_2 composer10 = (m2.r_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer10.E()) {
                        composer10.V();
                    } else {
                        // Renders the same as case 4.
                        m3.b_2 painter2 = qc.f_2.K(R.drawable.search_02, composer10);
                        long tint = h3.s_2.b(0.5F, ColorPalette.colorSlotF);
                        g2.a(painter2, null, q1_2.j(modifierCompanion, 20), tint, composer10, 3512, 0);
                    }
                    return unit;
                }
            default:
                {
                    m2.r_2 composer11 = (m2.r_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer11.E()) {
                        composer11.V();
                    } else {
                        // Reached for switching_field 10 and for any value outside 0 to 9.
                        f0_2.a.a(null, 0.0F, 0.0F, null, ColorPalette.colorSlotH, composer11, 221184, 15);
                    }
                    return unit;
                }
        }
    }
}
