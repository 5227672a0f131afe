package androidx.lifecycle;

import app.lockmode.WidgetBridge;

/**
 * Runnables the shrinker merged into one class, chosen by kind. Kind 8 hands a widget data change
 * (its change_type) to the Dart side on the widget channel. Kind 10 lays the one-key-login
 * privacy checkbox out again.
 */
public final class c0_2 implements Runnable {
    public final int kind;
    public final Object arg;

    public c0_2(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6: {
                // androidx.activity's ReportFullyDrawnExecutor: run the pending runnable on the next frame.
                activity.FullyDrawnReporterExecutor executor = (activity.FullyDrawnReporterExecutor) this.arg;
                Runnable pending = executor.pendingRunnable;
                if (pending != null) {
                    pending.run();
                    executor.pendingRunnable = null;
                }
                return;
            }
            case 7:
                // androidx.activity's back-dispatcher fallback of a navigation host.
                ((activity.NavigationHost) this.arg).onBackPressedFallback();
                return;
            case 8:
                // The receiver is registered only after MainActivity has set the channel.
                WidgetBridge.channel.invokeMethod("onAppDataChanged", (String) this.arg, null);
                return;
            case 10:
                // The one-key-login checkbox kept layout params the fix-up cannot adjust; it is
                // laid out again once the page has settled.
                ((android.view.View) this.arg).requestLayout();
                return;
            default:
                return;
        }
    }
}
