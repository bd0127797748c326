package app.coroutines

import app.call.MessageSyncer
import app.compose.DependencyResolver
import app.fling.ChannelReceiveTask
import app.fling.FlingController
import app.frames.FrameCallback
import app.frames.RuntimeSupport
import app.lambdas.FrameLambda
import app.messaging.CompositionLocals
import app.messaging.TimeoutPolicy
import app.runner.ActionRunner
import app.service.CancellableWorkerJob
import app.service.ContactSyncState
import app.service.ConversationSyncState
import app.service.SyncStateCollector
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

// Copy of library code that R8 merged into the app's SuspendTask (one suspend body class, a kind
// per body), under names a reader gave it: androidx.compose.foundation's long-press timeout of a
// clickable node (kind 5: delay by the view configuration's long-press timeout, then onLongClick),
// its debug indication counting press, hover and focus interactions (kind 6), a compose body that
// refreshes a job once per frame for each signal (kind 8), foundation's mouse-wheel scrolling
// logic receiving from its channel (kind 10), and androidx.compose.ui.text's async font list
// loader (kind 22; only the tree's copy of compose's font family adapter, SwitchFunction, builds
// it). The app does not build these kinds, and the classes they use are the libraries' own, so
// they are moved out of SuspendTask.kt as the first commit has them, and kept out of the build.
internal suspend fun SuspendTask.runCopy(): Any? {
        when (kind) {
            5 -> {
                val contactSyncState = payload as ContactSyncState
                val timeoutPolicy = DependencyResolver
                    .resolve(
                        contactSyncState,
                        CompositionLocals.timeoutPolicy,
                    ) as TimeoutPolicy
                val timeout = timeoutPolicy.timeoutMillis()
                // If the coroutine is cancelled during this delay, delay throws and onTimeout is
                // never invoked.
                delay(timeout)
                contactSyncState.onTimeout?.invoke()
            }

            6 -> {
                val d = payload as ConversationSyncState
                d.source.flow.collect(
                    SyncStateCollector(
                        kotlin.jvm.internal.w_2(),
                        kotlin.jvm.internal.w_2(),
                        kotlin.jvm.internal.w_2(),
                        d,
                        0,
                    ),
                )
            }

            8 -> {
                val d = payload as MessageSyncer
                // Consumes the first signal before the loop, so the first refresh waits for a
                // second signal. The loop has no normal exit; it ends only when receive throws,
                // for example on cancellation or a closed channel.
                d.channel?.receive()
                // Each received signal waits for the next frame before refreshing the job.
                while (true) {
                    if (d.job != null) {
                        RuntimeSupport.frameClock(coroutineContext)
                            .awaitFrame(FrameCallback(0, FrameLambda(17)))
                        (d.job as CancellableWorkerJob?)?.refresh()
                    }
                    d.channel?.receive()
                }
            }

            10 -> {
                val controller = payload as FlingController
                return coroutineScope(ChannelReceiveTask(controller.channel, null))
            }

            22 -> {
                (payload as ActionRunner).run()
            }
        }
        return Unit
}
