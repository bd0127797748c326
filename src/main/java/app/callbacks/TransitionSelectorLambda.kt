/*
 * Picks the animation spec for a node from the state of its transition. PreEnter to Visible uses
 * the node's enter data, Visible to PostExit uses its exit data, and any other state gets the
 * shared default. Kind 0 reads the secondary effect and any other kind reads the primary one.
 */
package app.callbacks

import app.animation.TransitionState
import kotlin.jvm.internal.Lambda

class TransitionSelectorLambda(

   val node: AnimatedLayoutNode,

   val kind: Int

) : Lambda<Any?>(1), (Any?) -> Any? {

   override fun invoke(
      p0: Any?
   ): Any {
      when (this.kind) {
         // Every path in this branch returns, so the code after the when runs only when kind is
         // not 0.
         0 -> {
            val transitionState = p0 as TransitionState

            return if (transitionState.isTransitioningTo(TransitionValue.PreEnter, TransitionValue.Visible)) {
               // A missing secondary effect falls back to the shared default spec instead of
               // failing.
               this.node.enterData.transitionData.secondaryEffect?.animationSpec ?: EnterExitState.defaultSecondarySpec
            } else if (transitionState.isTransitioningTo(TransitionValue.Visible, TransitionValue.PostExit)) {
               this.node.exitData.transitionData.secondaryEffect?.animationSpec ?: EnterExitState.defaultSecondarySpec
            } else {
               EnterExitState.defaultSecondarySpec
            }
         }
      }

      val transitionState = p0 as TransitionState

      return if (transitionState.isTransitioningTo(TransitionValue.PreEnter, TransitionValue.Visible)) {
         this.node.enterData.transitionData.primaryEffect?.animationSpec ?: EnterExitState.defaultPrimarySpec
      } else if (transitionState.isTransitioningTo(TransitionValue.Visible, TransitionValue.PostExit)) {
         this.node.exitData.transitionData.primaryEffect?.animationSpec ?: EnterExitState.defaultPrimarySpec
      } else {
         EnterExitState.defaultPrimarySpec
      }
   }
}
