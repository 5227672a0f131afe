/*
 * Builds and posts the ongoing session notification: a lock notification (id 2) while
 * LockModeHelper reports a lock session, otherwise a countdown notification (id 10001). Session
 * state lives in volatile static fields, and fillNotificationContent reads them on every build to
 * make a title, an mm:ss text and, for countdowns with progressMax > 0, a progress bar.
 * scheduleTicker posts a NotificationTicker on the main looper one second later while the session
 * is active and not paused; resetState and cancelNotification remove it. refreshNotification also
 * hands the notification to AppKeepAliveService through promoteToForeground and, in a lock
 * session, asks LockModeService to refresh.
 */
package app.lockmode;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.calvonia.health.AppKeepAliveService;
import cn.calvonia.health.LockModeService;
import cn.calvonia.health.MainActivity;
import cn.calvonia.health.R;

/**
 * 锁机前台服务通知统一管理工具。
 * 提供通知创建、刷新、状态管理等方法。
 */
public abstract class LockNotifications {

    // ====== 通知状态 ======
    public static volatile Context appContext;
    /**
     * When false, the text is a fixed idle line with no time or bar, and scheduleTicker stops the
     * ticker.
     */
    public static volatile boolean active = false;
    /**
     * While paused, both computed values freeze at their stored fields, the text gets the paused
     * marker, and scheduleTicker removes the ticker.
     */
    public static volatile boolean paused = false;
    /**
     * True shows the counted-up value and never sets a bar; false shows the remaining time, plus a
     * bar when progressMax > 0.
     */
    public static volatile boolean countingUp = false;
    public static volatile long startTimeMillis = 0;
    /**
     * Base of the progress value: shown as stored while paused, plus whole elapsed seconds while
     * running.
     */
    public static volatile int durationSeconds = 0;
    /**
     * Remaining seconds as of startTimeMillis; a running countdown shows this minus elapsed
     * seconds, floored at 0.
     */
    public static volatile int countdownSeconds = 0;
    /**
     * Progress bar maximum; 0 disables both the bar and the cap on progress.
     */
    public static volatile int progressMax = 0;
    /**
     * Title precedence: titleOverride, then subtitleOverride, then a default picked by isLockMode;
     * subtitleOverride also replaces the label before the time.
     */
    public static volatile String titleOverride = "";
    public static volatile String subtitleOverride = "";
    /**
     * Bound to the main looper, so the ticker runs on the UI thread whichever thread calls
     * scheduleTicker.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null means a tick is already pending; scheduleTicker relies on this to keep at most one
     * ticker posted.
     */
    public static NotificationTicker ticker = null;
    /** Channel of the lock-session notification (id 2). */
    public static final String CHANNEL_ID = androidx.appcompat.app.c_2.LOCK_CHANNEL_ID;

    /**
     * 填充通知内容字段。
     * @param builder 通知构建器
     * @param isLockMode 是否为锁机模式
     */
    public static void fillNotificationContent(Notification.Builder builder, boolean isLockMode) {
        // 标题
        String title = !TextUtils.isEmpty(titleOverride) ? titleOverride :
                (!TextUtils.isEmpty(subtitleOverride) ? subtitleOverride :
                        (isLockMode ? "锁机" : "倒计时"));
        builder.setContentTitle(title);

        // 禁用系统原生时间显示
        builder.setUsesChronometer(false);
        builder.setChronometerCountDown(false);
        builder.setShowWhen(false);

        // An inactive session gets a fixed line instead of a timer and returns before any progress
        // bar is set.
        if (!active) {
            builder.setContentText(isLockMode ? "保留通知避免中断" : "陪伴你一起专注");
            return;
        }

        // 正计时：UI显示经过时间；倒计时：UI显示剩余
        int uiParent = computeUiRemaining();
        int uiProgress = computeUiProgress();
        String label = !TextUtils.isEmpty(subtitleOverride) ? subtitleOverride : (isLockMode ? "锁机" : "倒计时");
        if (paused) {
            int val = countingUp ? uiProgress : uiParent;
            builder.setContentText(label + " 已暂停 " + String.format("%02d:%02d", Math.max(0, val) / 60, Math.max(0, val) % 60));
            if (!countingUp && progressMax > 0) {
                // Clamped to 0..progressMax because while paused computeUiProgress returns
                // durationSeconds without the cap.
                int clamped = Math.max(0, uiProgress);
                if (clamped > progressMax) {
                    clamped = progressMax;
                }
                builder.setProgress(progressMax, clamped, false);
            }
        } else {
            int val = countingUp ? uiProgress : uiParent;
            // Example of a running countdown: countdownSeconds 300 and 65 s elapsed give 235,
            // shown as "03:55"; minutes aren't capped, so 6000 s shows "100:00".
            builder.setContentText(label + " " + String.format("%02d:%02d", Math.max(0, val) / 60, Math.max(0, val) % 60));
            if (!countingUp && progressMax > 0) {
                int clamped = Math.max(0, uiProgress);
                if (clamped > progressMax) {
                    clamped = progressMax;
                }
                builder.setProgress(progressMax, clamped, false);
            }
        }
    }

    /**
     * While paused or counting up this returns countdownSeconds as stored, so the value only moves
     * during a running countdown.
     */
    private static int computeUiRemaining() {
        if (!active) return 0;
        if (paused || countingUp) return countdownSeconds;
        long now = System.currentTimeMillis();
        int elapsed = (int) Math.max(0, (now - startTimeMillis) / 1000);
        return Math.max(0, countdownSeconds - elapsed);
    }

    /**
     * Example: durationSeconds 100 with 30 s elapsed gives 130 when counting up, min(120, 130) =
     * 120 when counting down with progressMax 120, and 100 while paused.
     */
    private static int computeUiProgress() {
        if (!active) return 0;
        if (paused) return durationSeconds;
        long now = System.currentTimeMillis();
        int elapsed = (int) Math.max(0, (now - startTimeMillis) / 1000);
        return countingUp ? (durationSeconds + elapsed) :
                (progressMax > 0 ? Math.min(progressMax, durationSeconds + elapsed) : (durationSeconds + elapsed));
    }

    /**
     * 构建倒计时进行中的通知。
     * @param context 应用 Context
     * @return 构建好的倒计时通知
     */
    public static Notification buildRunningNotification(Context context) {
        Context ctx = context.getApplicationContext();
        // From API 26 (O) a channel must exist before posting; it is created only when c_2.u(nm)
        // returns null, after the c_2 helpers set it up.
        if (ctx != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = ctx.getSystemService(NotificationManager.class);
            if (nm != null) {
                NotificationChannel ch = androidx.appcompat.app.c_2.u(nm);
                if (ch == null) {
                    ch = androidx.appcompat.app.c_2.d();
                    androidx.appcompat.app.c_2.v(ch);
                    androidx.appcompat.app.c_2.y(ch);
                    androidx.appcompat.app.c_2.z(ch);
                    androidx.appcompat.app.c_2.A(ch);
                    androidx.appcompat.app.c_2.B(ch);
                    nm.createNotificationChannel(ch);
                }
            }
        }
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            b = androidx.appcompat.app.c_2.s(ctx);
        } else {
            b = new Notification.Builder(ctx);
        }
        Notification.Builder builder = b;
        // Content is always filled in countdown style here (isLockMode false).
        fillNotificationContent(builder, false);
        // Ongoing keeps the user from swiping it away; setOnlyAlertOnce stops the repeated updates
        // from alerting again.
        builder.setSmallIcon(R.drawable.ic_stat_notification)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(createContentIntent(ctx));
        // Before O there are no channels, so sound, vibration and defaults are switched off on the
        // builder instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setSound(null);
            builder.setVibrate(null);
            builder.setDefaults(0);
        }
        android.graphics.Bitmap largeIcon = BitmapFactory.decodeResource(ctx.getResources(),
                R.mipmap.ic_launcher);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        return builder.build();
    }

    /**
     * 构建锁机模式进行中的通知。
     * @param context 应用 Context
     * @return 构建好的锁机通知
     */
    public static Notification buildLockNotification(Context context) {
        Context ctx = context.getApplicationContext();
        // Unlike buildRunningNotification, the channel here comes from ensureNotificationChannel.
        ensureNotificationChannel(ctx);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            b = androidx.appcompat.app.c_2.c(ctx);
        } else {
            b = new Notification.Builder(ctx);
        }
        Notification.Builder builder = b;
        fillNotificationContent(builder, true);
        builder.setSmallIcon(R.drawable.ic_stat_notification)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(createContentIntent(ctx));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setSound(null);
            builder.setVibrate(null);
            builder.setDefaults(0);
        }
        android.graphics.Bitmap largeIcon = BitmapFactory.decodeResource(ctx.getResources(),
                R.mipmap.ic_launcher);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        return builder.build();
    }

    /**
     * 取消倒计时模式通知和定时器。
     * @param context 应用 Context
     */
    public static void cancelNotification(Context context) {
        // Cancels only the countdown notification (10001); the lock notification id 2 is left in
        // place.
        if (context == null) return;
        if (ticker != null) {
            mainHandler.removeCallbacks(ticker);
            ticker = null;
        }
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        if (nm != null) {
            nm.cancel(10001);
        }
    }

    /**
     * 重置通知状态。
     */
    public static void resetState() {
        // Clears the state and stops the ticker but cancels no notification; that is
        // cancelNotification's job.
        active = false;
        paused = false;
        countingUp = false;
        startTimeMillis = 0;
        durationSeconds = 0;
        countdownSeconds = 0;
        progressMax = 0;
        titleOverride = "";
        subtitleOverride = "";
        if (ticker != null) {
            mainHandler.removeCallbacks(ticker);
            ticker = null;
        }
    }

    /**
     * 确保通知渠道已创建。
     * @param context 应用 Context
     */
    public static void ensureNotificationChannel(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        if (nm == null) return;
        // Any exception from c_2.i(nm) is ignored so the channel check below still runs.
        try {
            androidx.appcompat.app.c_2.i(nm);
        } catch (Exception ignored) {}
        // Created only when c_2.e(nm) returns null, so repeated calls keep the existing channel.
        if (androidx.appcompat.app.c_2.e(nm) == null) {
            NotificationChannel ch = androidx.appcompat.app.c_2.t();
            androidx.appcompat.app.c_2.h(ch);
            androidx.appcompat.app.c_2.y(ch);
            androidx.appcompat.app.c_2.z(ch);
            androidx.appcompat.app.c_2.A(ch);
            androidx.appcompat.app.c_2.B(ch);
            nm.createNotificationChannel(ch);
        }
    }

    public static PendingIntent createContentIntent(Context ctx) {
        Intent intent = ctx.getPackageManager()
                .getLaunchIntentForPackage(ctx.getPackageName());
        if (intent == null) {
            intent = new Intent(ctx, MainActivity.class);
        }
        // NEW_TASK is required to start an activity from a non-activity context; SINGLE_TOP reuses
        // the activity if it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent,
        // updated in place; FLAG_IMMUTABLE is required from API 31.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getActivity(ctx, 0, intent, flags);
    }

    public static void refreshNotification(Context context) {
        if (context == null) return;
        Context ctx = context.getApplicationContext();
        appContext = ctx;
        boolean wasLockActive = LockModeHelper.isLockSessionActive(ctx);
        Notification notification = LockModeHelper.isLockSessionActive(ctx)
                ? buildLockNotification(ctx) : buildRunningNotification(ctx);
        // 锁机模式通知
        if (wasLockActive) {
            // In a lock session a running LockModeService refreshes its own foreground
            // notification; id 2 is posted directly only when there is no instance.
            LockModeService service = LockModeService.INSTANCE;
            if (service != null) {
                service.refreshForeground();
            } else {
                NotificationManager nm = ctx.getSystemService(NotificationManager.class);
                if (nm != null) nm.notify(2, notification);
            }
            AppKeepAliveService ka = AppKeepAliveService.instance;
            // The keep-alive service is promoted with id 2 only when it is already marked
            // foreground.
            if (ka != null && AppKeepAliveService.instance != null && AppKeepAliveService.instance.foreground) {
                promoteToForeground(ka, 2, notification);
            }
            // Returning here keeps the countdown id 10001 from being posted during a lock session.
            return;
        }
        // 倒计时模式通知
        AppKeepAliveService ka = AppKeepAliveService.instance;
        if (ka != null) {
            // Outside a lock session the keep-alive service is promoted with 10001, and the same
            // notification is also posted through NotificationManager.
            promoteToForeground(ka, 10001, notification);
        }
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        if (nm != null) nm.notify(10001, notification);
    }

    /**
     * 显示/更新倒计时模式通知。
     * @param context 应用 Context
     */
    public static void showTimerNotification(Context context) {
        // In a lock session only the ticker is scheduled; nothing is posted here.
        if (context == null) return;
        appContext = context.getApplicationContext();
        // 锁机模式
        if (LockModeHelper.isLockSessionActive(context)) {
            scheduleTicker(context);
            return;
        }
        // 倒计时模式
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // Without a NotificationManager the ticker is not started either.
        if (nm != null) {
            nm.notify(10001, buildRunningNotification(context));
            scheduleTicker(context);
        }
    }

    /** Outside a lock session: posts the countdown notification (10001) and starts its ticker. */
    public static void prepareNotification(Context context) { showTimerNotification(context); }

    /**
     * 将 Service 提升到前台状态。
     * @param ka AppKeepAliveService 实例
     * @param notificationId 通知 ID
     * @param notification 通知对象
     */
    public static void promoteToForeground(AppKeepAliveService ka, int notificationId, Notification notification) {
        if (ka == null || notification == null) return;
        try {
            // From API 34 this goes through e_2.h, from O to 33 through startForeground directly,
            // and below O nothing happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                androidx.appcompat.widget.e_2.h(ka, notificationId, notification);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ka.startForeground(notificationId, notification);
            }
        } catch (Exception ignored) {
            // If the first attempt throws, a plain startForeground is tried once on O and above,
            // and its failure is swallowed too.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ka.startForeground(notificationId, notification);
                }
            } catch (Exception ignored2) {}
        }
    }

    /**
     * 启动/停止定时器。
     * @param context 应用 Context
     */
    public static void scheduleTicker(Context context) {
        // A non-null context refreshes appContext; a null one reuses the stored value.
        if (context != null) appContext = context.getApplicationContext();
        // Inactive or paused: any pending ticker is removed and none is scheduled.
        if (!active || paused) {
            if (ticker != null) {
                mainHandler.removeCallbacks(ticker);
                ticker = null;
            }
            return;
        }
        if (ticker != null) return;
        Context ctx = appContext;
        if (ctx == null) return;
        ticker = new NotificationTicker(ctx);
        // The first tick runs one second later on the main thread.
        mainHandler.postDelayed(ticker, 1000L);
    }
}
