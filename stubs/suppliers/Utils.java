// Stands for Glide's com.bumptech.glide.util.Util.getSnapshot.
package suppliers;

import java.util.ArrayList;
import java.util.Collection;

public final class Utils {
    private Utils() {}

    public static ArrayList getSnapshot(Collection other) {
        ArrayList result = new ArrayList(other.size());
        for (Object item : other) {
            if (item != null) result.add(item);
        }
        return result;
    }
}
