package app.groupcall

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Bus des appels entrants. Sans replay : un abonné arrivé après coup ne voit pas les signaux
 * passés ; le tampon laisse un émetteur poster sans attendre des collecteurs lents.
 */
object IncomingCallBus {
    val events = MutableSharedFlow<IncomingCallEvent>(extraBufferCapacity = 16)
}
