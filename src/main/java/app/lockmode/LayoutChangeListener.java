/*
 * Posts an OverlayTask of kind 1 for the controller when a view's size changes while the
 * controller is not in landscape.
 */
package app.lockmode;

import android.view.View;

// 中心区域尺寸变化后重新计算缩放（大屏竖屏）
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final OverlayController controller;

    public LayoutChangeListener(OverlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A move alone keeps the same width and height, so it is ignored.
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) return;
        if (controller.landscape) return;
        v.post(new OverlayTask(controller, 1));
    }
}
