// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl under its shrunk name ha.c_2:
// the real class, with invokeSuspend handed to the shrunk member l.
package ha;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class c_2 extends ContinuationImpl {
    public c_2(Continuation<Object> completion) {
        super(completion);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return l(result);
    }

    public abstract Object l(Object result);
}
