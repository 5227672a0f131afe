package app.widget5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.util.LruCache;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import e7.CloseableOps;

import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * Utility for loading and caching app bitmaps from assets, center-cropped to a square size.
 * Uses an LRU cache for reuse; call [loadBitmap] for a one-off load.
 */
public abstract class BitmapLoader {

    /**
     * Shared across all callers. LruCache's default sizeOf counts entries, so this holds 64
     * bitmaps whatever their byte size. Keys are "normalizedPath@maxSize".
     */
    public static final LruCache<String, Bitmap> bitmapCache = new LruCache<>(64);

    /**
     * Loads a bitmap from the assets and center-crops it to a square of [maxSize] pixels.
     *
     * Path normalization: leading "/", "static/", and "today/" are stripped. The loader
     * tries the path itself, the path under "flutter_assets/assets/", and the matching
     * "uploads/" variants.
     *
     * @param path asset path.
     * @param maxSize width and height of the resulting square in pixels.
     * @return the loaded bitmap, or null if not found or path is blank.
     */
    public static @Nullable Bitmap loadBitmap(@NonNull Context context, @Nullable String path, int maxSize) {
        String normalized = normalizePath(path);
        // A blank path or a non-positive size returns null before any asset is opened.
        if (normalized.length() == 0 || maxSize <= 0) return null;
        List candidates;
        if (normalized.length() == 0) {
            candidates = kotlin.collections.CollectionsKt.emptyList();
        } else {
            String[] initial = {normalized, "flutter_assets/assets/" + normalized};
            // LinkedHashSet keeps the try order and drops duplicate paths. For "uploads/a.png" the
            // order is "uploads/a.png", "flutter_assets/assets/uploads/a.png", "a.png",
            // "flutter_assets/assets/a.png".
            LinkedHashSet<String> paths = new LinkedHashSet<>(MapsKt.mapCapacity(2));
            for (int index = 0; index < 2; index++) {
                paths.add(initial[index]);
            }
            if (StringsKt.startsWith(normalized, "uploads/", false)) {
                String relative = StringsKt.removePrefix(normalized, "uploads/");
                paths.add(relative);
                paths.add("flutter_assets/assets/" + relative);
            } else {
                paths.add("uploads/" + normalized);
                paths.add("flutter_assets/assets/uploads/" + normalized);
            }
            candidates = CollectionsKt.toList(paths);
        }
        // The first candidate that opens and decodes wins, so the order above decides which file
        // is used.
        for (String assetPath : (List<String>) candidates) {
            // Any exception from opening or decoding, such as a missing asset, moves on to the
            // next candidate.
            try {
                InputStream stream = context.getAssets().open(assetPath);
                Bitmap raw;
                Throwable failure = null;

                try {
                    raw = BitmapFactory.decodeStream(stream);
                } catch (Throwable t) {
                    failure = t;
                    throw t;
                } finally {
                    // The stream is closed whether decoding succeeds or throws.
                    CloseableOps.closeFinally(stream, failure);
                }
                // decodeStream returns null for data it cannot decode, and that case also falls
                // through to the next candidate.
                if (raw != null) {
                    return centerCropBitmap(raw, maxSize);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Returns a cached bitmap for path and size, or loads and caches it via [loadBitmap].
     *
     * @return the cached or newly loaded bitmap, or null if loading fails or path is blank.
     */
    public static @Nullable Bitmap getOrLoadBitmap(@NonNull Context context, @Nullable String path, int maxSize) {
        String normalized = normalizePath(path);
        if (normalized.length() != 0) {
            if (maxSize <= 0) {
                return null;
            } else {
                // Sizes are cached separately, so "a.png" at 128 and at 256 are two entries:
                // "a.png@128" and "a.png@256".
                String cacheKey = normalized + "@" + maxSize;
                Bitmap cached = bitmapCache.get(cacheKey);
                if (cached != null) {
                    // A cached bitmap that has since been recycled counts as a miss; the reload
                    // below overwrites its entry.
                    if (cached.isRecycled()) {
                        cached = null;
                    }
                    if (cached != null) {
                        return cached;
                    }
                }
                Bitmap loaded = loadBitmap(context, normalized, maxSize);
                if (loaded != null) {
                    // Only successful loads are cached, so a failing path is retried on every
                    // call.
                    bitmapCache.put(cacheKey, loaded);
                    return loaded;
                }
                return null;
            }
        } else {
            return null;
        }
    }

    /** Trims the path and strips leading "/", "static/", and "today/"; returns empty string if null or blank. */
    public static String normalizePath(@Nullable String path) {
        if (path != null && !StringsKt.isBlank(path)) {
            String result = StringsKt.trim(path).toString();
            // Prefixes are stripped in this fixed order and once each: "/static/today/x.png"
            // becomes "x.png", but "today/static/x.png" keeps "static/".
            if (StringsKt.startsWith(result, "/", false)) {
                result = result.substring(1);
            }
            if (StringsKt.startsWith(result, "static/", false)) {
                // 7 is the length of "static/".
                result = result.substring(7);
            }
            if (StringsKt.startsWith(result, "today/", false)) {
                // 6 is the length of "today/".
                result = result.substring(6);
            }
            return result;
        } else {
            return "";
        }
    }

    /**
     * Creates a software ARGB_8888 copy of the bitmap, scaled down to at most [maxPixels] total pixels
     * (maintains aspect ratio). Never enlarges; uses filtering. Returns null if the source is recycled
     * or the copy fails.
     */
    public static @Nullable Bitmap shrinkBitmap(@NonNull Bitmap original) {
        if (original.isRecycled()) {
            return null;
        } else {
            try {
                Bitmap working = original;
                // Tracks whether working is a bitmap created here. Only such bitmaps may be
                // recycled; original never is.
                boolean workingIsCopy = false;
                // Hardware bitmaps cannot be drawn onto a software Canvas, so they are copied to
                // ARGB_8888 first.
                if (Build.VERSION.SDK_INT >= 26 && original.getConfig() == Bitmap.Config.HARDWARE) {
                    working = original.copy(Bitmap.Config.ARGB_8888, false);
                    if (working == null) {
                        return null;
                    }
                    workingIsCopy = true;
                }

                int maxPixels = 512 * 512;
                int srcW = working.getWidth();
                int srcH = working.getHeight();
                long currentPixels = (long) srcW * srcH;
                if (currentPixels > (long) maxPixels) {
                    // The square root keeps the aspect ratio. Example: 2000×1000 = 2,000,000 px
                    // gives scale ≈ 0.362, so 724×362 = 262,088 px, within 512×512 = 262,144.
                    float scale = (float) Math.sqrt((double) maxPixels / (double) currentPixels);
                    int dstW = (int) (srcW * scale);
                    int dstH = (int) (srcH * scale);
                    // Truncation can reach 0 for very thin images, and createScaledBitmap rejects
                    // zero sizes.
                    if (dstW < 1) dstW = 1;
                    if (dstH < 1) dstH = 1;
                    Bitmap scaled = Bitmap.createScaledBitmap(working, dstW, dstH, true);
                    // createScaledBitmap may return the same instance, which must not be recycled
                    // as an intermediate.
                    if (!scaled.equals(working)) {
                        if (workingIsCopy) {
                            working.recycle();
                        }
                        working = scaled;
                        workingIsCopy = true;
                    }
                }

                // Always a new bitmap, even without scaling, so the caller owns the result apart
                // from original. It starts fully transparent.
                Bitmap swBitmap = Bitmap.createBitmap(working.getWidth(), working.getHeight(), Bitmap.Config.ARGB_8888);
                swBitmap.eraseColor(0);
                swBitmap.setHasAlpha(true);
                Canvas canvas = new Canvas(swBitmap);
                canvas.drawBitmap(working, 0.0F, 0.0F, null);
                if (workingIsCopy) {
                    working.recycle();
                }
                return swBitmap;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /** Scales and center-crops the bitmap to a square of [size]×[size], then shrinks to at most 512×512 pixels in total. */
    @Nullable
    public static Bitmap centerCropBitmap(@NonNull Bitmap bitmap, int size) {
        Bitmap centeredSquare = bitmap;
        // A bitmap already size×size skips cropping, but it is still shrunk and recycled below.
        if (bitmap.getWidth() == size && bitmap.getHeight() == size) {
            centeredSquare = bitmap;
        } else {
            if (size < 1) {
                size = 1;
            }

            Bitmap working = bitmap;
            if (bitmap.getWidth() == size && bitmap.getHeight() == size) {
                working = bitmap;
            } else {
                Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                float targetSize = (float) size;
                // The larger ratio makes the image cover the square, and the overflow is cropped
                // evenly. Example: 200×100 to 50 gives scale 0.5, 100×50, dx = -25, dy = 0.
                float scale = Math.max(targetSize / (float) bitmap.getWidth(), targetSize / (float) bitmap.getHeight());
                float scaledW = (float) bitmap.getWidth() * scale;
                float scaledH = (float) bitmap.getHeight() * scale;
                float dx = (targetSize - scaledW) / 2.0F;
                float dy = (targetSize - scaledH) / 2.0F;
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate(dx, dy);
                // 3 is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG.
                Paint paint = new Paint(3);
                Canvas canvas = new Canvas(output);
                canvas.drawBitmap(bitmap, matrix, paint);
                working = output;
            }

            // The input is recycled once replaced, so callers must not use it after this call.
            if (!working.equals(bitmap)) {
                Bitmap recycled = bitmap;
                if (!bitmap.isRecycled()) {
                    recycled.recycle();
                }
            }
            centeredSquare = working;
        }

        Bitmap shrunk = shrinkBitmap(centeredSquare);
        // On success shrinkBitmap returns a new copy, so the intermediate square is freed. When it
        // returns null, nothing is recycled.
        if (shrunk != null && !shrunk.equals(centeredSquare) && !centeredSquare.isRecycled()) {
            centeredSquare.recycle();
        }
        return shrunk;
    }

    /**
     * Sets the bitmap on a RemoteViews ImageView after shrinking to at most 512×512 pixels in total.
     * No-op if bitmap is recycled, or shrink fails.
     */
    public static void setRemoteBitmap(@NonNull RemoteViews views, int viewId, @NonNull Bitmap bitmap) {
        if (bitmap.isRecycled()) return;
        // The caller keeps ownership of bitmap; only the shrunk copy is handed to the views.
        Bitmap shrunk = shrinkBitmap(bitmap);
        if (shrunk != null) {
            views.setImageViewBitmap(viewId, shrunk);
        }
    }

}
