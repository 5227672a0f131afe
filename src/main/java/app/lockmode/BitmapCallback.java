/*
 * Single-method callback through which image loaders hand over a decoded bitmap, or null.
 */
package app.lockmode;

import android.graphics.Bitmap;

// 图片加载回调
public interface BitmapCallback {
    void onLoaded(Bitmap bitmap);
}
