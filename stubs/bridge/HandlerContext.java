// Stand-in for kotlinx.coroutines.android.HandlerContext (internal in kotlinx-coroutines-android)
// under its own simple name: a dispatcher over an Android Handler. Dispatching hands on
// to the public Handler.asCoroutineDispatcher() of the real library; invokeImmediately skips the
// post when already on the handler's thread.
package bridge;

import android.os.Handler;
import android.os.Looper;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;

public final class HandlerContext extends CoroutineDispatcher {
    public final Handler handler;
    public final boolean invokeImmediately;
    private final CoroutineDispatcher delegate;

    public HandlerContext(Handler handler, boolean invokeImmediately) {
        this.handler = handler;
        this.invokeImmediately = invokeImmediately;
        this.delegate = HandlerDispatcherKt.from(handler, null);
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        return !invokeImmediately || Looper.myLooper() != handler.getLooper();
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        delegate.dispatch(context, block);
    }

    @Override
    public String toString() {
        return handler.toString();
    }
}
