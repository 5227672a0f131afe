// Stand-in for androidx.sqlite.SQLite (the file facade of androidx.sqlite, served only as an AAR):
// running one statement.
package utils;

import app.db.Cursor2;
import app.db.Statement;

public final class SQLite {
    private SQLite() {
    }

    public static void execSQL(Statement connection, String sql) {
        Cursor2 statement = connection.prepare(sql);
        try {
            statement.moveToNext();
        } finally {
            try {
                statement.close();
            } catch (Exception ignored) {
                // closing a statement releases a cursor only
            }
        }
    }
}
