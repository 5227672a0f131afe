// Stand-in for kotlin.coroutines.intrinsics.CoroutineSingletons under its shrunk name ga.a_2: the
// real COROUTINE_SUSPENDED marker, so identity checks against Kotlin's answers hold.
package ga;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class a_2 {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private a_2() {
    }
}
