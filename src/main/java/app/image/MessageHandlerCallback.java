/*
 * Routes frame messages on the handler's thread. What-code 1 delivers a ready BitmapTarget to its
 * GifFrameLoader, and what-code 2 clears that target through the loader's request manager.
 */
package app.image;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Runs on the handler's thread and routes frame messages to the owning GifFrameLoader.
 */
public final class MessageHandlerCallback implements Handler.Callback {

   @NonNull
   public final GifFrameLoader owner;

   public MessageHandlerCallback(@NonNull GifFrameLoader owner) {
      this.owner = owner;
   }

   @Override
   public boolean handleMessage(@NonNull Message msg) {
      boolean handled = true;
      int what = msg.what;
      GifFrameLoader owner = this.owner;
      if (what == 1) {
         owner.onFrameReady((BitmapTarget)msg.obj);
      } else {
         if (what == 2) {
            BitmapTarget target = (BitmapTarget)msg.obj;
            owner.requestManager.clear(target);
            // Clear messages report false, as unknown codes do, so the Handler then also passes
            // them to its own handleMessage.
            handled = false;
         } else {
            handled = false;
         }
      }

      return handled;
   }
}
