// Stand-in for kotlin.jdk7.AutoCloseableKt under its shrunk name android.support.v4.media.session.i_2:
// b is closeFinally.
package android.support.v4.media.session;

import kotlin.jdk7.AutoCloseableKt;

public final class i_2 {
    private i_2() {
    }

    public static void b(AutoCloseable closeable, Throwable cause) {
        AutoCloseableKt.closeFinally(closeable, cause);
    }
}
