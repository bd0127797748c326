package util.thread

import java.util.concurrent.ThreadFactory

import okhttp3.internal.Util

class NamedThreadFactory(
    val name: String,
    val daemon: Boolean
) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        // Reads okhttp's Util so that the class is loaded before the thread is made.
        Util.EMPTY_BYTE_ARRAY
        // Every thread from this factory gets the same name; nothing numbers them.
        val result = Thread(runnable, name)
        // Daemon threads do not keep the JVM alive once other threads end.
        result.isDaemon = daemon
        return result
    }
}
