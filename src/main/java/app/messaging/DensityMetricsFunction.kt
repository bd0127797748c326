/*
 * Bound three-argument function that needs a null first argument, combines the receiver view's
 * density and font scale through x4.d_2, and passes that, the second argument's composition and
 * the third-argument function, with the view, to b4.j0_2.a.a.
 */
package app.messaging

import android.view.View

class DensityMetricsFunction protected constructor() : kotlin.jvm.internal.FunctionReferenceImpl(0, null, null, null, 0), (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Any non-null first argument throws before a single cast runs.
        if (p1 != null) throw ClassCastException()
        val composition = (p2 as g3.e_2).a
        val content = p3 as (Any?) -> Any?
        val receiver: View = this.receiver as b4.a0_2
        val resources = receiver.context.resources
        val fontScale = resources.configuration.fontScale
        val fontScaleDensity = x4.d_2(resources.displayMetrics.density, fontScale)
        val owner = d3.c_2(fontScaleDensity, composition, content)
        return b4.j0_2.a.a(receiver, null, owner)
    }
}
