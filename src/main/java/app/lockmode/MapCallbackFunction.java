/*
 * Adapts a Kotlin one-argument callback into a Flutter method-channel reply by passing the
 * argument to success. Kind 0 expects a Map and any other kind a String. A value of the wrong type
 * throws ClassCastException before any reply is sent.
 */
package app.lockmode;

import io.flutter.plugin.common.MethodChannel;

import cn.calvonia.health.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class MapCallbackFunction implements Function1<Object, Object> {
   public final int kind;
   public final MethodChannel.Result callback;

   public MapCallbackFunction(MethodChannel.Result callback, int kind) {
      this.kind = kind;
      this.callback = callback;
   }

   /**
    * Always returns Unit.INSTANCE after replying with the value unchanged.
    */
   @Override
   public final Object invoke(Object value) {
      int kind = this.kind;
      kotlin.Unit result = Unit.INSTANCE;
      MethodChannel.Result callback = this.callback;
      switch (kind) {
         case 0: {
            Map map = (Map) value;
            boolean ready = MainActivity.flutterReady;
            // Null check: a null map throws NullPointerException here, so success never receives
            // null on this path.
            map.getClass();
            callback.success(map);
            return result;
         }
         default: {
            String text = (String) value;
            boolean ready = MainActivity.flutterReady;
            callback.success(text);
            return result;
         }
      }
   }
}
