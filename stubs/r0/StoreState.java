// Stands for androidx.datastore's State (with the data version).
package r0;

public abstract class StoreState {
    public final int version;

    protected StoreState(int version) { this.version = version; }
}
