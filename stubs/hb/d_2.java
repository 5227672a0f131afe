// Stand-in for kotlinx.coroutines.scheduling.DefaultIoScheduler under its shrunk name hb.d_2:
// c is the real Dispatchers.IO.
package hb;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class d_2 {
    public static final CoroutineDispatcher c = Dispatchers.getIO();

    private d_2() {
    }
}
