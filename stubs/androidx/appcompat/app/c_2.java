// Stands for an R8 API-outline class (static wrappers the shrinker made around Android API 26+/33 calls).
// The outlined channel ids, names and importances were not kept; the ones below are chosen here, one
// id per channel group, and the builders use the same ids as the channels they belong to.
package androidx.appcompat.app;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.TypedValue;
import android.widget.TextView;

@TargetApi(33)
public final class c_2 {
    /** Channel of the running focus-timer notification. */
    public static final String TIMER_CHANNEL_ID = "focus_timer";
    /** Channel of the lock-mode and keep-alive notifications. */
    public static final String LOCK_CHANNEL_ID = "focus_lock";
    /** Channel the push notifications are shown on. */
    public static final String PUSH_CHANNEL_ID = "push_messages";
    /** Earlier id of the lock-mode channel, removed so that it does not linger in the settings. */
    public static final String OLD_LOCK_CHANNEL_ID = "lock_mode";

    private c_2() {}

    // startForegroundService
    public static void l(Context context, Intent intent) { context.startForegroundService(intent); }

    public static void p(Context context, Intent intent) { context.startForegroundService(intent); }

    // registerReceiver with the export flag API 33 asks for; the broadcasts come from the program itself
    public static void k(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void o(TextView textView, int minSize, int maxSize) {
        textView.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, 1, TypedValue.COMPLEX_UNIT_PX);
    }

    // Notification builders
    public static Notification.Builder s(Context context) { return new Notification.Builder(context, TIMER_CHANNEL_ID); }

    public static Notification.Builder c(Context context) { return new Notification.Builder(context, LOCK_CHANNEL_ID); }

    // Channel look-ups
    public static NotificationChannel u(NotificationManager nm) { return nm.getNotificationChannel(TIMER_CHANNEL_ID); }

    public static NotificationChannel e(NotificationManager nm) { return nm.getNotificationChannel(LOCK_CHANNEL_ID); }

    public static NotificationChannel x(NotificationManager nm) { return nm.getNotificationChannel(PUSH_CHANNEL_ID); }

    public static void i(NotificationManager nm) { nm.deleteNotificationChannel(OLD_LOCK_CHANNEL_ID); }

    // Channel creation
    public static NotificationChannel d() {
        return new NotificationChannel(TIMER_CHANNEL_ID, "Focus timer", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel t() {
        return new NotificationChannel(LOCK_CHANNEL_ID, "Focus lock", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel w() {
        return new NotificationChannel(PUSH_CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** The API-level check outline left before the push channel is built; nothing to do here. */
    public static void g() {}

    // Channel settings
    public static void v(NotificationChannel ch) { ch.setDescription("Focus timer in progress"); }

    public static void h(NotificationChannel ch) { ch.setDescription("Focus lock in progress"); }

    public static void C(NotificationChannel ch) { ch.setDescription("Messages"); }

    public static void D(NotificationChannel ch) { ch.setShowBadge(true); }

    public static void y(NotificationChannel ch) { ch.setSound(null, null); }

    public static void z(NotificationChannel ch) { ch.enableVibration(false); }

    public static void A(NotificationChannel ch) { ch.enableLights(false); }

    public static void B(NotificationChannel ch) { ch.setShowBadge(false); }
}
