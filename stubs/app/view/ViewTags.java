// Stands for androidx.core's ViewCompat static state (its per-view map, read and kept).
package app.view;

import java.util.WeakHashMap;

public final class ViewTags {
    public static final WeakHashMap viewMap = new WeakHashMap();

    private ViewTags() {
    }
}
