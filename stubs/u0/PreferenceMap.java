// Stands for androidx.datastore's MutablePreferences (entries, frozen once handed out).
package u0;

import java.util.LinkedHashMap;
import java.util.Map;

public class PreferenceMap {
    public final Map entries = new LinkedHashMap();
    public boolean frozen;

    public void checkMutable() {
        if (frozen) throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
    }
}
