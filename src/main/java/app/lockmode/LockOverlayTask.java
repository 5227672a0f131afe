/*
 * Runs one of several overlay jobs on a LockModeService, chosen by taskType, so one Runnable class
 * can be posted for different work. Most branches act only while LockModeHelper reports an active
 * lock session. They read and reset state on the service such as graceState, emptyFgHits and
 * foregroundPkg. The default branch makes sure an overlay exists, then replaces the service's
 * queued stopTask with a new MonitorTask posted to mainHandler.
 */
package app.lockmode;

import android.util.Log;

import cn.calvonia.health.LockModeService;

// 覆盖层相关任务，按 taskType 分支执行
public final class LockOverlayTask implements Runnable {

    public final int taskType;
    public final LockModeService service;

    public LockOverlayTask(LockModeService service, int taskType) {
        this.taskType = taskType;
        this.service = service;
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0:
                // OEM 弹窗兜底
                if (LockModeHelper.isLockSessionActive(service) && !service.freshEntered) {
                    // Without a pending whitelist launch, the fallback goes on only if
                    // isLaunchTargetPending reports a target at the current time; otherwise it
                    // returns.
                    if (!service.graceState.pending) {
                        long nowMs = System.currentTimeMillis();
                        if (!service.isLaunchTargetPending(nowMs, null)) {
                            return;
                        }
                    }
                    // 前台不是缓存的包名且命中弹窗条件才兜底
                    String pkg = service.resolveForegroundPkg();
                    // A package equal to the cached foreground package is left alone.
                    // applyCurrentMode runs only for a different package that is settings or home,
                    // or while an OEM dialog is flagged.
                    if (!service.graceState.isForegroundPackage(pkg)) {
                        boolean dialog = service.oemDialogActive
                                || service.isSettingsPackage(pkg)
                                || service.isHomePackage(pkg);
                        if (dialog) {
                            Log.d("LockModeOverlay", "OEM dialog fallback detach fg=" + pkg);
                            service.applyCurrentMode();
                        }
                    }
                }
                return;
            case 1:
                service.forceShowBlocking();
                return;
            case 2: {
                service.evaluateForeground();
                long nowHostResume = System.currentTimeMillis();
                // Age of the last user activity. For example, 10000 ms forces the blocking
                // overlay, while 20000 ms only re-evaluates the foreground.
                long userEventAge = nowHostResume - service.lastUserActivityMs;
                if (userEventAge < 15000L) {
                    service.forceShowBlocking();
                }
                return;
            }
            case 3:
                service.evaluateForeground();
                return;
            case 4:
                LockModeService.settleOrientation(service);
                return;
            case 5:
                service.refreshOverlay();
                return;
            case 6:
                if (LockModeHelper.isLockSessionActive(service)) {
                    // While a whitelist launch is pending the overlay stays hidden, and
                    // applyCurrentMode is called only to undo an expanded overlay.
                    if (service.graceState.pending) {
                        Log.d("LockModeOverlay", "host-resumed keep hide: whitelist launch pending");
                        if (service.isOverlayExpanded()) {
                            service.applyCurrentMode();
                        }
                    } else {
                        // 本 app 回到前台：清除时间窗并保持覆盖层
                        Log.d("LockModeOverlay", "host-resumed → keep Overlay on self");
                        // Setting until to 0 ends any grace window, because isWindowActive
                        // requires until > 0.
                        service.graceState.until = 0;
                        service.emptyFgHits = 2;
                        service.forceShowBlocking();
                        service.foregroundPkg = service.getPackageName();
                    }
                }
                return;
            default:
                // 确保覆盖层运行
                try {
                    if (LockModeHelper.isLockSessionActive(service)) {
                        if (service.rootView == null) {
                            service.createOverlay();
                        } else {
                            service.graceState.until = 0;
                            service.emptyFgHits = 2;
                            service.foregroundPkg = "";
                            service.forceShowBlocking();
                        }
                        // Runs after both branches, so a newly created overlay is also forced into
                        // the blocking state.
                        service.forceShowBlocking();
                        // Removing the previous stopTask before posting leaves only one such task
                        // queued from this path.
                        Runnable prev = service.stopTask;
                        if (prev != null) service.mainHandler.removeCallbacks(prev);
                        // 自引用 Runnable：注册到 mainHandler post
                        final Runnable[] holder = new Runnable[1];
                        // The one-slot array is passed to MonitorTask before the task exists and
                        // is filled right after construction.
                        MonitorTask task = new MonitorTask(service, holder, 2);
                        holder[0] = task;
                        service.stopTask = task;
                        service.mainHandler.post(task);
                    }
                } catch (Exception e) {
                    Log.w("LockModeOverlay", "ensureOverlayRunning failed", e);
                }
                return;
        }
    }
}
