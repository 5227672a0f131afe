/*
 * Lifecycle observer with three behaviors chosen by kind, holding one untyped reference. Kind 0
 * cancels pending input events on the activity's decor view when the activity stops. Kind 1
 * forwards every event to ComponentActivity.C. Any other kind toggles a StateRegistry's
 * allowingSavingState flag: true from ON_START and false from ON_STOP.
 */
package activity;

import android.view.View;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import savedstate.StateRegistry;

public final class WindowLifecycleObserver implements LifecycleEventObserver {
    public final int kind;
    public final Object first;

    public WindowLifecycleObserver(int i, Object obj) {
        this.kind = i;
        this.first = obj;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        int i = this.kind;
        Object obj = this.first;
        switch (i) {
            case 0:
                ComponentActivity componentActivity = (ComponentActivity) obj;
                int i2 = ComponentActivity.a_5;
                if (event == Lifecycle.Event.ON_STOP) {
                    Window window = componentActivity.getWindow();
                    if (window != null) {
                        // peekDecorView returns null when no decor view has been created, so
                        // cancelling input never forces one to be built.
                        View viewPeekDecorView = window.peekDecorView();
                        if (viewPeekDecorView != null) {
                            viewPeekDecorView.cancelPendingInputEvents();
                        }
                    }
                }
                break;
            case 1:
                ComponentActivity.C((ComponentActivity) obj, owner, event);
                break;
            default:
                StateRegistry stateRegistry = (StateRegistry) obj;
                stateRegistry.getClass();
                // Events other than START and STOP leave the flag alone, so it is true only
                // between a start and the next stop.
                if (event == Lifecycle.Event.ON_START) {
                    stateRegistry.allowingSavingState = true;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    stateRegistry.allowingSavingState = false;
                }
                break;
        }
    }
}
