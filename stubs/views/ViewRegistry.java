// Stand-in for AndroidX core's ViewCompat static view map (served only as an AAR), under the
// readable alias views.ViewRegistry.
package views;

import java.util.WeakHashMap;

public final class ViewRegistry {
    public static WeakHashMap weakMap;

    private ViewRegistry() {
    }
}
