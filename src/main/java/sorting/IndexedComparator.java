package sorting;

import java.util.Comparator;

import org.json.JSONObject;

/**
 * Comparators of the widget lists, picked by kind. Kind 5 orders merged focus records by their
 * summed _focusSeconds, longest first.
 */
public final class IndexedComparator implements Comparator<Object> {
    public final int kind;

    public IndexedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        long first = ((JSONObject) a).optLong("_focusSeconds", 0L);
        long second = ((JSONObject) b).optLong("_focusSeconds", 0L);
        return Long.compare(second, first);
    }
}
