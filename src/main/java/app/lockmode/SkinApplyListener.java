/*
 * Applies the chosen skin when its button is clicked. The chosen id is read from a one-element
 * array shared with the tiles' SkinSelectListener instances. A value of zero or less means nothing
 * was picked, and only a prompt asking the user to choose a skin is shown. Otherwise a SkinPicker
 * is launched through BackgroundTask with the skin key and id.
 */
package app.lockmode;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import app.skin.SkinPicker;

public final class SkinApplyListener implements View.OnClickListener {
   public final int[] selection;
   public final Context context;
   public final String skinKey;
   public final WindowManager windowManager;
   public final View[] views;
   public final boolean navFlag;

   public SkinApplyListener(int[] selection, Context context, String skinKey, WindowManager windowManager, View[] views, boolean navFlag) {
      this.selection = selection;
      this.context = context;
      this.skinKey = skinKey;
      this.windowManager = windowManager;
      this.views = views;
      this.navFlag = navFlag;
   }

   @Override
   public final void onClick(View view) {
      int selected = this.selection[0];
      Context context = this.context;
      if (selected <= 0) {
         LockModeHelper.showMessage(context, "请选择皮肤");
         return;
      }
      Integer skinId = selected;
      BackgroundTask.launch(new SkinPicker(context, this.windowManager, this.views, this.navFlag), this.skinKey, skinId);
   }
}
