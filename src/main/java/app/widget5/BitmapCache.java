/*
 * Process-wide static bitmap caches for widget drawing. getTileBitmap draws a rounded rectangle of
 * one color and keeps it in an LRU keyed by color and dp size. getAssetBitmap puts an LRU keyed by
 * trimmed path and pixel size in front of BitmapLoader.getOrLoadBitmap. getRadioBitmap and
 * getBlankBitmap each keep one bitmap together with the size it was built for. A recycled bitmap
 * counts as a miss and is rebuilt, and a failed build returns null without storing a cache entry.
 */
package app.widget5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.LruCache;

public abstract class BitmapCache {
    public static Bitmap radioBitmap;
    public static Bitmap blankBitmap;
    /**
     * LruCache without a sizeOf override counts entries, so this holds at most 48 tiles and evicts
     * the least recently used one after that.
     */
    public static final LruCache sizedCache = new LruCache(48);
    public static final LruCache assetCache = new LruCache(64);
    /**
     * Size that radioBitmap was built for; -1 forces a load on the first call.
     */
    public static int cachedSize = -1;
    private static int blankCachedSize = -1;

    public static final Bitmap getTileBitmap(Context context, int color, int widthDp, int heightDp) {
        // Example key for white (-1) at 100 by 50 dp: "-1@100 x50".
        String key = color + "@" + widthDp + " x" + heightDp;
        LruCache cache = sizedCache;
        Bitmap cachedBitmap = (Bitmap) cache.get(key);
        if (cachedBitmap != null) {
            // A recycled entry is treated as a miss, and the put below replaces it under the same
            // key.
            Object obj2 = cachedBitmap.isRecycled() ? null : cachedBitmap;
            Bitmap b = (Bitmap) obj2;
            if (b != null) {
                return b;
            }
        }
        Bitmap b2 = null;
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float density = dm.density;
            float widthPx = widthDp * density;
            int pxW = Math.max(1, (int) widthPx);
            int pxH = Math.max(1, (int) (heightDp * density));
            // Each side is capped at 512 px. Example: 400 dp at density 2 gives 800 px, so outW is
            // 512, scale is 512 / 800 = 0.64 and the radius is 5 × 2 × 0.64 = 6.4 px.
            int outW = Math.min(pxW, 512);
            int outH = Math.min(pxH, 512);
            // Scale is taken from the width alone; a width of 0 keeps scale 1.
            float scale = widthDp > 0 ? outW / Math.max(1.0f, widthPx) : 1.0f;
            float radiusPx = (4.0f + 1.0f) * density * scale;
            Bitmap bitmap = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(1);
            RectF rect = new RectF(0.0f, 0.0f, outW, outH);
            paint.setColor(color);
            canvas.drawRoundRect(rect, radiusPx, radiusPx, paint);
            Bitmap v = BitmapLoader.shrinkBitmap(bitmap);
            b2 = v;
        } catch (Exception e) {
        }
        if (b2 != null) {
            cache.put(key, b2);
        }
        return b2;
    }

    public static final Bitmap getRadioBitmap(Context context, int sizePx) {
        Bitmap cached = radioBitmap;
        // A request for a new size reloads and overwrites the single shared bitmap instead of
        // keeping one per size.
        if (cached == null || cachedSize != sizePx || cached.isRecycled()) {
            Bitmap loadBitmap = BitmapLoader.loadBitmap(context, "matrix/radio1.png", sizePx);
            radioBitmap = loadBitmap;
            cachedSize = sizePx;
            return loadBitmap;
        }
        return cached;
    }

    public static final Bitmap getBlankBitmap(Context context, int sizePx) {
        Bitmap cached = blankBitmap;
        // This method keeps its own size in blankCachedSize. Only getRadioBitmap updates cachedSize.
        if (cached == null || blankCachedSize != sizePx || cached.isRecycled()) {
            Bitmap bitmap = null;
            try {
                Bitmap b = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
                // Color 0 is fully transparent, so every pixel is clear.
                b.eraseColor(0);
                Bitmap v = BitmapLoader.shrinkBitmap(b);
                bitmap = v;
            } catch (Exception e) {
            }
            // On failure null is stored, so the cached == null test makes the next call try again.
            blankBitmap = bitmap;
            blankCachedSize = sizePx;
            return bitmap;
        }
        return cached;
    }

    public static final Bitmap getAssetBitmap(Context context, String str, int sizePx) {
        // A blank path returns null before any cache lookup or load.
        if (kotlin.text.StringsKt.isBlank(str)) {
            return null;
        }
        // Trimming makes " a.png" and "a.png" at 96 px share the key "a.png@96".
        String key = kotlin.text.StringsKt.trim(str).toString() + "@" + sizePx;
        LruCache cache = assetCache;
        Bitmap cachedBitmap = (Bitmap) cache.get(key);
        if (cachedBitmap != null) {
            Object obj2 = cachedBitmap.isRecycled() ? null : cachedBitmap;
            Bitmap b = (Bitmap) obj2;
            if (b != null) {
                return b;
            }
        }
        Bitmap b2 = BitmapLoader.getOrLoadBitmap(context, str, sizePx);
        if (b2 != null) {
            cache.put(key, b2);
        }
        return b2;
    }
}
