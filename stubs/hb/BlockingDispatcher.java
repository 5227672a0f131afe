// Stand-in for kotlinx.coroutines.scheduling.DefaultIoScheduler (Dispatchers.IO) under the readable
// alias hb.BlockingDispatcher.
package hb;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class BlockingDispatcher {
    public static final CoroutineDispatcher INSTANCE = Dispatchers.getIO();

    private BlockingDispatcher() {
    }
}
