// Stand-in for androidx.room.Transactor (Room runtime is served only as an AAR): inTransaction and
// withTransaction(type, block). Both are suspend functions in Room; the continuation is typed
// Object so that the Kotlin state machines, which pass it explicitly, do not see a suspend function.
package database;

import kotlin.jvm.functions.Function2;

public interface TransactionRunner {
    Object inTransaction(Object continuation);

    Object withTransaction(TransactionType type, Function2 block, Object continuation);
}
