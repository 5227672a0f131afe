/*
 * A view with no size or drawing that its `InsetsObserver` places in the host group to receive
 * insets. On a configuration change it re-reads the host background, using 0 when the background
 * is not a `ColorDrawable`. If the color differs from the one stored on the controller, it stores
 * the new value and walks the controller's registrations from last to first, inspecting each
 * request's entries.
 */
package app.insets;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.util.StringFormat;

public final class InsetsOverlayView extends View {

    public final InsetsObserver controller;

    public final ViewGroup host;

    public InsetsOverlayView(InsetsObserver controller, Context context, ViewGroup host) {
        super(context);
        this.controller = controller;
        this.host = host;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        InsetsObserver controller = this.controller;
        ArrayList registrations = controller.registrations;
        Drawable background = host.getBackground();
        int backgroundColor = 0;
        if (background instanceof ColorDrawable) {
            int i = ((ColorDrawable) background).getColor();
            backgroundColor = i;
        }
        // Nothing further runs when the color is unchanged, so a configuration change such as
        // rotation with the same background leaves the registrations untouched.
        if (controller.backgroundColor != backgroundColor) {
            controller.backgroundColor = backgroundColor;
            for (int i = registrations.size() - 1; i >= 0; i--) {
                InsetsRequest insetsRequest = (InsetsRequest)registrations.get(i);
                ArrayList entries = insetsRequest.entries;
                int k = entries.size() - 1;
                if (k >= 0) {
                    throw StringFormat.createException(k, entries);
                }
            }
        }
    }
}
