/*
 * Reacts to boot, package replacement, and time, timezone or date changes. For each of these it
 * bootstraps on the application context, calls d_2.B, then holds the broadcast open with goAsync
 * and launches a WidgetTaskCoroutine with the pending result. The coroutine runs on a scope made
 * from a SupervisorJob and Dispatchers.IO. A null intent, a null action or any other action
 * returns without work.
 */
package cn.selbeza.lunawidget.platform;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import app.tasks.TaskRunner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lockmode.WidgetTaskCoroutine;

import com.bumptech.glide.c_2;
import com.google.common.util.concurrent.d_2;

import app.widget2.WidgetBootstrap;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * 开机、应用更新、时间 / 时区 / 日期变化时，在广播中 goAsync 后执行后台任务。
 */
public final class WidgetBootReceiver extends BroadcastReceiver {

    /**
     * 后台任务运行所在的作用域。
     */
    public final CoroutineScope scope;

    public WidgetBootReceiver() {
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        CoroutineDispatcher defaultContext = Dispatchers.getDefault();
        this.scope = CoroutineScopeKt.CoroutineScope(c_2.x(job, Dispatchers.getIO()));
    }

    @Override public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (action == null) return;
        switch (action) {
            // All five actions share one branch, and MY_PACKAGE_REPLACED is matched as a literal
            // string.
            case Intent.ACTION_BOOT_COMPLETED:
            case "android.intent.action.MY_PACKAGE_REPLACED":
            case Intent.ACTION_TIMEZONE_CHANGED:
            case Intent.ACTION_DATE_CHANGED:
            case Intent.ACTION_TIME_CHANGED: {
                Context appContext = context.getApplicationContext();
                // getClass only dereferences appContext, so a null application context throws a
                // NullPointerException here, before any setup runs.
                appContext.getClass();
                WidgetBootstrap.ensureInit(appContext);
                d_2.B(appContext);
                // goAsync comes after the synchronous setup, so bootstrap runs on the receiving
                // thread and only the task itself is deferred.
                final PendingResult result = goAsync();
                TaskRunner.launch(scope, null, new WidgetTaskCoroutine(result, null, 4), 3);
                return;
            }
            default:
        }
    }
}
