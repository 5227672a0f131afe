// Stand-in for kotlinx.coroutines.internal.MainDispatcherLoader under its shrunk name fb.n_2: a is
// the main-thread dispatcher, the real Dispatchers.Main.
package fb;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class n_2 {
    public static final MainCoroutineDispatcher a = Dispatchers.getMain();

    private n_2() {
    }
}
