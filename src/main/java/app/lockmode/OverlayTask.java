/*
 * Runnable that drives an OverlayController by action: 0 refreshes, 1 fits the content scale, and
 * any other value refreshes now and posts a second refresh to rootLayout's queue.
 */
package app.lockmode;

public final class OverlayTask implements Runnable {
    public final int action;
    public final OverlayController target;

    public OverlayTask(OverlayController target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 -> target.refresh();
            case 1 -> target.fitContentScale();
            default -> {
                OverlayController oc = target;
                oc.refresh();
                // Needs rootLayout to be non-null when this branch runs.
                oc.rootLayout.post(new OverlayTask(oc, 0));
            }
        }
    }
}
