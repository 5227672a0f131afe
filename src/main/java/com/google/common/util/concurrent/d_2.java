package com.google.common.util.concurrent;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.database.RoomDatabase;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Helpers the shrinker merged into one class. B schedules the widgets' periodic refresh; A is
 * Room's DBUtil.performSuspending; a is the share plugin's WeChat API handle.
 */
public final class d_2 {
    /** The WeChat API handle the share plugin registers once it is set up; null until then. */
    public static com.tencent.mm.opensdk.openapi.IWXAPI a;

    /**
     * Runs the block on the database at once on the calling thread (the Room stand-in is
     * synchronous), so the result is handed back directly and the continuation never suspends.
     */
    public static Object A(Continuation continuation, Function1 block, RoomDatabase db, boolean isReadOnly, boolean inTransaction) {
        return db.perform(isReadOnly, inTransaction, block);
    }

    /**
     * Time until the next periodic refresh. The refresh calls B again when it is done, so the
     * alarm is one-shot and each call moves it forward.
     */
    public static final long REFRESH_INTERVAL_MS = 30L * 60L * 1000L;

    /**
     * Request code, action and flags match WidgetTaskCoroutine.cancelRefreshIfEmpty, so that its
     * cancel finds this alarm.
     */
    public static void B(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The receiver is named, not referenced, so the data layer builds without the providers.
        Intent intent = new Intent().setClassName(context, "cn.selbeza.lunawidget.platform.WidgetAlarmReceiver");
        intent.setAction("cn.selbeza.lunawidget.ACTION_PERIODIC_REFRESH");
        PendingIntent pi = PendingIntent.getBroadcast(context, 91001, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Inexact and without wake-up: a widget refresh can wait until the device is awake.
        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + REFRESH_INTERVAL_MS, pi);
    }
}
