// Stands for an R8 API-outline class (static wrappers around Android API 29/34 calls): the usage-stats
// app-op check and startForeground with a foreground-service type (mediaPlayback, as the manifest
// declares: the Huawei keep-alive plays silent audio).
package androidx.appcompat.widget;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

@TargetApi(34)
public final class e_2 {
    /** Id of the lock-mode foreground notification. */
    public static final int LOCK_NOTIFICATION_ID = 2;

    private e_2() {}

    public static int a(AppOpsManager appOps, int uid, String packageName) {
        return appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, packageName);
    }

    public static void l(Service service, Notification notification) {
        service.startForeground(LOCK_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }

    public static void k(Service service, int id, Notification notification) {
        service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }

    public static void h(Service service, int id, Notification notification) {
        service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}
