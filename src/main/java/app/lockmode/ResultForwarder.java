/*
 * Adapts three-argument Kotlin callbacks into Flutter MethodChannel replies: kind 0 answers a
 * push-registration callback with an ok flag, device id and message, and any other kind answers a
 * login callback with an access token, error code and message. Each path calls the stored result
 * exactly once and returns Unit.
 */
package app.lockmode;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;


import java.util.Collections;
import java.util.Map;

public final class ResultForwarder implements Function3 {
   public final int kind;
   public final MethodChannel.Result result;

   public ResultForwarder(MethodChannel.Result result, int kind) {
      this.kind = kind;
      this.result = result;
   }

   @Override
   public final Object invoke(Object first, Object second, Object third) {
      switch (this.kind) {
         case 0: {
            // first must be a non-null Boolean or unboxing fails; success needs ok true and a
            // non-empty device id, otherwise a fixed fallback text replaces a null message.
            boolean ok = (Boolean) first;
            String deviceId = (String) second;
            String message = (String) third;
            MethodChannel.Result callback = this.result;
            if (ok && deviceId != null && deviceId.length() != 0) {
               Map map = Collections.singletonMap("deviceId", deviceId);
               callback.success(map);
            } else {
               callback.error("REGISTER_FAILED", message == null ? "移动推送注册失败" : message, null);
            }

            return Unit.INSTANCE;
         }
         default: {
            String accessToken = (String) first;
            String code = (String) second;
            String message = (String) third;
            MethodChannel.Result callback = this.result;
            // Any non-null token counts as success, even an empty one; otherwise the code is
            // forwarded, with null mapped to LOGIN_FAILED, e.g. (null, NET, timeout) gives error
            // code NET with message timeout.
            if (accessToken != null) {
               Map map = Collections.singletonMap("accessToken", accessToken);
               callback.success(map);
            } else if (Intrinsics.areEqual(code, "USER_CANCEL")) {
               callback.error("USER_CANCEL", message, null);
            } else {
               if (code == null) {
                  callback.error("LOGIN_FAILED", message, null);
               } else {
                  callback.error(code, message, null);
               }
            }

            return Unit.INSTANCE;
         }
      }
   }
}
