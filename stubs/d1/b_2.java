// Stands for androidx.lifecycle's CreationExtras under its shrunk name: a = the extras map.
package d1;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class b_2 {
    public final Map<Object, Object> a = new LinkedHashMap<>();
}
