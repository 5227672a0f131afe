// Stand-in for kotlin.jvm.functions.Function0 under the readable alias functions.Supplier: a lazy
// initializer whose get is the real invoke.
package functions;

import kotlin.jvm.functions.Function0;

public interface Supplier extends Function0<Object> {
    Object get();

    @Override
    default Object invoke() {
        return get();
    }
}
