/*
 * Runs one of two actions on a ComponentActivity, chosen by kind. Kind 0 calls ComponentActivity.D
 * with the activity and is used as a back dispatcher fallback. Any other kind invalidates the
 * activity's menu so that it gets recreated.
 */
package activity;

import androidx.activity.ComponentActivity;

public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final ComponentActivity activity;

    public ActivityRunnable(ComponentActivity componentActivity, int i) {
        this.kind = i;
        this.activity = componentActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        ComponentActivity componentActivity = this.activity;
        switch (i) {
            case 0:
                ComponentActivity.D(componentActivity);
                return;
            default:
                int i2 = ComponentActivity.a_5;
                componentActivity.invalidateMenu();
                return;
        }
    }
}
