// Stand-in for the one-key login SDK's LoginActivityStatusListener: the auth page's activity is
// created or destroyed.
package com.chuanglan.shanyan_sdk.listener;

import android.app.Activity;

public interface LoginActivityStatusListener {
    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);
}
