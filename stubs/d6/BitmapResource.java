// Stands for Glide's com.bumptech.glide.load.resource.bitmap.BitmapResource.
package d6;

import android.graphics.Bitmap;

import w5.Resource;
import x5.BitmapPool;

public final class BitmapResource implements Resource {
    public final Bitmap bitmap;
    public final BitmapPool bitmapPool;

    /**
     * Takes null here; Glide's constructor throws on null.
     */
    public BitmapResource(Bitmap bitmap, BitmapPool bitmapPool) {
        this.bitmap = bitmap;
        this.bitmapPool = bitmapPool;
    }

    @Override public Object get() { return bitmap; }

    @Override public void recycle() { bitmapPool.put(bitmap); }
}
