// Stand-in for kotlinx.coroutines.flow.internal.ChannelFlow under its shrunk name eb.b_2:
// a(scope, cont) is collectTo, which sends the flow's values into the producer scope.
package eb;

import kotlinx.coroutines.channels.ProducerScope;

public abstract class b_2 {
    // The continuation is typed Object so that Kotlin callers, which pass it explicitly, do not
    // see a suspend function.
    public abstract Object a(ProducerScope scope, Object continuation);
}
