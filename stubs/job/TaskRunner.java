// Stand-in for kotlinx.coroutines.CoroutineExceptionHandlerKt under the readable alias
// job.TaskRunner: handleUncaught is handleCoroutineException.
package job;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

public final class TaskRunner {
    private TaskRunner() {
    }

    public static void handleUncaught(CoroutineContext context, Throwable exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(context, exception);
    }
}
