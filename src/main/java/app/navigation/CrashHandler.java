/*
 * Counts uncaught exceptions per day in the "sante" preferences, then passes the exception on to
 * the handler that was installed before this one. The count is written first, and any error during
 * that write is caught so the earlier handler is still called.
 */
package app.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvofen.govchat.GovChatApp;

import java.util.concurrent.ExecutorService;

import app.callsupport.DailyLog;

import kotlin.ResultKt;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final GovChatApp app;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(GovChatApp govChatApp, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.app = govChatApp;
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        Context context = this.app;
        int zero = GovChatApp.ZERO;
        try {
            // Mode 0 is MODE_PRIVATE. The same file is opened again in the next statement to read
            // the current count, so a stored 2 becomes 3.
            SharedPreferences.Editor editor = context.getSharedPreferences("sante", 0).edit();
            ExecutorService executor = DailyLog.executor;
            // Increments today's crash counter
            editor.putLong(DailyLog.buildKey(DailyLog.today(), "app_crashes"),
                    context.getSharedPreferences("sante", 0).getLong(DailyLog.buildKey(DailyLog.today(), "app_crashes"), 0L) + 1L).commit();
        } catch (Throwable th2) {
            // The failure is wrapped and then discarded. A failed write therefore never stops the
            // exception from reaching the previous handler.
            ResultKt.createFailure(th2);
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        // With no previous handler, the exception goes no further than the counter.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}
