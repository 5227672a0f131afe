/*
 * Maps an overlay button's action number to a lock-mode operation on the service held by the
 * owner's callback. Most actions are sent to BackgroundTask as a PrepareClockTask with a numeric
 * operation code and a label. Actions 5, 7 and 8 call LockModeHelper directly on the click thread.
 * Actions 0 and 3 share one operation, as do 2 and 4, and any number not listed falls through to
 * clock preparation.
 */
package app.lockmode;

import android.view.View;

import cn.calvonia.health.LockModeService;


// 锁屏按钮点击回调，按 action 编号分派
public final class OverlayClickListener implements View.OnClickListener {

    public final int action;           // 本按钮代表的动作编号
    public final OverlayController owner;      // 外层类实例（拿 callback.lockService 用）

    public OverlayClickListener(OverlayController owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
            case 3: {
                // The service is read from owner.callback on each click rather than cached in this
                // listener.
                LockModeService service = owner.callback.lockService;
                // 准备结束专注
                BackgroundTask.execute(new PrepareClockTask(service, 9, false),
                        "prepareEndFocus", null);
                break;
            }
            case 1: {
                // 切换方向
                LockModeService service = owner.callback.lockService;
                BackgroundTask.execute(new PrepareClockTask(service, 12, false),
                        "toggleOrientation", null);
                break;
            }
            case 2:
            case 4: {
                // 暂停 ⇄ 继续
                LockModeService service = owner.callback.lockService;
                BackgroundTask.execute(new PrepareClockTask(service, 11, false),
                        "togglePause", null);
                break;
            }
            case 5: {
                LockModeService lockModeAction = owner.callback.lockService;
                // Runs synchronously inside onClick instead of going through BackgroundTask.
                LockModeHelper.hideAndDial(lockModeAction);
                break;
            }
            case 6: {
                // 音乐操作
                LockModeService service = owner.callback.lockService;
                BackgroundTask.execute(new PrepareClockTask(service, 10, false),
                        "musicAction", null);
                break;
            }
            case 7: {
                LockModeService lockModeAction2 = owner.callback.lockService;
                LockModeHelper.prepareSkinList(lockModeAction2, false);
                break;
            }
            case 8: {
                LockModeService lockModeAction3 = owner.callback.lockService;
                LockModeHelper.showWhitelistDialog(lockModeAction3);
                break;
            }
            default: {
                // 准备时钟
                LockModeService service = owner.callback.lockService;
                // Only this branch passes a third argument to BackgroundTask.execute: the
                // orientation read at click time. The other branches pass null.
                Boolean isLandscape = LockModeHelper.isLandscape(service);
                BackgroundTask.execute(
                        new PrepareClockTask(service, 13, false),
                        "prepareClock", isLandscape);
                break;
            }
        }
    }
}
