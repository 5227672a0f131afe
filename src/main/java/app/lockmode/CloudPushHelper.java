package app.lockmode;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

/**
 * Push setup for the process. init registers the device with the push service once; when the
 * service answers with a device id, initialized turns true and the Huawei token is reported
 * against that id (HuaweiTokenTask).
 */
public final class CloudPushHelper {
    /** True once the push service answered a registration with a device id. */
    public static volatile boolean initialized;
    private static Application startedFor;

    private CloudPushHelper() {
    }

    /** Safe to call more than once: only the first call for the process's application registers. */
    public static synchronized void init(final Application app) {
        if (startedFor == app) return;
        startedFor = app;
        initialized = false;
        PushServiceFactory.init(app);
        PushServiceFactory.getCloudPushService().register(app, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                initialized = true;
                new HuaweiTokenTask(app, 0).run();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.w("CloudPush", "register failed: " + errorCode + " " + errorMessage);
            }
        });
    }

    /** The device id the push service handed out, or "" when there is none yet. */
    public static String fetchDeviceId() {
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        return deviceId == null ? "" : deviceId;
    }
}
