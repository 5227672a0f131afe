/*
 * Applies a wallpaper through LockModeHelper.applyWallpaper on whatever thread calls run(). It
 * packs the outcome into a four-key map (success, openedSystemUi, homeApplied, lockUnreliableOem).
 * The map and resultCallback are then handed to a runnable queued on the activity's UI thread.
 */
package app.lockmode;

import io.flutter.embedding.android.FlutterActivity;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.Pair;

/** openAppSettings 的结果打包与 UI 线程回调 */
public final class SettingsResultPoster implements Runnable {
    public final FlutterActivity activity;
    public final String packageName;
    public final boolean openSystemUi;
    public final boolean homeRequested;
    public final MapCallbackFunction resultCallback;

    public SettingsResultPoster(FlutterActivity activity, String packageName,
                                 boolean openSystemUi, boolean homeRequested,
                                 MapCallbackFunction resultCallback) {
        this.activity = activity;
        this.packageName = packageName;
        this.openSystemUi = openSystemUi;
        this.homeRequested = homeRequested;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void run() {
        // res holds the same four keys whether applyWallpaper returns or throws, so a receiver can
        // read every key without checking for it.
        Map res;
        try {
            // Any exception here sends all three outcome flags to false. lockUnreliableOem is
            // computed the same way in both branches.
            WallpaperResult result = LockModeHelper.applyWallpaper(
                activity, packageName, openSystemUi, homeRequested);
            // lockUnreliableOem does not depend on success and can only be true when the lock
            // screen was requested (the caller passes the lock flag as homeRequested).
            res = MapsKt.mapOf(
                new Pair("success", result.success),
                new Pair("openedSystemUi", result.openedSystemUi),
                new Pair("homeApplied", result.homeApplied),
                new Pair(
                    "lockUnreliableOem", homeRequested && LockModeHelper.isDomesticOem()));
        } catch (Exception e) {
            // 失败时各项均为 false
            res = MapsKt.mapOf(
                new Pair("success", Boolean.FALSE),
                new Pair("openedSystemUi", Boolean.FALSE),
                new Pair("homeApplied", Boolean.FALSE),
                new Pair(
                    "lockUnreliableOem", homeRequested && LockModeHelper.isDomesticOem()));
        }
        // runOnUiThread runs the wrapper at once if run() is already on the UI thread, and
        // otherwise queues it there.
        activity.runOnUiThread(
            new androidx.media3.exoplayer.ActionRunnable(8, resultCallback, res));
    }
}
