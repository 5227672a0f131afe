// Stands for Glide's com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool; this one keeps nothing
// and recycles what it is given back.
package x5;

import android.graphics.Bitmap;

public class BitmapPool {
    public void put(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }
}
