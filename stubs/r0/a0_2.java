// Stand-in for androidx.datastore.core.DataStoreImpl under its shrunk name r0.a0_2: the static c
// (readAndInitOrPropagateAndThrowFailure) reads the first value once; with no file behind this
// stand-in there is nothing to read, and it only marks the store initialised.
package r0;

import kotlin.Unit;

public class a0_2 {
    public boolean initialized;

    public static Object c(a0_2 store, m0_2 scope, Object continuation) {
        store.initialized = true;
        return Unit.INSTANCE;
    }
}
