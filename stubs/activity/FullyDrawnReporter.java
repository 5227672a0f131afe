// Stands for androidx.activity's FullyDrawnReporter (lock and reported flag, reportFullyDrawn once).
package activity;

public class FullyDrawnReporter {
    public final Object lock = new Object();
    public boolean reportedFullyDrawn;
    public final Runnable reportFullyDrawn;

    public FullyDrawnReporter(Runnable reportFullyDrawn) { this.reportFullyDrawn = reportFullyDrawn; }

    /**
     * Unlike androidx, which here only marks the report done and runs its onReport callbacks, this
     * stub runs the constructor's callback, once, outside the lock.
     */
    public void fullyDrawnReported() {
        synchronized (lock) {
            if (reportedFullyDrawn) return;
            reportedFullyDrawn = true;
        }
        reportFullyDrawn.run();
    }
}
