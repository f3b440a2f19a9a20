package app.database;

import java.io.Closeable;

/**
 * This is Closeable, so callers release it with close or try-with-resources.
 */
public interface DatabaseHelper extends Closeable {
    database.SupportDatabase getDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
