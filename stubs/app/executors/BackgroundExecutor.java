// Stand-in for kotlinx.coroutines.Dispatchers.IO under the readable alias app.executors.BackgroundExecutor.
package app.executors;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class BackgroundExecutor {
    public static final CoroutineDispatcher INSTANCE = Dispatchers.getIO();

    private BackgroundExecutor() {
    }
}
