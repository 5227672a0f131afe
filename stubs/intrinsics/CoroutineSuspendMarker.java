// Stand-in for kotlin.coroutines.intrinsics.CoroutineSingletons under the readable alias
// intrinsics.CoroutineSuspendMarker: the real COROUTINE_SUSPENDED marker.
package intrinsics;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CoroutineSuspendMarker {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private CoroutineSuspendMarker() {
    }
}
