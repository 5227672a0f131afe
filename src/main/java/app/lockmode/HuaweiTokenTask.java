/*
 * Fetches a push token from the HMS instance-id service and reports it to the third-party push
 * manager under the HUAWEI report keyword. A task built with step 0 only queues a step-1 copy of
 * itself on the shared single-thread executor, so the lookup runs on that background thread rather
 * than the caller's. Any other step does the work, returning silently when the configured app id
 * trims to empty, the device brand matches the excluded brand string, or no device id is
 * available.
 */
package app.lockmode;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import kotlin.text.StringsKt;

import com.alibaba.sdk.android.push.register.ThirdPushManager;
import com.huawei.hms.aaid.HmsInstanceId;

public final class HuaweiTokenTask implements Runnable {
   public final int step;
   public final Application context;

   public HuaweiTokenTask(Application context, int step) {
      this.step = step;
      this.context = context;
   }

   @Override
   public final void run() {
      switch (this.step) {
         case 0:
            AppExecutors.executor.execute(new HuaweiTokenTask(this.context, 1));
            return;
         default:
            Context appContext = this.context;
            String configuredId = StringsKt.trim((CharSequence) "YOUR_HUAWEI_APP_ID").toString();
            if (configuredId.length() == 0) {
               return;
            }

            // The brand comparison ignores case, so any capitalization of the excluded brand also
            // skips.
            if (StringsKt.equals(Build.BRAND, "honor", true)) {
               return;
            }

            String deviceId = CloudPushHelper.fetchDeviceId();
            if (deviceId.length() == 0) {
               return;
            }

            try {
               String appId = StringsKt.trim((CharSequence) "YOUR_HUAWEI_APP_ID").toString();
               HmsInstanceId hms = HmsInstanceId.getInstance(appContext.getApplicationContext());
               String token = hms.getToken(appId, "HCM");

               // A null or empty token reports nothing, and the report carries a fixed version
               // string.
               if (token != null && token.length() != 0) {
                  String keyword = ThirdPushManager.ThirdPushReportKeyword.HUAWEI.thirdTokenKeyword;
                  ThirdPushManager.reportToken(appContext.getApplicationContext(), keyword, token, "6.13.0.300");
               }
            } catch (Throwable ignored) {
               // token reporting failures are ignored
            }

            return;
      }
   }
}
