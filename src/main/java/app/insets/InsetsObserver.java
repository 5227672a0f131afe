/*
 * Keeps a hidden overlay view inside a ViewGroup so that window insets and inset animations can be
 * received for the requests in `registrations`. The constructor records the group's background
 * color and starts both inset snapshots at `Insets.NONE`. It then wires the overlay to an insets
 * listener and an animation callback, using the platform callback on API 30 and a tag-stored
 * listener on older versions. Finally it adds the overlay to the group at once, or defers that to
 * a child's attach-state listener. `InsetsRequest` and `InsetsOverlayView` both read and write
 * this object's shared fields.
 */
package app.insets;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.media3.exoplayer.r_2;

import cn.calvonia.health.R;

import m0.f2_2.Insets;

import io.flutter.plugin.platform.z_2;

import java.util.ArrayList;
import java.util.WeakHashMap;

import app.calendar.SessionEvent;
import app.view.Impl21;
import app.view.ProxyCallback;
import app.view.Impl21OnApplyWindowInsetsListener;
import app.view.ViewInsetsHelper;
import app.view.ViewTags;

public final class InsetsObserver {

    /**
     * Each `InsetsRequest` adds itself here in its constructor; `InsetsOverlayView` walks the list
     * from the end when the configuration changes.
     */
    public final ArrayList registrations = new ArrayList();

    public final InsetsOverlayView overlay;

    public Insets insetsAnimator;

    public Insets currentInsets;

    /**
     * Holds the group's `ColorDrawable` color, or 0 for any other background. The overlay compares
     * against this value to detect a color change.
     */
    public int backgroundColor;

    public InsetsObserver(ViewGroup group) {
        Insets snapshot = Insets.NONE;
        this.currentInsets = snapshot;
        this.insetsAnimator = snapshot;
        Drawable background = group.getBackground();
        int i = 0;
        if (background instanceof ColorDrawable) {
            i = ((ColorDrawable) background).getColor();
        }
        this.backgroundColor = i;
        InsetsOverlayView insetsOverlayView = new InsetsOverlayView(this, group.getContext(), group);
        this.overlay = insetsOverlayView;
        // 8 is `View.GONE`; together with `setWillNotDraw`, the overlay takes no space and draws
        // nothing, and only receives insets.
        insetsOverlayView.setVisibility(8);
        insetsOverlayView.setWillNotDraw(true);

        WeakHashMap viewMap = ViewTags.viewMap;
        ViewInsetsHelper.setInsetsListener(insetsOverlayView, new r_2(23, this));

        SessionEvent inset = new SessionEvent(this);
        if (Build.VERSION.SDK_INT >= 30) {
            insetsOverlayView.setWindowInsetsAnimationCallback(new ProxyCallback(inset));
        } else {
            PathInterpolator mime = Impl21.interpolator;
            Impl21OnApplyWindowInsetsListener plan = new Impl21OnApplyWindowInsetsListener(insetsOverlayView, inset);
            insetsOverlayView.setTag(R.id.tag_window_insets_animation_callback, plan);
            // The compat listener is installed only when neither dispatch tag is set, so an
            // apply-insets listener already on the view is not replaced.
            if (insetsOverlayView.getTag(R.id.tag_compat_insets_dispatch) == null && insetsOverlayView.getTag(R.id.tag_on_apply_window_listener) == null) {
                insetsOverlayView.setOnApplyWindowInsetsListener(plan);
            }
        }
        // Find the last child whose attach state differs from the group's; if none, add the overlay right away
        int i2 = group.getChildCount() - 1;
        View childAt;
        while (true) {
            if (i2 < 0) {
                childAt = null;
                break;
            } else if (!(group.getChildAt(i2).isAttachedToWindow() != group.isAttachedToWindow())) {
                i2--;
            } else {
                childAt = group.getChildAt(i2);
                break;
            }
        }
        // Example: the group is attached and every child is attached, so the loop runs down to -1
        // and `childAt` is null. The overlay then goes in at index 0, drawn beneath the other
        // children.
        if (childAt == null) {
            group.addView(insetsOverlayView, 0);
        } else {
            // Otherwise adding the overlay waits on the mismatched child's attach-state change.
            childAt.addOnAttachStateChangeListener(new z_2(1, group, insetsOverlayView));
        }
    }
}
