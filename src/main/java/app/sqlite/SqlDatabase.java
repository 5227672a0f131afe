/*
 * Declares a closeable SQL database handle exposing its name, a write-ahead logging switch and the
 * underlying SqliteDatabaseAccess.
 */
package app.sqlite;

import database.SqliteDatabaseAccess;

import java.io.Closeable;

public interface SqlDatabase extends Closeable {
    String getDatabaseName();
    void setWriteAheadLoggingEnabled(boolean enabled);
    SqliteDatabaseAccess getDelegate();
}
