/*
 * Single-argument callback with behavior chosen by kind, using two captured references that each
 * branch reads in its own way. Kind 0 removes a runnable from a HandlerContext's handler, whatever
 * throwable it is given. Kinds 1 and 2 insert an InstanceEntryEntity or a CacheEntryEntity through
 * a CacheRepository inserter using the Statement passed in. Any other kind settles a JavaScript
 * prompt from the outcome of a dialog.
 */
package bridge;

import android.webkit.JsPromptResult;


import app.data.CacheEntryEntity;
import app.data.CacheRepository;
import app.data.InstanceEntryEntity;

import app.db.Statement;

import kotlin.jvm.functions.Function1;

import java.util.Objects;

import overlay.DialogButtonAction;
import overlay.WebChromeClientImpl;

import registry.InstanceRegistry;

import kotlin.Unit;

public final class ResultCallback implements Function1<Object, Object> {
   public final int kind;
   public final Object first;
   public final Object second;

   public ResultCallback(int i, Object obj, Object obj2) {
      this.kind = i;
      this.first = obj;
      this.second = obj2;
   }

   @Override // kotlin.jvm.functions.Function1
   public final Object invoke(Object obj) {
      switch (this.kind) {
         case 0:
            HandlerContext sessionEvent = (HandlerContext) this.first;
            Runnable callback = (Runnable) this.second;
            Throwable th = (Throwable) obj;
            // Removing the pending post means the runnable does not run if it has not started yet.
            sessionEvent.handler.removeCallbacks(callback);
            return Unit.INSTANCE;
         case 1:
            CacheRepository cacheRepository = (CacheRepository) this.first;
            InstanceEntryEntity instanceEntryEntity = (InstanceEntryEntity) this.second;
            Statement statement = (Statement) obj;
            // getClass null-checks the statement before the insert, and kind 2 does the same
            // below.
            statement.getClass();
            cacheRepository.instanceEntryInserter.insert(statement, instanceEntryEntity);
            return Unit.INSTANCE;
         case 2:
            CacheRepository cacheRepository2 = (CacheRepository) this.first;
            CacheEntryEntity cacheEntryEntity = (CacheEntryEntity) this.second;
            Statement statement2 = (Statement) obj;
            statement2.getClass();
            cacheRepository2.cacheEntryInserter.insert(statement2, cacheEntryEntity);
            return Unit.INSTANCE;
         default:
            WebChromeClientImpl overlayClickListener = (WebChromeClientImpl) this.first;
            JsPromptResult jsPromptResult = (JsPromptResult) this.second;
            DialogButtonAction dialogButtonAction = (DialogButtonAction) obj;
            // A failed action reports its error through InstanceRegistry.reportError, and
            // requireNonNull throws if a failed action carries no error.
            if (dialogButtonAction.failed) {
               InstanceRegistry instanceRegistry = overlayClickListener.owner.registry;
               Throwable th2 = dialogButtonAction.error;
               Objects.requireNonNull(th2);
               instanceRegistry.getClass();
               InstanceRegistry.reportError(th2);
            } else {
               String str = (String) dialogButtonAction.text;
               // Non-null text confirms the prompt with that value, while null text cancels it,
               // which makes the page's prompt call return null.
               if (str != null) {
                  jsPromptResult.confirm(str);
               } else {
                  jsPromptResult.cancel();
               }
            }
            // Only this branch returns null. The others return Unit.INSTANCE.
            return null;
      }
   }
}
