/*
 * Replies to a Flutter method call with a string, or, for kind 0, refreshes a named widget first.
 * Kind 0 blocks on the refresh coroutine on the IO dispatcher. It then posts a kind 2 ReplyTask to
 * the main handler, which replies success with null. Every other kind replies success with the
 * stored text.
 */
package app.lockmode;

import io.flutter.plugin.common.MethodChannel;

import android.os.Handler;

import app.tasks.TaskRunner;
import kotlinx.coroutines.Dispatchers;

public final class ResultPostTask implements Runnable {
   public final int kind;
   public final String text;
   public final MethodChannel.Result callback;

   /**
    * The two-argument form always uses kind 0, so text is the name of the widget to refresh.
    */
   public ResultPostTask(String text, MethodChannel.Result callback) {
      this.kind = 0;
      this.text = text;
      this.callback = callback;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      String text = this.text;
      MethodChannel.Result callback = this.callback;
      switch (kind) {
         case 0: {
            Handler handler = AppExecutors.mainHandler;
            try {
               kotlin.jvm.functions.Function2<Object, Object, Object> task = (scope, cont) -> WidgetTaskCoroutineKt.refreshWidgetNamed(text, (kotlin.coroutines.Continuation) cont);
               kotlin.Unit result = (kotlin.Unit) TaskRunner.runBlocking(Dispatchers.getIO(), task);
            } finally {
               // In finally so a reply is posted even if the refresh throws.
               handler.post(new ReplyTask(callback, 2));
            }
            return;
         }
         case 1:
         case 2:
         case 3: {
            callback.success(text);
            return;
         }
         default: {
            callback.success(text);
            return;
         }
      }
   }

   public ResultPostTask(MethodChannel.Result callback, String text, int kind) {
      this.kind = kind;
      this.callback = callback;
      this.text = text;
   }
}
