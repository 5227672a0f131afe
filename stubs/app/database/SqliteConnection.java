// Stand-in for androidx.sqlite's SQLiteConnection/SQLiteStatement driver (served only as an AAR):
// the connection and statement interfaces the generated Room code uses, over android.database.sqlite.
// getDatabase is Room's SupportSQLiteConnection.db, the database a Room transactor begins and ends
// transactions on.
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.db.Cursor2;
import app.db.Statement;
import database.SqliteDatabaseAccess;
import java.util.ArrayList;
import java.util.Locale;

public final class SqliteConnection implements Statement {
    private final SQLiteDatabase db;

    public SqliteConnection(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public Cursor2 prepare(String sql) {
        return new Prepared(db, sql);
    }

    public SqliteDatabaseAccess getDatabase() {
        return new SqliteDatabaseAccess(db);
    }

    @Override
    public void close() {
    }

    /** A prepared statement: a query steps through its rows, anything else runs on the first step. */
    static final class Prepared implements Cursor2 {
        private final SQLiteDatabase db;
        private final String sql;
        private final boolean query;
        private final ArrayList<Object> args = new ArrayList<>();
        private Cursor cursor;
        private boolean executed;

        Prepared(SQLiteDatabase db, String sql) {
            this.db = db;
            this.sql = sql;
            String head = sql.trim().toUpperCase(Locale.ROOT);
            this.query = head.startsWith("SELECT") || (head.startsWith("PRAGMA") && !head.contains("="));
        }

        private void bind(int index, Object value) {
            while (args.size() < index) {
                args.add(null);
            }
            args.set(index - 1, value);
        }

        @Override
        public void bindLong(int index, long value) {
            bind(index, value);
        }

        @Override
        public void bindString(int index, String value) {
            bind(index, value);
        }

        private Cursor cursor() {
            if (cursor == null) {
                // rawQuery binds every argument as text, so a value given to bindLong reaches the
                // query as a string.
                String[] selection = new String[args.size()];
                for (int i = 0; i < selection.length; i++) {
                    Object arg = args.get(i);
                    selection[i] = arg == null ? null : String.valueOf(arg);
                }
                cursor = db.rawQuery(sql, selection);
            }
            return cursor;
        }

        @Override
        public boolean moveToNext() {
            if (query) {
                return cursor().moveToNext();
            }
            if (!executed) {
                executed = true;
                db.execSQL(sql, args.toArray());
            }
            return false;
        }

        @Override
        public int getColumnCount() {
            return cursor().getColumnCount();
        }

        @Override
        public String getColumnName(int index) {
            return cursor().getColumnName(index);
        }

        @Override
        public long getLong(int index) {
            return cursor.getLong(index);
        }

        @Override
        public boolean isNull(int index) {
            return cursor.isNull(index);
        }

        @Override
        public String getString(int index) {
            return cursor.getString(index);
        }

        @Override
        public void reset() {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            executed = false;
        }

        @Override
        public void close() {
            reset();
        }
    }
}
