// Stands for a media3 player internal under its shrunk name, as far as the copy reads it: r maps
// each renderer to its use-count holder.
package androidx.media3.exoplayer;

import java.util.HashMap;
import java.util.Map;

public class h_2 {
    public final Map<Object, g_2> r = new HashMap<>();
}
