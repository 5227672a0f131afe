// Stand-in for the Alibaba Cloud push SDK's ThirdPushManager: a phone vendor's push token is
// reported to the push service, which keeps the latest one per vendor.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ThirdPushManager {
    public enum ThirdPushReportKeyword {
        HUAWEI("HW_TOKEN"),
        XIAOMI("MI_TOKEN"),
        OPPO("OPPO_TOKEN"),
        VIVO("VIVO_TOKEN"),
        MEIZU("MZ_TOKEN"),
        HONOR("HONOR_TOKEN");

        public final String thirdTokenKeyword;

        ThirdPushReportKeyword(String thirdTokenKeyword) {
            this.thirdTokenKeyword = thirdTokenKeyword;
        }
    }

    private static final Map<String, String> reported = new ConcurrentHashMap<>();

    private ThirdPushManager() {
    }

    public static void reportToken(Context context, String keyword, String token, String sdkVersion) {
        reported.put(keyword, token);
    }

    /** The token the service holds for a vendor keyword, or null. */
    public static String reportedToken(String keyword) {
        return reported.get(keyword);
    }
}
