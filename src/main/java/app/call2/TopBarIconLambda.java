/*
 * Two shared, stateless Function2 instances that each draw one icon through i2.g2.b. Variant 0
 * draws oc.a_2.n(), and any other variant draws qc.f_2.x(). Both pass no content description and
 * use h3.s_2.c. When (flags & 3) == 2 and composer.E() is true, the icon is not drawn and
 * composer.V() is called instead.
 */
package app.call2;

public final class TopBarIconLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Holds no per-call state, so CallIconComposables can reuse these two instances for every
     * build.
     */
    public static final TopBarIconLambda primaryInstance = new TopBarIconLambda(0);
    public static final TopBarIconLambda secondaryInstance = new TopBarIconLambda(1);
    public final int variant;

    public TopBarIconLambda(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (i) {
            case 0:
                m2.r_2 composer = (m2.r_2) obj;
                // Same skip test in both branches; for example, flags 2 with E() true skip, while
                // flags 0 always draw.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.E()) {
                    i2.g2.b(oc.a_2.n(), null, null, h3.s_2.c, composer, 3120, 4);
                    break;
                } else {
                    composer.V();
                    break;
                }
            default:
                m2.r_2 composer2 = (m2.r_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.E()) {
                    i2.g2.b(qc.f_2.x(), null, null, h3.s_2.c, composer2, 3120, 4);
                    break;
                } else {
                    composer2.V();
                    break;
                }
        }
        return unit;
    }
}
