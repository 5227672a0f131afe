// Stands for androidx.activity's ActivityResultCallback.
package result;

public interface ActivityResultHandler {
    void onResult(Object result);
}
