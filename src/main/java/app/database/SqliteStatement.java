/*
 * A closable statement taking typed bindings by index; bindText takes the value before the index.
 */
package app.database;

import java.io.Closeable;

public interface SqliteStatement extends Closeable {
    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindText(String value, int index);
}
