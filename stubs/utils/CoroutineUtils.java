// Stand-in for androidx.room.util.SQLiteStatementUtil and androidx.sqlite.SQLite (served only as
// AARs): column lookup by name and running one statement.
package utils;

import app.db.Cursor2;
import app.db.Statement;

public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    public static int getColumnIndexOrThrow(Cursor2 statement, String name) {
        int count = statement.getColumnCount();
        for (int i = 0; i < count; i++) {
            if (name.equals(statement.getColumnName(i))) {
                return i;
            }
        }
        throw new IllegalArgumentException("Column '" + name + "' does not exist.");
    }

    public static void execSql(Statement connection, String sql) {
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
