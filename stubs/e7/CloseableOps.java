// Stand-in for kotlin.io.CloseableKt under the readable alias e7.CloseableOps: close after use,
// keeping the failure that ended the use as the primary exception.
package e7;

import java.io.Closeable;
import kotlin.io.CloseableKt;

public final class CloseableOps {
    private CloseableOps() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
