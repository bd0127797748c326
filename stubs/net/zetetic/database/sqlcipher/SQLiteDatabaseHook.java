// Stand-in for SQLCipher for Android's net.zetetic.database.sqlcipher.SQLiteDatabaseHook, whose
// native library cannot load on the JVM. Same shape: called around the keying of each connection.
package net.zetetic.database.sqlcipher;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteConnection connection);

    void postKey(SQLiteConnection connection);
}
