// Stands for androidx.activity's ActivityResultRegistry.CallbackAndContract.
package result;

public class CallbackEntry {
    public final ActivityResultHandler callback;
    public final Object contract;

    public CallbackEntry(ActivityResultHandler callback, Object contract) {
        this.callback = callback;
        this.contract = contract;
    }
}
