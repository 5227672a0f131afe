/*
 * Runnable wrapper around a Kotlin Function0 whose return value is discarded; mode decides whether
 * the callback's failures escape.
 */
package app.lockmode;

import kotlin.jvm.functions.Function0;

public final class TaskRunnable implements Runnable {

    public final int mode;
    public final Function0<Object> callback;

    public TaskRunnable(int mode, Function0<Object> callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // 模式 0 忽略回调抛出的异常
                Function0<Object> callback = this.callback;
                try {
                    callback.invoke();
                } catch (Throwable ignored) {}
                return;
            }
            // Any mode other than 0 lets a thrown exception propagate to whoever calls run().
            default: {
                this.callback.invoke();
                return;
            }
        }
    }
}
