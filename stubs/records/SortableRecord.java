// Stand-in for a shrunk library internal ordered by an int key: only the field the comparators read.
package records;

public final class SortableRecord {
    public final int sortKey;

    public SortableRecord(int sortKey) {
        this.sortKey = sortKey;
    }
}
