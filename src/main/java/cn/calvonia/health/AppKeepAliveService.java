/*
 * An unbound service that keeps a notification up while the app runs. It picks the lock
 * notification when a lock session is active and the running notification otherwise. onCreate and
 * onDestroy set and clear the static instance that the watchdog receiver checks. foreground
 * records whether the last start saw an active lock session. Each start reschedules the ticker and
 * returns START_NOT_STICKY, so the system does not recreate the service after killing it.
 */
package cn.calvonia.health;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.appcompat.widget.e_2;

import app.lockmode.LockModeHelper;
import app.lockmode.LockNotifications;

public class AppKeepAliveService extends Service {
    /**
     * Non-null only between onCreate and onDestroy; LockModeWatchdogReceiver reads it to decide
     * whether to start the keep-alive again.
     */
    public static volatile AppKeepAliveService instance;

    public boolean foreground;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public final void onDestroy() {
        instance = null;
        boolean wasForeground = foreground;
        foreground = false;
        // With a lock session, the notification is detached and stays visible after the service
        // stops; otherwise it is cancelled and removed.
        if (wasForeground) {
            stopForeground(STOP_FOREGROUND_DETACH);
        } else {
            LockNotifications.cancelNotification(this);
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String channelId = LockNotifications.CHANNEL_ID;
        foreground = LockModeHelper.isLockSessionActive(this);
        // The notification ID and the notification itself follow the same lock-session check, so
        // they always match.
        int notificationId = LockModeHelper.isLockSessionActive(this) ? 2 : 10001;
        Notification n = LockModeHelper.isLockSessionActive(this)
                ? LockNotifications.buildLockNotification(this)
                : LockNotifications.buildRunningNotification(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above the service is promoted to foreground, through a separate call
            // on API 34 and above; if that throws, startForeground is tried once more and a second
            // failure is swallowed.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    e_2.k(this, notificationId, n);
                } else {
                    startForeground(notificationId, n);
                }
            } catch (Exception e) {
                try { startForeground(notificationId, n); } catch (Exception ignored2) {}
            }
        } else if (!foreground) {
            LockNotifications.showTimerNotification(this);
        }
        if (foreground) {
            LockNotifications.cancelNotification(this);
        }
        LockNotifications.scheduleTicker(this);
        return Service.START_NOT_STICKY;
    }

}
