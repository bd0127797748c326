package chat;
import kotlin.Unit;

import com.sylisec.omniiasec.R;

import androidx.compose.ui.unit.TextUnitKt;

import app.ui.theme.ColorPalette;

import i2.d7_2;
import i2.g2;

import j1.l1_2;
import j1.n1_2;
import j1.q1_2;

import m2.m1_2;

import kotlin.jvm.functions.Function2;

/**
 * kind 0 draws an icon beside chat_delete_n_items. Every other kind draws only
 * gc_mod_parole_tous_confirm_texte. Both strings are formatted with count.
 */
public final class DeleteItemsContent implements Function2 {
    public final int kind;

    public final int count;

    /**
     * The arguments come in the order count then kind. Both are int, so swapping them at a call
     * site still compiles and silently picks the wrong branch.
     */
    public DeleteItemsContent(int count, int kind) {
        this.kind = kind;

        this.count = count;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0: {
                m2.r_2 scopeIfNotNull = (m2.r_2) arg1;
                // Only composer.V() runs when the low two bits of arg2 equal 2 and E() is true.
                if (((((Number) arg2).intValue() & 3) != 2) || !scopeIfNotNull.E()) {
                    a3.j_2 verticalAlignment = a3.d_2.X;
                    n1_2 measurePolicy = l1_2.a(j1.i.g(12), verticalAlignment, scopeIfNotNull, 54);
                    int keyHash = Long.hashCode(scopeIfNotNull.T);
                    m1_2 localMap = scopeIfNotNull.l();
                    a3.p_2 modifier = a3.p_2.a;
                    a3.s_2 materialized = a3.a_2.c(modifier, scopeIfNotNull);

                    a4.c0 constructor = a4.f_2.b;
                    scopeIfNotNull.f0();
                    if (scopeIfNotNull.S) {
                        scopeIfNotNull.k(constructor);
                    } else {
                        scopeIfNotNull.p0();
                    }
                    m2.s_2.z(a4.f_2.e, measurePolicy, scopeIfNotNull);
                    m2.s_2.z(a4.f_2.d, localMap, scopeIfNotNull);
                    m2.s_2.p(scopeIfNotNull, keyHash, a4.f_2.f);
                    m2.s_2.v(scopeIfNotNull, a4.f_2.g);
                    m2.s_2.z(a4.f_2.c, materialized, scopeIfNotNull);

                    n3.f_2 emptyStateIcon = a.b_2.s();
                    long iconTint = ColorPalette.colorSlotR;
                    g2.b(emptyStateIcon, null, q1_2.j(modifier, 24), iconTint, scopeIfNotNull, 3504, 0);

                    // count is boxed as an Integer format argument with no range check, so zero or
                    // negative values are shown as given.
                    String pageTextWithFlags = s6.e_2.N(R.string.chat_delete_n_items, new Object[]{this.count}, scopeIfNotNull);
                    long l4 = h3.s_2.c;
                    p4.s_2 weight = p4.s_2.U;
                    d7_2.b(
                            pageTextWithFlags,
                            null,
                            l4,
                            TextUnitKt.getSp(16),
                            null,
                            weight,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            scopeIfNotNull,
                            200064, 0, 131026
                    );
                    // Pairs with the scopeIfNotNull.f0() call above.
                    scopeIfNotNull.p(true);
                } else {
                    scopeIfNotNull.V();
                }
                return Unit.INSTANCE;
            }
            default: {
                m2.r_2 scopeIfNotNull = (m2.r_2) arg1;
                if (((((Number) arg2).intValue() & 3) != 2) || !scopeIfNotNull.E()) {
                    String cvt = s6.e_2.N(R.string.gc_mod_parole_tous_confirm_texte, new Object[]{this.count}, scopeIfNotNull);
                    d7_2.b(cvt, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, scopeIfNotNull, 0, 0, 131070);
                } else {
                    scopeIfNotNull.V();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
