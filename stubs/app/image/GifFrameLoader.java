// Stands for Glide's GifFrameLoader as the copied GIF code uses it: the first frame, the frame
// transformation, frame delivery and the request manager that clears finished targets.
package app.image;

import android.graphics.Bitmap;

import u5.Transformation;

public class GifFrameLoader {
    /** Stands for Glide's RequestManager.clear(Target). */
    public static class RequestManager {
        public void clear(BitmapTarget target) {
            if (target != null) target.onLoadCleared();
        }
    }

    public final RequestManager requestManager = new RequestManager();
    public Bitmap firstFrame;
    public Transformation transformation;
    public BitmapTarget current;

    public GifFrameLoader(Bitmap firstFrame) { this.firstFrame = firstFrame; }

    public void setFrameTransformation(Transformation transformation, Bitmap firstFrame) {
        this.transformation = transformation;
        this.firstFrame = firstFrame;
    }

    public void onFrameReady(BitmapTarget target) {
        BitmapTarget previous = current;
        current = target;
        if (previous != null && previous != target) requestManager.clear(previous);
    }
}
