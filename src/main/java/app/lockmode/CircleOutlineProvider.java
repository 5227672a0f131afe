/*
 * Gives a view an oval outline spanning its full width and height, so a square view gets a
 * circular outline.
 */
package app.lockmode;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

// 圆形裁剪
public final class CircleOutlineProvider extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
    }
}
