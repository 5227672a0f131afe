/*
 * Runs a foreground service that, while a lock session is active, keeps a full-screen overlay
 * window above any app not on an allow list, and lets it step aside for allowed apps, planned
 * launches and short hide graces. Start commands feed it actions such as stop, list reload,
 * temporary grants and planned launches of an allowed app. evaluateForeground reads the foreground
 * package from usage events, usage stats and a running-app probe, picks an action, and
 * applyDecision turns that action into an overlay mode through LockOverlayController. Many
 * decisions lean on shared counters and timestamps (emptyFgHits, leaveHits, oemHits, the sticky
 * window, the launch window and graceState), so several paths need two matching readings before
 * they act. createOverlay needs the handler and controller that onCreate sets up, and onDestroy
 * and onTaskRemoved ask for a relaunch while the session is still active.
 */
package cn.calvonia.health;

import app.calendar.LabeledSource;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.c_2;
import androidx.appcompat.widget.e_2;

import common.EnumOrdinals;


import app.lockmode.ConfigChangeCallbacks;
import app.lockmode.ForceCloseTask;
import app.lockmode.ForegroundAppDetector;
import app.lockmode.IconLoadCallback;
import app.lockmode.ResourceLoader;
import app.lockmode.LockModeHelper;
import app.lockmode.LockNotifications;
import app.lockmode.LockOverlayController;
import app.lockmode.LockOverlayTask;
import app.lockmode.MonitorTask;
import app.lockmode.OrientationTask;
import app.lockmode.OverlayCallback;
import app.lockmode.OverlayController;
import app.lockmode.OverlayRootLayout;
import app.lockmode.OverlayWhitelist;
import app.lockmode.TouchPassThroughLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class LockModeService extends Service {
    public WindowManager windowManager;
    public OverlayRootLayout rootView;
    public TouchPassThroughLayout panelView;
    public ImageView wallpaperView;
    /**
     * Panel controller built in createOverlay and set back to null by removeOverlay and onDestroy;
     * settleOrientation takes null to mean there is no overlay to rebuild.
     */
    public OverlayController expandPanel;
    public Handler mainHandler;
    public LockOverlayController overlayController;
    public WindowManager.LayoutParams overlayLayoutParams;
    /**
     * When true, applyBackground keeps the wallpaper view GONE and skips rebinding the panel, and
     * setPanelHidden(true) hides the wallpaper; settleOrientation and removeOverlay set it back to
     * false.
     */
    public boolean keepHidden = false;
    /**
     * Allow list read from preferences by loadWhitelist, plus the default dialer, the default SMS
     * app and INCALL_PACKAGES; temporary grants live separately in graceState.tempWhitelist.
     */
    public final HashSet whitelist = new HashSet();
    public PowerManager.WakeLock wakeLock;
    public Handler uiHandler;
    public MonitorTask ensureTask;
    /**
     * Set once createOverlay has posted its monitor tasks, and cleared by removeOverlay and
     * onDestroy.
     */
    public boolean started;
    public MonitorTask layoutTask;
    /**
     * Wallpaper path handed to setLandscape while an orientation change settles; settleOrientation
     * and removeOverlay reset it to null.
     */
    public String pendingForeground;
    public ConfigChangeCallbacks configCallbacks;
    /**
     * Foreground detector created in the constructor; evaluateForeground and clearWhitelistState
     * blank its lastForegroundPackage and lastChangeTimeMillis to drop a stale reading.
     */
    public final ForegroundAppDetector whitelistStore;
    /**
     * Home launcher packages, filled on the first isHomePackage call with a non-empty argument and
     * then kept for the life of the service.
     */
    public HashSet homePackages = null;
    public volatile long lastUserActivityMs = 0L;
    public long hintMs = 0L;
    /**
     * Consecutive block or empty readings while the overlay is collapsed; evaluateForeground
     * compares it with a threshold of 1 or 2, and the grace paths reset it to 0. createOverlay and
     * the host-in-front case set it to 2, so the next reading already meets either threshold.
     */
    public int emptyFgHits = 0;
    public ForceCloseTask healthPingTask;
    public MonitorTask stopTask;
    public String foregroundPkg = "";
    /**
     * Shared hide state: until (end of the hide grace in wall-clock ms), pending (a planned
     * allowed launch in progress), foregroundPackage (its target) and the temporary allow map.
     */
    public final OverlayWhitelist graceState = new OverlayWhitelist();
    public final OverlayCallback serviceHelper = new OverlayCallback(this);
    /**
     * Counts the 80 ms settle polls since setLandscape last reset it; it is used only in a log
     * line.
     */
    public int settleRetries = 0;
    /** Last time a lost-permission alert was shown; alerts are 30 s apart. */
    public long lastPermissionAlertMs = 0L;

    /**
     * Call screens added to the allow list on each loadWhitelist call, next to the default dialer
     * and SMS app, whatever the stored list holds.
     */
    public static final String[] INCALL_PACKAGES = {
        "com.android.incallui",
        "com.miui.incallui",
        "com.google.android.dialer",
        "com.android.dialer",
        "com.android.contacts"
    };
    /**
     * End of the 30 s sticky window in wall-clock ms, pushed forward by extendStickyWindow after a
     * confirmed leave; while now is below it, an allowed reading left over from before the leave
     * is not trusted.
     */
    public volatile long stickyUntilMs = 0;
    /**
     * Start of the current sticky window; extendStickyWindow resets it only when the window is
     * unset or has run out.
     */
    public volatile long stickyStartMs = 0;
    /**
     * Wall-clock time of the first confirmed leave from an allowed app. A non-zero value lowers
     * the empty-reading threshold to 1, and an allowed reading then counts only if usage shows
     * that app used after this time.
     */
    public volatile long leftWhitelistMs = 0;
    /**
     * Package of a planned allowed launch, set by beginWhitelistLaunch; isLaunchTargetPending
     * treats it as live until launchUntilMs.
     */
    public volatile String launchTarget = "";
    public volatile long launchUntilMs = 0;
    /**
     * Start of the planned launch; without the oemDialogActive flag, isOemDialogActive infers a
     * dialog only once 900 ms have passed since this time.
     */
    public volatile long launchStartMs = 0;
    /**
     * True once the launch target has been seen in use after launchStartMs; while true,
     * isOemDialogActive always returns false.
     */
    public volatile boolean freshEntered = false;
    /**
     * Set when a settings or ignored package shows up during a planned launch, so the overlay
     * stays detached for that in-between screen.
     */
    public volatile boolean oemDialogActive = false;
    /**
     * Consecutive home readings during a launch grace, counted by handleWhitelistLaunchHome; the
     * second one ends the grace.
     */
    public int oemHits = 0;
    /**
     * Consecutive readings that point to leaving an allowed app, shared by confirmLeaveWhitelist
     * and confirmLeaveToHome; the second one confirms the leave.
     */
    public int leaveHits = 0;
    /**
     * Allowed package the user is taken to be inside (IN_WHITELIST in the logs); while it is set,
     * evaluateForeground cross-checks several sources before dropping it.
     */
    public volatile String inWhitelistPkg = "";
    public volatile boolean paused = false;
    public long lastSettleMs = 0L;
    /**
     * Kept as fields so removeCallbacks can cancel a queued instance before another is posted;
     * settleTask drives the settle polling.
     */
    public final LockOverlayTask recheckTask = new LockOverlayTask(this, 3);
    public final LockOverlayTask settleTask = new LockOverlayTask(this, 4);

    /** 上次重拉服务的时间，1.5s 内不重复重拉。 */
    public static volatile long lastRelaunchMs;
    /**
     * Set in onCreate and cleared at the start of onDestroy.
     */
    public static LockModeService INSTANCE;

    /**
     * Last OrientationTask posted by stopOverlay; a later plain start command removes it, so a
     * stop that is still queued does not tear down a restarted session.
     */
    public OrientationTask pendingRebuildTask;
    /**
     * uptimeMillis when setLandscape began an orientation change; with 0, settleOrientation counts
     * the elapsed time as 0, so its 2 s fallback does not fire.
     */
    public long orientStartMs = 0L;

    public LockModeService() {
        // The detector starts with no last foreground and a zero change time, so its first
        // readings cannot fall back to an older package.
        ForegroundAppDetector detector = new ForegroundAppDetector();
        detector.lastForegroundPackage = "";
        detector.lastChangeTimeMillis = 0L;
        detector.homeLauncherPackages = null;
        whitelistStore = detector;
    }

    /** 等待屏幕尺寸与目标方向一致后重建面板；超过 2s 仍不一致则降级直接重建。 */
    public static void settleOrientation(LockModeService service) {
        // With no live session or no panel there is nothing to rebuild: the pending wallpaper is
        // dropped, the panel is made visible and keepHidden is cleared.
        boolean isActive = LockModeHelper.isLockSessionActive(service);
        if (!isActive || service.expandPanel == null) {
            service.pendingForeground = null;
            service.setPanelHidden(false);
            service.keepHidden = false;
            return;
        }
        boolean wantLand = LockModeHelper.isLandscape(service);
        service.overlayController.refreshScreenSize();
        int sw = service.overlayController.screenWidth;
        int sh = service.overlayController.screenHeight;
        boolean displaySettled = false;
        // A size counts as settled only when it is clearly not square and matches the wanted
        // orientation. Example: 1080x2400 gives a band of max(8, 1080/20) = 54 and a difference of
        // 1320, so a portrait request settles; 1000x1040 gives a band of 50 and a difference of
        // 40, so it is treated as square and waits.
        if (sw > 0 && sh > 0) {
            int shortEdge = Math.min(sw, sh);
            int squareBand = Math.max(8, shortEdge / 20);
            boolean square = Math.abs(sw - sh) < squareBand;
            displaySettled = !square && (wantLand ? sw > sh : sw < sh);
        }
        // Time since setLandscape started the change; after 2000 ms the rebuild goes ahead even if
        // the size never matched.
        long settleElapsed = service.orientStartMs > 0L ? (SystemClock.uptimeMillis() - service.orientStartMs) : 0L;
        boolean forceDegrade = settleElapsed >= 2000L;
        // Not yet settled, so the poll runs again in 80 ms; while the overlay is expanded (mode
        // 1), applyOrientationTransitionCover is called on each poll.
        if (!displaySettled && !forceDegrade) {
            service.settleRetries++;
            if (service.overlayController.mode == 1) {
                service.overlayController.applyOrientationTransitionCover();
            }
            service.mainHandler.postDelayed(service.settleTask, 80L);
            Log.d("LockModeOverlay", "orient settle wait display land=" + wantLand
                + " retry=" + service.settleRetries + " elapsedMs=" + settleElapsed);
            return;
        }
        if (!displaySettled) {
            Log.w("LockModeOverlay", "orient settle timeout degrade rebuild land="
                + wantLand + " elapsedMs=" + settleElapsed);
        }

        // An expanded overlay is resized to the new screen before the rebuild.
        if (service.overlayController.mode == 1) {
            service.overlayController.relayoutExpandedSize();
        }
        // When rootView exists, the rebuild runs after a layout pass so it sees the new measured
        // size; without a root it runs at once.
        OrientationTask task = new OrientationTask(service, wantLand, 0);
        if (service.rootView != null) {
            service.rootView.requestLayout();
            service.rootView.post(task);
        } else {
            task.run();
        }
    }


    public final boolean isOemDialogActive(long nowMs) {
        // A dialog detach is inferred only during a planned launch whose target has not been
        // entered. With oemDialogActive set, pending, an active grace window or a live launch
        // target makes it true; without the flag the same test applies only from 900 ms after
        // launchStartMs. Example: a launch that started 500 ms ago with no flag gives false, and
        // at 1000 ms with pending still set it gives true.
        if (freshEntered) {
            return false;
        }
        if (oemDialogActive) {
            if (graceState.pending
                || graceState.isWindowActive(nowMs)
                || isLaunchTargetPending(nowMs, null)) {
                return true;
            }
            return false;
        }
        if (launchStartMs <= 0L || nowMs - launchStartMs < 900L) {
            return false;
        }
        return graceState.pending
            || graceState.isWindowActive(nowMs)
            || isLaunchTargetPending(nowMs, null);
    }

    /**
     * Any ignored package counts, as does any name that contains "settings" in lower case. An
     * empty name gives false; the argument must not be null.
     */
    public final boolean isSettingsPackage(String pn) {
        if (pn.isEmpty()) {
            return false;
        }
        if (whitelistStore.isIgnoredPackage(this, pn)) {
            return true;
        }
        String lower = pn.toLowerCase(Locale.US);
        return lower.contains("settings")
            || "com.android.settings".equals(pn)
            || "com.oplus.settings".equals(pn)
            || "com.oneplus.settings".equals(pn)
            || "com.coloros.settings".equals(pn);
    }

    /**
     * Prefers the measured rootView size once it has been laid out, and falls back to the
     * controller's screen size; it uses the same square band as settleOrientation, so a
     * near-square size matches neither orientation.
     */
    public final boolean matchesOrientation(boolean landscape) {
        overlayController.refreshScreenSize();
        int sw = overlayController.screenWidth;
        int sh = overlayController.screenHeight;
        if (rootView != null && rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            sw = rootView.getWidth();
            sh = rootView.getHeight();
        }
        if (sw <= 0 || sh <= 0) {
            return false;
        }
        int shortEdge = Math.min(sw, sh);
        int band = Math.max(8, shortEdge / 20);
        if (Math.abs(sw - sh) < band) {
            return false;
        }
        return landscape ? sw > sh : sw < sh;
    }

    /**
     * Expired grants are removed on read. Example: a grant stored with until 10 000 is live at now
     * 9 999 and removed at now 10 000 or later. Null and empty names give false.
     */
    public final boolean isTempWhitelisted(String pn) {
        HashMap map = graceState.tempWhitelist;
        if (pn == null || pn.isEmpty()) {
            return false;
        }
        Long until = (Long) map.get(pn);
        if (until == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now >= until) {
            map.remove(pn);
            return false;
        }
        return true;
    }

    /**
     * The permanent list is checked first, then the temporary map, which may drop an expired entry
     * as a side effect.
     */
    public final boolean isWhitelisted(String pn) {
        if (pn == null || pn.isEmpty()) {
            return false;
        }
        return whitelist.contains(pn) || isTempWhitelisted(pn);
    }

    /**
     * Trusts the recorded mode and checks the window state only to log a mismatch. The window
     * counts as expanded when it is attached, lacks FLAG_NOT_TOUCHABLE (0x10) and has a width of
     * MATCH_PARENT (-1) or more than 1 px.
     */
    public final boolean isOverlayExpanded() {
        LockOverlayController c = overlayController;
        if (c == null) {
            return false;
        }
        boolean expanded = c.mode == 1;
        View view = c.overlayView;
        if (view != null && c.layoutParams != null) {
            // 记录的模式与窗口实际状态（已挂载、可触摸、非 1px）不一致时告警
            boolean attached = view.getParent() != null;
            boolean wmExpanded = false;
            if (attached) {
                WindowManager.LayoutParams params = c.layoutParams;
                if ((params.flags & 0x10) == 0) {
                    int width = params.width;
                    wmExpanded = width == -1 || width > 1;
                }
            }
            if (expanded != wmExpanded) {
                Log.w("LockModeOverlay", "mode/wm mismatch mode=" + EnumOrdinals.modeName(c.mode)
                    + " wmExpanded=" + wmExpanded + " attached=" + attached);
            }
        }
        if (expanded) {
            return true;
        }
        return false;
    }

    /**
     * True only when at least one argument yields a target and every target it yields is equal;
     * null targets (from empty, ignored or allowed packages) are skipped. Example: ("com.a", "", a
     * home package) gives "com.a", null and "#home#", so false; two home packages both give
     * "#home#", so true. No argument may be null.
     */
    public final boolean allSameTarget(String pkgA, String pkgB, String pkgC) {
        String[] raw = {normalizeTarget(pkgA), normalizeTarget(pkgB), normalizeTarget(pkgC)};
        String same = null;
        for (int i = 0; i < 3; i++) {
            String t = raw[i];
            if (t == null) {
                continue;
            }
            if (same == null) {
                same = t;
            } else if (!same.equals(t)) {
                return false;
            }
        }
        return same != null;
    }

    /**
     * Rebuilds the allow list from scratch, so entries removed from preferences disappear. The
     * stored value may be a JSON array or a plain comma list; a value that looks like an array but
     * fails to parse has its brackets and quotes stripped and is split on commas. The host's own
     * package is never added from storage, and the call and message defaults are added afterwards
     * even when the stored read failed.
     */
    public final void loadWhitelist() {
        whitelist.clear();
        try {
            SharedPreferences prefs =
                getSharedPreferences("floating_window_config", 0);
            String value = prefs.getString("whitelist", "");
            if (value != null && !value.isEmpty()) {
                value = value.trim();
                String[] items;
                // Example: '["com.a","com.b"]' parses as JSON, while 'com.a, com.b' is split on
                // commas and each item trimmed.
                if (value.startsWith("[") && value.endsWith("]")) {
                    try {
                        JSONArray arr = new JSONArray(value);
                        items = new String[arr.length()];
                        for (int i = 0; i < arr.length(); i++) {
                            items[i] = arr.getString(i);
                        }
                    } catch (JSONException e) {
                        value = value.replace("[", "").replace("]", "")
                            .replace("\"", "");
                        items = value.split(",");
                    }
                } else {
                    items = value.split(",");
                }
                String selfPkg = getPackageName();
                int length = items.length;
                int n = 0;
                while (n < length) {
                    String p = items[n];
                    if (p != null && !p.trim().isEmpty()) {
                        p = p.trim();
                        if (!p.equals(selfPkg)) {
                            whitelist.add(p);
                        }
                    }
                    n++;
                }
            }
        } catch (final Exception exception) {
        }

        // Default dialer: the telecom holder first, then whatever resolves ACTION_DIAL, then a
        // fixed name; an exception also falls back to the fixed name.
        String dialerPkg;
        try {
            TelecomManager tm = (TelecomManager) getSystemService(
                Context.TELECOM_SERVICE);
            if (tm == null
                || (dialerPkg = tm.getDefaultDialerPackage()) == null
                || dialerPkg.isEmpty()) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                ResolveInfo resolveInfo = getPackageManager().resolveActivity(
                    dialIntent, PackageManager.MATCH_DEFAULT_ONLY);
                ActivityInfo activityInfo;
                if (resolveInfo != null
                    && (activityInfo = resolveInfo.activityInfo) != null) {
                    dialerPkg = activityInfo.packageName;
                } else {
                    dialerPkg = "com.android.dialer";
                }
            }
        } catch (Exception exception) {
            dialerPkg = "com.android.dialer";
        }
        if (dialerPkg != null && !dialerPkg.isEmpty()) {
            whitelist.add(dialerPkg);
        }

        // The default SMS app goes through the same chain, using a SENDTO intent on the sms:
        // scheme.
        String smsPkg;
        try {
            smsPkg = Telephony.Sms.getDefaultSmsPackage(this);
            if (smsPkg == null || smsPkg.isEmpty()) {
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                smsIntent.setData(Uri.parse("sms:"));
                ResolveInfo resolveInfo = getPackageManager().resolveActivity(
                    smsIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo != null
                    && resolveInfo.activityInfo != null) {
                    smsPkg = resolveInfo.activityInfo.packageName;
                } else {
                    smsPkg = "com.android.mms";
                }
            }
        } catch (Exception exception) {
            smsPkg = "com.android.mms";
        }
        if (smsPkg != null && !smsPkg.isEmpty()) {
            whitelist.add(smsPkg);
        }

        for (int i = 0; i < INCALL_PACKAGES.length; i++) {
            String pkg = INCALL_PACKAGES[i];
            if (pkg != null && !pkg.isEmpty()) {
                whitelist.add(pkg);
            }
        }
    }

    public final void logState(String tag) {
        // Debug snapshot: graceMs is the hide grace still remaining (0 once it has passed), and
        // panelHost is -1 when no panel exists. Exceptions are swallowed so logging does not
        // interrupt the caller.
        try {
            long now = System.currentTimeMillis();
            long grace = graceState.until > now ? (graceState.until - now) : 0L;

            int count = this.panelView != null
                ? this.panelView.getChildCount() : -1;
            boolean attached = this.overlayController != null
                && this.overlayController.overlayView != null
                && this.overlayController.overlayView.getParent() != null;
            Log.d("LockModeOverlayState", "event=" + tag
                + " mode=" + EnumOrdinals.modeName(overlayController != null ? overlayController.mode : 0)
                + " fg=" + foregroundPkg
                + " pending=" + graceState.pending
                + " graceMs=" + grace
                + " landscape=" + LockModeHelper.isLandscape(this)
                + " panelHost=" + count
                + " attached=" + attached);
        } catch (Exception exception) {
        }
    }

    /** 归一化为比较用的目标：桌面统一为 #home#，忽略包与白名单返回 null。 */
    public final String normalizeTarget(String pkg) {
        // Order matters: empty and ignored names give null first, and home is checked before the
        // allow list, so a home launcher that is also allowed still maps to "#home#".
        if (pkg.isEmpty() || whitelistStore.isIgnoredPackage(this, pkg)) {
            return null;
        }
        if (isHomePackage(pkg)) {
            return "#home#";
        }
        if (isWhitelisted(pkg)) {
            return null;
        }
        return pkg;
    }

    public final void restartOverlay() {
        // Does nothing until onCreate has made mainHandler. Otherwise it clears the hide grace,
        // records the activity time, arms the watchdog alarm 2000 ms out with 92002 and the tag
        // scheduleSoon during a session, then posts task code 1.
        if (mainHandler == null) {
            return;
        }

        lastUserActivityMs = System.currentTimeMillis();
        graceState.until = 0L;
        if (LockModeHelper.isLockSessionActive(this)) {
            LockModeHelper.scheduleWatchdogAlarm(
                this,
                2000L,
                92002,
                "scheduleSoon");
        }
        mainHandler.post(new LockOverlayTask(this, 1));
    }

    public final void startKeepAlive() {
        // Moves the service to the foreground and takes the wake lock, plays the silent track on
        // devices where the vendor check is true, and starts the keep-alive service only when
        // AppKeepAliveService.instance is null.
        startForegroundCompat();
        acquireWakeLock();
        if (LockModeHelper.isHuawei()) {
            LockModeHelper.startSilentAudio();
        }
        if (AppKeepAliveService.instance == null) {
            LockModeHelper.startKeepAlive(this, null);
        }
    }

    /**
     * Keep-alive ping from the watchdog alarm and the Huawei ping loop: re-posts the foreground
     * notification and renews the wake lock (and the silent track on Huawei) during a session.
     */
    public final void handlePing() {
        if (!LockModeHelper.isLockSessionActive(this)) {
            return;
        }
        refreshForeground();
        acquireWakeLock();
        if (LockModeHelper.isHuawei()) {
            LockModeHelper.startSilentAudio();
        }
    }

    public final void refreshForeground() {
        // Re-posts the foreground notification with id 2 (API 34 and above take a separate branch)
        // and cancels notification 92003; below API 26 it does nothing. Failures are swallowed.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        try {
            Notification notif =
                LockNotifications.buildLockNotification(this);
            if (Build.VERSION.SDK_INT >= 34) {
                e_2.l(this, notif);
            } else {
                startForeground(2, notif);
            }
            NotificationManager nm =
                getSystemService(
                    NotificationManager.class);
            if (nm != null) {
                nm.cancel(92003);
            }
        } catch (Exception exception) {
        }
    }

    public final void refreshOverlay() {
        // Rebinds the panel data, repaints the root with the stored colour and reapplies the saved
        // wallpaper, then replaces any queued layout task with a fresh one.
        if (expandPanel != null) {
            expandPanel.bindData();
        }
        if (rootView != null) {
            // OR with 0xff000000 forces full alpha, so a stored translucent colour still paints
            // opaque: 0x80112233 becomes 0xFF112233.
            int color = LockModeHelper.getOverlayBgColor(this) | 0xff000000;
            rootView.setBackgroundColor(color);
            applyBackground("", LockModeHelper.getOverlaySkinBig(this));
        }
        if (mainHandler == null) {
            return;
        }
        if (layoutTask != null) {
            mainHandler.removeCallbacks(layoutTask);
        }
        // The task receives the one-element array that holds it; layoutTask keeps the reference so
        // the next call or onDestroy can cancel it.
        final Runnable[] task = new Runnable[1];
        task[0] = new MonitorTask(this, task, 0);
        layoutTask = (MonitorTask) task[0];
        mainHandler.post(task[0]);
    }

    public final void releaseWakeLock() {
        // Releases only when the lock is held; because the lock is not reference counted, one
        // release frees it.
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                Log.d("LockModeHeal", "wakeLock released");
            }
        } catch (Exception exception) {
            Log.w("LockModeHeal", "wakeLock release failed", exception);
        }
    }

    public final void removeOverlay() {
        // Tears down the overlay window and every view reference, unregisters the configuration
        // callbacks, and marks the controller as mode 3 with unknown size (-1), so the next
        // createOverlay starts from nothing. Window removal is skipped when the view is already
        // detached.
        started = false;
        if (mainHandler != null) {
            mainHandler.removeCallbacks(settleTask);
        }
        if (configCallbacks != null) {
            try {
                unregisterComponentCallbacks(configCallbacks);
            } catch (Exception exception2) {
            }
            configCallbacks = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(settleTask);
        }
        keepHidden = false;
        settleRetries = 0;
        pendingForeground = null;

        LockModeHelper.dismissClockOverlay();
        if (overlayController != null) {
            if (overlayController.overlayView != null
                && overlayController.windowManager != null) {
                try {
                    if (overlayController.overlayView.getParent() != null) {
                        overlayController.windowManager
                            .removeView(overlayController.overlayView);
                    }
                } catch (Exception exception2) {
                }
            }
            overlayController.overlayView = null;
            overlayController.layoutParams = null;
            overlayController.mode = 3;
            overlayController.screenWidth = -1;
            overlayController.screenHeight = -1;
        }
        rootView = null;
        panelView = null;
        wallpaperView = null;
        expandPanel = null;
        overlayLayoutParams = null;
    }

    public final void relaunchService(String reason) {
        // Restarts this service through a start intent while a session is active. lastRelaunchMs
        // is static, so the 1500 ms debounce spans service instances. The watchdog is rescheduled
        // on every path except an inactive session, and without overlay permission nothing is
        // started.
        if (!LockModeHelper.isLockSessionActive(this)) {
            Log.d("LockModeHeal", reason + ": skip relaunch (inactive)");
            return;
        }
        long nowMs = System.currentTimeMillis();
        if (nowMs - lastRelaunchMs < 1500L) {
            Log.d("LockModeHeal", reason + ": skip relaunch (debounce)");
            LockModeHelper.scheduleNextWatchdog(this);
            return;
        }

        if (!LockModeHelper.isOverlayGranted(this)) {
            Log.w("LockModeHeal",
                reason + ": skip relaunch (no overlay permission)");
            LockModeHelper.scheduleNextWatchdog(this);
            return;
        }
        lastRelaunchMs = nowMs;
        // A relaunch from onTaskRemoved carries no grace, so blocking resumes at once; other
        // reasons ask for 600 ms, which onStartCommand turns into a hide of max(500, 600) = 600
        // ms.
        final boolean taskRemoved = "onTaskRemoved".equals(reason);
        final int graceMs = taskRemoved ? 0 : 600;
        Log.d("LockModeHeal", reason + ": relaunch LockModeService graceMs="
            + graceMs);
        LockModeHelper.scheduleNextWatchdog(this);

        try {
            Intent intent =
                new Intent(this, LockModeService.class);
            intent.setAction(
                "cn.calvonia.health.action.LOCK_MODE_START");
            if (graceMs > 0) {
                intent.putExtra("heal_grace_ms", graceMs);
            }
            if (Build.VERSION.SDK_INT >= 26) {
                c_2.p(this, intent);
            } else {
                startService(intent);
            }
        } catch (Exception exception) {
            Log.w("LockModeHeal", reason + ": relaunch failed", exception);
        }
    }

    public final void forceExpandAndRecheck(String reason) {
        // Expands now and schedules one recheck 300 ms later; removing the queued recheck first
        // keeps repeated calls from stacking rechecks.
        if (mainHandler == null) {
            return;
        }
        Log.d("LockModeOverlay",
            reason + " \u2192 force expand + debounce recheck");
        mainHandler.removeCallbacks(recheckTask);
        mainHandler.post(new LockOverlayTask(this, 1));
        mainHandler.postDelayed(recheckTask, 300L);
    }

    public final void setPanelHidden(boolean hide) {
        // Hides or shows the panel layers with INVISIBLE, which keeps their layout, and always
        // repaints the root opaque at full alpha. The wallpaper goes GONE only when hide and
        // keepHidden are both true; otherwise it is shown if it already has a drawable, reloaded
        // if a skin path is stored but nothing is loaded, and GONE when no skin is stored.
        int vis = hide ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
        if (expandPanel != null && expandPanel.rootLayout != null) {
            expandPanel.rootLayout.setVisibility(vis);
        }
        if (panelView != null) {
            panelView.setVisibility(vis);
        }
        if (rootView != null) {
            rootView.setAlpha(1.0f);
            rootView.setBackgroundColor(
                LockModeHelper.getOverlayBgColor(this) | 0xff000000);
        }
        if (wallpaperView == null) {
            return;
        }
        if (hide && keepHidden) {
            wallpaperView.setVisibility(android.view.View.GONE);
        } else {
            String skin = LockModeHelper.getOverlaySkinBig(this);
            if (!skin.trim().isEmpty()) {
                fitWallpaperLayout();
                if (wallpaperView.getDrawable() != null) {
                    wallpaperView.setVisibility(android.view.View.VISIBLE);
                } else {
                    applyBackground("", skin);
                }
            } else {
                wallpaperView.setVisibility(android.view.View.GONE);
            }
        }
    }

    public final boolean isTransitionToBlock(String fg, String rec) {
        // True when the detected package fg would be blocked and the running package rec is not an
        // allowed app; if rec would be blocked too, both must name the same target. Example: fg
        // "com.x" with rec "" gives true, and fg "com.x" with rec "com.y" gives false because the
        // targets differ.
        if (!isBlockedPackage(fg) || isWhitelistedApp(rec)) {
            return false;
        }
        if (isBlockedPackage(rec)) {
            return allSameTarget(fg, rec, "");
        }

        return true;
    }

    public final void showBlockingUi() {
        // Expands the overlay unless a dialog detach, a pending launch or the hide grace holds.
        // The first two reapply the current non-expanded mode; the grace does so only when the
        // overlay is already expanded. A missing window is created first, and applyMode(1) is
        // still called if that creation fails.
        long now = System.currentTimeMillis();
        if (isOemDialogActive(now)) {
            Log.d("LockModeOverlay",
                "showBlockingUi skipped: OEM dialog detach active");

            logState("showBlockingUi skip_oem_dialog");
            applyCurrentMode();
            return;
        }
        if (graceState.pending) {
            Log.d("LockModeOverlay",
                "showBlockingUi skipped: whitelist launch pending");

            logState("showBlockingUi skip_pending");
            applyCurrentMode();
            return;
        }
        if (graceState.until > now) {
            Log.d("LockModeOverlay",
                "showBlockingUi skipped: hide grace ms="
                + (graceState.until - now));

            logState("showBlockingUi skip_grace");
            if (isOverlayExpanded()) {
                applyCurrentMode();
            }
            return;
        }

        Log.d("LockModeOverlay", "show overlay-only block");

        logState("showBlockingUi expand");
        if (rootView == null || overlayLayoutParams == null) {
            try {
                if (windowManager == null) {
                    windowManager = (WindowManager) getSystemService(
                        WINDOW_SERVICE);
                }
                if (rootView == null) {
                    createOverlay();
                }
            } catch (final Exception exception) {
                Log.w("LockModeOverlay",
                    "ensure overlay before expand failed", exception);
            }
        }
        overlayController.applyMode(1);
    }

    public final boolean isBlockedPackage(String pn) {
        // Home packages always count as blocked, even when listed, while empty and ignored
        // packages never do; the argument must not be null.
        if (pn.isEmpty()) {
            return false;
        }
        if (whitelistStore.isIgnoredPackage(this, pn)) {
            return false;
        }
        if (isWhitelisted(pn) && !isHomePackage(pn)) {
            return false;
        }
        return true;
    }

    public final boolean isWhitelistedApp(String pn) {
        // The counterpart of isBlockedPackage for allowed apps: home and ignored packages are
        // excluded even when listed.
        if (pn.isEmpty()) {
            return false;
        }
        if (whitelistStore.isIgnoredPackage(this, pn)
            || isHomePackage(pn)) {
            return false;
        }
        return isWhitelisted(pn);
    }

    public final void startForegroundCompat() {
        // If posting the notification throws, one more attempt uses plain startForeground with a
        // newly built notification; a second failure is swallowed.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        try {
            Notification notif =
                LockNotifications
                    .buildLockNotification(this);
            if (Build.VERSION.SDK_INT >= 34) {
                e_2.l(this, notif);
            } else {
                startForeground(2, notif);
            }
        } catch (Exception exception) {
            try {
                startForeground(
                    2,
                    LockNotifications
                        .buildLockNotification(this));
            } catch (Exception exception2) {
            }
        }
    }

    public final void hideTemporarily(int ms) {
        // Starts or lengthens the hide grace to at least 500 ms and never shortens it. Example:
        // with until at now + 300 and ms 2000, until becomes now + 2000. Task code 3 is posted for
        // the moment the grace ends.
        int hideMs = Math.max(500, ms);
        long start = System.currentTimeMillis();
        graceState.until = Math.max(graceState.until, start + hideMs);
        emptyFgHits = 0;
        // applyCurrentMode runs before foregroundPkg is cleared; clearing it makes the next
        // evaluation treat any reading as a change.
        applyCurrentMode();
        foregroundPkg = "";
        if (mainHandler != null) {
            long now = System.currentTimeMillis();
            long delay = Math.max(0L, graceState.until - now);
            mainHandler.postDelayed(
                new LockOverlayTask(this, 3), delay);
        }
    }

    public final void acquireWakeLock() {
        // One partial wake lock that is not reference counted, created on first use and acquired
        // with a 4 h timeout (4 × 60 × 60 × 1000 = 14 400 000 ms) whenever it is not held.
        try {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(
                    POWER_SERVICE);
                if (pm == null) {
                    return;
                }

                wakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    "luna:lockmode");
                wakeLock.setReferenceCounted(false);
            }
            if (!wakeLock.isHeld()) {
                wakeLock.acquire(4L * 60L * 60L * 1000L);
                Log.d("LockModeHeal", "wakeLock acquired");
            }
        } catch (Exception exception) {
            Log.w("LockModeHeal", "wakeLock acquire failed", exception);
        }
    }

    public final void applyWallpaper(String color, String wallPathBig) {
        // Stores the path first so later rebuilds reuse it, then applies it on the main thread
        // when the handler exists.
        LockModeHelper.setOverlaySkinBig(this, wallPathBig);
        if (mainHandler != null) {
            mainHandler.post(() -> applyBackground(color, wallPathBig));
        } else {
            applyBackground(color, wallPathBig);
        }
    }

    public final void applyBackground(String color, String wallPathBig) {
        // Adds the wallpaper view at index 0, beneath the panels, when it is missing. An empty
        // path clears the image and paints a colour: the given one if it parses to non-zero,
        // otherwise the stored overlay colour, both forced opaque. A non-empty path loads the
        // bitmap asynchronously into the view through ResourceLoader.
        if (rootView == null) {
            return;
        }
        if (wallpaperView == null) {
            wallpaperView = new ImageView(this);
            wallpaperView.setScaleType(
                ImageView.ScaleType.CENTER_CROP);
            rootView.addView(wallpaperView, 0,
                new FrameLayout.LayoutParams(-1, -1));
        }
        String big = wallPathBig != null ? wallPathBig.trim() : "";
        if (big.isEmpty()) {
            wallpaperView.setImageDrawable(null);
            wallpaperView.setVisibility(android.view.View.GONE);
            // 支持 rgb()/rgba() 与 #RRGGBB/#AARRGGBB 两种写法
            int resolvedColor = 0;
            if (color != null && !color.trim().isEmpty()) {
                String value = color.trim();
                try {
                    Matcher matcher;
                    if ((value.startsWith("rgba") || value.startsWith("rgb"))
                        && (matcher = Pattern.compile(
                            "rgba?\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)(?:\\s*,\\s*([\\d.]+))?\\s*\\)")
                            .matcher(value)).find()) {
                        // Example: "rgba(255, 0, 0, 0.5)" gives alpha round(0.5 × 255) = 128, so
                        // 0x80FF0000, with alpha clamped to 0..1; the alpha is lost later, because
                        // the result is ORed with 0xff000000 before painting.
                        int red = Integer.parseInt(matcher.group(1));
                        int green = Integer.parseInt(matcher.group(2));
                        int blue = Integer.parseInt(matcher.group(3));
                        float alpha = matcher.group(4) != null
                            ? Float.parseFloat(matcher.group(4)) : 1.0f;
                        resolvedColor = Math.round(Math.max(0.0f, Math.min(1.0f, alpha)) * 255.0f) << 24
                            | red << 16 | green << 8 | blue;
                    } else {
                        if (value.startsWith("#")) {
                            value = value.substring(1);
                        }
                        // Six hex digits get full alpha ("#000000" becomes 0xFF000000, which is
                        // non-zero, so black is honoured); eight digits are read as AARRGGBB
                        // through a long so values above 0x7FFFFFFF still parse. Any other length
                        // leaves 0.
                        if (value.length() == 6) {
                            resolvedColor = Integer.parseInt(value, 16) | 0xff000000;
                        } else if (value.length() == 8) {
                            resolvedColor = (int) Long.parseLong(value, 16);
                        }
                    }
                } catch (Exception exception) {
                }
            }
            // Zero means no usable colour, which covers a parse failure or a fully transparent
            // black such as "#00000000"; the stored colour is used instead.
            if (resolvedColor != 0) {
                rootView.setBackgroundColor(
                    resolvedColor | 0xff000000);
            } else {
                int custom =
                    LockModeHelper.getOverlayBgColor(this) | 0xff000000;
                rootView.setBackgroundColor(custom);
            }
            if (expandPanel != null) {
                expandPanel.bindData();
            }
            return;
        }
        fitWallpaperLayout();
        // With keepHidden set, the image still loads, but the view stays GONE and applyBg passed
        // to the callback is false.
        if (!keepHidden) {
            wallpaperView.setVisibility(android.view.View.VISIBLE);
        } else {
            wallpaperView.setVisibility(android.view.View.GONE);
        }
        ImageView wv = wallpaperView;
        boolean applyBg = !keepHidden;
        ResourceLoader.loadBitmap(
            this,
            big,
            new IconLoadCallback(
                this,
                wv,
                applyBg));
        if (expandPanel != null && !keepHidden) {
            expandPanel.bindData();
        }
    }

    public final void applyDecision(int action, String packageName, String tag) {
        // Action 0 means no change and returns before logging. EnumOrdinals.ordinal maps the
        // action to a category: category 0 expands through showBlockingUi, category 1 reapplies
        // the current non-expanded mode, and any other category does nothing here.
        if (action == 0) {
            return;
        }
        Log.d("LockModeOverlay",
            "fg=" + packageName
            + " decision=" + EnumOrdinals.decisionName(action)
            + " mode=" + EnumOrdinals.modeName(
                overlayController != null ? overlayController.mode : 0)
            + " source=" + tag);

        logState("decision="
            + EnumOrdinals.decisionName(action)
            + " source=" + tag
            + " seenFg=" + packageName);
        int category = EnumOrdinals.ordinal(action);
        if (category == 0) {
            showBlockingUi();
        } else if (category == 1) {
            applyCurrentMode();
        }
    }

    public final void setLandscape(String customText, boolean landscape) {
        // Saves the wanted orientation. If the panel was built for it and the measured size
        // already matches, only the wallpaper is reapplied. Otherwise the rebuild starts now on
        // the main thread or is posted there, and the settle poll begins after 280 ms (80 + 200),
        // timed from orientStartMs.
        LockModeHelper.setOverlayLandscape(this, landscape);
        boolean layoutSame =
            expandPanel != null
                && expandPanel.landscape == landscape;
        // When the measured size already matches the wanted orientation, only the wallpaper is
        // reapplied.
        boolean liveSettled = layoutSame && matchesOrientation(landscape);
        if (liveSettled) {
            if (customText != null) {
                applyWallpaper("", customText);
            }
        } else {
            if (mainHandler == null) {
                return;
            }
            // Cancels an older settle poll and restarts the retry count and the 2 s budget.
            mainHandler.removeCallbacks(settleTask);
            settleRetries = 0;
            orientStartMs = SystemClock.uptimeMillis();
            pendingForeground = customText;
            OrientationTask task =
                new OrientationTask(this, landscape, 2);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                mainHandler.post(task);
            }
            mainHandler.postDelayed(settleTask, 80L + 200L);
        }
    }

    public final void extendStickyWindow(long nowMs) {
        // Example: with no window at t, the start becomes t and until becomes t + 30 000; a call
        // at t + 10 000 keeps the start and moves until to t + 40 000; a call after the window has
        // run out restarts both.
        if (stickyStartMs == 0L || nowMs >= stickyUntilMs) {
            stickyStartMs = nowMs;
        }
        stickyUntilMs = Math.max(stickyUntilMs, nowMs + 30000L);
    }

    public final void beginWhitelistLaunch(
        long tempWhitelistMs,
        String pkg,
        int hideMs) {
        // Prepares for launching an allowed app: the target gets a temporary grant for
        // tempWhitelistMs, the settings packages get at least 1000 ms, the hide grace grows to at
        // least max(500, hideMs), and every leave, sticky and dialog counter is reset. With the
        // onStartCommand defaults (60 000 ms and 15 000 ms) the grace ends 15 s from now and the
        // launch window 60 s from now. Null or blank packages do nothing.
        if (pkg == null) {
            return;
        }
        final String target = pkg.trim();
        if (target.isEmpty()) {
            return;
        }
        String pendingTarget = target.trim();
        graceState.addTempWhitelist(tempWhitelistMs, pendingTarget);
        graceState.pending = true;
        graceState.foregroundPackage = pendingTarget;
        Log.d("LockModeOverlay", "whitelist launch pending target=" + pendingTarget);
        int hide = Math.max(500, hideMs);
        long hideStart = System.currentTimeMillis();
        graceState.until = Math.max(graceState.until, hideStart + hide);
        long tempMs = Math.max(1_000L, tempWhitelistMs);
        grantTempWhitelist(tempMs, "com.android.settings");
        grantTempWhitelist(tempMs, "com.oplus.settings");
        grantTempWhitelist(tempMs, "com.oneplus.settings");
        grantTempWhitelist(tempMs, "com.coloros.settings");
        emptyFgHits = 0;
        oemHits = 0;
        leftWhitelistMs = 0;
        stickyUntilMs = 0;
        stickyStartMs = 0;
        long now = System.currentTimeMillis();
        launchTarget = target;
        launchStartMs = now;
        launchUntilMs = now + tempMs;
        freshEntered = false;
        oemDialogActive = false;
        foregroundPkg = "";
        logState("beginWhitelistLaunch pkg=" + target + " keepExpanded");

        // Task code 0 runs at 900 ms, the point from which isOemDialogActive can infer a dialog,
        // and task code 3 runs when the grace ends.
        if (mainHandler != null) {
            mainHandler.postDelayed(
                new LockOverlayTask(this, 0), 900L);
            long nowTick = System.currentTimeMillis();
            long sinceGrace = Math.max(0L, graceState.until - nowTick);
            mainHandler.postDelayed(
                new LockOverlayTask(this, 3), sinceGrace);
        }
    }

    public final void bringAppToFront() {
        // Falls back to MainActivity when no launch intent exists; the flags bring an existing
        // task and its top activity forward instead of stacking a new instance.
        try {
            Intent launch = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
            if (launch == null) {
                launch = new Intent(this, MainActivity.class);
            }
            launch.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(launch);
            Log.d("LockModeOverlay", "bringAppToFront");
        } catch (Exception exception) {
            Log.w("LockModeOverlay", "bringAppToFront failed", exception);
        }
    }

    /**
     * 根据多路前台来源（事件、运行中应用、最近使用）判断当前前台应用，
     * 并决定展开拦截层、收起或保持现状。
     */
    public final void evaluateForeground() {
        String selfPkg = getPackageName();
        long now = System.currentTimeMillis();
        // shouldTriggerLock is read before the foreground is resolved, and resolveForegroundPkg
        // may record a new last foreground in the detector.
        boolean leftByBg = whitelistStore.shouldTriggerLock(this, serviceHelper);
        String fg = resolveForegroundPkg();
        String fgPkg = "";
        // Stage 1 handles a background signal that the user left. It is ignored while a planned
        // launch is pending, or while its target is live and not yet entered. A break out of this
        // block defers the leave without touching any counter.
        leftViaBackground:
        {
            if (leftByBg) {
                if (graceState.pending) {
                    Log.d("LockModeOverlay",
                        "leftViaBackground ignored while whitelist launch pending");
                } else if (isLaunchTargetPending(now, null) && !freshEntered) {
                    Log.d("LockModeOverlay",
                        "leftViaBackground ignored while OEM launch dialog active");
                } else {
                    // The reading still names an allowed app, so the leave needs support. A
                    // non-home most recent app that is fg itself or another allowed one defers the
                    // leave. With no recent reading, the default path defers, and the vendor path
                    // defers unless it finds a running app that is not allowed.
                    if (isWhitelisted(fg) && !isHomePackage(fg)) {
                        String recentToConfirm = whitelistStore.getRecentUsedApp(this);
                        if (recentToConfirm.isEmpty()) {
                            if (!LockModeHelper.isHuawei()) {
                                Log.d("LockModeOverlay", "leftViaBackground deferred, still in whitelist fg=" + fg);
                                break leftViaBackground;
                            }
                            String runningCandidate = serviceHelper == null
                                ? "" : whitelistStore.findOtherRunningApp(this, serviceHelper);
                            if (runningCandidate.isEmpty()
                                || isWhitelistedApp(runningCandidate)) {
                                Log.d("LockModeOverlay", "leftViaBackground deferred, still in whitelist fg=" + fg);
                                break leftViaBackground;
                            }
                        } else if (!isHomePackage(recentToConfirm)
                            && (recentToConfirm.equals(fg) || isWhitelisted(recentToConfirm))) {
                            Log.d("LockModeOverlay", "leftViaBackground deferred, still in whitelist fg=" + fg);
                            break leftViaBackground;
                        }
                    }
                    // On the vendor path, a home recent app goes through confirmLeaveToHome, a
                    // home or non-allowed running app goes through confirmLeaveWhitelist, and any
                    // other reading resets leaveHits; each confirm needs two calls in a row.
                    boolean homeByBgRecent;
                    if (LockModeHelper.isHuawei()) {
                        String recentHw = whitelistStore.getRecentUsedApp(this);
                        String runningHw = serviceHelper == null
                            ? "" : whitelistStore.findOtherRunningApp(this, serviceHelper);
                        if (isHomePackage(recentHw)) {
                            homeByBgRecent = confirmLeaveToHome(fg, "leftViaBackground");
                        } else if (isHomePackage(runningHw)) {
                            homeByBgRecent = confirmLeaveWhitelist(
                                "leftViaBackground_huawei_home_running");
                        } else if (!runningHw.isEmpty()
                            && !isWhitelistedApp(runningHw)
                            && !whitelistStore.isIgnoredPackage(this, runningHw)) {
                            homeByBgRecent = confirmLeaveWhitelist(
                                "leftViaBackground_huawei_non_wl_running");
                        } else {
                            leaveHits = 0;
                            homeByBgRecent = false;
                        }
                    } else {
                        // Only a home reading is counted here: another reading leaves the hits
                        // that the IN_WHITELIST tracking counts for a leave to another app.
                        homeByBgRecent = isHomePackage(whitelistStore.getRecentUsedApp(this))
                            && confirmLeaveToHome(fg, "leftViaBackground");
                    }
                    // A confirmed leave ends the grace and the temporary grants for listed
                    // packages, opens the 30 s sticky window, and forgets the launch and
                    // IN_WHITELIST state.
                    if (homeByBgRecent) {
                        Log.d("LockModeOverlay",
                            "left whitelist via background event, end grace");

                        clearWhitelistState();
                        extendStickyWindow(now);
                        resetLaunchState();
                        clearInWhitelist();
                        if (LockModeHelper.isHuawei() && leftWhitelistMs == 0L) {
                            leftWhitelistMs = now;
                        }
                    }
                }
            }
        }
        // Stage 2, skipped while a launch is pending, handles the launch target and an allowed
        // reading that may be stale after a leave.
        launchCheck:
        {
            if (!graceState.pending) {
                if (isLaunchTargetPending(now, fg)) {
                    // The target counts as entered once usage shows it used after launchStartMs;
                    // the first such reading also ends the hide grace.
                    if (launchStartMs > 0L
                        && whitelistStore.isAppRecentlyUsed(this, fg, launchStartMs)) {
                        if (!freshEntered) {
                            Log.d("LockModeOverlay",
                                "launch target fresh entered pkg=" + fg);
                            graceState.until = 0L;
                        }
                        freshEntered = true;
                        leaveHits = 0;
                        break launchCheck;
                    }
                    // After entry, two home readings in a row end the launch; fg is blanked and
                    // the detector forgets its last foreground, so later stages cannot fall back
                    // to the old package.
                    if (freshEntered
                        && confirmLeaveToHome(fg, "launch_protect")) {
                        Log.d("LockModeOverlay",
                            "launch protect left to home confirmed pkg=" + fg);

                        resetLaunchState();
                        clearInWhitelist();
                        extendStickyWindow(now);
                        if (leftWhitelistMs == 0L) {
                            leftWhitelistMs = now;
                        }
                        whitelistStore.lastForegroundPackage = "";
                        whitelistStore.lastChangeTimeMillis = 0L;
                        fg = "";
                    }
                } else if (!isWhitelisted(fg) || isHomePackage(fg)) {
                    if (!isHomePackage(fg)
                        && !fg.isEmpty()
                        && (inWhitelistPkg == null || inWhitelistPkg.isEmpty())) {
                        leaveHits = 0;
                    }
                } else {
                    // An allowed reading that is not the target may be stale after a leave to
                    // home; two home readings in a row confirm the leave and blank fg.
                    boolean wasSticky = now < stickyUntilMs;
                    if (confirmLeaveToHome(fg, "latest_home")) {
                        Log.d("LockModeOverlay",
                            "stale whitelist left to home confirmed sticky=" + fg);

                        extendStickyWindow(now);
                        if (leftWhitelistMs == 0L) {
                            leftWhitelistMs = now;
                        }
                        resetLaunchState();
                        clearInWhitelist();
                        whitelistStore.lastForegroundPackage = "";
                        whitelistStore.lastChangeTimeMillis = 0L;
                        fg = "";
                    } else {
                        // A background leave during the sticky window records the leave time now,
                        // which gives the staleness test below a base.
                        if (leftByBg && leftWhitelistMs == 0L
                            && now < stickyUntilMs) {
                            leftWhitelistMs = now;
                            if (stickyStartMs == 0L) {
                                stickyStartMs = now;
                            }
                        }
                        boolean desktopSeen =
                            wasSticky || leftWhitelistMs > 0L;
                        // After a leave, the allowed reading is fresh only if usage shows the app
                        // used since the leave (or since the sticky start). A fresh reading clears
                        // all leave tracking; a stale one keeps fg when no leave time exists yet,
                        // and otherwise blanks it so the empty-reading rules decide.
                        if (desktopSeen) {
                            long baseMs = leftWhitelistMs > 0L
                                ? leftWhitelistMs
                                : (stickyStartMs > 0L ? stickyStartMs : 0L);
                            if (baseMs > 0L) {
                                boolean desktopBlock = !whitelistStore.isAppRecentlyUsed(
                                    this, fg, baseMs);
                                if (!desktopBlock) {
                                    Log.d("LockModeOverlay",
                                        "whitelist re-entered fresh fg pkg=" + fg);

                                    leftWhitelistMs = 0L;
                                    stickyUntilMs = 0L;
                                    stickyStartMs = 0L;
                                    leaveHits = 0;
                                } else {
                                    String latest =
                                        whitelistStore.getRecentUsedApp(this);
                                    if (leftWhitelistMs <= 0L) {
                                        Log.d("LockModeOverlay",
                                            "suppress keep whitelist"
                                            + " latest=" + latest
                                            + " sticky=" + fg
                                            + " leaveHits=" + leaveHits
                                            + " (suppress window)");
                                    } else {
                                        Log.d("LockModeOverlay",
                                            "suppress drop stale whitelist"
                                            + " (desktopBlock)"
                                            + " latest=" + latest
                                            + " sticky=" + fg
                                            + " leaveHits=" + leaveHits);
                                        whitelistStore.lastForegroundPackage = "";
                                        whitelistStore.lastChangeTimeMillis = 0L;
                                        fg = "";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Stage 3, IN_WHITELIST tracking, runs when no launch is pending or its target has been
        // entered. A listed non-home reading (temporary grants excluded) enters or refreshes it;
        // otherwise an existing IN_WHITELIST package is kept unless several sources agree on a
        // leave.
        if (!graceState.pending && (!isLaunchTargetPending(now, null) || freshEntered)) {
            if (whitelist.contains(fg) && !isHomePackage(fg)) {
                if (!fg.equals(inWhitelistPkg)) {
                    Log.d("LockModeOverlay",
                        "enter IN_WHITELIST pkg=" + fg);
                }
                inWhitelistPkg = fg;
                leaveHits = 0;
                fgPkg = fg;
            } else if (inWhitelistPkg != null && !inWhitelistPkg.isEmpty()) {
                // A home or empty reading during or just after a sticky window: the earlier leave
                // stands, so IN_WHITELIST is dropped at once.
                boolean freshDesktop = !fg.isEmpty()
                    && !isHomePackage(fg);
                boolean maybeStickyRecent = leftWhitelistMs > 0L
                    || now < stickyUntilMs;
                if (!freshDesktop && maybeStickyRecent) {
                    clearInWhitelist();
                    fgPkg = fg;
                } else {
                    // The cross-check uses the most recent app from usage, another running app,
                    // and fg; runningHome applies only on the vendor path.
                    String recentUsed = whitelistStore.getRecentUsedApp(this);
                    String runningApp = serviceHelper == null
                        ? "" : whitelistStore.findOtherRunningApp(this, serviceHelper);
                    boolean recentInWl = this.isWhitelistedApp(recentUsed);
                    boolean runningInWl = this.isWhitelistedApp(runningApp);
                    boolean fgInWl = this.isWhitelistedApp(fg);
                    boolean runningHome =
                        LockModeHelper.isHuawei()
                            && isHomePackage(runningApp)
                            && !runningInWl;
                    // If the most recent app is still allowed and the reading is not a move to a
                    // blocked app, the user is taken to be still inside, and IN_WHITELIST follows
                    // the most recent allowed package.
                    if (recentInWl && !runningHome
                        && !isTransitionToBlock(fg, runningApp)) {
                        leaveHits = 0;
                        if (!recentUsed.equals(inWhitelistPkg)) {
                            inWhitelistPkg = recentUsed;
                        }
                        Log.d("LockModeOverlay",
                            "IN_WHITELIST keep, events still wl"
                            + " latest=" + recentUsed
                            + " detect=" + fg
                            + " running=" + runningApp);
                        fgPkg = recentUsed;
                    } else {
                        if (recentInWl) {
                            Log.d("LockModeOverlay",
                                "IN_WHITELIST events sticky ignored, detect/running agree leave"
                                + " detect=" + fg
                                + " running=" + runningApp
                                + " stickyEvents=" + recentUsed
                                + (runningHome ? " huaweiHomeRunning" : ""));
                        }
                        // With a non-home recent app and no home running app, a leave toward
                        // another app is considered only when neither fg nor the running app is
                        // allowed, or when fg to running is a move to a block.
                        if (!isHomePackage(recentUsed)
                            && !runningHome
                            && (!isHomePackage(fg) || !isTransitionToBlock(fg, runningApp))) {
                            if (!runningInWl && !fgInWl || isTransitionToBlock(fg, runningApp)) {
                                boolean toWl = isBlockedPackage(fg);
                                boolean bgWop = isBlockedPackage(runningApp);
                                // Neither fg nor the running app would be blocked, so nothing
                                // points to a blocked app and the IN_WHITELIST package is kept.
                                if (!toWl && !bgWop) {
                                    Log.d("LockModeOverlay",
                                        "IN_WHITELIST keep, sources inconclusive"
                                        + " detect=" + fg
                                        + " latest=" + recentUsed
                                        + " running=" + runningApp);
                                    fgPkg = inWhitelistPkg;
                                } else {
                                    if (!recentInWl) {
                                        fgPkg = recentUsed;
                                    }
                                    // fgPkg is still empty here unless the recent app replaced it
                                    // just above, so allSameTarget compares the recent app (or
                                    // nothing), the running app and fg. Example: recent "com.x",
                                    // running "com.x" and fg "" agree, while a different running
                                    // app keeps IN_WHITELIST.
                                    boolean sameTarget = allSameTarget(
                                        fgPkg, runningApp, fg);
                                    if (!sameTarget) {
                                        Log.d("LockModeOverlay",
                                            "IN_WHITELIST keep, leave targets disagree"
                                            + " detect=" + fg
                                            + " latest=" + recentUsed
                                            + " running=" + runningApp);
                                        fgPkg = inWhitelistPkg;
                                    } else if (!confirmLeaveWhitelist(
                                            "in_whitelist_other")) {
                                        fgPkg = inWhitelistPkg;
                                    } else {
                                        Log.d("LockModeOverlay",
                                            "IN_WHITELIST leave to non-wl confirmed"
                                            + " detect=" + fg
                                            + " latest=" + recentUsed);
                                        clearInWhitelist();
                                        extendStickyWindow(now);
                                        if (leftWhitelistMs == 0L) {
                                            leftWhitelistMs = now;
                                        }
                                        fgPkg = fg;
                                    }
                                }
                            } else {
                                Log.d("LockModeOverlay",
                                    "IN_WHITELIST keep, source still wl"
                                    + " detect=" + fg
                                    + " latest=" + recentUsed
                                    + " running=" + runningApp);
                                if (!fgInWl) {
                                    fgPkg = inWhitelistPkg;
                                } else {
                                    fgPkg = fg;
                                }
                            }
                        } else if (runningInWl) {
                            Log.d("LockModeOverlay",
                                "IN_WHITELIST keep, multi-source disagree home vs running="
                                + runningApp);
                            fgPkg = inWhitelistPkg;
                        } else {
                            // A leave toward home: a home recent app must be confirmed by
                            // confirmLeaveToHome, anything else by confirmLeaveWhitelist; both
                            // need two calls in a row.
                            boolean leaving;
                            if (isHomePackage(recentUsed)) {
                                leaving = confirmLeaveToHome(
                                    inWhitelistPkg, "in_whitelist_home");
                            } else {
                                leaving = confirmLeaveWhitelist(
                                    "in_whitelist_home_sticky_events");
                            }
                            if (!leaving) {
                                fgPkg = inWhitelistPkg;
                            } else {
                                Log.d("LockModeOverlay",
                                    "IN_WHITELIST leave to home confirmed");
                                clearInWhitelist();
                                extendStickyWindow(now);
                                if (leftWhitelistMs == 0L) {
                                    leftWhitelistMs = now;
                                }
                                // A non-home fg after the leave is not trusted: the detector
                                // forgets it and fgPkg stays empty, so the empty-reading rules
                                // decide.
                                if (!isHomePackage(fg) && !fg.isEmpty()) {
                                    whitelistStore.lastForegroundPackage = "";
                                    whitelistStore.lastChangeTimeMillis = 0L;
                                } else {
                                    fgPkg = fg;
                                }
                            }
                        }
                    }
                }
            } else {
                fgPkg = fg;
            }
        } else {
            fgPkg = fg;
        }

        // Stage 4 picks an action for a pending launch and the grace window. A break out of
        // keepHide yields 2 (logged as keep hide), a break out of decision carries its own action,
        // and 0 hands over to the plain foreground rules below.
        boolean windowActive = graceState.isWindowActive(now);
        int action;
        decision:
        {
            keepHide:
            {
                if (!fgPkg.isEmpty() && !selfPkg.equals(fgPkg)) {
                    // An ignored package keeps the current state (3), unless a launch or dialog
                    // detach is in progress; then it is treated as an in-between dialog and the
                    // grace is stretched to at least now + 3000 ms.
                    if (whitelistStore.isIgnoredPackage(this, fgPkg)) {
                        if (!graceState.pending && !isOemDialogActive(now)) {
                            Log.d("LockModeOverlay", "skip ignore pkg=" + fgPkg);
                            action = 3;
                            break decision;
                        }
                        oemDialogActive = true;
                        emptyFgHits = 0;
                        graceState.until = Math.max(graceState.until, now + 3000L);
                        Log.d("LockModeOverlay",
                            "ignore pkg during whitelist launch, keep hide pkg=" + fgPkg);
                        break keepHide;
                    }
                }
                // During a pending launch, any unknown non-home package keeps the overlay hidden
                // and extends the grace to at least 3 s; a settings package also marks a dialog.
                if (graceState.pending && !fgPkg.isEmpty() && !selfPkg.equals(fgPkg)
                    && !isWhitelisted(fgPkg) && !isHomePackage(fgPkg)) {
                    if (isSettingsPackage(fgPkg)) {
                        oemDialogActive = true;
                    }
                    emptyFgHits = 0;
                    graceState.until = Math.max(graceState.until, now + 3000L);
                    Log.d("LockModeOverlay",
                        "unknown pkg during whitelist launch, keep hide pkg=" + fgPkg);
                } else {
                    // A pending launch while the host itself is in front keeps the overlay (3)
                    // when no dialog is inferred, and keeps it hidden while the grace lasts;
                    // otherwise the pending launch ends and normal blocking takes over.
                    if (graceState.pending && (selfPkg.equals(fgPkg) || LockModeHelper.sessionLive)) {
                        if (!oemDialogActive && !isOemDialogActive(now)) {
                            emptyFgHits = 0;
                            Log.d("LockModeOverlay", "whitelist launch pending on self, keep Overlay");
                            action = 3;
                            break decision;
                        }
                        if (windowActive || now < graceState.until) {
                            emptyFgHits = 0;
                            Log.d("LockModeOverlay", "whitelist launch pending on self, keep hide");
                            break keepHide;
                        }
                        Log.d("LockModeOverlay", "whitelist launch pending expired on self, resume block");
                        graceState.setWhitelistPending(false);
                    }
                    // Inside the grace window, the target counts as entered once usage shows it
                    // used since the launch start, a settings package marks a dialog, and a home
                    // package goes to handleWhitelistLaunchHome. Everything else, the entered
                    // target included, keeps the overlay hidden (2).
                    if (graceState.isWindowActive(now)) {
                        if (graceState.pending) {
                            if (graceState.isForegroundPackage(fgPkg)) {
                                if (launchStartMs > 0L
                                    && !whitelistStore.isAppRecentlyUsed(this, fgPkg, launchStartMs)) {
                                    emptyFgHits = 0;
                                    Log.d("LockModeOverlay",
                                        "sticky launch target during OEM dialog, keep pending pkg=" + fgPkg);
                                    break keepHide;
                                }
                                graceState.setWhitelistPending(false);
                                freshEntered = true;
                                graceState.until = 0L;
                                oemHits = 0;
                                Log.d("LockModeOverlay", "whitelist launch entered target pkg=" + fgPkg);
                                emptyFgHits = 0;
                                Log.d("LockModeOverlay", "whitelist launch grace keep hide fg=" + fgPkg);
                            } else if (isSettingsPackage(fgPkg)) {
                                oemDialogActive = true;
                                oemHits = 0;
                                emptyFgHits = 0;
                                graceState.until = Math.max(graceState.until, now + 3000L);
                                Log.d("LockModeOverlay",
                                    "OEM launch UI during whitelist launch, keep detach pkg=" + fgPkg);
                            } else {
                                if (isHomePackage(fgPkg)) {
                                    action = handleWhitelistLaunchHome(now, fgPkg);
                                    break decision;
                                }
                                oemHits = 0;
                                emptyFgHits = 0;
                                Log.d("LockModeOverlay", "whitelist launch grace keep hide fg=" + fgPkg);
                            }
                        } else if (isSettingsPackage(fgPkg)) {
                            oemDialogActive = true;
                            oemHits = 0;
                            emptyFgHits = 0;
                            Log.d("LockModeOverlay", "OEM launch UI during hide grace, keep detach pkg=" + fgPkg);
                        } else {
                            if (isHomePackage(fgPkg)) {
                                action = handleWhitelistLaunchHome(now, fgPkg);
                                break decision;
                            }
                            oemHits = 0;
                            emptyFgHits = 0;
                            Log.d("LockModeOverlay",
                                "hide grace keep detached fg=" + fgPkg + " ms=" + (graceState.until - now));
                        }
                    } else if (graceState.pending && graceState.isForegroundPackage(fgPkg)) {
                        if (launchStartMs > 0L
                            && whitelistStore.isAppRecentlyUsed(this, fgPkg, launchStartMs)) {
                            graceState.setWhitelistPending(false);
                            freshEntered = true;
                            graceState.until = 0L;
                            oemHits = 0;
                            Log.d("LockModeOverlay", "whitelist launch entered target after grace pkg=" + fgPkg);
                            action = 0;
                            break decision;
                        }
                        emptyFgHits = 0;
                        Log.d("LockModeOverlay", "sticky launch target after grace, keep pending pkg=" + fgPkg);
                    } else {
                        // Outside a pending launch and the grace, only an inferred dialog keeps
                        // the overlay hidden; otherwise the foreground rules decide.
                        if (!isOemDialogActive(now)) {
                            action = 0;
                            break decision;
                        }
                        emptyFgHits = 0;
                        Log.d("LockModeOverlay",
                            "OEM dialog detach keep hide fg=" + fgPkg + " freshEntered=" + freshEntered);
                    }
                }
            }
            action = 2;
        }

        if (action != 0) {
            applyDecision(action, fgPkg, "pending_or_grace");
            return;
        }
        if (fgPkg.isEmpty()) {
            // An empty reading with a listed package seen within 3000 ms keeps an expanded
            // overlay; a collapsed overlay still falls through and may block.
            if (!graceState.pending) {
                long now2 = System.currentTimeMillis();
                String prevFg = whitelistStore.lastForegroundPackage;
                boolean recentWhitelist = !prevFg.isEmpty()
                    && now2 - whitelistStore.lastChangeTimeMillis <= 3000L
                    && isWhitelisted(prevFg);
                if (recentWhitelist) {
                    emptyFgHits = 0;
                    if (isOverlayExpanded()) {
                        Log.d("LockModeOverlay",
                            "empty fg after recent whitelist, keep EXPANDED");
                        applyDecision(3, fgPkg, "fg_rule");
                        return;
                    }
                    Log.d("LockModeOverlay",
                        "empty fg after recent whitelist while collapsed, fail-closed");
                }
                // The host's own activity is in front, so foregroundPkg becomes the host and
                // emptyFgHits becomes 2. An expanded overlay keeps its state (3), and a collapsed
                // one gets action 1, the value the blocking paths below use.
                if (LockModeHelper.sessionLive) {
                    emptyFgHits = 2;
                    foregroundPkg = selfPkg;
                    Log.d("LockModeOverlay",
                        "empty fg but host resumed, keep Overlay");
                    action = isOverlayExpanded() ? 3 : 1;
                } else if (isOverlayExpanded()) {
                    action = 3;
                } else {
                    // A collapsed overlay with an empty reading blocks after one hit once a leave
                    // is recorded, and after two otherwise. Example: with no leave, the first
                    // empty reading gives emptyFgHits 1 and keeps the state; the second reaches 2
                    // and blocks.
                    emptyFgHits++;
                    int required = leftWhitelistMs > 0L ? 1 : 2;
                    Log.d("LockModeOverlay",
                        "empty fg fail-closed hits=" + emptyFgHits);
                    if (emptyFgHits < required) {
                        action = 3;
                    } else {
                        foregroundPkg = fgPkg;
                        action = 1;
                    }
                }
            } else {
                emptyFgHits = 0;
                Log.d("LockModeOverlay",
                    "empty fg but whitelist launch pending, keep hide");
                action = 2;
            }
        } else {
            // blocked looks only at the listed set and the temporary grants, not at home or
            // ignored status. A blocked reading ends the grace, IN_WHITELIST and the temporary
            // grants for listed packages, and starts or extends the sticky window.
            boolean blocked = !whitelist.contains(fgPkg)
                && !isTempWhitelisted(fgPkg);
            boolean expanded = isOverlayExpanded();
            if (blocked) {
                clearWhitelistState();
                clearInWhitelist();
                extendStickyWindow(System.currentTimeMillis());
                if (leftWhitelistMs == 0L) {
                    leftWhitelistMs = System.currentTimeMillis();
                }
                if (!expanded) {
                    emptyFgHits++;
                    boolean systemErr = isHomePackage(fgPkg)
                        || (!whitelistStore
                            .isIgnoredPackage(this, fgPkg)
                            && !whitelist.contains(fgPkg)
                            && !isTempWhitelisted(fgPkg));

                    // required is 1 when fgPkg is home or not an ignored package, and 2 otherwise;
                    // the hit count only matters while collapsed, since an expanded overlay blocks
                    // at once when the package changes.
                    int required = systemErr ? 1 : 2;
                    if (emptyFgHits >= required) {
                        foregroundPkg = fgPkg;
                        Log.d("LockModeOverlay", "show block pkg=" + fgPkg);
                        action = 1;
                    } else {
                        action = 3;
                    }
                } else if (!fgPkg.equals(foregroundPkg) || !expanded) {
                    foregroundPkg = fgPkg;
                    Log.d("LockModeOverlay", "show block pkg=" + fgPkg);
                    action = 1;
                } else {
                    action = 3;
                }
            } else {
                // After a leave, an expanded overlay stays when usage shows the listed package has
                // not been used since the leave, so an old allowed reading cannot lift the block.
                if (expanded && leftWhitelistMs > 0L && whitelist.contains(fgPkg)) {
                    long staleMs = leftWhitelistMs > 0L
                        ? leftWhitelistMs
                        : (stickyStartMs > 0L ? stickyStartMs : 0L);
                    if (staleMs > 0L && !whitelistStore.isAppRecentlyUsed(
                            this, fgPkg, staleMs)) {
                        Log.d("LockModeOverlay",
                            "stale whitelist while EXPANDED, keep show pkg=" + fgPkg);
                        applyDecision(3, fgPkg, "fg_rule");
                        return;
                    }
                }
                graceState.setWhitelistPending(false);
                emptyFgHits = 0;
                // Real entry into a whitelisted app, or into the launch target, ends all sticky
                // and leave tracking. A whitelisted app kept only while a leave is pending
                // (leaveHits above 0) is no real entry.
                if ((whitelist.contains(fgPkg) && leaveHits == 0)
                    || isLaunchTargetPending(System.currentTimeMillis(), fgPkg)) {
                    leftWhitelistMs = 0L;
                    stickyUntilMs = 0L;
                    stickyStartMs = 0L;
                    leaveHits = 0;
                }
                // The hide action is issued when the package changes or the overlay is still
                // expanded; the same allowed package repeated while collapsed keeps the state.
                if (!fgPkg.equals(foregroundPkg) || expanded) {
                    foregroundPkg = fgPkg;
                    Log.d("LockModeOverlay", "hide whitelist pkg=" + fgPkg);
                    action = 2;
                } else {
                    action = 3;
                }
            }
        }
        applyDecision(action, fgPkg, "fg_rule");
    }

    public final void clearInWhitelist() {
        if (inWhitelistPkg != null && !inWhitelistPkg.isEmpty()) {
            Log.d("LockModeOverlay", "clear IN_WHITELIST was=" + inWhitelistPkg);
        }
        inWhitelistPkg = "";
    }

    public final void resetLaunchState() {
        // Ends the launch window: isLaunchTargetPending turns false, and isOemDialogActive stays
        // false until a new launch sets launchStartMs.
        launchTarget = "";
        launchUntilMs = 0L;
        launchStartMs = 0L;
        freshEntered = false;
        oemDialogActive = false;
    }

    public final boolean confirmLeaveWhitelist(String tag) {
        // Confirms after two calls in a row: the first returns false with leaveHits at 1, the
        // second returns true and resets it. Other code resets leaveHits between calls, which
        // restarts the count.
        leaveHits++;
        if (leaveHits < 2) {
            Log.d("LockModeOverlay",
                "leave whitelist pending source=" + tag + " hits=" + leaveHits);
            return false;
        }
        leaveHits = 0;
        return true;
    }

    public final boolean confirmLeaveToHome(String fg, String tag) {
        // Counts only readings whose most recent app is home; any other reading resets leaveHits
        // to 0, which also cancels a count started by confirmLeaveWhitelist. fg is used only in
        // the log.
        String recent = whitelistStore.getRecentUsedApp(this);
        if (isHomePackage(recent)) {
            leaveHits++;
            if (leaveHits < 2) {
                Log.d("LockModeOverlay",
                    "leave to home pending source=" + tag + " hits=" + leaveHits
                    + " latest=" + recent);
                return false;
            }
            leaveHits = 0;
            return true;
        }
        if (leaveHits > 0) {
            Log.d("LockModeOverlay",
                "leave confirm reset source=" + tag
                + " latest=" + recent
                + " sticky=" + fg);
        }
        leaveHits = 0;
        return false;
    }

    public final void createOverlay() {
        // Builds the overlay only when windowManager exists, and needs overlayController already
        // set by onCreate. The children are stacked as wallpaper, expand panel, then the
        // pass-through layer on top. The window is added at 1x1 px at the top-left with mode 2,
        // and forceShowBlocking may then expand it during a session.
        if (windowManager != null) {
            rootView = new OverlayRootLayout(this, this);
            rootView.setFitsSystemWindows(false);
            rootView.setClickable(true);
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            expandPanel =
                new OverlayController(this, new OverlayCallback(this));

            wallpaperView = new ImageView(this);
            wallpaperView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            wallpaperView.setVisibility(android.view.View.GONE);
            wallpaperView.setClickable(false);
            rootView.addView(
                wallpaperView,
                new FrameLayout.LayoutParams(-1, -1));

            OverlayController panel = expandPanel;
            LockModeService owner = panel.lockService;
            panel.rootLayout = new FrameLayout(owner);
            panel.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            panel.rootLayout.setClickable(true);
            panel.landscape = LockModeHelper.isLandscape(owner);
            panel.rebuildLayout();
            panel.bindData();
            android.view.View expandView = panel.rootLayout;
            expandView.setClickable(true);
            rootView.addView(expandView, new FrameLayout.LayoutParams(-1, -1));

            panelView = new TouchPassThroughLayout(this, 1);
            panelView.setClickable(false);
            panelView.setFocusable(false);
            rootView.addView(panelView, new FrameLayout.LayoutParams(-1, -1));
            int bgColor = LockModeHelper.getOverlayBgColor(this);
            rootView.setBackgroundColor(bgColor | 0xff000000);
            int windowType = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
            WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(1, 1, windowType, 23593880, android.graphics.PixelFormat.TRANSLUCENT);
            overlayLayoutParams = params;
            params.gravity = android.view.Gravity.TOP | android.view.Gravity.START;
            params.x = 0;
            params.y = 0;
            overlayController.windowManager = windowManager;
            overlayController.overlayView = rootView;
            overlayController.layoutParams = params;
            if (windowManager != null
                && rootView != null
                && rootView.getParent() == null) {
                overlayController.windowManager.addView(
                    overlayController.overlayView,
                    overlayController.layoutParams);
                overlayController.mode = 2;
            }
            // The list is reloaded, the grace cleared, and emptyFgHits set to 2 with the host as
            // foreground, so the first evaluation already meets either block threshold.
            loadWhitelist();
            graceState.until = 0L;
            emptyFgHits = 2;
            foregroundPkg = getPackageName();
            forceShowBlocking();
            if (uiHandler == null) {
                uiHandler = new Handler(Looper.getMainLooper());
            }
            // Only one ensure task is kept on uiHandler and one layout task on mainHandler; older
            // ones are removed first.
            if (ensureTask != null) {
                uiHandler.removeCallbacks(ensureTask);
            }
            started = true;
            final Runnable[] ensure = new Runnable[1];
            ensure[0] = new MonitorTask(this, ensure, 1);
            ensureTask = (MonitorTask) ensure[0];
            uiHandler.postDelayed(ensure[0], 500L);
            if (mainHandler != null) {
                if (layoutTask != null) {
                    mainHandler.removeCallbacks(layoutTask);
                }
                Runnable[] layout = new Runnable[1];
                layout[0] = new MonitorTask(this, layout, 0);
                layoutTask = (MonitorTask) layout[0];
                mainHandler.post(layout[0]);
            }
            applyBackground("", LockModeHelper.getOverlaySkinBig(this));
            // Configuration callbacks are registered once; removeOverlay unregisters them and sets
            // the field back to null.
            if (configCallbacks == null) {
                configCallbacks = new ConfigChangeCallbacks(this);
                registerComponentCallbacks(configCallbacks);
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means binding is not supported; the service is driven by start commands.
        return null;
    }

    @Override
    public final void onCreate() {
        // Sets the static instance, the main handler, the window manager and the controller before
        // anything else, then loads the list. The silent track starts here on every device, unlike
        // in startKeepAlive. On devices where the vendor check is true, a ping task runs every 12
        // 000 ms.
        super.onCreate();
        INSTANCE = this;
        mainHandler = new Handler(Looper.getMainLooper());
        windowManager = (WindowManager) getSystemService(
            Context.WINDOW_SERVICE);
        overlayController = new LockOverlayController(this);
        overlayController.serviceRef = new java.lang.ref.WeakReference<>(this);
        loadWhitelist();
        if (Build.VERSION.SDK_INT >= 26) {
            LockNotifications
                .ensureNotificationChannel(this);
        }
        acquireWakeLock();
        LockModeHelper.startSilentAudio();
        if (LockModeHelper.isHuawei() && mainHandler != null) {
            if (healthPingTask != null) {
                mainHandler.removeCallbacks(healthPingTask);
            }
            healthPingTask = null;
            long pingMs =
                LockModeHelper.isHuawei()
                    ? 12_000L : 30_000L;
            healthPingTask =
                new ForceCloseTask(this, pingMs);
            mainHandler.postDelayed(healthPingTask, pingMs);
            Log.d("LockModeHeal",
                "Huawei FGS ping every " + pingMs + "ms");
        }
    }

    @Override
    public final void onDestroy() {
        // Whether to relaunch is read before any teardown. INSTANCE is cleared first, queued work
        // is removed from both handlers, and the relaunch is requested after super.onDestroy.
        boolean wantRelaunch =
            LockModeHelper.isLockSessionActive(this);
        INSTANCE = null;
        if (stopTask != null) {
            mainHandler.removeCallbacks(stopTask);
            stopTask = null;
        }
        started = false;
        if (ensureTask != null && uiHandler != null) {
            uiHandler.removeCallbacks(ensureTask);
            ensureTask = null;
        }
        if (mainHandler != null && layoutTask != null) {
            mainHandler.removeCallbacks(layoutTask);
        }
        layoutTask = null;
        removeOverlay();
        expandPanel = null;
        if (mainHandler != null && healthPingTask != null) {
            mainHandler.removeCallbacks(healthPingTask);
        }
        healthPingTask = null;
        LockModeHelper.stopSilentAudio();
        releaseWakeLock();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (wantRelaunch) {
            relaunchService("onDestroy");
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Each start first re-enters the foreground state. A null intent is a sticky restart:
        // during a session the list is reloaded and the watchdog rescheduled before the usual
        // refresh, which stops the service when no session is active.
        startForegroundCompat();
        if (intent == null) {
            if (LockModeHelper.isLockSessionActive(this)) {
                loadWhitelist();
                LockModeHelper.scheduleNextWatchdog(this);
            }
            requestRefresh();
            return Service.START_STICKY;
        }
        String action = intent.getAction();
        // Stop ends the session, tears down the overlay through stopOverlay, cancels notification
        // 92003 and returns START_NOT_STICKY so the system does not restart the service.
        if ("cn.calvonia.health.action.LOCK_MODE_STOP".equals(action)) {
            LockModeHelper.clearLockSession(this);
            stopOverlay();
            try {
                NotificationManager nm =
                    getSystemService(
                        NotificationManager.class);
                if (nm != null) {
                    nm.cancel(92003);
                }
            } catch (Exception exception) {
            }
            return Service.START_NOT_STICKY;
        }
        if ("cn.calvonia.health.action.LOCK_MODE_UPDATE_WHITELIST".equals(action)) {
            // A list update outside a session stops the service; otherwise clearing foregroundPkg
            // and emptyFgHits makes the next evaluation decide from scratch against the new list.
            if (!LockModeHelper.isLockSessionActive(this)) {
                stopForeground(true);
                stopSelf();
                return Service.START_NOT_STICKY;
            }
            loadWhitelist();
            foregroundPkg = "";
            emptyFgHits = 0;
            requestRefresh();
            return Service.START_STICKY;
        }
        if ("cn.calvonia.health.action.LOCK_MODE_UPDATE_OVERLAY_UI".equals(action)) {
            // The foreground refresh runs only during a session; the UI refresh posts task code 5
            // when the handler exists and otherwise calls refreshOverlay directly.
            if (LockModeHelper.isLockSessionActive(this)) {
                requestRefresh();
            }
            if (mainHandler != null) {
                mainHandler.post(new LockOverlayTask(this, 5));
            } else {
                refreshOverlay();
            }
            return Service.START_STICKY;
        }
        if ("cn.calvonia.health.action.LOCK_MODE_HIDE_TEMPORARILY".equals(action)) {
            // The duration defaults to 2000 ms with a floor of 500 ms; hideTemporarily applies the
            // same floor again.
            int ms = Math.max(500,
                intent.getIntExtra("duration_ms", 2000));
            hideTemporarily(ms);
            return Service.START_STICKY;
        }
        if ("cn.calvonia.health.action.LOCK_MODE_GRANT_TEMP_WHITELIST".equals(action)) {
            // Grants the given package and the four settings packages for the same duration, 120
            // 000 ms by default.
            String pkg = intent.getStringExtra("temp_whitelist_pkg");
            long durationMs = intent.getLongExtra(
                "temp_whitelist_ms", 2L * 60_000L);
            grantTempWhitelist(durationMs, pkg);
            grantTempWhitelist(durationMs, "com.android.settings");
            grantTempWhitelist(durationMs, "com.oplus.settings");
            grantTempWhitelist(durationMs, "com.oneplus.settings");
            grantTempWhitelist(durationMs, "com.coloros.settings");
            return Service.START_STICKY;
        }
        if ("cn.calvonia.health.action.LOCK_MODE_MARK_WHITELIST_LAUNCH_PENDING".equals(action)) {
            // Sets only the pending flag; no grace, target or launch window is started.
            graceState.setWhitelistPending(true);
            return Service.START_STICKY;
        }
        if ("cn.calvonia.health.action.LOCK_MODE_BEGIN_WHITELIST_LAUNCH".equals(action)) {
            String pkg = intent.getStringExtra("whitelist_launch_pkg");
            long tempDur = intent.getLongExtra(
                "whitelist_launch_temp_ms", 60_000L);
            int hideDur = intent.getIntExtra("whitelist_launch_hide_ms", 15_000);
            beginWhitelistLaunch(tempDur, pkg, hideDur);
            return Service.START_STICKY;
        }

        // A plain start or a relaunch first cancels a stop queued by stopOverlay. A heal_grace_ms
        // extra from relaunchService opens a hide grace of at least 500 ms and switches the
        // controller to mode 2 directly, with task code 3 posted for the end of the grace.
        if (mainHandler != null && pendingRebuildTask != null) {
            mainHandler.removeCallbacks(pendingRebuildTask);
        }
        pendingRebuildTask = null;
        int healGrace = intent.getIntExtra("heal_grace_ms", 0);
        if (healGrace > 0) {
            int hideMs = Math.max(500, healGrace);
            long start = System.currentTimeMillis();
            graceState.until = Math.max(graceState.until, start + hideMs);
            emptyFgHits = 0;
            overlayController.applyMode(2);
            foregroundPkg = "";
            if (mainHandler != null) {
                long now = System.currentTimeMillis();
                long delay = Math.max(0L, graceState.until - now);
                mainHandler.postDelayed(
                    new LockOverlayTask(this, 3), delay);
            }
        }
        requestRefresh();

        return Service.START_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Swiping the task away ends any grace or pending launch, forces the overlay expanded with
        // a recheck, and relaunches without grace.
        super.onTaskRemoved(rootIntent);
        lastUserActivityMs = System.currentTimeMillis();
        graceState.until = 0L;
        graceState.pending = false;
        graceState.foregroundPackage = "";
        Log.d("LockModeHeal",
            "onTaskRemoved: clear hide grace, force block");
        forceExpandAndRecheck("onTaskRemoved");
        relaunchService("onTaskRemoved");
    }

    public final int handleWhitelistLaunchHome(long now, String fg) {
        // Handles home seen during a launch grace, returning 2 to keep hidden or 0 to let the
        // foreground rules block. Before any dialog or entry, home keeps hidden without counting;
        // otherwise two home readings in a row end the launch. Example: the first home after a
        // dialog gives oemHits 1 and returns 2, and the second clears the grace and returns 0.
        if (!freshEntered && !oemDialogActive) {
            emptyFgHits = 0;
            Log.d("LockModeOverlay",
                "whitelist launch still on home before OEM UI, keep detach fg="
                + fg);
            return 2;
        }
        if (!freshEntered && isLaunchTargetPending(now, null)) {
            oemHits++;
            if (oemHits < 2) {
                emptyFgHits = 0;
                Log.d("LockModeOverlay",
                    "whitelist launch brief home after OEM UI, keep hide hits="
                    + oemHits);
                return 2;
            }
            Log.d("LockModeOverlay",
                "whitelist launch cancelled to home after OEM UI, end grace");
            clearWhitelistState();
            extendStickyWindow(now);
            resetLaunchState();
            clearInWhitelist();
            oemHits = 0;
            return 0;
        }
        oemHits++;
        if (oemHits < 2) {
            emptyFgHits = 0;
            Log.d("LockModeOverlay",
                "whitelist launch brief home, keep hide hits=" + oemHits);
            return 2;
        }
        Log.d("LockModeOverlay",
            "whitelist launch left to home, end grace");
        clearWhitelistState();
        extendStickyWindow(now);
        resetLaunchState();
        clearInWhitelist();
        oemHits = 0;
        return 0;
    }

    public final void clearWhitelistState() {
        // Ends the grace and any pending launch, drops temporary grants only for packages also in
        // the permanent list (grants for other packages, such as settings, run until they expire),
        // and forgets the detector's last foreground when it was an allowed package.
        ForegroundAppDetector detector = whitelistStore;
        graceState.until = 0L;
        graceState.pending = false;
        graceState.foregroundPackage = "";
        HashSet validPkg = whitelist;
        HashMap tempWl = graceState.tempWhitelist;
        if (!tempWl.isEmpty()) {
            tempWl.entrySet().removeIf(e -> validPkg.contains(((java.util.Map.Entry) e).getKey()));
        }
        if (isWhitelisted(detector.lastForegroundPackage)) {
            detector.lastForegroundPackage = "";
            detector.lastChangeTimeMillis = 0L;
        }
    }

    public final void requestRefresh() {
        // Outside a session this stops the service; otherwise it posts task code 7 on the main
        // thread.
        if (!LockModeHelper.isLockSessionActive(this)) {
            stopForeground(true);
            stopSelf();
            return;
        }
        if (mainHandler == null) {
            return;
        }

        mainHandler.post(new LockOverlayTask(this, 7));
    }

    public final void fitWallpaperLayout() {
        // Makes the wallpaper view fill its parent, replacing any other layout params.
        if (wallpaperView == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams wlp = wallpaperView.getLayoutParams();
        if (!(wlp instanceof FrameLayout.LayoutParams)
            || ((FrameLayout.LayoutParams) wlp).width != -1
            || ((FrameLayout.LayoutParams) wlp).height != -1) {
            wallpaperView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        }
    }

    public final void stopOverlay() {
        // hadOverlay is read before anything changes. The stop work is posted as an
        // OrientationTask and kept in pendingRebuildTask, so a following plain start command can
        // cancel it.
        boolean hadOverlay = rootView != null;
        LockModeHelper.clearLockSession(this);
        graceState.setWhitelistPending(false);
        if (mainHandler != null && pendingRebuildTask != null) {
            mainHandler.removeCallbacks(pendingRebuildTask);
        }
        OrientationTask stopTask = new OrientationTask(this, hadOverlay, 1);
        pendingRebuildTask = stopTask;
        if (mainHandler != null) {
            mainHandler.post(stopTask);
        } else {
            stopTask.run();
        }
    }

    public final void forceShowBlocking() {
        // Uses the same gates as showBlockingUi, but only during a session, and a pending launch
        // reapplies the mode only when the overlay is expanded; when all gates pass,
        // showBlockingUi checks them again and expands.
        if (LockModeHelper.isLockSessionActive(this)) {
            long now = System.currentTimeMillis();
            if (isOemDialogActive(now)) {
                Log.d("LockModeOverlay",
                    "forceShowBlockingUi skipped: OEM dialog detach active");
                logState("forceShow skip_oem_dialog");
                applyCurrentMode();
                return;
            }
            if (graceState.pending) {
                Log.d("LockModeOverlay",
                    "forceShowBlockingUi skipped: whitelist launch pending");
                logState("forceShow skip_pending");
                if (isOverlayExpanded()) {
                    applyCurrentMode();
                }
                return;
            }
            if (graceState.until > now) {
                Log.d("LockModeOverlay",
                    "forceShowBlockingUi skipped: hide grace ms="
                    + (graceState.until - now));

                logState("forceShow skip_grace");
                if (isOverlayExpanded()) {
                    applyCurrentMode();
                }
                return;
            }
            Log.d("LockModeOverlay", "forceShowBlockingUi");
            logState("forceShow");

            showBlockingUi();
        }
    }

    /** 综合使用事件、使用统计与运行中应用推断当前前台包名。 */
    public final String resolveForegroundPkg() {
        ForegroundAppDetector detector = whitelistStore;
        OverlayCallback helper = serviceHelper;
        String selfPkg = helper.lockService.getPackageName();
        LabeledSource path;
        // While sessionLive is set, the host's own package is returned without querying usage
        // data.
        if (LockModeHelper.sessionLive) {
            path = new LabeledSource(selfPkg, "activity_resumed", 1);
        } else {
            LabeledSource pathEvents;
            try {
                UsageStatsManager usm = (UsageStatsManager) getSystemService("usagestats");
                if (usm == null) {
                    pathEvents = new LabeledSource("", "empty", 1);
                } else {
                    long now = System.currentTimeMillis();
                    // Usage events of the last 30 s: the latest resumed event (type 1,
                    // ACTIVITY_RESUMED) wins unless the same package paused or stopped later. The
                    // host's own events and ignored packages are skipped. Example: A resumed at
                    // 100 and paused at 200 gives nothing, while B resumed at 100 and A paused at
                    // 200 gives B.
                    UsageEvents events = usm.queryEvents(now - 30000L, now);
                    if (events == null) {
                        pathEvents = new LabeledSource("", "empty", 1);
                    } else {
                        UsageEvents.Event event = new UsageEvents.Event();
                        String resumedPkg = "";
                        String pausedPkg = "";
                        String resumedPkgQ = "";
                        long pausedMs = 0L;
                        long resumedMs = 0L;
                        long resumedMsQ = 0L;
                        while (events.hasNextEvent()) {
                            if (!events.getNextEvent(event)) {
                                continue;
                            }
                            String eventPkg = event.getPackageName();
                            if (eventPkg == null || eventPkg.isEmpty()
                                || detector.isIgnoredPackage(this, eventPkg)) {
                                continue;
                            }
                            if (!LockModeHelper.sessionLive
                                && helper.lockService.getPackageName().equals(eventPkg)) {
                                continue;
                            }
                            int eventType = event.getEventType();
                            long timeStamp = event.getTimeStamp();
                            if (eventType == 1) {
                                if (timeStamp >= resumedMs) {
                                    resumedPkg = eventPkg;
                                    resumedMs = timeStamp;
                                }
                            } else if (eventType != 2 && !ForegroundAppDetector.isPausedOrStoppedEvent(eventType)) {
                                if (Build.VERSION.SDK_INT >= 29 && eventType == 1 && timeStamp >= resumedMsQ) {
                                    resumedPkgQ = eventPkg;
                                    resumedMsQ = timeStamp;
                                }
                            } else if (timeStamp >= pausedMs) {
                                pausedPkg = eventPkg;
                                pausedMs = timeStamp;
                            }
                        }
                        if (!resumedPkg.isEmpty() && (pausedMs <= resumedMs || !pausedPkg.equals(resumedPkg))) {
                            pathEvents = new LabeledSource(resumedPkg, "usage_events", 1);
                        } else if (!resumedPkgQ.isEmpty()) {
                            if (pausedMs > resumedMsQ && pausedPkg.equals(resumedPkgQ)) {
                                pathEvents = new LabeledSource("", "empty", 1);
                            } else {
                                pathEvents = new LabeledSource(resumedPkgQ, "activity_resumed", 1);
                            }
                        } else {
                            pathEvents = new LabeledSource("", "empty", 1);
                        }
                    }
                }
            } catch (Exception exception) {
                pathEvents = new LabeledSource("", "empty", 1);
            }
            String labelEvents = pathEvents.label;
            String genEvents = pathEvents.detail;

            LabeledSource usageStats;
            try {
                UsageStatsManager usm = (UsageStatsManager) getSystemService("usagestats");
                if (usm == null) {
                    usageStats = new LabeledSource("", "empty", 1);
                } else {
                    long now = System.currentTimeMillis();
                    // Usage stats of the last 60 s (interval 4, INTERVAL_BEST): the most recent
                    // other package wins. The host's package is chosen only while sessionLive is
                    // set, when it was used within 5000 ms and no other package was used more than
                    // 1000 ms after it.
                    List<UsageStats> list = usm.queryUsageStats(4, now - 60000L, now);
                    if (list != null && !list.isEmpty()) {
                        String ownPkg = helper.lockService.getPackageName();
                        UsageStats selfStats = null;
                        UsageStats otherStats = null;
                        UsageStats latestStats = null;
                        for (UsageStats stats : list) {
                            String statsPkg = stats.getPackageName();
                            if (statsPkg != null && !statsPkg.isEmpty()
                                && !detector.isIgnoredPackage(this, statsPkg)) {
                                if (latestStats == null || stats.getLastTimeUsed() > latestStats.getLastTimeUsed()) {
                                    latestStats = stats;
                                }
                                if (ownPkg.equals(statsPkg)) {
                                    if (selfStats == null || stats.getLastTimeUsed() > selfStats.getLastTimeUsed()) {
                                        selfStats = stats;
                                    }
                                } else if (otherStats == null
                                    || stats.getLastTimeUsed() > otherStats.getLastTimeUsed()) {
                                    otherStats = stats;
                                }
                            }
                        }
                        if (selfStats != null && now - selfStats.getLastTimeUsed() < 5000L
                            && LockModeHelper.sessionLive
                            && (otherStats == null
                                || otherStats.getLastTimeUsed() - selfStats.getLastTimeUsed() < 1000L)) {
                            usageStats = new LabeledSource(ownPkg, "usage_stats", 1);
                        } else if (otherStats != null && selfStats != null
                            && LockModeHelper.sessionLive
                            && selfStats.getLastTimeUsed() > 0L
                            && now - selfStats.getLastTimeUsed() < 5000L
                            && otherStats.getLastTimeUsed() - selfStats.getLastTimeUsed() < 1000L) {
                            usageStats = new LabeledSource(ownPkg, "usage_stats", 1);
                        } else if (otherStats != null) {
                            usageStats = new LabeledSource(otherStats.getPackageName(), "usage_stats", 1);
                        } else if (latestStats != null
                            && (LockModeHelper.sessionLive || !ownPkg.equals(latestStats.getPackageName()))) {
                            usageStats = new LabeledSource(latestStats.getPackageName(), "usage_stats", 1);
                        } else {
                            usageStats = new LabeledSource("", "empty", 1);
                        }
                    } else {
                        usageStats = new LabeledSource("", "empty", 1);
                    }
                }
            } catch (Exception exception) {
                usageStats = new LabeledSource("", "empty", 1);
            }
            String labelStats = usageStats.label;
            String genStats = usageStats.detail;
            String runningApp2 = detector.findOtherRunningApp(this, helper);
            String preferred;
            // Events outrank stats. The running-app probe overrides a home or system reading when
            // it names a non-system, non-ignored app other than the host; on the vendor path it
            // also overrides a stats-only home reading, or any reading once shouldTriggerLock
            // fires.
            if (!labelEvents.isEmpty()) {
                preferred = labelEvents;
            } else if (!labelStats.isEmpty()) {
                preferred = labelStats;
            } else {
                preferred = "";
            }
            if (!runningApp2.isEmpty()
                && !preferred.isEmpty()
                && !runningApp2.equals(preferred)
                && helper.isHomeOrSystem(preferred)
                && !helper.isHomeOrSystem(runningApp2)
                && !detector.isIgnoredPackage(this, runningApp2)
                && !selfPkg.equals(runningApp2)) {
                // Each accepted reading is recorded in the detector, which feeds the last-known
                // fallback and the lastForegroundPackage checks elsewhere.
                detector.recordForegroundApp(this, runningApp2);
                path = new LabeledSource(runningApp2, "running", 1);
            } else if (LockModeHelper.isHuawei()
                && labelEvents.isEmpty()
                && !labelStats.isEmpty()
                && helper.isHomeOrSystem(labelStats)
                && !helper.isHomeOrSystem(runningApp2)
                && !runningApp2.isEmpty()
                && !detector.isIgnoredPackage(this, runningApp2)
                && !selfPkg.equals(runningApp2)) {
                detector.recordForegroundApp(this, runningApp2);
                path = new LabeledSource(runningApp2, "running", 1);
            } else if (LockModeHelper.isHuawei()
                && detector.shouldTriggerLock(this, helper)
                && !runningApp2.isEmpty()
                && !helper.isHomeOrSystem(runningApp2)
                && !detector.isIgnoredPackage(this, runningApp2)
                && !selfPkg.equals(runningApp2)) {
                detector.recordForegroundApp(this, runningApp2);
                path = new LabeledSource(runningApp2, "running", 1);
            } else if (!labelEvents.isEmpty()) {
                detector.recordForegroundApp(this, labelEvents);
                path = new LabeledSource(labelEvents, genEvents, 1);
            } else if (!labelStats.isEmpty()) {
                detector.recordForegroundApp(this, labelStats);
                path = new LabeledSource(labelStats, genStats, 1);
            } else if (!runningApp2.isEmpty()) {
                detector.recordForegroundApp(this, runningApp2);
                path = new LabeledSource(runningApp2, "running", 1);
            } else {
                // With no source at all, the last recorded foreground is reused for up to 30 000
                // ms; the host is excluded unless sessionLive is set.
                if (!detector.lastForegroundPackage.isEmpty()
                    && System.currentTimeMillis() - detector.lastChangeTimeMillis
                        < 30000L
                    && (LockModeHelper.sessionLive
                        || !selfPkg.equals(
                            detector.lastForegroundPackage))) {
                    path = new LabeledSource(
                        detector.lastForegroundPackage,
                        "last_known",
                        1);
                } else {
                    path = new LabeledSource("", "empty", 1);
                }
            }
        }
        return path.label;
    }

    public final void grantTempWhitelist(long durMs, String targetPkg) {
        graceState.addTempWhitelist(durMs, targetPkg);
    }

    public final void applyCurrentMode() {
        long now = System.currentTimeMillis();
        // Mode 3 while a dialog detach is inferred, mode 2 otherwise; the foreground notification
        // is also re-posted.
        int targetMode =
            isOemDialogActive(now) ? 3 : 2;
        overlayController.applyMode(targetMode);
        refreshForeground();
    }

    public final boolean isHomePackage(String pn) {
        // The HOME category query runs once. A failed or empty query leaves an empty set cached,
        // so no package counts as home for the rest of the service's life. Empty names give false;
        // the argument must not be null.
        if (pn.isEmpty()) {
            return false;
        }
        if (homePackages == null) {
            HashSet loaded = new HashSet();
            try {
                Intent homeIntent =
                    new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(
                    Intent.CATEGORY_HOME);
                List<ResolveInfo> apps =
                    getPackageManager().queryIntentActivities(
                        homeIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if (apps != null) {
                    for (ResolveInfo homeApp : apps) {
                        if (homeApp != null
                            && homeApp.activityInfo != null
                            && homeApp.activityInfo.packageName != null) {
                            loaded.add(
                                homeApp.activityInfo.packageName);
                        }
                    }
                }
            } catch (Exception exception) {
            }
            homePackages = loaded;
        }
        return homePackages.contains(pn);
    }

    public final boolean isLaunchTargetPending(long now, String pkg) {
        // Live while a target is set and now is before launchUntilMs; a null pkg asks only whether
        // any target is live. Example: with launchUntilMs = t + 60 000 and target "com.a", (t +
        // 1000, "com.a") and (t + 1000, null) give true, while "com.b", or any call at t + 60 000,
        // gives false.
        if (launchTarget == null || launchTarget.isEmpty()) {
            return false;
        }
        if (now >= launchUntilMs) {
            return false;
        }
        return pkg == null || launchTarget.equals(pkg);
    }
}
