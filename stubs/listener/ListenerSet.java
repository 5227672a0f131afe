// Stands for a listener set that publishes its current entry.
package listener;

public class ListenerSet {
    public ListenerEntry entry;
    public final Runnable onEntryChanged;

    public ListenerSet(Runnable onEntryChanged) { this.onEntryChanged = onEntryChanged; }
}
