/* Stand-in for SQLCipher's native library (libsqlcipher.so), which is built for Android and cannot
 * load on the JVM. The build compiles this empty library so that GovChatApp's
 * System.loadLibrary("sqlcipher") succeeds under Robolectric; the Java stand-in in
 * stubs/net/zetetic/database/sqlcipher does the database work through Android's SQLite. */
int sqlcipher_stand_in;
