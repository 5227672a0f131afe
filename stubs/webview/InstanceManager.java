// Stand-in for webview_flutter_android's AndroidWebkitLibraryPigeonInstanceManager under the
// readable alias webview.InstanceManager: the native instances known to the Dart side, by identity.
package webview;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class InstanceManager {
    private final Set<Object> instances = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    public void addHostCreatedInstance(Object instance) {
        instances.add(instance);
    }

    public boolean containsInstance(Object instance) {
        return instances.contains(instance);
    }
}
