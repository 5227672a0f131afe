package app.logging;

import android.util.Log;

/**
 * Debug log of the widget renderers.
 */
public final class Logger {
    private static final String TAG = "LunaWidget";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
