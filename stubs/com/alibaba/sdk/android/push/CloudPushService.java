// Stand-in for the Alibaba Cloud push SDK's CloudPushService, with the members the program calls.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    /** Registers this device with the push service; the callback gets the device id. */
    void register(Context context, CommonCallback callback);

    /** The device id the service handed out, or null before the first registration. */
    String getDeviceId();
}
