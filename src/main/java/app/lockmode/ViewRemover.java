/*
 * Runnable that removes one overlay view through LockModeHelper.removeOverlayView, reading only
 * views[0]. Kinds 0 and 1 first reset LockModeHelper's picker or panel visible flag and view
 * reference when that view is the one recorded there, so the state is cleared before removal; any
 * other kind just removes the view.
 */
package app.lockmode;

import android.view.View;
import android.view.WindowManager;

public final class ViewRemover implements Runnable {
    public final int kind;
    public final View[] views;

    public ViewRemover(WindowManager windowManager, View[] views, int kind) {
        this.kind = kind;
        this.views = views;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    // The identity check skips a null or stale view: only the recorded picker is
                    // cleared, and the view is removed either way.
                    View view = this.views[0];
                    if (view != null && view == LockModeHelper.pickerView) {
                        LockModeHelper.pickerVisible = false;
                        LockModeHelper.pickerView = null;
                    }
                    LockModeHelper.removeOverlayView(view);
                    return;
                }
            case 1:
                {
                    View view = this.views[0];
                    if (view != null && view == LockModeHelper.panelView) {
                        LockModeHelper.panelVisible = false;
                        LockModeHelper.panelView = null;
                    }
                    LockModeHelper.removeOverlayView(view);
                    return;
                }
            default:
                LockModeHelper.removeOverlayView(this.views[0]);
                return;
        }
    }
}
