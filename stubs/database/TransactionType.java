// Stand-in for androidx.room.Transactor.SQLiteTransactionType (Room runtime is served only as an AAR).
package database;

public enum TransactionType {
    DEFERRED,
    IMMEDIATE,
    EXCLUSIVE
}
