// Stands for media3's ExtractorsFactory under its shrunk name: d(uri, headers) = createExtractors.
package l2;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public interface t_2 {
    q_2[] d(Uri uri, Map<String, List<String>> responseHeaders);
}
