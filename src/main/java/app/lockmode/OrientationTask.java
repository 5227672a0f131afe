/*
 * Runs one step of the lock overlay's orientation handling or shutdown on a LockModeService,
 * chosen by action. The default branch starts an orientation change: it sets keepHidden, hides the
 * panel and covers the root view. Action 0 then settles it by retrying until the service reports a
 * match with the target orientation or a limit is hit, then reapplying the background, rebuilding
 * the expand panel and clearing the hidden state. Action 1 tears the service down unless a lock
 * session has become active again. Both orientation branches also reset shared panel and picker
 * state kept on LockModeHelper.
 */
package app.lockmode;

import android.animation.Animator;

import common.EnumOrdinals;
import cn.calvonia.health.LockModeService;

public final class OrientationTask implements Runnable {
    /**
     * Selects the branch in run: 0 settles, 1 force-closes, and any other value starts an
     * orientation change.
     */
    public final int action;
    /**
     * Target orientation for the orientation branches. In the force-close branch it decides
     * instead whether the app is brought to the front.
     */
    public final boolean landscape;
    public final LockModeService service;

    public OrientationTask(LockModeService service, boolean landscape, int action) {
        this.action = action;
        this.service = service;
        this.landscape = landscape;
    }

    @Override
    public final void run() {
        switch (action) {
            // 方向切换后：根视图未就绪时重试，否则重建面板并恢复显示
            case 0 -> {
                boolean land = landscape;
                LockModeService svc = service;

                // Without an active session or an expand panel there is nothing to settle. The
                // hidden state and retry count are reset so the next orientation change starts
                // clean.
                if (!LockModeHelper.isLockSessionActive(svc) || svc.expandPanel == null) {
                    svc.pendingForeground = null;
                    svc.setPanelHidden(false);
                    svc.keepHidden = false;
                    svc.settleRetries = 0;
                    return;
                }
                boolean ok = svc.matchesOrientation(land);
                // Retrying continues only while all of these hold: the orientation still
                // mismatches, fewer than 24 retries have run, a start time was recorded, and under
                // 2000 ms have passed. When any one fails, the rebuild below runs even on a
                // mismatch, and the log's rootOk value then shows false.
                if (!ok
                        && svc.settleRetries < 24
                        && svc.orientStartMs > 0L
                        && android.os.SystemClock.uptimeMillis() - svc.orientStartMs < 2000L) {
                    svc.settleRetries++;
                    if (svc.overlayController.mode == 1) {
                        svc.overlayController.relayoutExpandedSize();
                    }
                    final LockModeService svc2 = svc;
                    android.view.View rv = svc2.rootView;
                    // The retry goes to the root view's queue when it exists. Otherwise settleTask
                    // is posted on the handler with an 80 ms delay.
                    if (rv != null) {
                        rv.post(new LockOverlayTask(svc2, 4));
                    } else {
                        svc2.mainHandler.postDelayed(svc2.settleTask, 80L);
                    }
                    android.util.Log.d("LockModeOverlay", "orient settle wait root land=" + land + " retry=" + svc.settleRetries);
                } else {
                    svc.fitWallpaperLayout();
                    // A pending foreground is consumed exactly once: it is stored as the big skin
                    // and then applied. Without one, the stored big skin is reapplied.
                    if (svc.pendingForeground == null) {
                        svc.applyBackground("", LockModeHelper.getOverlaySkinBig(svc));
                    } else {
                        String f = svc.pendingForeground;
                        svc.pendingForeground = null;
                        LockModeHelper.setOverlaySkinBig(svc, f);
                        svc.applyBackground("", f);
                    }
                    OverlayController oc = svc.expandPanel;
                    boolean rebuilt;
                    // With no root layout, nothing is rebuilt, and rebuilt = false is later passed
                    // to OverlayLayoutTask.
                    if (oc.rootLayout == null) {
                        rebuilt = false;
                    } else {
                        boolean nl = LockModeHelper.isLandscape(oc.lockService);
                        Animator ra = oc.rotateAnimator;
                        int i2;
                        // Whether the rotate animation was running is recorded before it is
                        // cancelled, so it is restarted after the rebuild only in that case.
                        if (ra != null && ra.isRunning()) {
                            i2 = 1;
                        } else {
                            i2 = 0;
                        }
                        if (ra != null) {
                            ra.cancel();
                            oc.rotateAnimator = null;
                        }
                        oc.landscape = nl;
                        oc.rebuildLayout();
                        oc.lastSeconds = -1;
                        oc.bindData();
                        if (i2 != 0) {
                            oc.toggleRotate(true);
                        }
                        rebuilt = true;
                    }
                    svc.expandPanel.refresh();
                    // Clock preparation runs in the background with the orientation read now, not
                    // the task's landscape field.
                    if (LockModeHelper.overlayShown && LockModeHelper.overlayShown) {
                        Boolean bVal = LockModeHelper.isLandscape(svc);
                        boolean landscape = bVal.booleanValue();
                        BackgroundTask.execute(new PrepareClockTask(svc, 8, false), "prepareClock", Boolean.valueOf(landscape));
                    }
                    // An open panel is removed and its skin list prepared again for the new
                    // orientation. The flags are cleared before removal.
                    if (LockModeHelper.panelVisible) {
                        android.view.View panel = LockModeHelper.panelView;
                        if (panel != null) {
                            boolean upd = LockModeHelper.overlayIsClock;
                            LockModeHelper.panelVisible = false;
                            LockModeHelper.panelView = null;
                            LockModeHelper.removeOverlayView(panel);
                            LockModeHelper.prepareSkinList(svc, upd);
                        }
                    }
                    // An open picker is closed the same way, and the music list is reloaded for
                    // the last selected tab.
                    if (LockModeHelper.pickerVisible) {
                        android.view.View picker = LockModeHelper.pickerView;
                        if (picker != null) {
                            int sel = LockModeHelper.lastTabType;
                            LockModeHelper.pickerVisible = false;
                            LockModeHelper.pickerView = null;
                            LockModeHelper.removeOverlayView(picker);
                            BackgroundTask.execute(new MusicListTask(sel, 1, svc), "loadMusicList", Integer.valueOf(sel));
                        }
                    }
                    android.view.View rv2 = svc.rootView;
                    // With a root view, the final unhiding is left to OverlayLayoutTask after the
                    // next layout pass. Without one, the hidden state and retries are reset at
                    // once.
                    if (rv2 != null) {
                        rv2.requestLayout();
                        rv2.post(new OverlayLayoutTask(svc, land, rebuilt, 0));
                    } else {
                        svc.setPanelHidden(false);
                        svc.keepHidden = false;
                        svc.settleRetries = 0;
                    }
                    android.util.Log.d("LockModeOverlay", "overlay orientation settle rebuilt=" + rebuilt + " force=true rootOk=" + ok);
                }
            }
            // 强制关闭：清理回调与悬浮层后停止服务
            case 1 -> {
                LockModeService svc = service;
                // Cleared first, so the task reference is dropped even when the close is aborted.
                svc.pendingRebuildTask = null;
                // A session that became active again since this task was scheduled cancels the
                // whole shutdown.
                if (LockModeHelper.isLockSessionActive(svc)) {
                    android.util.Log.d("LockModeOverlay", "forceClose aborted: session active again");
                } else {
                    svc.started = false;
                    android.os.Handler h = svc.mainHandler;
                    // Posted layout, stop, ensure and health-ping callbacks are each removed so
                    // none runs after the service stops.
                    if (h != null) {
                        MonitorTask lt = svc.layoutTask;
                        if (lt != null) {
                            h.removeCallbacks(lt);
                        }
                    }
                    svc.layoutTask = null;
                    svc.releaseWakeLock();
                    svc.applyCurrentMode();
                    MonitorTask st = svc.stopTask;
                    if (st != null) {
                        svc.mainHandler.removeCallbacks(st);
                        svc.stopTask = null;
                    }
                    svc.started = false;

                    if (svc.ensureTask != null && svc.uiHandler != null) {
                        svc.uiHandler.removeCallbacks(svc.ensureTask);
                        svc.ensureTask = null;
                    }
                    svc.removeOverlay();
                    svc.expandPanel = null;

                    if (svc.mainHandler != null && svc.healthPingTask != null) {
                        svc.mainHandler.removeCallbacks(svc.healthPingTask);
                    }
                    svc.healthPingTask = null;

                    LockModeHelper.stopSilentAudio();
                    svc.releaseWakeLock();
                    svc.stopForeground(true);
                    // Only the landscape flag decides whether the app is brought to the front; the
                    // log reports the skipped case.
                    if (landscape) {
                        svc.bringAppToFront();
                    } else {
                        android.util.Log.d("LockModeOverlay", "forceClose skip bringAppToFront (no overlay)");
                    }
                    // The service is stopped only after its overlay, audio, wake lock and
                    // foreground state have been released.
                    svc.stopSelf();
                }
            }
            // 方向切换开始：遮盖界面并记录待处理的方向
            default -> {
                LockModeService svc = service;
                // keepHidden is set first so the settle branch has hidden state to clear.
                svc.keepHidden = true;
                android.view.View rv = svc.rootView;
                if (rv != null) {
                    int i = LockModeHelper.getOverlayBgColor(svc);
                    // ORing in 0xff000000 forces full opacity. For example, 0x00336699 becomes
                    // 0xff336699, so nothing behind shows through during rotation.
                    rv.setBackgroundColor(i | 0xff000000);
                }

                if (svc.wallpaperView != null) {
                    svc.wallpaperView.setVisibility(android.view.View.GONE);
                }
                svc.setPanelHidden(true);
                // Only with an active session and an expand panel is the new orientation recorded,
                // waiting for action 0. Otherwise the cover is lifted at once.
                if (LockModeHelper.isLockSessionActive(svc) && svc.expandPanel != null) {
                    boolean land = landscape;
                    LockModeHelper.setOverlayLandscape(svc, land);
                    int mode = svc.overlayController.mode;

                    // Mode 1 also gets the controller's transition cover.
                    if (mode == 1) {
                        svc.overlayController.applyOrientationTransitionCover();
                    }

                    String msg = "orient pending landscape=" + land;
                    String modeName = EnumOrdinals.modeName(mode);
                    String logMsg = msg + " mode=" + modeName;
                    svc.logState(logMsg);

                    StringBuilder sb = new StringBuilder();
                    sb.append("overlay orientation pending landscape=");
                    sb.append(land);
                    sb.append(" mode=");
                    String modeName2 = EnumOrdinals.modeName(mode);
                    sb.append(modeName2);
                    String logMsg2 = sb.toString();
                    android.util.Log.d("LockModeOverlay", logMsg2);
                } else {
                    svc.pendingForeground = null;
                    svc.setPanelHidden(false);
                    svc.keepHidden = false;
                }
            }
        }
    }
}
