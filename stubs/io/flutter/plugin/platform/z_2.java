// Stands for an R8-merged lambda class under the shrunk name the insets copy calls (the shrinker put
// it in a Flutter package); here only kind 1, androidx.core's system-bar monitor waiting for a child
// to attach: then the detector view is added first to the group, once.
package io.flutter.plugin.platform;

import android.view.View;
import android.view.ViewGroup;

public final class z_2 implements View.OnAttachStateChangeListener {
    public final int kind;
    public final ViewGroup group;
    public final View view;

    public z_2(int kind, ViewGroup group, View view) {
        this.kind = kind;
        this.group = group;
        this.view = view;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        group.addView(view, 0);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
