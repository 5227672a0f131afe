// Stand-in for a shrunk library internal ordered by an int key: only the field the comparators read.
package sortable;

public final class SortableItem {
    public final int sortKey;

    public SortableItem(int sortKey) {
        this.sortKey = sortKey;
    }
}
