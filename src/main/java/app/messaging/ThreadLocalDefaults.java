/*
 * Supplies per-thread defaults, chosen by kind. Each thread computes its value on its first get
 * and reuses it afterwards. The frame clock and the dispatcher are built from the calling thread's
 * own Looper, so whichever thread reads them determines what they wrap.
 */
package app.messaging;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.Random;

import dispatch.HandlerDispatcher;
import handlers.AlertDialogHost;
import mainthread.MainThread;

public final class ThreadLocalDefaults extends ThreadLocal {
    public final int kind;

    public ThreadLocalDefaults(int i) {
        super();
        this.kind = i;
    }

    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        switch (this.kind) {
            case 0:
                Object key = FrameClock.KEY;
                Choreographer choreographer = Choreographer.getInstance();
                Looper looperMyLooper = Looper.myLooper();
                // A frame clock needs this thread's Looper for its handler, so a thread without a
                // Looper gets an IllegalStateException instead of a value.
                if (looperMyLooper != null) {
                    FrameClock frameClock = new FrameClock(choreographer, AlertDialogHost.handlerFor(looperMyLooper));
                    return frameClock.plus(frameClock.ELEMENT);
                }
                throw new IllegalStateException("no Looper on this thread");
            case 1:
                return Boolean.FALSE;
            case 2:
                HandlerDispatcher dispatcher;
                // The main thread shares the app-wide main dispatcher, other Looper threads each
                // get a new dispatcher on their own Looper, and threads with no Looper get null.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    dispatcher = MainThread.dispatcher();
                } else if (Looper.myLooper() != null) {
                    dispatcher = new HandlerDispatcher(new Handler(Looper.myLooper()));
                } else {
                    dispatcher = null;
                }
                return dispatcher;
            case 3:
                return new Random();
            default:
                // Kinds other than 0 to 3 get a boxed Long zero.
                return 0L;
        }
    }
}
