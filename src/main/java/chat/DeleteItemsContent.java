package chat;
import kotlin.Unit;

import com.sylisec.omniiasec.R;

import androidx.compose.ui.unit.TextUnitKt;

import app.ui.theme.ColorPalette;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;

import app.chat2.JavaCompose;
import app.chat2.LayoutNodes;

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
                Composer scopeIfNotNull = (Composer) arg1;
                // Only composer.V() runs when the low two bits of arg2 equal 2 and E() is true.
                if (((((Number) arg2).intValue() & 3) != 2) || !scopeIfNotNull.getSkipping()) {
                    Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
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
                    */
                    Modifier modifier = Modifier.Companion;
                    LayoutNodes.startNode(scopeIfNotNull, RowKt.rowMeasurePolicy(JavaCompose.spacedBy(12), verticalAlignment, scopeIfNotNull, 54), modifier);

                    /* Library code that R8 merged here, not built (the library's own copy runs):
                    n3.f_2 emptyStateIcon = a.b_2.s();
                    */
                    androidx.compose.ui.graphics.vector.ImageVector emptyStateIcon = DeleteKt.getDelete(Icons.Filled.INSTANCE);
                    long iconTint = ColorPalette.colorSlotR;
                    JavaCompose.icon(emptyStateIcon, null, JavaCompose.size(modifier, 24), iconTint, scopeIfNotNull, 0);

                    // count is boxed as an Integer format argument with no range check, so zero or
                    // negative values are shown as given.
                    String pageTextWithFlags = StringResources_androidKt.stringResource(R.string.chat_delete_n_items, new Object[]{this.count}, scopeIfNotNull, 0);
                    long l4 = ColorKt.Color(0xFFFFFFFF);
                    FontWeight weight = FontWeight.Companion.getBold();
                    /* Library code inlined here (Compose's Text), not built (the library's own copy runs):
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
                    */
                    JavaCompose.text(pageTextWithFlags, modifier, l4, 16, weight, Integer.MAX_VALUE, false, null, scopeIfNotNull, 0);
                    // Pairs with the startNode call above.
                    scopeIfNotNull.endNode();
                } else {
                    scopeIfNotNull.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer scopeIfNotNull = (Composer) arg1;
                if (((((Number) arg2).intValue() & 3) != 2) || !scopeIfNotNull.getSkipping()) {
                    String cvt = StringResources_androidKt.stringResource(R.string.gc_mod_parole_tous_confirm_texte, new Object[]{this.count}, scopeIfNotNull, 0);
                    /* Library code inlined here (Compose's Text), not built (the library's own copy runs):
                    d7_2.b(cvt, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, scopeIfNotNull, 0, 0, 131070);
                    */
                    JavaCompose.text(cvt, Modifier.Companion, ColorKt.UnspecifiedColor, 0, null, Integer.MAX_VALUE, false, null, scopeIfNotNull, 0);
                } else {
                    scopeIfNotNull.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
