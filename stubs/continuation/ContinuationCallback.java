// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl under the readable alias
// continuation.ContinuationCallback: the real class, subclasses override invokeSuspend by its name.
package continuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ContinuationCallback extends ContinuationImpl {
    public ContinuationCallback(Continuation<Object> completion) {
        super(completion);
    }
}
