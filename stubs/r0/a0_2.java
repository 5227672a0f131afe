// Stand-in for androidx.datastore.core.DataStoreImpl under its shrunk name r0.a0_2: the static c
// (readAndInitOrPropagateAndThrowFailure) reads the first value once; with no file behind this
// stand-in there is nothing to read, and it only marks the store initialised. The static f
// (readDataOrHandleCorruption) likewise gives the current version with no value; g() is the
// store's InterProcessCoordinator, whose a() (getVersion) is that version.
package r0;

import kotlin.Unit;

public class a0_2 {
    public boolean initialized;
    private final Coordinator coordinator = new Coordinator();

    public static Object c(a0_2 store, m0_2 scope, Object continuation) {
        store.initialized = true;
        return Unit.INSTANCE;
    }

    public static StoreState f(a0_2 store, boolean hasWriteFileLock) {
        return new DataState(null, store.coordinator.a());
    }

    public final Coordinator g() {
        return coordinator;
    }

    public static final class Coordinator {
        private int version;

        public int a() {
            return version;
        }
    }
}
