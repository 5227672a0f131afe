/*
 * Fans each of the three lifecycle events it receives out to every registered listener by calling
 * the same-named method on it. Each handler gets a list from the listener set through the snapshot
 * helper, reads its size once and walks it by index, casting every element to Target.
 */
package app.skin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import suppliers.Utils;
import targets.Target;

public final class LifecycleBroadcaster implements LifecycleListener {
    /**
     * A WeakHashMap backs this set, so each listener is held only weakly and leaves the set once
     * nothing else references it. Elements must be Target instances, or the cast in the handlers
     * throws.
     */
    public final Set listeners = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public final void onStart() {
        // onStop and onDestroy repeat this snapshot-then-index loop; only the Target method they
        // call differs.
        ArrayList snapshot = Utils.getSnapshot(this.listeners);
        int size = snapshot.size();
        int i = 0;
        while (i < size) {
            Object listener = snapshot.get(i);
            i++;
            ((Target) listener).onStart();
        }
    }

    @Override
    public final void onStop() {
        ArrayList snapshot = Utils.getSnapshot(this.listeners);
        int size = snapshot.size();
        int i = 0;
        while (i < size) {
            Object listener = snapshot.get(i);
            i++;
            ((Target) listener).onStop();
        }
    }

    @Override
    public final void onDestroy() {
        ArrayList snapshot = Utils.getSnapshot(this.listeners);
        int size = snapshot.size();
        int i = 0;
        while (i < size) {
            Object listener = snapshot.get(i);
            i++;
            ((Target) listener).onDestroy();
        }
    }
}
