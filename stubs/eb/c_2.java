// Stand-in for kotlinx.coroutines.flow.internal.ChannelFlowOperator under its shrunk name eb.c_2:
// d is the upstream flow, which flowCollect collects straight into the collector.
package eb;

import db.f_2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.FlowCollector;

public abstract class c_2 extends b_2 {
    public final f_2 d;

    protected c_2(f_2 upstream) {
        this.d = upstream;
    }

    /** collectTo: the upstream values go into the producer scope's channel. */
    @Override
    public Object a(ProducerScope scope, Object continuation) {
        FlowCollector<Object> sending = (value, cont) -> scope.send(value, cont);
        return d.collect(sending, (Continuation) continuation);
    }
}
