// Stands for media3's Util (its device-info string).
package util;

import android.os.Build;

public final class PlatformUtil {
    public static final String info = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    private PlatformUtil() {}
}
