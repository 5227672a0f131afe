/*
 * Refreshes the notification once a second. Only the instance stored in LockNotifications.ticker
 * keeps running, so replacing that field ends an older ticker on its next run.
 */
package app.lockmode;

import android.content.Context;

// 通知每秒刷新一次倒计时，会话结束或暂停时停止
public final class NotificationTicker implements Runnable {
    public final Context context;

    public NotificationTicker(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        if (LockNotifications.ticker != this) return;
        if (!LockNotifications.active || LockNotifications.paused) {
            // Clearing ticker on stop leaves no instance registered as the running one.
            LockNotifications.ticker = null;
            return;
        }
        LockNotifications.refreshNotification(context);
        LockNotifications.mainHandler.postDelayed(this, 1000L);
    }
}
