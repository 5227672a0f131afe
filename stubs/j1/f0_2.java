// Stands for media3's Util under its shrunk name: o(callback) = createHandlerForCurrentLooper (the
// main looper when the thread has none).
package j1;

import android.os.Handler;
import android.os.Looper;

public final class f0_2 {
    private f0_2() {
    }

    public static Handler o(Handler.Callback callback) {
        Looper looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper(), callback);
    }
}
