/*
 * Click handler that submits a PlayMusicResult task, built from its stored id, context, window
 * manager and arrays, to BackgroundTask under the name playMusic with the boxed id.
 */
package app.lockmode;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public final class PlayMusicClickListener implements View.OnClickListener {
   public final int id;
   public final Context context;
   public final int[] ids;
   public final WindowManager windowManager;
   public final View[] views;

   public PlayMusicClickListener(int id, Context context, WindowManager windowManager, int[] ids, View[] views) {
      this.id = id;
      this.context = context;
      this.ids = ids;
      this.windowManager = windowManager;
      this.views = views;
   }

   @Override
   public final void onClick(View view) {
      int id = this.id;
      Integer boxedId = id;
      // The arrays are handed over by reference, so the task works on the same id and view arrays
      // this listener holds.
      BackgroundTask.submit(new PlayMusicResult(id, this.context, this.windowManager, this.ids, this.views), "playMusic", boxedId);
   }
}
