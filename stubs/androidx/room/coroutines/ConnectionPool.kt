// Stand-in for androidx.room.coroutines.ConnectionPool (Room runtime is served only as an AAR):
// only its RollbackException, which ends a transaction without success and carries the result.
package androidx.room.coroutines

interface ConnectionPool {
    class RollbackException(val result: Any?) : Throwable()
}
