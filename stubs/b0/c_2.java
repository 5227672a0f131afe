// Stands for androidx.core's ContextCompat under its shrunk name: a = checkSelfPermission.
package b0;

import android.content.Context;
import android.os.Process;

public final class c_2 {
    private c_2() {}

    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
