/*
 * Drives one overlay window through three modes held in mode. EXPANDED (1) is full screen,
 * focusable and touchable, and locks screenOrientation to the current landscape or portrait.
 * COLLAPSED (2) is a 1x1 non-focusable, non-touchable window with unspecified orientation.
 * DETACHED (3) removes the window from the WindowManager. applyMode performs each transition with
 * updateScreenOrientation, applyExpandedParams, refreshScreenSize and setGestureExclusion, then
 * reports the new mode to the service behind serviceRef. windowManager, overlayView and
 * layoutParams are assigned from outside, and every non-DETACHED transition needs all three set.
 */
package app.lockmode;

import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.calvonia.health.LockModeService;
import common.EnumOrdinals;

/**
 * 悬浮窗方向 / 层级状态机。负责 DETACHED / COLLAPSED / EXPANDED 三种 overlay mode 的切换、
 * screenOrientation 决策、屏幕宽高刷新、系统手势排除矩形设置，以及屏幕旋转过渡覆盖层。
 * 通过 {@link #serviceRef} 通知 LockModeService 模式变化。
 */
public final class LockOverlayController {
    /**
     * This is the application context taken from the service. It is read for the landscape check
     * and for display density.
     */
    public final android.content.Context context;
    // 指向 LockModeService，模式切换后回调
    public java.lang.ref.WeakReference<LockModeService> serviceRef;

    /**
     * These three handles are assigned by the owner after construction. applyMode,
     * applyOrientationTransitionCover and relayoutExpandedSize return early while any of them is
     * null.
     */
    public WindowManager windowManager;
    public OverlayRootLayout overlayView;
    public WindowManager.LayoutParams layoutParams;

    // 1 = EXPANDED，2 = COLLAPSED，3 = DETACHED
    public int mode = 3;

    // 缓存屏幕尺寸，-1 表示尚未刷新或刷新失败
    public int screenWidth = -1;
    public int screenHeight = -1;

    // 旋转过渡覆盖层及扩展态用过的最大边长
    public int maxSide = 0;

    /**
     * serviceRef is not assigned here. It stays null until set from outside, and until then mode
     * changes notify no service.
     */
    public LockOverlayController(LockModeService service) {
        this.context = service.getApplicationContext();
    }

    /** 扩展态尺寸：优先使用屏幕真实尺寸，左上角对齐 */
    public final void applyExpandedParams(WindowManager.LayoutParams params) {
        // The size comes from a fresh refresh. If windowManager is null, refreshScreenSize returns
        // at once and the cached values, possibly -1, are used.
        refreshScreenSize();
        // Both sides must be positive to use real pixels, for example 1080x2400. A -1 from a
        // failed refresh, or a 0, sends both sides to MATCH_PARENT.
        int safeWidth = screenWidth > 0 ? screenWidth : -1;
        int safeHeight = screenHeight > 0 ? screenHeight : -1;
        if (safeWidth > 0 && safeHeight > 0) {
            params.width = safeWidth;
            params.height = safeHeight;
        } else {
            // 刷不到真实屏幕尺寸时用 MATCH_PARENT
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        // A zero offset with top-left gravity makes the explicit full-screen size line up with the
        // display origin.
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.TOP | Gravity.START;
        // Short-edge cutout mode lets the window extend into display cutouts on the short edges.
        // The field exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    public final void applyMode(int newMode) {
        // Mode 0 is ignored. Any value other than 1 or 3, including 2, takes the collapsed path
        // below and is stored as the new mode.
        if (newMode == 0) return;
        if (newMode == 3) {
            // DETACHED：从屏幕移除但保留 overlayView 引用
            if (overlayView != null && windowManager != null) {
                try {
                    // removeView runs only while the view is attached, so detaching twice does
                    // nothing the second time.
                    if (overlayView.getParent() != null) {
                        windowManager.removeView(overlayView);
                        Log.d("LockModeOverlay", "overlay detached for whitelist launch dialog");
                    }
                } catch (Exception e) {
                    Log.w("LockModeOverlay", "detach overlay failed", e);
                }
                // The params get the same 1x1, non-focusable, non-touchable, orientation-free
                // shape that the collapsed path sets.
                if (layoutParams != null) {
                    layoutParams.width = 1;
                    layoutParams.height = 1;
                    layoutParams.x = 0;
                    layoutParams.y = 0;
                    layoutParams.gravity = Gravity.TOP | Gravity.START;
                    // Clearing FULLSCREEN and adding NOT_FOCUSABLE and NOT_TOUCHABLE lets input
                    // pass to whatever lies beneath the window.
                    layoutParams.flags = (layoutParams.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN)
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                    layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && overlayView != null) {
                    try {
                        overlayView.setSystemGestureExclusionRects(new java.util.ArrayList<>());
                    } catch (Exception ignored) {}
                }
            }
            // mode becomes 3 even when the view or WindowManager was missing or the removal threw.
            mode = 3;
            Log.d("LockModeOverlay", "applyMode mode=DETACHED");
            // 通知 LockModeService 模式变化
            {
                // The weak reference is read into a local. Any exception from the service side is
                // swallowed, and mode already reads 3 by then.
                int dm = mode;
                java.lang.ref.WeakReference<LockModeService> ws = serviceRef;
                if (ws != null) {
                    try {
                        LockModeService dsvc = ws.get();
                        dsvc.logState("applyMode→" + EnumOrdinals.modeName(dm));
                        if (dm == 1 && dsvc.expandPanel != null && !dsvc.keepHidden) {
                            final OverlayController oc = dsvc.expandPanel;
                            if (oc.rootLayout != null) {
                                oc.rootLayout.post(new OverlayTask(oc, 2));
                            }
                        }
                    } catch (Exception e) {}
                }
            }
            return;
        }
        // Every mode except detach needs all three handles. If one is missing, the call returns
        // with mode unchanged, and only an expand attempt logs a warning.
        if (overlayView == null || layoutParams == null || windowManager == null) {
            if (newMode == 1) {
                Log.w("LockModeOverlay", "applyMode skip: not ready mode=" + EnumOrdinals.modeName(newMode));
            }
            return;
        }

        try {
            boolean resized = false;
            boolean currentlyAttached = overlayView.getParent() != null;
            // deferAttach is true only when the view is already attached and already EXPANDED. In
            // that case the expand path below updates the layout in place instead of removing and
            // re-adding the view.
            boolean deferAttach = currentlyAttached && mode == 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 the overlay window type is set again on each call.
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            if (newMode == 1) {
                overlayView.setVisibility(View.VISIBLE);

                layoutParams.alpha = 1.0f;
                // 记录操作前方向，用于判断方向是否发生了变化
                int oldOrientation = layoutParams.screenOrientation;
                // 根据当前屏幕旋转状态决策 screenOrientation
                updateScreenOrientation();

                // applyExpandedParams also refreshes screenWidth and screenHeight, which the
                // gesture rects below reuse.
                applyExpandedParams(layoutParams);

                // This adds FULLSCREEN, LAYOUT_NO_LIMITS and LAYOUT_IN_SCREEN and removes
                // NOT_FOCUSABLE and NOT_TOUCHABLE. It is the inverse of the collapsed flags, so
                // the expanded window takes touches and focus.
                layoutParams.flags = (layoutParams.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
                        & ~(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                // resized only changes the log text. For example, expanding an attached window
                // that was UNSPECIFIED while the device is in portrait records "orient update".
                if (currentlyAttached && oldOrientation != layoutParams.screenOrientation) {
                    resized = true;
                }
            } else {
                // The collapsed view stays VISIBLE. Its 1x1 size and pass-through flags keep it
                // out of the way instead.
                overlayView.setVisibility(View.VISIBLE);

                layoutParams.alpha = 1.0f;
                layoutParams.width = 1;
                layoutParams.height = 1;
                layoutParams.x = 0;
                layoutParams.y = 0;
                layoutParams.gravity = Gravity.TOP | Gravity.START;
                layoutParams.flags = (layoutParams.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                // 塌缩：不锁定屏幕方向，跟随系统正常旋转
                layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

                // 塌缩态 1x1，清空手势排除矩形
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && overlayView != null) {
                    try { overlayView.setSystemGestureExclusionRects(new java.util.ArrayList<>()); } catch (Exception ignored) {}
                }
            }

            if (newMode == 1) {
                // There are three expand paths. An attached view that is not yet expanded is
                // removed and re-added. An attached view that is already expanded is updated in
                // place. A detached view is added.
                if (currentlyAttached) {
                    if (!deferAttach) {
                        // 收起态⟶扩展态：先移除再重新添加
                        try {
                            windowManager.removeView(overlayView);
                            windowManager.addView(overlayView, layoutParams);
                            Log.d("LockModeOverlay", "expand re-add w=" + layoutParams.width + " h=" + layoutParams.height + " orient=" + layoutParams.screenOrientation);
                        } catch (Exception e) {
                            // If the re-add fails, the size falls back to MATCH_PARENT and another
                            // add is tried, with updateViewLayout as the last attempt. An
                            // exception escaping that last attempt reaches the outer catch, which
                            // leaves mode unchanged and skips the notification.
                            Log.w("LockModeOverlay", "expand re-add failed, fallback MATCH_PARENT", e);
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                            try {
                                windowManager.addView(overlayView, layoutParams);
                            } catch (Exception e2) {
                                Log.w("LockModeOverlay", "expand re-add MATCH_PARENT failed, update", e2);
                                windowManager.updateViewLayout(overlayView, layoutParams);
                            }
                        }
                    } else {
                        // 已是扩展态：仅更新布局
                        windowManager.updateViewLayout(overlayView, layoutParams);
                        Log.d("LockModeOverlay", (resized ? "orient update" : "expand update") + " orient=" + layoutParams.screenOrientation);
                    }
                } else {
                    try {
                        windowManager.addView(overlayView, layoutParams);
                        Log.d("LockModeOverlay", "addView mode=EXPANDED");
                    } catch (Exception e) {
                        Log.w("LockModeOverlay", "addView expanded failed, fallback MATCH_PARENT", e);
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                        // A second add failure here propagates to the outer catch, so mode keeps
                        // its previous value.
                        windowManager.addView(overlayView, layoutParams);
                    }
                }
            } else if (currentlyAttached) {
                windowManager.updateViewLayout(overlayView, layoutParams);
                Log.d("LockModeOverlay", "collapse update");
            } else {
                try {
                    windowManager.addView(overlayView, layoutParams);
                    Log.d("LockModeOverlay", "addView mode=COLLAPSED 1x1");
                } catch (Exception e) {
                    // A failed collapsed add is only logged. The method continues, and mode still
                    // becomes the new value while the view is detached.
                    Log.w("LockModeOverlay", "addView collapsed failed", e);
                }
            }

            overlayView.requestLayout();
            overlayView.bringToFront();

            if (newMode == 1) {
                // 扩展态按屏幕尺寸设置手势排除矩形，屏幕尺寸未知时用窗口尺寸
                int sw = screenWidth > 0 ? screenWidth : layoutParams.width;
                int sh = screenHeight > 0 ? screenHeight : layoutParams.height;
                // If the screen size is unknown and the width is MATCH_PARENT, sw is -1, and
                // setGestureExclusion rejects it, leaving the rects unchanged.
                setGestureExclusion(sw, sh);
                try {
                    // The view takes focus now that NOT_FOCUSABLE is cleared. Failures here are
                    // ignored and do not stop the mode change.
                    overlayView.setFocusable(true);
                    overlayView.setFocusableInTouchMode(true);
                    overlayView.requestFocus();
                } catch (Exception ignored) {}
            }

            // This line is reached only after the window calls above succeed, so any earlier
            // exception leaves the previous mode in place.
            mode = newMode;
            Log.d("LockModeOverlay", "applyMode mode=" + EnumOrdinals.modeName(newMode));
            // 通知 LockModeService 模式变化
            {
                int dm = mode;
                java.lang.ref.WeakReference<LockModeService> ws = serviceRef;
                // A null serviceRef returns early. This block is the method's last step, so
                // nothing else is skipped.
                if (ws == null) return;
                try {
                    LockModeService dsvc = ws.get();
                    dsvc.logState("applyMode→" + EnumOrdinals.modeName(dm));
                    // When the new mode is EXPANDED, the service has an expand panel, and
                    // keepHidden is false, an OverlayTask with code 2 is posted to the panel's
                    // root layout. It runs later on that view's UI thread, not inside this call.
                    if (dm == 1 && dsvc.expandPanel != null && !dsvc.keepHidden) {
                        final OverlayController oc = dsvc.expandPanel;
                        if (oc.rootLayout == null) return;
                        oc.rootLayout.post(new OverlayTask(oc, 2));
                    }
                } catch (Exception ignored) {}
            }
        } catch (Exception e) {
            Log.w("LockModeOverlay", "applyMode failed mode=" + EnumOrdinals.modeName(newMode), e);
        }
    }

    /**
     * 屏幕旋转过渡：扩展态下把窗口设为以最大边为边长的正方形覆盖层。
     */
    public final void applyOrientationTransitionCover() {
        // 仅 EXPANDED 状态需要覆盖层
        if (mode != 1) return;
        if (overlayView == null || layoutParams == null || windowManager == null) return;
        // The cover is applied only to an attached expanded window with all handles present.
        if (overlayView.getParent() == null) return;

        try {
            // The orientation lock is set first, so it goes out in the same updateViewLayout as
            // the new square size.
            updateScreenOrientation();

            // 取最新屏幕、当前窗口与历史 maxSide 中的最大边
            refreshScreenSize();
            // coverSide is the largest of the screen width and height, the current window width
            // and height, and the previous maxSide. For example, a 1080x2400 portrait screen and
            // window with maxSide 0 give 2400. The result is a 2400x2400 square that covers the
            // display in either rotation.
            int coverSide = Math.max(screenWidth, screenHeight);
            if (layoutParams.width > coverSide) coverSide = layoutParams.width;
            if (layoutParams.height > coverSide) coverSide = layoutParams.height;
            if (maxSide > coverSide) coverSide = maxSide;
            if (coverSide <= 0) coverSide = Math.max(layoutParams.width, layoutParams.height);

            // If every source is 0 or below, for example a -1 screen with MATCH_PARENT sizes, no
            // size is written. The update below still runs, and setGestureExclusion ignores the
            // non-positive side.
            if (coverSide > 0) {
                // maxSide only ratchets up here, because coverSide is never below its old value.
                maxSide = coverSide;
                layoutParams.width = maxSide;
                layoutParams.height = maxSide;
                layoutParams.x = 0;
                layoutParams.y = 0;
                layoutParams.gravity = Gravity.TOP | Gravity.START;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
            }

            windowManager.updateViewLayout(overlayView, layoutParams);
            setGestureExclusion(coverSide, coverSide);
            overlayView.requestLayout();
            Log.d("LockModeOverlay", "orient-cover update orient=" + layoutParams.screenOrientation + " side=" + coverSide);
        } catch (Exception e) {
            Log.w("LockModeOverlay", "applyOrientationTransitionCover failed", e);
        }
    }

    /** 按当前是否横屏锁定窗口方向：横屏 LANDSCAPE，否则 PORTRAIT */
    public final void updateScreenOrientation() {
        if (layoutParams == null) return;
        // Landscape maps to SCREEN_ORIENTATION_LANDSCAPE and everything else to PORTRAIT. There is
        // no reverse or sensor variant.
        boolean isLandscape = LockModeHelper.isLandscape(context);
        layoutParams.screenOrientation = isLandscape
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /** Android 10 起显式设置系统手势排除矩形 */
    public final void setGestureExclusion(int w, int h) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
        // Sides of 1 or less are ignored. This skips both the 1x1 collapsed window and the -1
        // "unknown" value.
        if (overlayView == null || w <= 1 || h <= 1) return;
        // At density 3.0 on a 1080x2400 window, the bottom strip is (0,2160)-(1080,2400) and the
        // left strip is (0,0)-(120,2400).
        float density = context.getResources().getDisplayMetrics().density;
        java.util.ArrayList<android.graphics.Rect> rects = new java.util.ArrayList<>();
        // 底部区域：高 80dp
        rects.add(new android.graphics.Rect(0, h - (int) (80 * density), w, h));
        // 左侧边缘区域：宽 40dp，整个高度
        rects.add(new android.graphics.Rect(0, 0, (int) (40 * density), h));
        try {
            overlayView.setSystemGestureExclusionRects(rects);
        } catch (Exception e) {
            Log.w("LockModeOverlay", "setSystemGestureExclusionRects failed", e);
        }
    }

    /**
     * 刷新屏幕尺寸。Android 11+(API 30) 用 WindowMetrics，旧版本走 Display.getRealSize；
     * 失败时置为 -1。
     */
    public final void refreshScreenSize() {
        // With no WindowManager, the cached values are left untouched rather than reset to -1.
        if (windowManager == null) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Both branches report the full display size, system-bar areas included, in the
                // current rotation.
                android.graphics.Rect bounds = windowManager.getMaximumWindowMetrics().getBounds();
                screenWidth = bounds.width();
                screenHeight = bounds.height();
            } else {
                android.view.Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getRealSize(size);
                screenWidth = size.x;
                screenHeight = size.y;
            }
        } catch (Exception e) {
            screenWidth = -1;
            screenHeight = -1;
        }
    }

    /**
     * 扩展态下按最新屏幕方向与尺寸重新布局，并更新 maxSide 与手势排除矩形。
     */
    public final void relayoutExpandedSize() {
        if (mode != 1 || overlayView == null || layoutParams == null
                || windowManager == null) return;
        if (overlayView.getParent() == null) return;
        try {
            updateScreenOrientation();
            // The size is recomputed from a fresh screen size, and the orientation lock is
            // reapplied before the update.
            applyExpandedParams(layoutParams);
            windowManager.updateViewLayout(overlayView, layoutParams);
            // Unlike the cover, this path sets maxSide to the current longer edge, for example
            // 2400 from 1080x2400, so a larger earlier cover is forgotten. It is left alone when
            // either side is unknown.
            int sw = screenWidth > 0 ? screenWidth : layoutParams.width;
            int sh = screenHeight > 0 ? screenHeight : layoutParams.height;
            if (sw > 0 && sh > 0) {
                int maxEdge = Math.max(sw, sh);
                maxSide = maxEdge;
            }
            setGestureExclusion(sw, sh);
            overlayView.requestLayout();
        } catch (Exception e) {
            Log.w("LockModeOverlay", "relayoutExpandedSizeOnly failed", e);
        }
    }
}
