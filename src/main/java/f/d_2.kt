package f

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import app.navigation.IntentRouter

/**
 * The lifecycle observers of the app's DisposableEffects (one class, a kind per body; R8 merged
 * them). app/call/CaseDispatcher adds them and b1.m0 removes them on dispose.
 * 1 (target = nav controller): on every ON_RESUME the intent router routes what was left waiting
 *   while the app was in the background.
 * 2 (target = state): on every lifecycle event the picture-in-picture flag is read again from the
 *   activity.
 */
class d_2(private val kind: Int, private val context: Context, private val target: Any?) : LifecycleEventObserver {

    @Suppress("UNCHECKED_CAST")
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            1 -> if (event == Lifecycle.Event.ON_RESUME) {
                IntentRouter.onResume(context, target as NavController)
            }
            else -> (target as MutableState<Any?>).value = (context as? Activity)?.isInPictureInPictureMode == true
        }
    }
}
