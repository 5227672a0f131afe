// Stand-in for androidx.room.util.TableInfo.read (Room runtime is served only as an AAR): the live
// definition of a table, read with PRAGMA table_info.
package layout;

import app.db.Cursor2;
import app.db.Statement;
import flow.Column;
import flow.TableSchema;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public final class LayoutResolver {
    private LayoutResolver() {
    }

    public static TableSchema readTableInfo(Statement connection, String tableName) {
        Map<String, Column> columns = new LinkedHashMap<>();
        Cursor2 statement = connection.prepare("PRAGMA table_info(`" + tableName + "`)");
        try {
            while (statement.moveToNext()) {
                String name = statement.getString(1);
                String type = statement.getString(2);
                boolean notNull = statement.getLong(3) != 0L;
                String defaultValue = statement.isNull(4) ? null : statement.getString(4);
                int primaryKeyPosition = (int) statement.getLong(5);
                // 2: read from the database rather than declared by an entity
                columns.put(name, new Column(primaryKeyPosition, 2, name, type, defaultValue, notNull));
            }
        } finally {
            statement.reset();
        }
        return new TableSchema(tableName, columns, new LinkedHashSet<>(), new LinkedHashSet<>());
    }
}
