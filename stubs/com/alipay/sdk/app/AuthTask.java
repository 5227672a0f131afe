// Stands for the Alipay SDK's AuthTask; this stand-in never authorizes (user-cancelled status).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public final Activity activity;

    public AuthTask(Activity activity) { this.activity = activity; }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "");
        result.put("result", "");
        return result;
    }
}
