// Stand-in for SQLCipher for Android's net.zetetic.database.sqlcipher.SQLiteDatabase, whose native
// library cannot load on the JVM. It hands every call on to Android's SQLite
// (android.database.sqlite.SQLiteDatabase, as Robolectric runs it). The file is NOT encrypted; the
// password is held to account instead: the first open stores a SHA-256 check value of it in the file,
// and a later open with another password fails as SQLCipher does ("file is not a database").
// Only the members the app calls.
package net.zetetic.database.sqlcipher;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SQLiteDatabase {
    public static final int CONFLICT_ROLLBACK = android.database.sqlite.SQLiteDatabase.CONFLICT_ROLLBACK;
    public static final int CONFLICT_ABORT = android.database.sqlite.SQLiteDatabase.CONFLICT_ABORT;
    public static final int CONFLICT_FAIL = android.database.sqlite.SQLiteDatabase.CONFLICT_FAIL;
    public static final int CONFLICT_IGNORE = android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE;
    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;
    public static final int CONFLICT_NONE = android.database.sqlite.SQLiteDatabase.CONFLICT_NONE;

    /** Same role as SQLCipher's cursor factory; the stand-in always uses the default cursor. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory,
                                                      DatabaseErrorHandler errorHandler, SQLiteDatabaseHook databaseHook) {
        android.database.sqlite.SQLiteDatabase raw = android.database.sqlite.SQLiteDatabase.openDatabase(
                file.getPath(), null,
                android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY, errorHandler);
        if (databaseHook != null) {
            SQLiteConnection connection = new SQLiteConnection(raw);
            databaseHook.preKey(connection);
        }
        applyKey(raw, password);
        if (databaseHook != null) {
            databaseHook.postKey(new SQLiteConnection(raw));
        }
        return new SQLiteDatabase(raw);
    }

    /** Stores the password's check value in a new file, or compares it with the stored one. */
    private static void applyKey(android.database.sqlite.SQLiteDatabase raw, String password) {
        String check = keyCheck(password);
        // Unlike SQLCipher, which adds no table of its own, this creates a real
        // sqlcipher_key_check table in the file, so it appears in sqlite_master and in any dump of
        // the schema.
        raw.execSQL("CREATE TABLE IF NOT EXISTS sqlcipher_key_check (value TEXT NOT NULL)");
        try (Cursor c = raw.rawQuery("SELECT value FROM sqlcipher_key_check LIMIT 1", null)) {
            if (!c.moveToFirst()) {
                raw.execSQL("INSERT INTO sqlcipher_key_check (value) VALUES (?)", new Object[]{check});
                return;
            }
            if (check.equals(c.getString(0))) return;
        }
        raw.close();
        throw new SQLiteException("file is not a database (code 26)");
    }

    private static String keyCheck(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(("sqlcipher-key:" + (password == null ? "" : password)).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }

    public void execSQL(String sql) throws SQLException {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        db.execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues,
                                     int conflictAlgorithm) {
        return db.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }

    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        return db.replace(table, nullColumnHack, initialValues);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }
}
