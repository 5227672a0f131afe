// Stands for androidx.core's WindowInsetsAnimationCompat.Impl30.ProxyCallback: the platform
// animation callback handing start, progress and end on to the compat callback (the system-bar
// monitor's role of SessionEvent).
package app.view;

import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.calendar.SessionEvent;

import m0.f2_2;
import m0.k1_2;

public final class ProxyCallback extends WindowInsetsAnimation.Callback {
    private final SessionEvent callback;
    private final HashMap<WindowInsetsAnimation, k1_2> animations = new HashMap<>();

    public ProxyCallback(SessionEvent callback) {
        // The dispatch mode is fixed here, unlike androidx.core, which takes it from the compat
        // callback.
        super(DISPATCH_MODE_CONTINUE_ON_SUBTREE);
        this.callback = callback;
    }

    private k1_2 compat(WindowInsetsAnimation animation) {
        k1_2 value = animations.get(animation);
        if (value == null) {
            value = new k1_2(animation);
            animations.put(animation, value);
        }
        return value;
    }

    @Override
    public WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
        callback.onItemStarted(compat(animation));
        return bounds;
    }

    @Override
    public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> running) {
        ArrayList<k1_2> list = new ArrayList<>(running.size());
        for (WindowInsetsAnimation animation : running) list.add(compat(animation));
        callback.onItemsChanged(new f2_2(insets), list);
        // Returns the insets unchanged, unlike androidx.core, which returns the compat callback's
        // result.
        return insets;
    }

    @Override
    public void onEnd(WindowInsetsAnimation animation) {
        callback.onItemRemoved(compat(animation));
        animations.remove(animation);
    }
}
