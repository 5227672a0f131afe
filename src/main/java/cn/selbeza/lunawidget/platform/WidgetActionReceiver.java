/*
 * Turns widget tap broadcasts into background work. onReceive ignores a null intent or action,
 * calls WidgetBootstrap.ensureInit, then checks appWidgetId and the extras that action needs, and
 * builds one pipeline coroutine from them. dispatchAction calls goAsync and launches a
 * WidgetTaskContinuation holding that block and the pending result on the receiver's own scope.
 * Any unknown action, missing widget id or out-of-range extra returns without work and without
 * calling goAsync.
 */
package cn.selbeza.lunawidget.platform;

import app.widget.WidgetTaskContinuation;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import app.tasks.TaskRunner;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.c_2;

import app.widget2.WidgetBootstrap;

import app.widget3.PipelineInvokeCoroutine;
import app.widget3.PipelineDispatchCoroutine;
import app.widget3.PipelineYieldCoroutine;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.jvm.functions.Function1;

/**
 * 小组件动作广播的接收方，按 action 分发到后台协程：
 *
 * - ACTION_GOAL_LIST_TOGGLE：目标列表点击
 * - ACTION_WEEKLY_PLAN_TOGGLE_EARLY：周计划小组件开关
 * - ACTION_PLAN_CHECKIN：计划打卡
 * - ACTION_PLANNING_MATRIX_CHECK：计划矩阵勾选
 */
public final class WidgetActionReceiver extends BroadcastReceiver {

    /**
     * 动作协程运行所在的作用域。
     */
    public final CoroutineScope scope;

    public WidgetActionReceiver() {
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        CoroutineDispatcher defaultContext = Dispatchers.getDefault();
        this.scope = CoroutineScopeKt.CoroutineScope(c_2.x(job, Dispatchers.getIO()));
    }

    @Override public void onReceive(Context context, Intent intent) {
        // A null intent returns before bootstrap runs, while a null action returns after it.
        if (intent == null) return;
        WidgetBootstrap.ensureInit(context);
        String action = intent.getAction();
        if (null == action) return;
        switch (action) {
            case "cn.selbeza.lunawidget.ACTION_GOAL_LIST_TOGGLE": {
                final int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
                if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return;
                final String goalClickTarget = intent.getStringExtra("goal_click_target");
                final int goalCategoryPosition = intent.getIntExtra("goal_category_position", -1);
                final int goalSubPosition = intent.getIntExtra("goal_sub_position", -1);
                // Only the category position is checked. A missing sub-position stays -1, and a
                // null click target is passed through unchanged.
                if (goalCategoryPosition < 0) return;
                dispatchAction(new PipelineInvokeCoroutine(appWidgetId, goalClickTarget, goalCategoryPosition, goalSubPosition, null));
                return;
            }
            case "cn.selbeza.lunawidget.ACTION_PLANNING_MATRIX_CHECK": {
                final int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
                if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return;
                final int targetDetailId = intent.getIntExtra("matrix_detail_id", 0);
                final int finished = intent.getIntExtra("matrix_finished", 0);
                final int quadrantId = intent.getIntExtra("matrix_quadrant_id", 0);
                // Needs a positive detail id and a quadrant from 1 to 4. For example, quadrant 5
                // or detail id 0 drops the tap, while finished simply defaults to 0.
                if (targetDetailId <= 0 || quadrantId < 1 || quadrantId >= 5) return;
                // Both this action and plan check-in use PipelineDispatchCoroutine. The fourth
                // argument holds the quadrant here and the list position there, and the last
                // argument is 1 here and 0 there.
                dispatchAction(new PipelineDispatchCoroutine(appWidgetId, targetDetailId, finished, quadrantId, null, 1));
                return;
            }
            case "cn.selbeza.lunawidget.ACTION_WEEKLY_PLAN_TOGGLE_EARLY": {
                final int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
                if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return;
                // This action needs only the widget id; no other extras are read.
                dispatchAction(new PipelineYieldCoroutine(appWidgetId, null));
                return;
            }
            case "cn.selbeza.lunawidget.ACTION_PLAN_CHECKIN": {
                final int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
                if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return;
                final int targetDetailId = intent.getIntExtra("detail_id", 0);
                final int finished = intent.getIntExtra("finished", 0);
                // 从 intent 读条目在小组件列表里的位置，缺省为 -1
                final int targetPosition = intent.getIntExtra("position", -1);
                // Only the detail id is checked, so the position may still be -1 when it is
                // dispatched.
                if (targetDetailId <= 0) return;
                dispatchAction(new PipelineDispatchCoroutine(appWidgetId, targetDetailId, finished, targetPosition, null, 0));
                return;
            }
            default: return;
        }
    }

    /**
     * goAsync only works while onReceive is still running, and dispatchAction is called only from
     * there. It keeps the broadcast pending after onReceive returns, and the PendingResult travels
     * into the continuation together with the block.
     */
    public final void dispatchAction(Function1 block) {
        final PendingResult result = goAsync();
        final WidgetTaskContinuation coroutine = new WidgetTaskContinuation(block, result, null);
        TaskRunner.launch(scope, null, coroutine, 3);
    }
}
