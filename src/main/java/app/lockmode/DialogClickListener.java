/*
 * Handles a click on an overlay dialog button; both kind branches run the same steps, so kind does
 * not change behaviour. With no action, it closes the dialog by removing the overlay in views[0]
 * and clearing the focus views. With an action and disableNav set, it disables the focus buttons,
 * leaves the overlay up and runs the action. With an action and no disableNav, it removes the
 * overlay first and then runs the action.
 */
package app.lockmode;

import android.view.View;
import android.view.WindowManager;

public final class DialogClickListener implements View.OnClickListener {
   public final int kind;
   public final Runnable action;
   /**
    * views[0] must be the overlay view to remove; only that element is read.
    */
   public final View[] views;
   public final boolean disableNav;

   public DialogClickListener(Runnable action, WindowManager windowManager, View[] views, boolean disableNav, int kind) {
      this.kind = kind;
      this.action = action;
      this.views = views;
      this.disableNav = disableNav;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            Runnable action = this.action;
            View[] views = this.views;
            if (action == null) {
               LockModeHelper.removeOverlayView(views[0]);
               LockModeHelper.clearFocusViews();
            } else if (this.disableNav) {
               LockModeHelper.setFocusButtonsEnabled(false);
               action.run();
            } else {
               LockModeHelper.removeOverlayView(views[0]);
               action.run();
            }
            return;
         }
         default: {
            Runnable action = this.action;
            View[] views = this.views;
            if (action == null) {
               LockModeHelper.removeOverlayView(views[0]);
               LockModeHelper.clearFocusViews();
            } else if (this.disableNav) {
               LockModeHelper.setFocusButtonsEnabled(false);
               action.run();
            } else {
               LockModeHelper.removeOverlayView(views[0]);
               action.run();
            }
            return;
         }
      }
   }
}
