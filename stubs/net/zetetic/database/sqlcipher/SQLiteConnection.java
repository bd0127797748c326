// Stand-in for SQLCipher for Android's net.zetetic.database.sqlcipher.SQLiteConnection, whose
// native library cannot load on the JVM. It hands each statement on to Android's SQLite
// (android.database.sqlite, as Robolectric runs it). Only the members the app calls.
package net.zetetic.database.sqlcipher;

import android.database.Cursor;
import android.os.CancellationSignal;

public final class SQLiteConnection {
    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteConnection(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    private Cursor run(String sql, Object[] bindArgs) {
        String[] args = null;
        if (bindArgs != null) {
            args = new String[bindArgs.length];
            for (int i = 0; i < bindArgs.length; i++) {
                args[i] = bindArgs[i] == null ? null : String.valueOf(bindArgs[i]);
            }
        }
        // rawQuery runs any statement, whether or not it gives rows (PRAGMA included).
        return db.rawQuery(sql, args);
    }

    public void execute(String sql, Object[] bindArgs, CancellationSignal cancellationSignal) {
        try (Cursor c = run(sql, bindArgs)) {
            c.moveToFirst();
        }
    }

    public String executeForString(String sql, Object[] bindArgs, CancellationSignal cancellationSignal) {
        try (Cursor c = run(sql, bindArgs)) {
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
        }
    }

    public long executeForLong(String sql, Object[] bindArgs, CancellationSignal cancellationSignal) {
        try (Cursor c = run(sql, bindArgs)) {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0L;
        }
    }
}
