/*
 * Runs a submitted runnable on the next draw of the activity's decor view, then stops watching
 * draws. execute stores the runnable and either forces a redraw, if already listening, or defers
 * to the next animation frame through c0_2. onDraw runs the stored runnable. Once the activity's
 * FullyDrawnReporter says it has reported, or when the deadline passes with nothing pending,
 * onDraw posts this object, whose run removes the draw listener. drawPending records whether the
 * listener is currently registered.
 */
package activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.c0_2;

import kotlin.jvm.internal.Intrinsics;

public final class FullyDrawnReporterExecutor implements ReportFullyDrawnExecutor, ViewTreeObserver.OnDrawListener, Runnable {
    public final ComponentActivity activity;
    // Draws are watched for at most ten seconds after creation.
    public final long deadline;
    /**
     * True while this is registered as an OnDrawListener, which stops registerOnDraw from adding
     * the listener twice.
     */
    public boolean drawPending;
    /**
     * Only the latest runnable given to execute is kept, and onDraw clears it after running it.
     */
    public Runnable pendingRunnable;

    public FullyDrawnReporterExecutor(ComponentActivity componentActivity) {
        this.activity = componentActivity;
        this.deadline = SystemClock.uptimeMillis() + 10000;
    }

    public final void registerOnDraw(View view) {
        if (!this.drawPending) {
            this.drawPending = true;
            view.getViewTreeObserver().addOnDrawListener(this);
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        runnable.getClass();
        this.pendingRunnable = runnable;
        View decorView = this.activity.getWindow().getDecorView();
        decorView.getClass();
        // When already listening, a redraw is enough to reach onDraw. invalidate is only allowed
        // on the UI thread, so other threads use postInvalidate.
        if (this.drawPending) {
            if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                decorView.invalidate();
                return;
            } else {
                decorView.postInvalidate();
                return;
            }
        }
        // Not yet listening, so the work waits for the next animation frame through a c0_2 built
        // with this executor.
        decorView.postOnAnimation(new c0_2(6, this));
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        Runnable runnable = this.pendingRunnable;
        if (runnable != null) {
            runnable.run();
            this.pendingRunnable = null;
            FullyDrawnReporter fullyDrawnReporter = this.activity.getFullyDrawnReporter();
            boolean z;
            // The reporter's flag is read under its lock. Once it shows a report was made, draws
            // no longer need watching.
            synchronized (fullyDrawnReporter.lock) {
                z = fullyDrawnReporter.reportedFullyDrawn;
            }
            if (z) {
                this.drawPending = false;
                // ViewTreeObserver rejects removing an OnDrawListener from inside onDraw, so the
                // removal is posted to run after this draw.
                this.activity.getWindow().getDecorView().post(this);
                return;
            }
            return;
        }
        // With nothing pending, the listener stays until ten seconds after construction. For
        // example, an executor created at uptime 5000 ms has a deadline of 15000 ms, and the first
        // draw after that schedules removal.
        if (SystemClock.uptimeMillis() > this.deadline) {
            this.drawPending = false;
            this.activity.getWindow().getDecorView().post(this);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        ViewTreeObserver viewTreeObserver = this.activity.getWindow().getDecorView().getViewTreeObserver();
        viewTreeObserver.removeOnDrawListener(this);
    }
}
