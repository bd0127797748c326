/*
 * Adapts the SupportSQLiteOpenHelper held by the wrapped object to a close method and a suspending
 * method that hands the writable database to a block.
 */
package app.sqlite;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.IOException;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

import m9.b_2;

public final class DatabaseProvider implements b_2 {
    public final j0.d_2 openHelper;

    public DatabaseProvider(j0.d_2 openHelper) {
        this.openHelper = openHelper;
    }

    @Override
    public final void close() throws IOException {
        ((SupportSQLiteOpenHelper) this.openHelper.b).close();
    }

    @Override
    public final Object m(boolean z, Function2 function2, ContinuationImpl continuation) {
        SupportSQLiteOpenHelper supportSQLiteOpenHelper = (SupportSQLiteOpenHelper) this.openHelper.b;
        supportSQLiteOpenHelper.getDatabaseName();
        // Each call opens the writable database, wraps it twice and passes it to the block with
        // the caller's continuation, returning whatever the block returns.
        return function2.invoke(new n9.d_2(new n9.a_2(supportSQLiteOpenHelper.getWritableDatabase())), continuation);
    }
}
