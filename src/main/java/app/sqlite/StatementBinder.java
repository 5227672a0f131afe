/*
 * Binds values to statement parameters by index; bindDouble takes the value first, while every
 * other method takes the index first.
 */
package app.sqlite;

import java.io.Closeable;

public interface StatementBinder extends Closeable {
    void bindDouble(double value, int index);
    void bindNull(int index);
    void bindLong(int index, long value);
    void bindString(int index, String value);
    void bindBlob(int index, byte[] value);
}
