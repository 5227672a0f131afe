/*
 * Click handler that opens the app named by its label and then removes the first stored overlay
 * view, in that order.
 */
package app.lockmode;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public final class ClickListener implements View.OnClickListener {
   public final Context context;
   public final String label;
   public final View[] views;

   public ClickListener(Context context, String str, WindowManager windowManager, View[] views) {
      this.context = context;
      this.label = str;
      this.views = views;
   }

   @Override
   public final void onClick(View view) {
      LockModeHelper.launchAppDirect(this.context, this.label);
      // Only views[0] is removed, so the array must hold at least one element or the click throws.
      LockModeHelper.removeOverlayView(this.views[0]);
   }
}
