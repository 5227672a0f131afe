/*
 * Runnable whose work depends on mode: mode 0 opens a permission settings screen, and other modes
 * hand flag to a PlayerHolder's player.
 */
package app.lockmode;

import android.content.Context;

import mediautil.MediaUtil;
import playback.PlayerHolder;

/**
 * 按模式执行的任务：模式 0 打开系统设置申请权限，其他模式同步播放器状态并通知监听器。
 */
public final class PermissionDialogAction implements Runnable {

    public final int mode;
    public final Object target;
    public final boolean flag;

    public PermissionDialogAction(Object target, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        boolean flag = this.flag;
        Object target = this.target;
        switch (mode) {
            case 0: {
                // Mode 0 needs target to be a Context; flag picks overlay settings (true) or
                // usage-access settings (false), after startKeepAliveRequest for the settings
                // package.
                Context ctx = (Context) target;
                LockModeHelper.startKeepAliveRequest(ctx, "com.android.settings", 120000L);
                if (flag) {
                    LockModeHelper.openOverlaySettings(ctx);
                } else {
                    LockModeHelper.openUsageAccessSettings(ctx);
                }
                return;
            }
            default: {
                // Other modes need a PlayerHolder; impl.a0 is written, and the follow-up call
                // made, only when flag differs, so repeating a value does nothing.
                androidx.media3.exoplayer.d0 player = ((PlayerHolder) target).player;
                String info = MediaUtil.info;
                androidx.media3.exoplayer.j0_2 impl = player.a;
                if (impl.a0 != flag) {
                    impl.a0 = flag;
                    impl.n.e(23, new androidx.media3.exoplayer.t_2(flag, 2));
                }
                return;
            }
        }
    }
}
