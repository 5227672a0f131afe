// Stand-in for kotlin.jvm.functions.Function2 under its shrunk name pa.p_2, as implemented by the
// shrunk suspend lambdas: a real Function2 whose invoke is the shrunk member h.
package pa;

import kotlin.jvm.functions.Function2;

public interface p_2 extends Function2<Object, Object, Object> {
    Object h(Object p1, Object p2);

    @Override
    default Object invoke(Object p1, Object p2) {
        return h(p1, p2);
    }
}
