// Stands for Glide's logging of a misuse (Log.e under Glide's tag).
package logging;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void error(String message) {
        Log.e("Glide", message);
    }
}
