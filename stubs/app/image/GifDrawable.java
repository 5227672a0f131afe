// Stands for Glide's GifDrawable (com.bumptech.glide.load.resource.gif.GifDrawable): a drawable over its
// GifState, whose wrapped object is the frame loader.
package app.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable {
    public final WrappedConstantState state;

    public GifDrawable(WrappedConstantState state) { this.state = state; }

    @Override public void draw(Canvas canvas) {
        // Draws only the first frame, unlike Glide, which steps through the frames.
        android.graphics.Bitmap frame = ((GifFrameLoader) state.wrapped).firstFrame;
        if (frame != null) canvas.drawBitmap(frame, null, getBounds(), null);
    }

    @Override public void setAlpha(int alpha) {}

    @Override public void setColorFilter(ColorFilter colorFilter) {}

    @Override public int getOpacity() { return PixelFormat.TRANSPARENT; }

    @Override public ConstantState getConstantState() { return state; }
}
