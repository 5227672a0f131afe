/*
 * Supplies a rounded-rectangle outline for clipping, sized to the view's current width and height
 * with a fixed radius.
 */
package app.lockmode;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

// 圆角裁剪
public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final int kind;
    public final float radius;

    public RoundOutlineProvider(float radius, int kind) {
        this.kind = kind;
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Both branches set the same outline, so kind does not change the result.
        switch (kind) {
            case 0:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                return;
            default:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                return;
        }
    }
}
