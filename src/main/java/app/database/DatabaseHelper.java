/*
 * Declares access to a SupportSQLiteDatabase, a write-ahead-logging switch and close.
 */
package app.database;

import java.io.Closeable;

public interface DatabaseHelper extends Closeable {
    androidx.sqlite.db.SupportSQLiteDatabase getDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
