/*
 * Fills a pie wedge that starts at the top and sweeps clockwise by progress times 360 degrees. The
 * wedge sits inside the largest square centred in the view. The owner writes the public progress
 * field directly.
 */
package app.lockmode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import cn.calvonia.health.LockModeService;

/** 进度指示：从顶部顺时针绘制实心扇形 */
public final class CircleProgressView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public float progress;

    public CircleProgressView(LockModeService service) {
        super(service);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xBDE33C64);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero or negative progress draws nothing. Values above 1 are not clamped, so 1.5 asks for
        // a 540° sweep, which Canvas draws as the full circle, just like 1.
        if (progress <= 0f) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side. For example, a 200x100 view gives cx=100, cy=50 and
        // r=50, so the bounds are the square (50,0)-(150,100).
        float r = Math.min(cx, cy);
        bounds.set(cx - r, cy - r, cx + r, cy + r);
        // Canvas angles start at 3 o'clock and grow clockwise, so -90° is the top. useCenter=true
        // closes the arc through the centre to form a wedge.
        canvas.drawArc(bounds, -90f, 360f * progress, true, paint);
    }
}
