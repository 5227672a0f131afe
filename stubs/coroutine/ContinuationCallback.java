// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl under the readable alias
// coroutine.ContinuationCallback (continuation.ContinuationCallback points here too): the real class,
// subclasses override invokeSuspend by its name.
package coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ContinuationCallback extends ContinuationImpl {
    public ContinuationCallback(Continuation<Object> completion) {
        super(completion);
    }
}
