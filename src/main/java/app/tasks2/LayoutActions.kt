/*
 * Wraps an AndroidViewHolder in a no-argument function whose kind selects one action: invalidating
 * the layout node, observing reads while running the holder's update, saving the hosted view's
 * hierarchy state, or running the release, reset or update block on the hosted view. Only kind 2
 * returns a real value, a SparseArray of saved state; every other branch returns Unit.
 */
package app.tasks2

import android.os.Parcelable
import android.util.SparseArray

public class LayoutActions(public val holder: AndroidViewHolder, public val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (this.kind) {
            0 -> {
                this.holder.getLayoutNode().invalidateLayout()
                (Unit)
            }
            1 -> {
                val holder: AndroidViewHolder = this.holder
                // Observation runs only when updates are enabled, the holder is attached, and the
                // hosted view is still parented by this holder; otherwise nothing happens.
                if (holder.updateEnabled && holder.isAttachedToWindow && holder.getView().getParent() === holder) {
                    DownloadEvent.observerFor(holder).stateObserver.observeReads(holder, ProgressTicker.DEFAULT, holder.getUpdate())
                }
                (Unit)
            }
            2 -> {
                val sparseArray = SparseArray<Parcelable>()
                this.holder.hostedView.saveHierarchyState(sparseArray)
                sparseArray
            }
            3 -> {
                val holder: AndroidViewHolder = this.holder
                holder.getReleaseBlock().invoke(holder.hostedView)
                AndroidViewHolder.finishRelease(holder)
                (Unit)
            }
            4 -> {
                val holder: AndroidViewHolder = this.holder
                holder.getResetBlock().invoke(holder.hostedView)
                (Unit)
            }
            else -> {
                // Any kind outside 0 to 4, including negative values, ends up here.
                val holder: AndroidViewHolder = this.holder
                holder.getUpdateBlock().invoke(holder.hostedView)
                (Unit)
            }
        }
    }
}
