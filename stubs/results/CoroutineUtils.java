// Stand-in for kotlin.ResultKt under the readable alias results.CoroutineUtils: rethrows the
// exception of a failed Result value.
package results;

import kotlin.ResultKt;

public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static void throwIfFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** The raw failed-Result value for cause, as a resumed state machine receives it. */
    public static Object failure(Throwable cause) {
        return ResultKt.createFailure(cause);
    }
}
