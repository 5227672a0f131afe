/*
 * Click listener whose behaviour is fixed by the int passed at construction and checked again on
 * every click.
 */
package app.lockmode;

import android.view.View;

/**
 * 按类型分派的按钮点击监听器。
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Final, so the chosen behaviour can't change after the listener is attached to a view.
     */
    public final int kind;

    public ActionClickListener(int kind) {
        this.kind = kind;
    }

    private final void handleNoAction(View view) {}

    @Override
    public final void onClick(View view) {
        // Kind 0 does nothing; every other kind calls LockModeHelper.dismissClockOverlay().
        switch (kind) {
            case 0:
                break;
            default:
                LockModeHelper.dismissClockOverlay();
                break;
        }
    }
}
