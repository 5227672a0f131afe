/*
 * Loads bitmaps and typefaces from the app's bundled flutter_assets. normalizeAssetPath first
 * reduces a URL to a relative asset name, which loadAssetBitmap then tries under several prefixes.
 * The callback form of loadBitmap answers synchronously on bad input or an asset hit; otherwise it
 * hands the URL to an ActionRunnable on the shared cached thread pool. loadImage clears the view
 * and tags it with a per-request token before loading.
 */
package app.lockmode;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.media3.exoplayer.ActionRunnable;

import java.io.InputStream;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 资源加载
public abstract class ResourceLoader {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool reuses idle threads and creates new ones on demand, so parallel loads do not
     * queue behind one another.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static String normalizeAssetPath(String url) {
        if (url == null || url.trim().isEmpty()) return null;
        String path = url.trim();
        if (path.startsWith("http://") || path.startsWith("https://")) {
            try {
                URI uri = URI.create(path);
                if (uri.getPath() != null) {
                    // Only the path of an http(s) URL is kept. If URI.create throws, the whole
                    // trimmed string continues unchanged.
                    path = uri.getPath();
                }
            } catch (Exception ignored) {
            }
        }
        if (path.startsWith("/static/")) {
            path = path.substring("/static/".length());
        } else if (path.startsWith("/static")) {
            path = path.substring("/static".length());
        } else if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path.isEmpty() ? null : path;
    }

    public static Bitmap loadAssetBitmap(Context context, String url) {
        if (context == null || url == null || url.trim().isEmpty()) return null;
        String filename = normalizeAssetPath(url);
        if (filename == null) return null;
        // For a.png the probes are assets/a.png, assets/uploads/a.png, assets/uploads/a.png again,
        // and flutter_assets/a.png. A name that already starts with uploads/ makes the third probe
        // repeat the first.
        String[] candidates = new String[]{
                "flutter_assets/assets/" + filename,
                "flutter_assets/assets/uploads/" + filename,
                "flutter_assets/assets/" + (filename.startsWith("uploads/") ? filename : "uploads/" + filename),
                "flutter_assets/" + filename
        };
        AssetManager assetManager = context.getAssets();
        for (String candidate : candidates) {
            try (InputStream inputStream = assetManager.open(candidate)) {
                // The first candidate that opens is decoded and returned, even when decoding
                // yields null; only a failed open moves on to the next candidate.
                return BitmapFactory.decodeStream(inputStream);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** Synchronous asset lookup, as the overlay's icons and clock skins call it. */
    public static Bitmap loadBitmap(Context context, String url) { return loadAssetBitmap(context, url); }

    // 加载图片：优先从 assets 读取，否则交给线程池处理
    public static void loadBitmap(Context context, String url, BitmapCallback callback) {
        if (context == null || url == null || url.trim().isEmpty()) {
            callback.onLoaded(null);
            return;
        }
        Context appContext = context.getApplicationContext();
        String finalUrl = url.trim();
        // The asset probe runs on the caller's thread, so an asset hit calls back before
        // loadBitmap returns.
        Bitmap asset = loadAssetBitmap(appContext, finalUrl);
        if (asset != null) {
            callback.onLoaded(asset);
            return;
        }
        executor.execute(new ActionRunnable(3, finalUrl, callback));
    }

    // 清空控件并设置背景色后加载图片，用 tag 标记本次请求
    public static void loadImage(ImageView imageView, String url, int background) {
        imageView.setImageDrawable(null);
        imageView.setBackgroundColor(background);
        // A null url contributes 0, so its token is just the view's hashCode. The same token is
        // set as the tag and given to TaggedBitmapCallback.
        int token = imageView.hashCode() ^ (url == null ? 0 : url.hashCode());
        imageView.setTag(Integer.valueOf(token));
        loadBitmap(imageView.getContext(), url, new TaggedBitmapCallback(token, imageView));
    }

    // 加载字体
    public static Typeface loadTypeface(Context context, String assetPath) {
        if (context == null) return null;
        try {
            return Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (Exception ignored) {
        }
        // The flutter_assets/assets/ prefix is tried only when the plain path throws.
        try {
            return Typeface.createFromAsset(context.getAssets(), "flutter_assets/assets/" + assetPath);
        } catch (Exception ignored) {
        }
        return null;
    }
}
