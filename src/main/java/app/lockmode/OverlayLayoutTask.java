/*
 * Finishes an orientation rebuild. It resizes the expanded window in mode 1, unhides the panel,
 * resets hide and retry state, then refreshes and rescales the expand panel before logging.
 */
package app.lockmode;

import android.util.Log;

import cn.calvonia.health.LockModeService;

// 方向重建完成后：重新布局展开窗口并恢复显示
public final class OverlayLayoutTask implements Runnable {
    public final LockModeService service;
    public final boolean landscape;
    public final boolean rebuilt;
    public final int kind;

    public OverlayLayoutTask(LockModeService service, boolean landscape, boolean rebuilt, int kind) {
        this.service = service;
        this.landscape = landscape;
        this.rebuilt = rebuilt;
        this.kind = kind;
    }

    @Override
    public final void run() {
        LockModeService svc = service;
        // Only mode 1 gets the expanded-size relayout; other modes keep their current size.
        if (svc.overlayController != null && svc.overlayController.mode == 1) {
            svc.overlayController.relayoutExpandedSize();
        }
        svc.setPanelHidden(false);
        // keepHidden and settleRetries are reset so later checks start from a shown panel with
        // zero retries.
        svc.keepHidden = false;
        svc.settleRetries = 0;
        if (svc.expandPanel != null) {
            svc.expandPanel.refresh();
            svc.expandPanel.fitContentScale();
        }
        Log.d("LockModeOverlay", "orient rebuilt land=" + landscape + " rebuilt=" + rebuilt);
    }
}
