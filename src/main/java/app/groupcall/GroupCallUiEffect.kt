package app.groupcall

/** Effets ponctuels que l'écran d'appel de groupe joue une fois reçus. */
sealed class GroupCallUiEffect {
    /** Courte vibration. */
    object Vibrate : GroupCallUiEffect()

    /** Son en boucle pendant la reconnexion. */
    object PlayReconnectSound : GroupCallUiEffect()

    /** Arrête le son de reconnexion. */
    object StopReconnectSound : GroupCallUiEffect()
}
