// Stand-in for AndroidX core's ViewCompat (served only as an AAR; obfuscated name): the root window
// insets of a view.
package m0;

import android.view.View;
import android.view.WindowInsets;

public final class n0_2 {
    private n0_2() {
    }

    /** ViewCompat.getRootWindowInsets: null while the view is not attached. */
    public static f2_2 a(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : new f2_2(insets);
    }
}
