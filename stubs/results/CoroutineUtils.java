// Stand-in for kotlin.ResultKt under the readable alias results.CoroutineUtils: rethrows the
// exception of a failed Result value. Only Kotlin callers remain: the stdlib keeps throwOnFailure and
// createFailure internal to Kotlin code, while Java calls kotlin.ResultKt directly.
package results;

import kotlin.ResultKt;

public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** The raw failed-Result value for cause, as a resumed state machine receives it. */
    public static Object failure(Throwable cause) {
        return ResultKt.createFailure(cause);
    }
}
