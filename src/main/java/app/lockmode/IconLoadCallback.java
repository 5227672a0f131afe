/*
 * Receives a loaded bitmap and installs it in the service's wallpaper view. It applies the bitmap
 * only if that view is still the one this callback was built for and the service still has a root
 * view. It shows the view only when showOnLoad was requested and the service is not keeping things
 * hidden.
 */
package app.lockmode;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.calvonia.health.LockModeService;

public final class IconLoadCallback implements BitmapCallback {
    public final LockModeService service;
    public final ImageView imageView;
    public final boolean showOnLoad;
    public IconLoadCallback(LockModeService svc, ImageView iv, boolean show) {
        this.service = svc;
        this.imageView = iv;
        this.showOnLoad = show;
    }
    @Override
    public final void onLoaded(Bitmap bitmap) {
        // A late result is dropped if the service has since swapped in another ImageView or
        // cleared rootView, so a stale load never overwrites the current wallpaper.
        if (service.wallpaperView != imageView || service.rootView == null) return;
        if (bitmap != null) {
            service.wallpaperView.setImageBitmap(bitmap);
            // If showOnLoad is false and keepHidden is also false, visibility is left as it was.
            // Only the image changes.
            if (showOnLoad && !service.keepHidden) {
                // fitWallpaperLayout is called before the view becomes visible.
                service.fitWallpaperLayout();
                service.wallpaperView.setVisibility(View.VISIBLE);
            } else if (service.keepHidden) {
                // 隐藏期间保持不可见
                service.wallpaperView.setVisibility(View.GONE);
            }
        } else {
            // A null bitmap clears any earlier image and hides the view, whatever showOnLoad says.
            service.wallpaperView.setImageDrawable(null);
            service.wallpaperView.setVisibility(View.GONE);
        }
    }
}
