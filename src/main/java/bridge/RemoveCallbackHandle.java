/*
 * Disposable that removes a scheduled TimeoutBlock from the owner HandlerContext's handler, so
 * disposing of it before the block fires keeps the block from running.
 */
package bridge;

import coroutines.Disposable;
import coroutines.TimeoutBlock;

public final class RemoveCallbackHandle implements Disposable {
    public final HandlerContext owner;
    public final TimeoutBlock callback;

    public RemoveCallbackHandle(HandlerContext sessionEvent, TimeoutBlock block) {
        this.owner = sessionEvent;
        this.callback = block;
    }

    @Override // coroutines.Disposable
    public final void dispose() {
        TimeoutBlock block = this.callback;
        this.owner.handler.removeCallbacks(block);
    }
}
