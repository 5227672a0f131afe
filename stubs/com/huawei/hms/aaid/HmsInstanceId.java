// Stand-in for Huawei HMS push's HmsInstanceId: getToken hands out this device's push token, which
// the service keeps (in the app's storage). The system property "sdk.hms.token" chooses the
// service's answer: "ok" (default) or "fail" (no token: HMS missing or the request refused).
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws Exception {
        if ("fail".equals(System.getProperty("sdk.hms.token", "ok"))) {
            throw new Exception("HMS token request refused");
        }
        SharedPreferences store = context.getSharedPreferences("huawei_hms_service", Context.MODE_PRIVATE);
        String key = appId + "/" + scope;
        String token = store.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString(key, token).commit();
        }
        return token;
    }
}
