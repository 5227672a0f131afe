/*
 * A FrameLayout whose touch handling depends on mode. In mode 1 it declines touches while it has
 * no children and claims every event once it has any; other modes keep FrameLayout behaviour.
 */
package app.lockmode;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

// 按 mode 定制触摸分发：mode 1 下无子视图时不拦截触摸
public final class TouchPassThroughLayout extends FrameLayout {

    public final int mode;

    public TouchPassThroughLayout(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (mode) {
            case 1:
                if (getChildCount() == 0) {
                    return false;
                }
                // The children's result is ignored. Returning true consumes the whole gesture even
                // where no child is hit.
                super.dispatchTouchEvent(event);
                return true;
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (mode) {
            case 1:
                return getChildCount() > 0;
            default:
                return super.onTouchEvent(event);
        }
    }
}
