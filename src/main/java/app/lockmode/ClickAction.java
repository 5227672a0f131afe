/*
 * A click listener whose action is picked by kind, with target cast according to that kind.
 */
package app.lockmode;

import android.content.Context;
import android.view.View;

// kind 0 runs the given Runnable; kind 1 opens the clock-skin list
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 casts target to Runnable and skips a null target. Every other kind, not only 1,
        // casts target to Context and opens the skin list, so target must match the kind or the
        // cast throws.
        switch (kind) {
            case 0:
                if (target != null) ((Runnable) target).run();
                return;
            default:
                LockModeHelper.prepareSkinList((Context) target, true);
                return;
        }
    }
}
