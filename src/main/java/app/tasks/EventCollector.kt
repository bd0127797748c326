package app.tasks

import android.os.Build
import android.view.View
/* Library code that R8 merged here, not built (the library's own copy runs): LiveKit's remote track publication events, used only by kind 3 below
import app.call.events.MessageRemoved
import app.call.events.ParticipantEvent
import app.call.events.QualityChanged
import app.call.events.TrackRequest
import app.call.events.VisibilityChanged
import app.call.manager.TrackManager
import app.call.flow.Participant
import app.call.tracks.TrackPublication
*/
/* Library code that R8 merged here, not built (the library's own copy runs): Compose's Hover/Focus/PressInteraction, used only by kind 4 below
import app.interaction.FocusGained
import app.interaction.FocusLost
import app.interaction.HoverEnd
import app.interaction.HoverStart
import app.interaction.PressCancel
import app.interaction.PressRelease
import app.interaction.PressStart
import app.interaction.UserInteraction
*/
/* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified: kinds 1 and 2 below
import app.messaging.MediaUriDialog
import app.refresh.RefreshableModel
*/
import androidx.navigation.NavController
/* Library code that R8 merged here, not built (the library's own copy runs): Compose's SnapshotStateList, used only by kind 4 below
import app.snapshot.ObservableList
*/
import app.storage2.NavConfigurer
/* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified: kind 2 below
import app.ticks.Tick
*/
import com.cyvofen.govchat.MainActivity
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.ui.common.UIStateTracker
/* Library code that R8 merged here, not built (the library's own copy runs): LiveKit, used only by the last kind below
import io.livekit.android.room.a_2
*/
import kotlinx.coroutines.flow.FlowCollector
import java.util.LinkedList

/**
 * Flow collector whose behaviour depends on [kind]; [target] is the object each kind acts on.
 */
class EventCollector(val kind: Int, val target: Any?) : FlowCollector<Any?>
{
    override suspend fun emit(value: Any?)
    {
        // The kind chooses both how value is cast and what target must be.
        when (this.kind)
        {
            0 ->
            {
                /* Library code that R8 merged here, not built (the library's own copy runs): Compose's API 34 stylus handwriting start (ComposeInputMethodManager.startStylusHandwriting on each trigger)
                val layout = this.target as ChatLayout
                // Below API 34 the emission is ignored.
                if (Build.VERSION.SDK_INT >= 34)
                {
                    Compat.attach(layout.captureManager(), layout.view as View)
                }
                return kotlin.Unit
                */
                return kotlin.Unit
            }
            1 ->
            {
                /* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified:
                val level = (value as Number).toFloat()
                val dialog = this.target as MediaUriDialog
                dialog.slider.update(level)
                return kotlin.Unit
                */
                return kotlin.Unit
            }
            2 ->
            {
                /* Not built: nothing in the app builds this kind and its payload class is missing; its body (own or library code) is not identified:
                (value as Tick).count
                // Every tick triggers one refresh, whatever its count.
                val model = this.target as RefreshableModel
                model.refresh()
                return kotlin.Unit
                */
                return kotlin.Unit
            }
            3 ->
            {
                /* Library code that R8 merged here, not built (the library's own copy runs): LiveKit's RemoteTrackPublication track event collector (visibility, dimensions, track requests)
                val participant = this.target as Participant
                val updates = participant.updates
                val event = value as ParticipantEvent
                // Visibility and quality changes update the participant and then notify updates. A
                // track request notifies nothing and is dropped when managerRef gives null or the
                // sid has no publication.
                if (event is VisibilityChanged)
                {
                    participant.hidden = !event.visible
                    updates.invoke(kotlin.Unit)
                } else if (event is QualityChanged)
                {
                    participant.setting = event.setting
                    updates.invoke(kotlin.Unit)
                } else if (event is TrackRequest)
                {
                    val manager = participant.managerRef.get() as TrackManager?
                    if (manager != null)
                    {
                        val publication = manager.publications()[event.publication.sid] as TrackPublication?
                        if (publication != null)
                        {
                            // The change is posted to the manager's executor with its token rather
                            // than applied inline.
                            manager.executor.post(MessageRemoved(manager, publication, event.enabled), manager.token)
                        }
                    }
                }
                return kotlin.Unit
                */
                return kotlin.Unit
            }
            4 ->
            {
                /* Library code that R8 merged here, not built (the library's own copy runs): Compose's interaction collector (Hover, Focus and PressInteraction kept in a SnapshotStateList)
                val interaction = value as UserInteraction
                val interactions = this.target as ObservableList
                // End events remove their matching start, so the list holds only interactions
                // still in progress. Other interaction types are ignored.
                when (interaction)
                {
                    is HoverStart -> interactions.add(interaction)
                    is HoverEnd -> interactions.remove(interaction.start)
                    is FocusGained -> interactions.add(interaction)
                    is FocusLost -> interactions.remove(interaction.start)
                    is PressStart -> interactions.add(interaction)
                    is PressRelease -> interactions.remove(interaction.start)
                    is PressCancel -> interactions.remove(interaction.start)
                }
                return kotlin.Unit
                */
                return kotlin.Unit
            }
            5 ->
            {
                value as String?
                val controller = this.target as NavController
                val current = controller.currentBackStackEntry
                var route: String? = null
                if (current != null)
                {
                    route = current.destination.route as String?
                }
                // This acts only on a route ending in "incoming_group_call". With no previous
                // entry it goes straight home without popping, and it also goes home when the pop
                // fails.
                if (route != null && route.endsWith("incoming_group_call") && (controller.previousBackStackEntry == null || !controller.popBackStack()))
                {
                    controller.navigate("home", NavConfigurer(22))
                }
                return kotlin.Unit
            }
            6 ->
            {
                val message = value as ChatMessageUI
                // The alert plays only for messages not sent by this user, and only while the app
                // is in the foreground.
                if (!message.isFromMe && UIStateTracker.isAppInForeground())
                {
                    MainActivity.vibrateAndPlayAlert(this.target as MainActivity)
                }
                return kotlin.Unit
            }
            7 ->
            {
                val visible = value as Boolean
                @Suppress("UNCHECKED_CAST")
                val callback = this.target as (Any?) -> Any?
                callback.invoke(visible)
                return kotlin.Unit
            }
            else ->
            {
                /* Library code that R8 merged here, not built (the library's own copy runs): LiveKit (a room's timed queue trimmed under its locks)
                val elapsed = (value as Number).toLong()
                val room = this.target as a_2
                // The locks are taken as room.z and then room.B. Other code holding both must use
                // the same order to avoid deadlock.
                synchronized(room.z)
                {
                    val queue = room.B
                    synchronized(queue)
                    {
                        // Drop the oldest entries until the newest one fits the window.
                        while (!(queue.entries as LinkedList<*>).isEmpty() && queue.latest > queue.windowStart + elapsed)
                        {
                            queue.removeOldest()
                        }
                    }
                }
                return kotlin.Unit
                */
                return kotlin.Unit
            }
        }
    }
}
