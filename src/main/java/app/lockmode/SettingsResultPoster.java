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
    public final SettingsResultCallback resultCallback;

    public SettingsResultPoster(FlutterActivity activity, String packageName,
                                 boolean openSystemUi, boolean homeRequested,
                                 SettingsResultCallback resultCallback) {
        this.activity = activity;
        this.packageName = packageName;
        this.openSystemUi = openSystemUi;
        this.homeRequested = homeRequested;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void run() {
        Map res;
        try {
            // This call can throw, in which case the catch below reports every flag as false.
            SettingsResult result = LockModeUtils.openAppSettings(
                activity, packageName, openSystemUi, homeRequested);
            // lockUnreliableOem does not depend on success and can only be true when home was
            // requested.
            res = MapsKt.mapOf(
                new Pair("success", result.success),
                new Pair("openedSystemUi", result.openedSystemUi),
                new Pair("homeApplied", result.homeApplied),
                new Pair(
                    "lockUnreliableOem", homeRequested && LockModeUtils.isLockUnreliableOem()));
        } catch (Exception e) {
            // 失败时各项均为 false
            res = MapsKt.mapOf(
                new Pair("success", Boolean.FALSE),
                new Pair("openedSystemUi", Boolean.FALSE),
                new Pair("homeApplied", Boolean.FALSE),
                new Pair(
                    "lockUnreliableOem", homeRequested && LockModeUtils.isLockUnreliableOem()));
        }
        // The result map is always handed back, through runOnUiThread, whether opening the
        // settings succeeded or failed.
        activity.runOnUiThread(
            new androidx.media3.exoplayer.z_2(8, resultCallback, res));
    }
}
