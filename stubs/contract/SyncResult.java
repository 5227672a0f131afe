// Stands for androidx.activity's ActivityResultContract.SynchronousResult.
package contract;

public class SyncResult {
    public final Object value;

    public SyncResult(Object value) { this.value = value; }
}
