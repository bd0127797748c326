package app.backnav

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/** Completion callback that records in [handled] that the collected flow has finished. */
internal fun setFlagContinuation(handled: Ref.BooleanRef): suspend FlowCollector<Any?>.(Throwable?) -> Unit = {
    handled.element = true
}
