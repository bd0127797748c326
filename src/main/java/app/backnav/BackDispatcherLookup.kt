/*
 * Finds the back-press dispatcher for the current composition in three tiers: a composition-local
 * value, then a tag on the nearest ancestor view, then a Context in the wrapper chain that is
 * itself a b_2. If no tier yields one, null is returned. Each branch opens a composer group with
 * b0 and closes it with p(false), so the group structure stays balanced on every path.
 */
package app.backnav

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import app.messaging.u0_2
import com.sylisec.omniiasec.R
import f.b0_2
import m2.c0
import m2.r_2

object BackDispatcherLookup {
    /**
     * Composition-local key that findDispatcher reads before searching any views or contexts.
     */
    @JvmField
    val dispatcherLocal = c0(a9.b_2(21))

    @JvmStatic
    fun findDispatcher(composer: r_2): b0_2? {
        var dispatcher = composer.j(dispatcherLocal) as b0_2?
        if (dispatcher == null) {
            composer.b0(1208426157)
            // Walk up the view tree until a view carries a dispatcher owner tag.
            var view: View? = composer.j(u0_2.f) as View
            while (view != null) {
                dispatcher = view.getTag(R.id.view_tree_on_back_pressed_dispatcher_owner) as? b0_2
                if (dispatcher != null) {
                    break
                }
                // Moves to the parent of the current view; the loop ends at the root, where the
                // parent is not a View.
                view = qh.c_2.x(view) as? View
            }
            composer.p(false)
        } else {
            composer.b0(1208423708)
            composer.p(false)
        }
        // This is reached both when the view tags held no owner and when no view tag search ran
        // and the composition local was empty.
        if (dispatcher == null) {
            composer.b0(1208428160)
            // Fall back to the first context in the wrapper chain that is a dispatcher owner.
            var owner: b0_2? = null
            var context = composer.j(u0_2.b) as Context?
            while (context is ContextWrapper) {
                if (context is b0_2) {
                    owner = context
                    break
                }
                context = context.baseContext
            }
            composer.p(false)
            return owner
        }
        composer.b0(1208423789)
        composer.p(false)
        return dispatcher
    }
}
