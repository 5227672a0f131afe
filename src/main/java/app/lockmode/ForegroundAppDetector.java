/*
 * Works out which other app is in front of the lock screen, and whether leaving an app should
 * raise the lock overlay, from ActivityManager process importance and UsageStatsManager event
 * logs. The static helpers scan recent usage events for the newest move-to-foreground event. On
 * devices where LockModeHelper.isHuawei() is true they also track the newest background event.
 * Every scan filters packages through isIgnoredPackage, so system UI, permission dialogs and input
 * methods never count. shouldTriggerLock compares the last foreground and background events and
 * checks them against the policy's isAllowed and a lazily cached set of home launchers. If a
 * system lookup throws, the result falls back to an empty string or false.
 */
package app.lockmode;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import cn.calvonia.health.LockModeService;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * 锁机前台应用检测器。
 * 通过 ActivityManager 与 UsageStatsManager 判断当前前台应用。
 */
public final class ForegroundAppDetector {

    /**
     * Last non-empty, non-ignored package passed to recordForegroundApp, null until then;
     * lastChangeTimeMillis holds the wall-clock time it was recorded.
     */
    public String lastForegroundPackage;
    public long lastChangeTimeMillis = 0;

    /**
     * Lazy cache of home-screen package names, filled on the first isHomeLauncher call; within
     * this class it is built once and never rebuilt.
     */
    public HashSet homeLauncherPackages;

    /**
     * Lower-case fragments matched with contains() against the lower-cased package name, so a
     * fragment anywhere in the name is enough: com.android.systemui matches "systemui".
     */
    public static final String[] IGNORED_PACKAGE_KEYWORDS = {
            "systemui", "permissioncontroller", "packageinstaller",
            "inputmethod", ".ime", "baidu.input", "sogou", "iflytek",
            "vpndialogs", "captiveportallogin", "systemui.plugin",
            "edgepanel", "globalactions", "safecenter",
            "securitypermission", "intentresolver", "android.resolver",
            "appdialog", "securepermission", "permissionmanager",
            "com.huawei.systemmanager", "com.hihonor.systemmanager",
    };

    /**
     * 通过ActivityManager获取当前前台或可见进程中的其他应用包名。
     * 获取到的是系统认定的前台应用，不一定真的被用户可见。
     *
     * @param service LockModeService 实例
     * @param policy 锁机策略
     * @return 第一个不属于本应用且未被忽略的包名，获取失败返回空字符串
     */
    public static String findOtherRunningApp(LockModeService service, OverlayCallback policy) {
        // Own package, skipped so the lock screen never reports itself; it is read from the
        // policy's lockService, while system services come from service.
        String selfPackage = policy.lockService.getPackageName();
        try {
            ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                if (processes != null) {
                    // Two passes over one list: every FOREGROUND process is tried before any
                    // VISIBLE one, and inside a pass the system's process and pkgList order
                    // decides.
                    for (int importance : new int[]{ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND, ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE}) {
                        for (ActivityManager.RunningAppProcessInfo proc : processes) {
                            if (proc.importance != importance || proc.pkgList == null || proc.pkgList.length <= 0) continue;
                            for (String pkg : proc.pkgList) {
                                if (pkg != null && !pkg.equals(selfPackage) && !isIgnoredPackage(service, pkg)) {
                                    return pkg;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when the lookup throws, returns null, or every candidate is our own package or
        // ignored; callers get "" rather than null.
        return "";
    }

    /**
     * 通过 UsageStats 获取最近切到前台的应用。
     * 优先使用 MOVE_TO_FOREGROUND 事件，华为设备还会检测 PAUSED/STOPPED 事件。
     *
     * @param service LockModeService 实例
     * @return 最近使用的应用包名，获取失败返回空字符串
     */
    public static String getRecentUsedApp(LockModeService service) {
        try {
            UsageStatsManager usm = (UsageStatsManager) service.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usm != null) {
                long now = System.currentTimeMillis();
                // Math.max(5000L, 60000L) is always 60000, so only the last minute of events is
                // read; the query start is then clamped at 0.
                long begin = now - Math.max(5000L, 60000L);
                UsageEvents events = usm.queryEvents(Math.max(0, begin), now);
                if (events != null) {
                    String best = "";
                    long bestTime = 0;
                    String bestPausedPkg = "";
                    long bestPausedTime = 0;
                    boolean hw = LockModeHelper.isHuawei();
                    UsageEvents.Event ev = new UsageEvents.Event();
                    while (events.hasNextEvent()) {
                        // getNextEvent copies into the reused ev object; when it reports failure
                        // the loop skips ahead instead of reading ev.
                        if (!events.getNextEvent(ev)) continue;
                        String pkg = ev.getPackageName();
                        if (pkg == null || pkg.isEmpty() || isIgnoredPackage(service, pkg)) continue;
                        int type = ev.getEventType();
                        long ts = ev.getTimeStamp();
                        if (type == UsageEvents.Event.MOVE_TO_FOREGROUND || (Build.VERSION.SDK_INT >= 29 && type == UsageEvents.Event.ACTIVITY_RESUMED)) {
                            // >= lets a later-iterated event with an equal timestamp replace the
                            // earlier one, so the last of equal times wins.
                            if (ts >= bestTime) {
                                best = pkg;
                                bestTime = ts;
                            }
                        } else if (hw && (type == UsageEvents.Event.MOVE_TO_BACKGROUND || isPausedOrStoppedEvent(type))) {
                            if (ts >= bestPausedTime) {
                                bestPausedPkg = pkg;
                                bestPausedTime = ts;
                            }
                        }
                    }
                    // Example: package A comes to front at t=1000 and is the newest background
                    // package at t=1500; 1500 > 1000, so "" is returned because A has since left.
                    if (hw && !best.isEmpty() && bestPausedTime > bestTime && bestPausedPkg.equals(best)) {
                        return "";
                    }
                    if (best != null) return best;
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Below API 29 (Q) this is always false; callers test MOVE_TO_BACKGROUND themselves, so on
     * older versions that event alone counts as leaving.
     */
    public static boolean isPausedOrStoppedEvent(int type) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false;
        return type == UsageEvents.Event.MOVE_TO_BACKGROUND || type == UsageEvents.Event.ACTIVITY_STOPPED;
    }

    /**
     * 判断指定包名是否在指定时间点之后被切换到前台。
     * 比 getRecentUsedApp 更严格，要求包名完全匹配且事件时间 > 指定时间点。
     *
     * @param service LockModeService 实例
     * @param packageName 要检查的包名
     * @param inTime 事件时间点（毫秒时间戳）
     * @return true 表示最近切到前台的应用就是该包名，且时间晚于该时间点
     */
    public static boolean isAppRecentlyUsed(LockModeService service, String packageName, long inTime) {
        // packageName must be non-null: this check runs before the try, so null throws instead of
        // returning false.
        if (packageName.isEmpty()) return false;
        try {
            UsageStatsManager usm = (UsageStatsManager) service.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usm != null) {
                long now = System.currentTimeMillis();
                // The window starts 1 s before inTime, or before now if inTime lies in the future,
                // never below 0 and at most 600000 ms back. Example: inTime 20 minutes ago gives
                // begin = now - 600000.
                long begin = Math.min(inTime, now) - 1000;
                begin = Math.max(0, begin);
                int lookbackMs = 600000;
                if (now - begin > lookbackMs) begin = now - lookbackMs;
                UsageEvents events = usm.queryEvents(begin, now);
                if (events != null) {
                    String best = "";
                    long bestTime = 0;
                    String bestPausedPkg = "";
                    long bestPausedTime = 0;
                    boolean hw = LockModeHelper.isHuawei();
                    UsageEvents.Event ev = new UsageEvents.Event();
                    while (events.hasNextEvent()) {
                        if (!events.getNextEvent(ev)) continue;
                        String pkg = ev.getPackageName();
                        if (pkg == null || pkg.isEmpty() || isIgnoredPackage(service, pkg)) continue;
                        int type = ev.getEventType();
                        long ts = ev.getTimeStamp();
                        if (type == UsageEvents.Event.MOVE_TO_FOREGROUND || (Build.VERSION.SDK_INT >= 29 && type == UsageEvents.Event.ACTIVITY_RESUMED)) {
                            if (ts >= bestTime) { best = pkg; bestTime = ts; }
                        } else if (hw && (type == UsageEvents.Event.MOVE_TO_BACKGROUND || isPausedOrStoppedEvent(type))) {
                            if (ts >= bestPausedTime) { bestPausedPkg = pkg; bestPausedTime = ts; }
                        }
                    }
                    // Same check as getRecentUsedApp: if the newest foreground app has since gone
                    // to the background, the answer is false.
                    if (hw && !best.isEmpty() && bestPausedTime > bestTime && bestPausedPkg.equals(best)) return false;
                    // Both must hold: the newest foreground package equals packageName exactly,
                    // and its event is strictly later than inTime; an event at inTime itself gives
                    // false.
                    return best.equals(packageName) && bestTime > inTime;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 判断包名是否应该被忽略。
     * 忽略系统UI、输入法、权限对话框、华为/荣耀System Manager等。
     *
     * @param context Context
     * @param packageName 包名
     * @return true 表示该包应该被忽略
     */
    public static boolean isIgnoredPackage(Context context, String packageName) {
        // Empty names count as ignored; null would throw here, outside any try.
        if (packageName.isEmpty()) return true;
        // Locale.US keeps the lower-casing the same whatever the device locale, e.g. for the
        // Turkish dotted and dotless i.
        String lower = packageName.toLowerCase(Locale.US);
        for (String k : IGNORED_PACKAGE_KEYWORDS) {
            if (lower.contains(k)) return true;
        }
        // Besides the fixed fragments, any enabled input method's package is ignored by exact
        // match; if this lookup throws, the name is treated as not ignored.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                java.util.List<InputMethodInfo> methods = imm.getEnabledInputMethodList();
                if (methods != null) {
                    for (InputMethodInfo m : methods) {
                        if (packageName.equals(m.getPackageName())) return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 判断是否应该在离开应用时触发锁定覆盖。
     * 根据ROM类型设置不同延迟：华为280ms，其他400ms。
     * 最近一次切到后台的事件距今不足延迟时不触发；之后又有应用切到前台时，
     * 前台为桌面或不被允许的应用则触发，否则按切到后台的应用判断。
     *
     * @param service LockModeService 实例
     * @param policy 锁机策略
     * @return true 表示应该触发锁定覆盖
     */
    public boolean shouldTriggerLock(LockModeService service, OverlayCallback policy) {
        try {
            UsageStatsManager usm = (UsageStatsManager) service.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usm != null) {
                long now = System.currentTimeMillis();
                // Only the last 30 s are read; our own package is skipped along with ignored ones,
                // and here background events are tracked on every device.
                UsageEvents events = usm.queryEvents(now - 30000, now);
                if (events != null) {
                    String lastForegroundApp = "";
                    long lastForegroundTime = 0;
                    String lastBackgroundApp = "";
                    long lastBackgroundTime = 0;
                    UsageEvents.Event ev = new UsageEvents.Event();
                    while (events.hasNextEvent()) {
                        if (!events.getNextEvent(ev)) continue;
                        String pkg = ev.getPackageName();
                        if (pkg == null || pkg.isEmpty() || isIgnoredPackage(service, pkg) || policy.lockService.getPackageName().equals(pkg)) continue;
                        int type = ev.getEventType();
                        long ts = ev.getTimeStamp();
                        if (type == UsageEvents.Event.MOVE_TO_FOREGROUND || (Build.VERSION.SDK_INT >= 29 && type == UsageEvents.Event.ACTIVITY_RESUMED)) {
                            if (ts >= lastForegroundTime) { lastForegroundApp = pkg; lastForegroundTime = ts; }
                        } else if (type == UsageEvents.Event.MOVE_TO_BACKGROUND || isPausedOrStoppedEvent(type)) {
                            if (ts >= lastBackgroundTime) { lastBackgroundApp = pkg; lastBackgroundTime = ts; }
                        }
                    }
                    // No qualifying background event in the window means no app was left, so there
                    // is no lock.
                    if (lastBackgroundApp.isEmpty() || lastBackgroundTime <= 0) return false;
                    long delayMs = LockModeHelper.isHuawei() ? 280L : 400L;
                    // Waits until the newest background event is at least delayMs old. Example:
                    // when isHuawei() is false, an event 300 ms ago returns false and one 450 ms
                    // ago goes on.
                    if (now - lastBackgroundTime < delayMs) return false;
                    // A strictly later foreground event means another app took over: reaching the
                    // home screen always locks, any other app locks only when it isn't allowed.
                    if (lastForegroundTime > lastBackgroundTime) {
                        if (isHomeLauncher(service, lastForegroundApp)) return true;
                        return !policy.isAllowed(lastForegroundApp);
                    }
                    // No app came to the front after it, so the result is true exactly when the
                    // app that left was allowed.
                    return policy.isAllowed(lastBackgroundApp);
                }
            }
        } catch (Exception ignored) {
        }
        // Also reached when the UsageStatsManager or an event query throws.
        return false;
    }

    /**
     * 判断指定包名是否是系统Home桌面。
     *
     * @param service LockModeService 实例
     * @param packageName 包名
     * @return true 表示该包是Home桌面
     */
    public boolean isHomeLauncher(LockModeService service, String packageName) {
        // Empty names return before the cache is ever built.
        if (packageName.isEmpty()) return false;
        HashSet launchers = this.homeLauncherPackages;
        if (launchers == null) {
            launchers = new HashSet();
            try {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                // MATCH_DEFAULT_ONLY keeps only activities that also take the DEFAULT category;
                // the set drops a package listed by several activities.
                java.util.List<ResolveInfo> result = service.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (result != null) {
                    for (ResolveInfo info : result) {
                        if (info == null || info.activityInfo == null) continue;
                        String pkg = info.activityInfo.packageName;
                        if (pkg != null) launchers.add(pkg);
                    }
                }
            } catch (Exception ignored) {
            }
            // Assigned even after a failure, so an empty set stays cached and later calls return
            // false without querying again.
            this.homeLauncherPackages = launchers;
        }
        return launchers.contains(packageName);
    }

    /**
     * 记录最近的前台应用及时间。
     *
     * @param service LockModeService 实例
     * @param packageName 包名
     */
    public void recordForegroundApp(LockModeService service, String packageName) {
        // Empty or ignored names leave the previous record untouched.
        if (packageName.isEmpty() || isIgnoredPackage(service, packageName)) return;
        if (packageName.isEmpty()) return;
        this.lastForegroundPackage = packageName;
        // Wall-clock milliseconds, the same base as the now values used by the event scans.
        this.lastChangeTimeMillis = System.currentTimeMillis();
    }
}
