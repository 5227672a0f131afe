/*
 * Holds grace-window and whitelist-launch state that overlay tasks read and write through volatile
 * fields. setWhitelistPending(false) also clears the cached foreground package, so
 * isForegroundPackage then matches nothing.
 */
package app.lockmode;

import android.util.Log;

import java.util.HashMap;

// 白名单拉起时间窗与 pending 标记缓存
public final class OverlayWhitelist {
    // 时间窗结束时间戳（ms）
    public volatile long until = 0;
    // 白名单拉起是否在途
    public volatile boolean pending = false;
    // 当前前台包名缓存
    public volatile String foregroundPackage = "";
    // 临时白名单：pkg -> expireAt
    public final HashMap tempWhitelist = new HashMap<>();

    // 添加临时白名单：按时长（至少 1 秒）计算过期时间
    public final void addTempWhitelist(long durationMs, String pkg) {
        if (pkg == null || pkg.trim().isEmpty()) return;
        // Durations under one second are raised to one second, so 300 ms gives now + 1000. The map
        // key is trimmed, but the log shows the raw name.
        long expire = System.currentTimeMillis() + Math.max(1000, durationMs);
        tempWhitelist.put(pkg.trim(), expire);
        Log.d("LockModeOverlay", "temp whitelist pkg=" + pkg + " until=" + expire);
    }

    // 当前是否仍处于时间窗内
    public final boolean isWindowActive(long now) {
        // An until of 0 means no window. With until 5000, now 4999 is active and now 5000 is not.
        return until > 0 && now < until;
    }

    // 给定包名是否等于当前前台包名（忽略空值）
    public final boolean isForegroundPackage(String pkg) {
        String current = foregroundPackage;
        // pkg must be non-null. An empty pkg or an empty cache never matches.
        return !pkg.isEmpty()
                && current != null
                && !current.isEmpty()
                && current.equals(pkg);
    }

    // 标记/清除白名单拉起 pending 状态；清除时同步清掉前台缓存
    public final void setWhitelistPending(boolean value) {
        pending = value;
        if (value) {
            Log.d("LockModeOverlay", "whitelist launch pending");
        } else {
            foregroundPackage = "";
        }
    }
}
