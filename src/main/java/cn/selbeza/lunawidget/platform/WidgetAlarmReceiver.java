/*
 * Handles the periodic refresh broadcast and ignores every other action or a null intent. For a
 * match it calls goAsync and launches a WidgetTaskContinuation, built from the application context
 * and the pending result, on a scope made from a SupervisorJob and Dispatchers.IO. Unlike the
 * other receivers, it does not call WidgetBootstrap here.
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

import app.widget.WidgetTaskContinuation;

import com.bumptech.glide.c_2;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.jvm.internal.Intrinsics;

/**
 * 周期性刷新信号的接收方。
 */
public final class WidgetAlarmReceiver extends BroadcastReceiver {

    /**
     * 刷新协程运行所在的作用域。
     */
    public final CoroutineScope scope;

    public WidgetAlarmReceiver() {
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        CoroutineDispatcher defaultContext = Dispatchers.getDefault();
        this.scope = CoroutineScopeKt.CoroutineScope(c_2.x(job, Dispatchers.getIO()));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        // Intrinsics.areEqual accepts null, so a missing action simply fails the check instead of
        // throwing.
        if (!Intrinsics.areEqual(action, "cn.selbeza.lunawidget.ACTION_PERIODIC_REFRESH")) return;

        // 协程里使用 applicationContext
        Context appCtx = context.getApplicationContext();
        // goAsync keeps the broadcast pending past onReceive's return. The result is handed to the
        // continuation along with the application context.
        final PendingResult result = goAsync();
        final WidgetTaskContinuation coroutine = new WidgetTaskContinuation(appCtx, result, null, 16);
        TaskRunner.launch(scope, null, coroutine, 3);
    }
}
