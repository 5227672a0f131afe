// Stand-in for kotlinx.coroutines.flow.FlowCollector under its shrunk name db.g_2: f(value, cont)
// is emit; the real FlowCollector, so the public flow operators can deliver to it.
package db;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public interface g_2 extends FlowCollector<Object> {
    // The continuation is typed Object so that Kotlin callers, which pass it explicitly, do not
    // see a suspend function.
    Object f(Object value, Object continuation);

    @Override
    default Object emit(Object value, Continuation continuation) {
        return f(value, continuation);
    }
}
