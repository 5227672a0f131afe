// Stand-in for androidx.room.PooledConnection (Room runtime is served only as an AAR): runs a block
// over one prepared statement.
package persistence;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface TransactionRunner {
    Object execute(String sql, Function1 block, Continuation continuation);
}
