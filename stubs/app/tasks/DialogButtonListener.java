// Stand-in for kotlinx.coroutines.Dispatchers under the readable alias app.tasks.DialogButtonListener:
// DEFAULT is Dispatchers.Default.
package app.tasks;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DialogButtonListener {
    public static final CoroutineDispatcher DEFAULT = Dispatchers.getDefault();

    private DialogButtonListener() {
    }
}
