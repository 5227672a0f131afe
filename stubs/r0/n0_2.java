// Stand-in for androidx.datastore.core.ReadException under its shrunk name r0.n0_2: the state a
// failed read leaves, with the failure and the data version at that time.
package r0;

public class n0_2 extends StoreState {
    public final Throwable readException;

    public n0_2(Throwable readException, int version) {
        super(version);
        this.readException = readException;
    }
}
