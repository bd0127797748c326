/*
 * Builds or tears down the controller's audio session, depending on kind. Kind 0 creates a ji.i
 * from the controller's context, focus listener and class list, copies the controller's settings
 * onto it, stores it and then calls i with the shared notifier and a. Any other kind calls j on
 * the stored session, if there is one, and clears the reference.
 */
package app.audio

class AudioRouteTask(private val owner: AudioDeviceController, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val controller = owner
                // Reading the two lazy values forces their creation on the first run; later runs
                // reuse the same listener and list.
                val session = ji.i(
                    controller.context,
                    controller.focusListenerLazy.value,
                    AudioDeviceController.supportedClasses.value
                )
                val routeAutomatically = controller.routeAutomatically
                session.h = routeAutomatically
                val audioMode = controller.audioMode
                val settings = session.j
                settings.e = audioMode
                val usageType = controller.usageType
                settings.f = usageType
                val contentType = controller.contentType
                settings.g = contentType
                val focusGain = controller.focusGain
                settings.h = focusGain
                // The session is stored before i and a are called, so the controller already
                // refers to it during those calls.
                controller.audioSession = session
                // The same notifier lambda is passed each time, so every session built here
                // reports to one shared listener set.
                val notifier = controller.deviceChangeNotifier.value
                session.i(notifier)
                session.a()
            }

            else -> {
                val controller = owner
                controller.audioSession?.let { it.j() }
                controller.audioSession = null
            }
        }
    }
}
