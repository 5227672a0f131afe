// Stand-in for androidx.room.util.TableInfo.Column (Room runtime is served only as an AAR).
package flow;

import java.util.Locale;

public final class Column {
    /** Position in the primary key, 0 when the column is not part of it. */
    public final int amount;
    public final int createdFrom;
    public final String name;
    public final String type;
    public final String defaultValue;
    public final boolean notNull;

    public Column(int primaryKeyPosition, int createdFrom, String name, String type, String defaultValue, boolean notNull) {
        this.amount = primaryKeyPosition;
        this.createdFrom = createdFrom;
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.notNull = notNull;
    }

    /**
     * A null type gives NUMERIC here, unlike Room, which gives it BLOB affinity.
     */
    private String affinity() {
        String upper = type == null ? "" : type.toUpperCase(Locale.ROOT);
        if (upper.contains("INT")) return "INTEGER";
        if (upper.contains("CHAR") || upper.contains("CLOB") || upper.contains("TEXT")) return "TEXT";
        if (upper.contains("BLOB")) return "BLOB";
        if (upper.contains("REAL") || upper.contains("FLOA") || upper.contains("DOUB")) return "REAL";
        return "NUMERIC";
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Column)) {
            return false;
        }
        Column column = (Column) other;
        // Default values are never compared here, unlike Room, which compares them depending on
        // createdFrom.
        return amount == column.amount && notNull == column.notNull && name.equals(column.name)
                && affinity().equals(column.affinity());
    }

    @Override
    public int hashCode() {
        return (name.hashCode() * 31 + affinity().hashCode()) * 31 + (notNull ? 1231 : 1237) + amount;
    }

    @Override
    public String toString() {
        return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull + ", primaryKeyPosition=" + amount + ", defaultValue='" + defaultValue + "'}";
    }
}
