/*
 * Holds one decoded GIF frame until it is due on screen. When the load delivers the bitmap, it
 * stores it and posts itself to the handler with what-code 1 at resourceReadyTime. Both requested
 * dimensions are Integer.MIN_VALUE, and the constructor checks them with Utils.isValidDimensions.
 */
package app.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import m6.Request;
import m6.SizeReadyCallback;

import n6.Target;

import q6.Utils;

import y9.Logger;

/**
 * A Target that receives one loaded frame bitmap of a GIF and posts it to a handler.
 */
public final class BitmapTarget implements Target {

   public final Handler handler;
   public final int messageWhat;
   public final long resourceReadyTime;
   public final int width;
   public final int height;

   @Nullable
   public Bitmap resource;

   @Nullable
   public Request request;

   /**
    * resourceReadyTime is an uptime in milliseconds, because onResourceReady passes it unchanged
    * to Handler.sendMessageAtTime.
    */
   public BitmapTarget(Handler handler, int index, long resourceReadyTime){
      if (!Utils.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
         Logger.fail("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: -2147483648 and height: -2147483648");
         throw null;
      }
      this.handler = handler;
      this.messageWhat = index;
      this.resourceReadyTime = resourceReadyTime;
      this.width = Integer.MIN_VALUE;
      this.height = Integer.MIN_VALUE;

   }

   @Override
   public void getSize(@NonNull SizeReadyCallback cb) {
      // Reports Integer.MIN_VALUE for both sides, the same pair the constructor validated.
      cb.onSizeReady(this.width, this.height);
   }

   @Override
   public void onResourceReady(@NonNull Object bitmap) {
      resource = (Bitmap)bitmap;
      // What-code 1 makes MessageHandlerCallback hand this target to GifFrameLoader.onFrameReady.
      // The resource is assigned first so it is already set when the message is handled.
      Message msg = this.handler.obtainMessage(1, this);
      this.handler.sendMessageAtTime(msg, this.resourceReadyTime);
   }

   @Override
   public void onLoadStarted() {}

   @Override
   public void setRequest(@Nullable Request request) {
      this.request = request;
   }

   @Override
   public void onLoadFailed() {

   }

   @Override
   public Request getRequest() {
      return this.request;
   }

   @Override
   public void onStart() {

   }

   @Override
   public void onLoadCleared() {
      // Drops the bitmap reference when the request is cleared, for example after a what-code 2
      // message clears this target.
      this.resource = null;
   }

   @Override
   public void onDestroy() {
   }
}
