// Stand-in for the Alibaba Cloud push SDK's PushServiceFactory, playing the push service plainly:
// the first successful registration hands out a device id, which the service keeps (in the app's
// storage) and hands out again on later registrations. The system property "sdk.push.register"
// chooses the service's answer: "ok" (default) or "fail" (registration refused).
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.MessageReceiver;

import java.util.UUID;

public final class PushServiceFactory {
    private static final String STORE = "alibaba_push_service";
    private static final Service service = new Service();

    private PushServiceFactory() {
    }

    public static void init(Context context) {
        service.context = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }

    /** The user taps a notification the service showed: the app's MessageReceiver hears of it. */
    public static void deliverNotificationOpened(Context context, String title, String summary, String extraMap) {
        context.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED)
                .setPackage(context.getPackageName())
                .putExtra("title", title)
                .putExtra("summary", summary)
                .putExtra("extraMap", extraMap));
    }

    /** A notification arrives from the server. */
    public static void deliverNotification(Context context, String title, String summary, String extraMap) {
        context.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE)
                .setPackage(context.getPackageName())
                .putExtra("type", "notification")
                .putExtra("title", title)
                .putExtra("summary", summary)
                .putExtra("extraMap", extraMap));
    }

    private static final class Service implements CloudPushService {
        volatile Context context;

        @Override
        public void register(Context context, CommonCallback callback) {
            Context app = context.getApplicationContext();
            this.context = app;
            // The service answers later, as a network round trip would, and decides when it answers.
            new Handler(Looper.getMainLooper()).post(() -> {
                if ("fail".equals(System.getProperty("sdk.push.register", "ok"))) {
                    callback.onFailed("-1", "push service refused the registration");
                    return;
                }
                SharedPreferences store = app.getSharedPreferences(STORE, Context.MODE_PRIVATE);
                String deviceId = store.getString("deviceId", null);
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString().replace("-", "");
                    store.edit().putString("deviceId", deviceId).commit();
                }
                callback.onSuccess(deviceId);
            });
        }

        @Override
        public String getDeviceId() {
            Context app = context;
            if (app == null) return null;
            return app.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString("deviceId", null);
        }
    }
}
