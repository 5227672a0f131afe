// Stand-in for the shrinker's merged kotlinx.coroutines.flow transform flows under the alias
// shared.MappingFlow. Kind 7 is mapNotNull: each upstream value goes through the owner's transform
// (a Function1) and a null result is dropped.
package shared;

import db.f_2;
import db.g_2;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class MappingFlow implements f_2 {
    public final int kind;
    public final f_2 upstream;
    public final Object owner;

    public MappingFlow(int kind, f_2 upstream, Object owner) {
        this.kind = kind;
        this.upstream = upstream;
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object d(g_2 collector, Object continuation) {
        Function1<Object, Object> transform = (Function1<Object, Object>) owner;
        return upstream.d((value, cont) -> {
            Object mapped = transform.invoke(value);
            return mapped == null ? Unit.INSTANCE : collector.f(mapped, cont);
        }, continuation);
    }
}
