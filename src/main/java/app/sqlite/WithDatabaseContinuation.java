/*
 * Holds the suspended state of a database operation so it can be resumed. invokeSuspend stores the
 * result, sets the label's top bit and calls the source's method again with this same
 * continuation.
 */
package app.sqlite;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WithDatabaseContinuation extends ContinuationImpl {
    public n9.d_2 instance;
    public SupportSQLiteDatabase database;
    public Object result;
    public int label;
    public final n9.d_2 source;

    public WithDatabaseContinuation(n9.d_2 source, ContinuationImpl continuation) {
        super(continuation);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.e(null, null, this);
    }
}
