/*
 * Reacts to configuration changes for the lock-mode service. It refreshes the overlay controller's
 * cached screen size and resizes the overlay when it is expanded. When the expand panel's stored
 * orientation no longer matches, it reposts the settle task.
 */
package app.lockmode;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import cn.calvonia.health.LockModeService;

// 配置变化（旋转、分屏）后重新测量屏幕并校正展开遮罩
public final class ConfigChangeCallbacks implements ComponentCallbacks {
    public final LockModeService service;

    public ConfigChangeCallbacks(LockModeService service) {
        this.service = service;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LockOverlayController c = service.overlayController;
        // Nothing happens until the service has both an overlay controller and a main handler.
        if (c == null || service.mainHandler == null) return;
        c.refreshScreenSize();
        if (c.mode == 1) {
            c.relayoutExpandedSize();
        }
        // A rotation that does not match the stored orientation is settled again.
        if (service.expandPanel != null
                && service.expandPanel.landscape != LockModeHelper.isLandscape(service)) {
            // Removing a pending settle task before posting keeps a burst of changes from queuing
            // it more than once.
            service.mainHandler.removeCallbacks(service.settleTask);
            service.mainHandler.post(service.settleTask);
        }
    }

    @Override
    public void onLowMemory() {
    }
}
