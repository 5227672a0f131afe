/*
 * A runnable whose action is picked by kind. Kinds 0 and 1 ask to confirm ending focus with the
 * given text, and any other kind passes the text and context to an.b.
 */
package app.lockmode;

import android.content.Context;

import com.unicom.online.account.kernel.an;

public final class DialogActionRunnable implements Runnable {
   public final int kind;
   public final Context context;
   public final String text;

   /**
    * This constructor fixes kind 2, which runs the default branch.
    */
   public DialogActionRunnable(String text, Context context) {
      this.kind = 2;
      this.text = text;
      this.context = context;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         // Kinds 0 and 1 do the same thing.
         case 0:
            LockModeHelper.confirmEndFocus(this.context, this.text);
            return;
         case 1:
            LockModeHelper.confirmEndFocus(this.context, this.text);
            return;
         default:
            an.b(this.text, this.context);
            return;
      }
   }

   /**
    * Unlike the two-argument constructor, this one lets the caller pick the kind. Its arguments
    * take the context first, before the text.
    */
   public DialogActionRunnable(Context context, String text, int kind) {
      this.kind = kind;
      this.context = context;
      this.text = text;
   }
}
