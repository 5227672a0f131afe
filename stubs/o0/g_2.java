// Stand-in for androidx.core's InputContentInfoCompat.InputContentInfoCompatImpl, under its shrunk
// name: c = getContentUri, g = getLinkUri, d = requestPermission, h = getInputContentInfo.
package o0;

import android.content.ClipDescription;
import android.net.Uri;

public interface g_2 {
    Uri c();

    ClipDescription getDescription();

    Uri g();

    void d();

    Object h();
}
