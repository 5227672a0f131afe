// Stands for a media3 analytics listener-event lambda chosen by index.
package analytics;

public class IndexedEvent {
    public final int index;

    public IndexedEvent(int index) { this.index = index; }
}
