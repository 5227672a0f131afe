// Stand-in for a class the shrinker merged from several libraries. Here only its OAID member:
// B(application) = DeviceIdentifier.register; f(value, min, max) = kotlin.ranges coerceIn.
package o4;

import android.app.Application;

import com.github.gzuliyujiang.oaid.DeviceID;

public final class a_2 {
    private a_2() {
    }

    public static void B(Application application) {
        DeviceID.register(application);
    }

    public static int f(int value, int min, int max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }
}
