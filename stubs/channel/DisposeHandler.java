// Stand-in for the close handler that kotlinx.coroutines.channels.awaitClose registers under the
// readable alias channel.DisposeHandler: { cont.resume(Unit) }.
package channel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

public final class DisposeHandler implements Function1<Throwable, Unit> {
    private final CancellableContinuation<Object> waiter;

    public DisposeHandler(CancellableContinuation<Object> waiter) {
        this.waiter = waiter;
    }

    public void dispose(Throwable cause) {
        waiter.resumeWith(Unit.INSTANCE);
    }

    @Override
    public Unit invoke(Throwable cause) {
        dispose(cause);
        return Unit.INSTANCE;
    }
}
