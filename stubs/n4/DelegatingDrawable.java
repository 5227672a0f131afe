// Stands for androidx.vectordrawable's AnimatedVectorDrawableCompat as a wrapper: it draws the delegate
// and passes the delegate's invalidations on.
package n4;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class DelegatingDrawable extends Drawable {
    public Drawable delegate;
    public final Drawable.Callback callback = new Drawable.Callback() {
        @Override public void invalidateDrawable(Drawable who) { invalidateSelf(); }

        @Override public void scheduleDrawable(Drawable who, Runnable what, long when) { scheduleSelf(what, when); }

        @Override public void unscheduleDrawable(Drawable who, Runnable what) { unscheduleSelf(what); }
    };

    public DelegatingDrawable(Object context) {}

    /**
     * Without a delegate nothing is drawn and opacity is TRANSPARENT; AnimatedVectorDrawableCompat
     * instead uses its own vector drawable.
     */
    @Override public void draw(Canvas canvas) { if (delegate != null) delegate.draw(canvas); }

    @Override public void setAlpha(int alpha) { if (delegate != null) delegate.setAlpha(alpha); }

    @Override public void setColorFilter(ColorFilter colorFilter) { if (delegate != null) delegate.setColorFilter(colorFilter); }

    @Override public int getOpacity() { return delegate != null ? delegate.getOpacity() : PixelFormat.TRANSPARENT; }
}
