// Stand-in for a class the shrinker merged from several libraries. Here only its OAID member:
// j(context) = DeviceID.with, the phone's identifier provider; x(continuation) is kotlin's
// intercepted(continuation).
package ub;

import android.content.Context;

import com.github.gzuliyujiang.oaid.DeviceID;

public final class g_2 {
    private g_2() {
    }

    public static e7.b_2 j(Context context) {
        return DeviceID.with(context);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static kotlin.coroutines.Continuation<Object> x(kotlin.coroutines.Continuation continuation) {
        return kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation);
    }
}
