// Stands for an R8-synthetic throw helper the shrinker left where the copied androidx.core code reaches
// an entry of a list whose element type it removed: createException(index, list) = the error to throw.
package app.util;

import java.util.List;

public final class StringFormat {
    private StringFormat() {
    }

    public static RuntimeException createException(int index, List list) {
        return new ClassCastException("entry " + index + " of " + list.size() + " has no live type: " + list.get(index));
    }
}
