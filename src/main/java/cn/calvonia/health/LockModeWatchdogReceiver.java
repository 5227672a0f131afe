/*
 * Alarm receiver that keeps a lock session's service running. If no lock session is active, it
 * cancels the watchdog alarms and stops. If LockModeService.INSTANCE is alive, it pings the
 * service, posts an overlay task for some request codes and makes sure the keep-alive service
 * runs. If the service is gone, it restarts both services when overlay permission is granted.
 * Every path past the session check ends in scheduleNextWatchdog, so the alarms keep coming until
 * the session ends.
 */
package cn.calvonia.health;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.c_2;

import app.lockmode.LockModeHelper;
import app.lockmode.LockOverlayTask;


public class LockModeWatchdogReceiver extends BroadcastReceiver {
    private static final String TAG = "LockModeWatchdog";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null) return;
        // A null intent or a null action passes this filter; only a different, non-null action is
        // rejected.
        if (intent != null && intent.getAction() != null
                && !"cn.calvonia.health.action.LOCK_MODE_WATCHDOG".equals(intent.getAction())) {
            return;
        }

        Context appCtx = context.getApplicationContext();
        if (appCtx == null) return;

        // A missing intent or extra falls back to 92001.
        int code = intent != null
                ? intent.getIntExtra("watchdog_request_code", 92001)
                : 92001;

        if (!LockModeHelper.isLockSessionActive(appCtx)) {
            Log.d(TAG, "onAlarm: inactive, cancel");
            LockModeHelper.cancelWatchdogAlarms(appCtx);
            return;
        }

        LockModeService svc = LockModeService.INSTANCE;
        if (svc != null) {
            // Codes 92002 and 92100 through 92105 also post LockOverlayTask to the service's
            // handler; for example 92105 posts it and 92106 only pings.
            if (code == 92002 || (code >= 92100 && code < 92106)) {
                Log.d(TAG, "onAlarm: service alive, probe block code=" + code);
                Handler handler = svc.mainHandler;
                if (handler != null) {
                    handler.post(new LockOverlayTask(svc, 2));
                }
            } else {
                Log.d(TAG, "onAlarm: service alive, ping+reschedule");
            }
            svc.handlePing();
            // A null instance means the keep-alive service has not been created or has been
            // destroyed.
            if (AppKeepAliveService.instance == null) {
                try {
                    LockModeHelper.startKeepAlive(appCtx, null);
                } catch (Exception e) {
                    Log.w(TAG, "ensure AppKeepAlive failed", e);
                }
            }
            LockModeHelper.scheduleNextWatchdog(appCtx);
            return;
        }

        Log.d(TAG, "onAlarm: service dead, restart code=" + code);
        // Each start sits in its own try, so if one service fails to start the other still gets
        // its start request.
        if (LockModeHelper.isOverlayGranted(appCtx)) {
            try {
                Intent svcIntent = new Intent(appCtx, LockModeService.class);
                svcIntent.setAction("cn.calvonia.health.action.LOCK_MODE_START");
                // On API 26 and above the start goes through a separate call instead of
                // startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    c_2.l(appCtx, svcIntent);
                } else {
                    appCtx.startService(svcIntent);
                }
                Log.d(TAG, "restart LockModeService requested");
            } catch (Exception e) {
                Log.w(TAG, "restart LockModeService failed", e);
            }
            try {
                LockModeHelper.startKeepAlive(appCtx, null);
            } catch (Exception e) {
                Log.w(TAG, "restart AppKeepAlive failed", e);
            }
        } else {
            Log.w(TAG, "restart skipped: no overlay permission");
        }
        // Scheduled even when the restart is skipped, so a later alarm can retry once permission
        // is granted.
        LockModeHelper.scheduleNextWatchdog(appCtx);
    }
}
