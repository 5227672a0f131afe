/*
 * Root view of the overlay window. It consumes Back so the overlay itself cannot be closed with
 * it. On a size change after the first layout, it posts a task to the expand panel's root layout.
 */
package app.lockmode;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import cn.calvonia.health.LockModeService;

// 遮罩窗口的根布局：吞掉返回键，尺寸变化时让服务重新校正方向
public final class OverlayRootLayout extends FrameLayout {
    public final LockModeService service;

    public OverlayRootLayout(Context context, LockModeService service) {
        super(context);
        this.service = service;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back closes the top panel (clock, picker, dialog) but never the overlay itself.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_UP dismisses, so one press closes at most one panel. The DOWN event is
            // still consumed by the return below.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                LockModeHelper.dismissTopOverlay();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout reports oldw and oldh of 0 and is skipped. Later changes post the task
        // only while expandPanel exists.
        if (oldw > 0 && oldh > 0 && service.expandPanel != null) {
            // Posting runs OverlayTask in a later message rather than inside this size callback.
            service.expandPanel.rootLayout.post(new OverlayTask(service.expandPanel, 0));
        }
    }
}
