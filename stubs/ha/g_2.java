// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda under its shrunk name ha.g_2: the real
// class, with invokeSuspend handed to l, create(value, completion) to j(completion, value) and
// Function2.invoke to h.
package ha;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class g_2 extends SuspendLambda {
    public g_2(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return l(result);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) j((Continuation<Object>) completion, value);
    }

    public Object invoke(Object p1, Object p2) {
        return h(p1, p2);
    }

    public abstract Object h(Object p1, Object p2);

    public abstract Continuation<?> j(Continuation<Object> completion, Object value);

    public abstract Object l(Object result);
}
