/*
 * Base for statements bound to one SupportSQLiteDatabase and one SQL string, with a closed flag
 * that subclasses check through ensureOpen.
 */
package app.sqlite;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.chat2.o_2;

import u9.c_2;

public abstract class SqliteStatement implements c_2 {
    /**
     * Starts false. Once set, every ensureOpen call throws.
     */
    public boolean closed;
    public final SupportSQLiteDatabase database;
    public final String sql;

    public SqliteStatement(SupportSQLiteDatabase supportSQLiteDatabase, String str) {
        this.database = supportSQLiteDatabase;
        this.sql = str;
    }

    public final void ensureOpen() {
        if (this.closed) {
            o_2.x(21, "statement is closed");
            throw null;
        }
    }
}
