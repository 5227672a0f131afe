// Stand-in for androidx.room.TransactionScope (Room runtime is served only as an AAR): the
// transactor a withTransaction block receives.
package app.widget;

public interface TransactionScope {
}
