/*
 * One Runnable serves three self-rescheduling loops chosen by taskId. Id 0 refreshes the expanded
 * panel's countdown every 1000 ms on mainHandler. Id 1 reattaches the overlay window every 500 ms
 * on uiHandler after it has been removed. Any other id reloads the whitelist, re-evaluates the
 * foreground app and checks permissions every 250 ms on mainHandler. Each loop reschedules
 * whatever runnable is stored in runnables[0], so the owner must fill that slot before the first
 * run.
 */
package app.lockmode;

import android.content.Context;
import android.widget.Toast;

import cn.calvonia.health.LockModeService;

public final class MonitorTask implements Runnable {
    public final int taskId;
    public final LockModeService service;
    public final Runnable[] runnables;

    public MonitorTask(LockModeService service, Runnable[] runnables, int taskId) {
        this.taskId = taskId;
        this.service = service;
        this.runnables = runnables;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                // 每秒刷新倒计时
                LockModeService svc = service;
                Runnable[] self = runnables;
                LockModeService service = svc;
                // The countdown loop ends without rescheduling once no lock session is active. It
                // also stops when overlayController, mainHandler or layoutTask is null.
                if (!LockModeHelper.isLockSessionActive(service)) return;
                if (service.overlayController != null) {
                    if (service.isOverlayExpanded() && service.expandPanel != null) {
                        int rem = LockModeHelper.getOverlayRemainingSeconds(service);
                        // The total is read from the lock_mode_session preferences and clamped at
                        // 0, so a missing or negative value counts as 0.
                        int total = Math.max(0, service.getApplicationContext()
                                .getSharedPreferences("lock_mode_session", Context.MODE_PRIVATE)
                                .getInt("overlay_total_sec", 0));
                        service.expandPanel.updateTimer(rem, total);
                    }
                    if (service.mainHandler != null && service.layoutTask != null) {
                        service.mainHandler.postDelayed(self[0], 1000L);
                    }
                }
                break;
            }
            case 1: {
                // 窗口监控：遮罩被移出窗口时重新挂载
                LockModeService service = this.service;
                Runnable[] self = runnables;
                // This loop stops for good once the service is no longer started.
                if (!service.started) break;
                if (service.rootView != null && service.rootView.getParent() == null) {
                    long skipNow = System.currentTimeMillis();
                    // Reattaching is held off while an OEM dialog is active, while a grace period
                    // is pending, or until graceState.until has passed.
                    boolean inCooldownOrGrace = service.isOemDialogActive(skipNow) || service.graceState.pending || skipNow < service.graceState.until;
                    if (!inCooldownOrGrace) {
                        try {
                            int targetMode = service.overlayController.mode;
                            // DETACHED 时以 COLLAPSED 重新挂载
                            if (targetMode == 3) targetMode = 2;
                            service.logState("windowMonitor reattach target=" + common.EnumOrdinals.modeName(targetMode));
                            service.overlayController.applyMode(targetMode);
                            // Cached foreground state is cleared before evaluateForeground runs
                            // again on the reattached window.
                            service.foregroundPkg = "";
                            service.emptyFgHits = 0;
                            service.evaluateForeground();
                        } catch (Exception e) {
                            service.logState("windowMonitor reattach_failed " + e);
                        }
                    } else {
                        // Skip logs are throttled to one per 2000 ms through hintMs. With 500 ms
                        // ticks, a log at t is followed by silence until t+2000.
                        if (skipNow - service.hintMs >= 2000L) {
                            service.hintMs = skipNow;
                            service.logState("windowMonitor skip_reattach");
                        }
                    }
                }
                if (service.started && service.uiHandler != null) {
                    service.uiHandler.postDelayed(self[0], 500L);
                }
                break;
            }
            default: {
                // 前台检查与权限检查
                LockModeService service = this.service;
                Runnable[] self = runnables;
                // These two calls run on every tick, even without an active session. Only the
                // permission check below is tied to a session.
                service.loadWhitelist();
                service.evaluateForeground();

                if (LockModeHelper.isLockSessionActive(service)) {
                    boolean a_ok = LockModeHelper.isOverlayGranted(service);
                    boolean x_ok = Boolean.TRUE.equals(LockModeHelper.checkUsageStats(service).get("granted"));
                    // Both permissions must be granted to clear paused. Usage stats counts as
                    // granted only when the map holds Boolean TRUE under "granted", so a null or
                    // missing value counts as denied.
                    if (a_ok && x_ok) {
                        service.paused = false;
                    } else {
                        long pnow = System.currentTimeMillis();
                        // Alerts are throttled to one per 30000 ms through lastPermissionAlertMs.
                        // The first alert of a paused stretch shows a dialog and sets paused.
                        // Later alerts while still paused show only a toast.
                        if (pnow - service.lastPermissionAlertMs >= 30000L) {
                            service.lastPermissionAlertMs = pnow;
                            if (!service.paused) {
                                service.paused = true;
                                String permTitle = "权限异常";
                                String permMsg = !a_ok && !x_ok
                                        ? "悬浮窗与使用情况权限已关闭，锁机可能失效"
                                        : !a_ok
                                                ? "悬浮窗权限已关闭，锁机遮罩可能无法显示"
                                                : "使用情况权限已关闭，锁机拦截可能失效";
                                // PermissionDialogAction is told whether the overlay permission is
                                // among the missing ones.
                                LockModeHelper.showConfirmDialog(service, permTitle, permMsg, false, 0, 0, "去设置", "知道了", new PermissionDialogAction(service, !a_ok, 0), null, false, true);
                            } else {
                                try {
                                    String permMsg = !a_ok
                                            ? "悬浮窗权限已关闭，锁机可能失效"
                                            : "使用情况权限已关闭，锁机可能失效";
                                    Toast.makeText(service, permMsg, Toast.LENGTH_SHORT).show();
                                } catch (Exception ignored) {}
                            }
                        }
                    }
                }

                LockModeHelper.onMonitorTick();

                service.mainHandler.postDelayed(self[0], 250L);
                break;
            }
        }
    }
}
