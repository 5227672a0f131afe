/*
 * The image view's tag holds the current request's token, and a loaded bitmap is applied only
 * while the tag still matches.
 */
package app.lockmode;

import android.graphics.Bitmap;
import android.widget.ImageView;

// 只有控件仍标记为本次请求时才设置图片，避免复用控件时串图
public final class TaggedBitmapCallback implements BitmapCallback {
    public final int token;
    public final ImageView imageView;

    public TaggedBitmapCallback(int token, ImageView imageView) {
        this.token = token;
        this.imageView = imageView;
    }

    @Override
    public final void onLoaded(Bitmap bitmap) {
        if (bitmap == null) return;
        Object tag = imageView.getTag();
        // E.g. a view re-tagged to 8 drops the bitmap from the callback with token 7.
        if (tag instanceof Integer && (Integer) tag == token) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
