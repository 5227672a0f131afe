// Stands for androidx.lifecycle's ViewModelStore under its shrunk name: a = the view models by key.
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public class y0_2 {
    public final Map<String, t0_2> a = new LinkedHashMap<>();
}
