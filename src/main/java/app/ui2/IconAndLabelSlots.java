package app.ui2;

import app.ui.theme.ColorPalette;

import com.sylisec.omniiasec.R;

/* Library code that R8 merged here, not built (the library's own copy runs):
import h3.p0_2;
*/

import app.chat2.JavaCompose;
import androidx.compose.material.icons.Icons;
import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;

/* Library code that R8 merged here, not built (the library's own copy runs):
import n3.h0_2;
*/

import androidx.compose.ui.res.StringResources_androidKt;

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
        Modifier modifierCompanion = Modifier.Companion;
        Unit unit = Unit.INSTANCE;
        // Every slot skips its content when the composer reports nothing to recompose
        switch (i) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    // Only the low two bits of obj2 are tested. 6 & 3 is 2 and may skip, while 7 &
                    // 3 is 3 and always renders.
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Renders the same content as case 6.
                        JavaCompose.icon(androidx.compose.material.icons.automirrored.filled.ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), null, Modifier.Companion, ColorPalette.colorSlotF, composer, 0);
                    }
                    return unit;
                }
            case 1:
                {
                    Composer composer2 = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                    } else {
                        // The label text is read from resources through the composer on every
                        // render.
                        JavaCompose.text(StringResources_androidKt.stringResource(R.string.group_name_label, composer2, 0), Modifier.Companion, JavaCompose.copyAlpha(ColorPalette.colorSlotG, 0.5F), 0, null, Integer.MAX_VALUE, false, null, composer2, 0);
                    }
                    return unit;
                }
            case 2:
                {
                    Composer composer3 = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                        composer3.skipToGroupEnd();
                    } else {
                        JavaCompose.icon(androidx.compose.material.icons.filled.PersonKt.getPerson(Icons.Filled.INSTANCE), null, Modifier.Companion, ColorPalette.colorSlotF, composer3, 0);
                    }
                    return unit;
                }
            case 3:
                {
                    Composer composer4 = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer4.getSkipping()) {
                        composer4.skipToGroupEnd();
                    } else {
                        // Uses the same text colour and size arguments as case 8, with a different
                        // string.
                        JavaCompose.text(StringResources_androidKt.stringResource(R.string.contacts_search_placeholder, composer4, 0), Modifier.Companion, JavaCompose.copyAlpha(ColorPalette.colorSlotF, 0.4F), 14, null, Integer.MAX_VALUE, false, null, composer4, 0);
                    }
                    return unit;
                }
            case 4:
                {
                    Composer composer5 = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer5.getSkipping()) {
                        composer5.skipToGroupEnd();
                    } else {
                        // Uses the same painter, size and tint as case 9.
                        androidx.compose.ui.graphics.painter.Painter painter = androidx.compose.ui.res.PainterResources_androidKt.painterResource(R.drawable.search_02, composer5, 0);
                        long tint = JavaCompose.copyAlpha(ColorPalette.colorSlotF, 0.5F);
                        JavaCompose.iconPainter(painter, null, JavaCompose.size(modifierCompanion, 20), tint, composer5, 0);
                    }
                    return unit;
                }
            case 5:
                {
                    Composer composer6 = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer6.getSkipping()) {
                        composer6.skipToGroupEnd();
                    } else {
                        // Unlike the other label slots, this passes the palette colour directly
                        // rather than through h3.s_2.b.
                        JavaCompose.text(StringResources_androidKt.stringResource(R.string.chat_group_info, composer6, 0), Modifier.Companion, ColorPalette.colorSlotF, 0, androidx.compose.ui.text.font.FontWeight.Companion.getSemiBold(), Integer.MAX_VALUE, false, null, composer6, 0);
                    }
                    return unit;
                }
            case 6:
                {
                    Composer composer7 = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer7.getSkipping()) {
                        composer7.skipToGroupEnd();
                    } else {
                        JavaCompose.icon(androidx.compose.material.icons.automirrored.filled.ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), null, Modifier.Companion, ColorPalette.colorSlotF, composer7, 0);
                    }
                    return unit;
                }
            case 7:
                {
                    Composer composer8 = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer8.getSkipping()) {
                        composer8.skipToGroupEnd();
                    } else {
                        // Builds the outlined remove-circle icon once and caches it
/* Library code that R8 merged here, not built (the library's own copy runs):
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
*/
                        androidx.compose.ui.graphics.vector.ImageVector imageVector = androidx.compose.material.icons.outlined.RemoveCircleOutlineKt.getRemoveCircleOutline(Icons.Outlined.INSTANCE);
                        // The other icons here pass null for this argument. This one passes a
                        // description read from resources.
                        String contentDescription = StringResources_androidKt.stringResource(R.string.group_cd_remove, composer8, 0);
                        long tint = JavaCompose.copyAlpha(ColorPalette.colorSlotR, 0.6F);
                        JavaCompose.icon(imageVector, contentDescription, JavaCompose.size(modifierCompanion, 22), tint, composer8, 0);
                    }
                    return unit;
                }
            case 8:
                {
                    Composer composer9 = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer9.getSkipping()) {
                        composer9.skipToGroupEnd();
                    } else {
                        JavaCompose.text(StringResources_androidKt.stringResource(R.string.group_search, composer9, 0), Modifier.Companion, JavaCompose.copyAlpha(ColorPalette.colorSlotF, 0.4F), 14, null, Integer.MAX_VALUE, false, null, composer9, 0);
                    }
                    return unit;
                }
            case 9:
                {
                    Composer composer10 = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer10.getSkipping()) {
                        composer10.skipToGroupEnd();
                    } else {
                        // Renders the same as case 4.
                        androidx.compose.ui.graphics.painter.Painter painter2 = androidx.compose.ui.res.PainterResources_androidKt.painterResource(R.drawable.search_02, composer10, 0);
                        long tint = JavaCompose.copyAlpha(ColorPalette.colorSlotF, 0.5F);
                        JavaCompose.iconPainter(painter2, null, JavaCompose.size(modifierCompanion, 20), tint, composer10, 0);
                    }
                    return unit;
                }
            default:
                {
                    Composer composer11 = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer11.getSkipping()) {
                        composer11.skipToGroupEnd();
                    } else {
                        // Reached for switching_field 10 and for any value outside 0 to 9.
                        JavaCompose.dragHandle(ColorPalette.colorSlotH, composer11, 0);
                    }
                    return unit;
                }
        }
    }
}
