// Stand-in for kotlinx.coroutines.flow.Flow under its shrunk name db.f_2: d(collector, cont) is
// collect; the real Flow, so it can be handed to the public flow operators.
package db;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public interface f_2 extends Flow<Object> {
    // The continuation is typed Object so that Kotlin callers, which pass it explicitly, do not
    // see a suspend function.
    Object d(g_2 collector, Object continuation);

    @Override
    @SuppressWarnings("unchecked")
    default Object collect(FlowCollector collector, Continuation continuation) {
        g_2 target = collector instanceof g_2 ? (g_2) collector : (value, cont) -> collector.emit(value, (Continuation) cont);
        return d(target, continuation);
    }
}
