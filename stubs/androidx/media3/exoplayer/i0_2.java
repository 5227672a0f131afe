// Stands for an R8-merged lambda class of media3: an Executor that posts to a handler (kind 0 a
// HandlerWrapper, kind 1 a plain Handler).
package androidx.media3.exoplayer;

import android.os.Handler;

import java.util.concurrent.Executor;

import util.HandlerWrapper;

public final class i0_2 implements Executor {
    public final int kind;
    public final Object handler;

    public i0_2(int kind, Object handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        if (handler instanceof HandlerWrapper) {
            ((HandlerWrapper) handler).post(command);
        } else {
            ((Handler) handler).post(command);
        }
    }
}
