/*
 * Emits one of three icons with the stored tint color, chosen by kind. Kind 0 uses the icon from
 * s6.e_2.A() with the chat_cd_open text, and kind 1 uses the same icon with chat_cd_view. Any
 * other kind uses a vector built once, kept in s6.e_2.d and paired with chat_cd_download. invoke
 * takes the composer as its first argument and an int as its second, and returns Unit.
 */
package app.chat2;

import com.sylisec.omniiasec.R;
import i2.g2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionIconContent implements Function2 {
    /**
     * Selects the branch in invoke; every value other than 0 and 1 falls to the download branch.
     */
    public final int kind;
    public final long color;

    /**
     * Takes color first and kind second, the reverse of the field order.
     */
    public ActionIconContent(long j, int i) {
        this.kind = i;
        this.color = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                m2.r_2 composer = (m2.r_2) obj;
                // The icon call runs unless the low two bits of the second argument equal 2 and
                // composer.E() returns true, in which case composer.V() is called instead.
                // Example: 6 has low bits 2, so E() decides; 3 goes straight to the icon call.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.E()) {
                    g2.b(s6.e_2.A(), s6.e_2.M(R.string.chat_cd_open, composer), null, this.color, composer, 0, 4);
                    break;
                } else {
                    composer.V();
                    break;
                }
            case 1:
                m2.r_2 composer2 = (m2.r_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.E()) {
                    g2.b(s6.e_2.A(), s6.e_2.M(R.string.chat_cd_view, composer2), null, this.color, composer2, 0, 4);
                    break;
                } else {
                    composer2.V();
                    break;
                }
            default:
                m2.r_2 composer3 = (m2.r_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.E()) {
                    // Builds the download icon once and caches it.
                    n3.f_2 icon = s6.e_2.d;
                    // Only a call that finds s6.e_2.d null builds the vector; later calls read the
                    // stored instance.
                    if (icon == null) {
                        n3.e_2 builder = new n3.e_2("Filled.Download", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = n3.h0_2.a;
                        h3.p0_2 fill = new h3.p0_2(h3.s_2.b);
                        ga.k path = new ga.k();
                        path.h(5.0f, 20.0f);
                        path.e(14.0f);
                        path.m(-2.0f);
                        path.d(5.0f);
                        path.l(20.0f);
                        path.a();
                        path.h(19.0f, 9.0f);
                        path.e(-4.0f);
                        path.l(3.0f);
                        path.d(9.0f);
                        path.m(6.0f);
                        path.d(5.0f);
                        path.g(7.0f, 7.0f);
                        path.f(19.0f, 9.0f);
                        path.a();
                        n3.e_2.a(builder, path.a, fill);
                        icon = builder.b();
                        s6.e_2.d = icon;
                    }
                    g2.b(icon, s6.e_2.M(R.string.chat_cd_download, composer3), null, this.color, composer3, 0, 4);
                    break;
                } else {
                    composer3.V();
                    break;
                }
        }
        return unit;
    }
}
