package app.lockmode;

/**
 * What setting a wallpaper did: success, whether the system wallpaper screen took over, and
 * whether the home screen got the image. handled tells a caller that the system screen owns the
 * rest of the job.
 */
public final class WallpaperResult {
    public final boolean success;
    public final boolean openedSystemUi;
    public final boolean homeApplied;
    public final boolean handled;

    public WallpaperResult(boolean success, boolean openedSystemUi, boolean homeApplied) {
        this.success = success;
        this.openedSystemUi = openedSystemUi;
        this.homeApplied = homeApplied;
        this.handled = openedSystemUi;
    }

    public static WallpaperResult failed() {
        return new WallpaperResult(false, false, false);
    }
}
