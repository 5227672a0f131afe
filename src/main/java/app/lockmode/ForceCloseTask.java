/*
 * A periodic task that calls the service's handlePing and then reschedules itself every pingMs on
 * the main handler.
 */
package app.lockmode;

import cn.calvonia.health.LockModeService;

// 华为：定时刷新前台通知，防止前台服务被系统回收
public final class ForceCloseTask implements Runnable {
    public final LockModeService service;
    public final long pingMs;

    public ForceCloseTask(LockModeService service, long pingMs) {
        this.service = service;
        this.pingMs = pingMs;
    }

    @Override
    public final void run() {
        // The chain stops once the service points healthPingTask at another task or the lock
        // session ends, so replacing that field cancels this task.
        if (service.healthPingTask != this || !LockModeHelper.isLockSessionActive(service)) return;
        service.handlePing();
        if (service.mainHandler != null) {
            service.mainHandler.postDelayed(this, pingMs);
        }
    }
}
