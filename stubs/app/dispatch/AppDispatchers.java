// Stand-in for kotlinx.coroutines.Dispatchers under the readable alias app.dispatch.AppDispatchers
// (also the callers of dispatch.AppDispatchers): the real dispatchers.
package app.dispatch;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class AppDispatchers {
    public static final CoroutineDispatcher io = Dispatchers.getIO();
    public static final CoroutineDispatcher BACKGROUND = Dispatchers.getIO();
    public static final CoroutineDispatcher context = Dispatchers.getIO();

    private AppDispatchers() {
    }
}
