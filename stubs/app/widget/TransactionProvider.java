// Stand-in for androidx.room.coroutines.RawConnectionAccessor (Room runtime is served only as an
// AAR): getConnection is getRawConnection, the SQLite connection a DAO block runs on.
package app.widget;

import app.db.Statement;

public interface TransactionProvider {
    Statement getConnection();
}
