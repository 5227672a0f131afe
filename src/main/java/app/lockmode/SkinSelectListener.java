/*
 * Handles a click on one skin tile in the picker. Member-only and points-only tiles only show a
 * message and leave the selection alone. Any other tile writes its id into the shared selection
 * slot, resets the previous tile's border and highlights its own.
 */
package app.lockmode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class SkinSelectListener implements View.OnClickListener {
   public final boolean memberOnly;
   public final Context context;
   public final boolean pointsOnly;
   /**
    * selection and selectedView are one-element arrays shared by every tile listener, so a click
    * can see the current choice and unmark the tile chosen before it.
    */
   public final int[] selection;
   public final int skinId;
   public final View[] selectedView;
   public final int strokeWidth;
   public final GradientDrawable background;
   public final TouchPassThroughLayout itemView;

   public SkinSelectListener(boolean memberOnly, Context context, boolean pointsOnly, int[] selection, int skinId, View[] selectedView, int strokeWidth, GradientDrawable background, TouchPassThroughLayout itemView) {
      this.memberOnly = memberOnly;
      this.context = context;
      this.pointsOnly = pointsOnly;
      this.selection = selection;
      this.skinId = skinId;
      this.selectedView = selectedView;
      this.strokeWidth = strokeWidth;
      this.background = background;
      this.itemView = itemView;
   }

   @Override
   public final void onClick(View view) {
      boolean memberOnly = this.memberOnly;
      Context context = this.context;
      if (memberOnly) {
         LockModeHelper.showMessage(context, "会员专属皮肤");
         return;
      }
      // Checked after memberOnly, so a tile flagged both ways shows the member message.
      if (this.pointsOnly) {
         LockModeHelper.showMessage(context, "积分皮肤请回专注页兑换");
         return;
      }
      this.selection[0] = this.skinId;
      View[] selectedView = this.selectedView;
      View previous = selectedView[0];
      int strokeWidth = this.strokeWidth;
      // Reset the previous selection's border, then highlight this one.
      if (previous != null) {
         Drawable previousBackground = previous.getBackground();
         // -1 is opaque white; backgrounds that are not GradientDrawable keep their border.
         if (previousBackground instanceof GradientDrawable) {
            ((GradientDrawable) previousBackground).setStroke(strokeWidth, -1);
         }
      }
      this.background.setStroke(strokeWidth, -15616);
      // Remembered so the next selection can reset this tile's border.
      selectedView[0] = this.itemView;
   }
}
