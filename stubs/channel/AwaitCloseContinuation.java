// Stand-in for the state machine of kotlinx.coroutines.channels.ProduceKt.awaitClose under the
// readable alias channel.AwaitCloseContinuation: label, result and the close action across the
// one suspension; on resume it runs ChannelBuilders.produce again with the producer of its
// context.
package channel;

import callbacks.CloseAction;
import coroutine.ContinuationCallback;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;

public final class AwaitCloseContinuation extends ContinuationCallback {
    public Object result;
    public int label;
    public CloseAction closeAction;

    public AwaitCloseContinuation(Continuation<Object> completion) {
        super(completion);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return ChannelBuilders.produce((CancellableWaiter) getContext().get(Job.Key), closeAction, this);
    }
}
