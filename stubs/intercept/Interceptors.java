// Stand-in for kotlin.coroutines.intrinsics.IntrinsicsKt under the readable alias
// intercept.Interceptors: intercepted is the real one.
package intercept;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class Interceptors {
    private Interceptors() {
    }

    public static <T> Continuation<T> intercepted(Continuation<T> continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }
}
