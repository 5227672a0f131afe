/*
 * Each run asks the background side for fresh clock data and reposts itself one second later,
 * forming a tick chain.
 */
package app.lockmode;

// 沉浸时钟每秒一跳：向 Dart 取新的时钟数据，时钟关闭后停止
public final class StartupRunnable implements Runnable {
    public final int kind;

    public StartupRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A hidden overlay or a replaced tick task ends the chain, because nothing is reposted.
        if (!LockModeHelper.overlayShown || LockModeHelper.tickTask != this || LockModeHelper.overlayRoot == null) return;
        android.content.Context context = LockModeHelper.overlayRoot.getContext();
        BackgroundTask.execute(new PrepareClockTask(context, 8, true), "prepareClock",
                Boolean.valueOf(LockModeHelper.isLandscape(context)));
        if (LockModeHelper.tickHandler != null) {
            LockModeHelper.tickHandler.postDelayed(this, 1000L);
        }
    }
}
