// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda under the readable alias
// suspending.SuspendLambdaBase: the real class; create(value, completion) is handed to the
// readable create(completion, value) the subclasses define. The Kotlin subclasses override the
// real invokeSuspend(Result) themselves: a Java declaration of it would hide that member from kotlinc.
package suspending;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class SuspendLambdaBase extends SuspendLambda {
    public SuspendLambdaBase(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation<?>) create((Continuation<Object>) completion, value);
    }

    public abstract Continuation<Object> create(Continuation<Object> completion, Object value);
}
