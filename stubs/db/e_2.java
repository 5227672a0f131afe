// Stand-in for kotlinx.coroutines.flow.DistinctFlowImpl under its shrunk name db.e_2: the upstream
// flow with repeated equal values dropped, handed on to the public distinctUntilChanged.
package db;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class e_2 implements f_2 {
    private final Flow<Object> distinct;

    public e_2(f_2 upstream) {
        this.distinct = FlowKt.distinctUntilChanged(upstream);
    }

    @Override
    public Object d(g_2 collector, Object continuation) {
        return distinct.collect(collector, (Continuation) continuation);
    }
}
