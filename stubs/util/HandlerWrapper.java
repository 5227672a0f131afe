// Stands for media3's HandlerWrapper.
package util;

import android.os.Handler;

public class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) { this.handler = handler; }

    public boolean post(Runnable runnable) { return handler.post(runnable); }
}
