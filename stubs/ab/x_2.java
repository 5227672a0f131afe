// Stand-in for the kotlinx.coroutines builders facade (BuildersKt) under its shrunk name ab.x_2.
package ab;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

public final class x_2 {
    private x_2() {
    }

    /**
     * runBlocking(context, block). No throws clause, as the shrunk Java callers were written against
     * the bytecode: an interrupt still ends the call with InterruptedException.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object p(CoroutineContext context, Function2 block) {
        try {
            return BuildersKt.runBlocking(context, block);
        } catch (InterruptedException e) {
            return x_2.<RuntimeException>rethrow(e);
        }
    }

    /** runBlocking(block) */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object q(Function2 block) {
        return p(EmptyCoroutineContext.INSTANCE, block);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> Object rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /** withContext(context, block) */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object u(CoroutineContext context, Function2 block, Continuation continuation) {
        return BuildersKt.withContext(context, block, continuation);
    }

    /** getOrCreateCancellableContinuation(delegate), in the plain cancellable mode */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static coroutines.ExoPlayerHandler j(Continuation delegate) {
        return new coroutines.ExoPlayerHandler(1, delegate);
    }
}
