/*
 * Forwards a method call to the Dart side through the channel held in overlayHostChannel and
 * reports the outcome to a HostCallback. Each call is moved onto the main thread before the
 * channel is read, and launch, submit and run all go straight to execute.
 */
package app.lockmode;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

// 遮罩调用 Dart 侧：经 MainActivity 保存的 focus_lock_overlay_host 通道在主线程发起调用
public final class BackgroundTask {
    /** Set by MainActivity when the engine is configured, cleared when it is destroyed. */
    public static MethodChannel overlayHostChannel;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BackgroundTask() {
    }

    /**
     * A call from another thread reposts itself to the main looper and returns, so the callback
     * also fires on the main thread. With no channel set, the callback gets an error message at
     * once. A null callback is allowed, and then no reply is delivered.
     */
    public static void execute(HostCallback callback, String method, Object arg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> execute(callback, method, arg));
            return;
        }
        MethodChannel channel = overlayHostChannel;
        if (channel == null) {
            if (callback != null) callback.onError("应用未就绪，请回到应用后重试");
            return;
        }
        channel.invokeMethod(method, arg, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void notImplemented() {
                // notImplemented arrives as an error with a null message, so callbacks must handle
                // a null message.
                if (callback != null) callback.onError(null);
            }

            @Override
            public void error(String code, String message, Object details) {
                if (callback != null) callback.onError(message);
            }
        });
    }

    public static void launch(HostCallback callback, String method, Object arg) { execute(callback, method, arg); }

    public static void submit(HostCallback callback, String method, Object arg) { execute(callback, method, arg); }

    public static void run(HostCallback callback, String method, Object arg) { execute(callback, method, arg); }
}
