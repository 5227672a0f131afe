/*
 * Click handler that removes its stored touch-pass-through overlay layout when clicked.
 */
package app.lockmode;

import android.view.View;
import android.view.WindowManager;

public final class DismissClickListener implements View.OnClickListener {
   public final int kind;
   public final TouchPassThroughLayout target;

   public DismissClickListener(WindowManager manager, TouchPassThroughLayout layout, int kind) {
      this.kind = kind;
      this.target = layout;
   }

   @Override
   public final void onClick(View view) {
      // Every kind value, 0 included, takes the same removal path, so kind does not change the
      // outcome.
      switch (this.kind) {
         case 0:
            LockModeHelper.removeOverlayView(this.target);
            break;
         default:
            LockModeHelper.removeOverlayView(this.target);
      }

   }
}
