// Stand-in for androidx.sqlite.db.SupportSQLiteDatabase as its framework implementation
// (FrameworkSQLiteDatabase) gives it (androidx.sqlite is served only as an AAR): a is the wrapped
// android database; a() begins a transaction, c() ends it, f() tells whether one is open.
package database;

import android.database.sqlite.SQLiteDatabase;

public class SqliteDatabaseAccess {
    public final SQLiteDatabase a;

    public SqliteDatabaseAccess(SQLiteDatabase database) {
        this.a = database;
    }

    public final void a() {
        a.beginTransaction();
    }

    public final void c() {
        a.endTransaction();
    }

    public final boolean f() {
        return a.inTransaction();
    }
}
