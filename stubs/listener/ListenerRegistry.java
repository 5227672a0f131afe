// Stands for a registry of listener sets (pending, registered, entries by key).
package listener;

import java.util.HashMap;
import java.util.HashSet;

public class ListenerRegistry {
    public final HashSet registered = new HashSet();
    public final HashSet pending = new HashSet();
    public final HashMap entriesByKey = new HashMap();

    public void notifyListener(ListenerSet set) {
        if (set.onEntryChanged != null) set.onEntryChanged.run();
    }
}
