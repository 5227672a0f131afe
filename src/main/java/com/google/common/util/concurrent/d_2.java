package com.google.common.util.concurrent;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.selbeza.lunawidget.platform.WidgetAlarmReceiver;

/**
 * Static helpers the shrinker merged under this name. B arms the widgets' periodic refresh.
 */
public final class d_2 {
    /** Half an hour between widget refreshes; the alarm is inexact. */
    public static final long REFRESH_INTERVAL_MS = 30L * 60L * 1000L;

    private d_2() {
    }

    /**
     * Arms (or re-arms) the one refresh alarm: the same request code, component and action that
     * cancelRefreshIfEmpty cancels, so each call replaces the pending one.
     */
    public static void B(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        Intent intent = new Intent(context, WidgetAlarmReceiver.class).setAction("cn.selbeza.lunawidget.ACTION_PERIODIC_REFRESH");
        PendingIntent pi = PendingIntent.getBroadcast(context, 91001, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + REFRESH_INTERVAL_MS, pi);
    }
}
