/*
 * Bridges back-gesture callbacks from b_2 into a coroutine that reads events from a buffered
 * channel. o() clears any earlier run and, when super.k() is true, opens a channel, launches the
 * collector and sets restarting. n() forwards each event with trySend. m() reuses that channel
 * only if restarting is still set; otherwise it resets and starts a fresh run, then closes the
 * channel so the collector ends. l() cancels both the channel and the job and resets all three
 * fields.
 */
package app.backnav

import app.messaging.b_2
import app.messaging.y0_2
import f.a0_2
import f.a_2
import f.v_2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class BackHandlerController(val scope: CoroutineScope, info: PredictiveBackHandlerInfo) : b_2(info) {

    /**
     * Carries gesture events from n() to the launched collector; it is null when no run is active.
     */
    private var channel: Channel<a_2>? = null

    private var job: Job? = null
    /**
     * Set by o() and cleared by m() or l(); it lets m() keep the channel that o() opened.
     */
    private var restarting = false

    var backEvents: Function2<Any?, Any?, Any?> = y0_2(2, null, 2)

    override fun l() {
        val channel = this.channel
        if (channel != null) {
            channel.cancel(CancellationException("onBack cancelled"))
        }
        val job = this.job
        if (job != null) {
            job.cancel()
        }
        this.channel = null
        this.job = null
        this.restarting = false
    }

    @Suppress("UNCHECKED_CAST")
    override fun m() {
        // A channel that o() did not open just before is treated as stale and torn down.
        if (this.channel != null && !this.restarting) {
            l()
        }
        if (this.channel == null) {
            this.restarting = false
            this.channel = Channel(Channel.BUFFERED, BufferOverflow.SUSPEND)
            this.job = scope.launch(block = a2.c_2(this, null, 23) as suspend CoroutineScope.() -> Unit)
        }
        // Closing ends the event stream, so the collector can finish once it has drained any
        // buffered events.
        val channel = this.channel
        if (channel != null) {
            channel.close()
        }
        this.restarting = false
    }

    override fun n(event: a_2) {
        val channel = this.channel
        if (channel != null) {
            // When no run is active the event is dropped, and the trySend result is ignored.
            channel.trySend(event)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun o() {
        l()
        // A run starts only if super.k() is true; otherwise the controller stays cleared.
        if (super.k()) {
            this.restarting = true
            this.channel = Channel(Channel.BUFFERED, BufferOverflow.SUSPEND)
            this.job = scope.launch(block = a2.c_2(this, null, 23) as suspend CoroutineScope.() -> Unit)
        }
    }

    fun updateEnabled(enabled: Boolean) {
        // When disabling, a job that is no longer active is cleared, while a running job is left
        // alone.
        if (!enabled && super.k()) {
            val job = this.job
            if (job != null && !job.isActive) {
                l()
            }
        }
        (a_3 as a0_2).e(enabled)
        (b as v_2).c(enabled)
    }
}
