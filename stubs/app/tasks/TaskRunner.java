// Stand-in for the kotlinx.coroutines builders (BuildersKt) under the
// readable alias app.tasks.TaskRunner; the callers of the other *.TaskRunner aliases are pointed here.
// Each member hands on to the real builder; mode is the shrunk default mask of launch (bit 1: no
// context given, bit 2: default start).
package app.tasks;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

public final class TaskRunner {
    private TaskRunner() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mode) {
        CoroutineContext ctx = (mode & 1) != 0 || context == null ? EmptyCoroutineContext.INSTANCE : context;
        return BuildersKt.launch(scope, ctx, CoroutineStart.DEFAULT, block);
    }

    /** launch on the global scope: work that outlives the caller (a widget provider callback). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Job launchTask(Function2 block) {
        return BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    // The runBlocking forms carry no throws clause, as the shrunk Java callers were written
    // against the bytecode: an interrupt still ends the call with InterruptedException.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object runBlocking(CoroutineContext context, Function2 block) {
        try {
            return BuildersKt.runBlocking(context, block);
        } catch (InterruptedException e) {
            return TaskRunner.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object runBlocking(Function2 block) {
        return runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    public static Object runBlockingOn(CoroutineContext context, Function2<?, ?, ?> block) {
        return runBlocking(context, block);
    }

    public static Object runBlockingDefault(Function2<?, ?, ?> block) {
        return runBlocking(block);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> Object rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
