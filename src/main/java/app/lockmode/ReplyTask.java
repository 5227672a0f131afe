/*
 * Sends a fixed reply to a Flutter method call, chosen by kind. Kind 0 first runs the
 * secondary-types widget sync to completion on the calling thread. It then posts a kind 1 task to
 * the main handler, which replies success with null. Kinds 1, 2, 4, 5 and 6 reply null, kind 3
 * reports the method as not implemented, and kinds 7, 8 and all others reply with an empty map.
 */
package app.lockmode;

import io.flutter.plugin.common.MethodChannel;

import android.net.Uri;
import android.os.Handler;

import java.util.HashMap;

import app.tasks.TaskRunner;
import links.UriConstants;

public final class ReplyTask implements Runnable {
   public final int kind;
   public final MethodChannel.Result callback;

   public ReplyTask(MethodChannel.Result callback, int kind) {
      this.kind = kind;
      this.callback = callback;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      MethodChannel.Result callback = this.callback;
      switch (kind) {
         case 0: {
            Handler handler = AppExecutors.mainHandler;
            try {
               TaskRunner.runBlockingDefault((kotlin.jvm.functions.Function2<Object, Object, Object>) (scope, cont) -> WidgetSyncCoroutineKt.syncSecondaryTypes((kotlin.coroutines.Continuation) cont));
            } finally {
               // Posted in finally, so the caller gets its reply even when the sync throws; the
               // exception still propagates from run.
               handler.post(new ReplyTask(callback, 1));
            }
            return;
         }
         case 1:
         case 2:
            callback.success(null);
            return;
         case 3:
            callback.notImplemented();
            return;
         case 4: {
            Uri uri = UriConstants.baseUri;
            callback.success(null);
            return;
         }
         case 5: {
            Uri uri = UriConstants.baseUri;
            callback.success(null);
            return;
         }
         case 6: {
            Uri uri = UriConstants.baseUri;
            callback.success(null);
            return;
         }
         case 7:
            callback.success(new HashMap<>());
            return;
         case 8:
            callback.success(new HashMap<>());
            return;
         default:
            callback.success(new HashMap<>());
            return;
      }
   }
}
