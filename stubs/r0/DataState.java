// Stands for androidx.datastore's Data state (a read value at a version).
package r0;

public class DataState extends StoreState {
    public final Object value;

    public DataState(Object value, int version) {
        super(version);
        this.value = value;
    }
}
