// Stands for androidx.activity's ActivityResultRegistry: the keys, callbacks and pending results by key.
package result;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResultRegistry {
    public final Map keyByRequestCode = new LinkedHashMap();
    public final Map requestCodeByKey = new LinkedHashMap();
    public final Map callbacksByKey = new LinkedHashMap();
    public final List launchedKeys = new ArrayList();
    public final Map parsedPendingResults = new LinkedHashMap();
    public final Map pendingResults = new LinkedHashMap();

    /** Hands a result to the callback registered for the request code, or keeps it pending. */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        Object key = keyByRequestCode.get(requestCode);
        if (key == null) return false;
        CallbackEntry entry = (CallbackEntry) callbacksByKey.get(key);
        if (entry != null && entry.callback != null && launchedKeys.contains(key)) {
            launchedKeys.remove(key);
            entry.callback.onResult(data);
        } else {
            parsedPendingResults.remove(key);
            pendingResults.put(key, data);
        }
        return true;
    }
}
