package concurrency

import java.util.concurrent.ThreadFactory

/**
 * Thread factory of the app's small single-thread executors; [kind] numbers the executor and
 * names its threads.
 */
class SimpleThreadFactory(@JvmField val kind: Int) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread =
        Thread(runnable, "app-executor-$kind").apply { isDaemon = true }
}
