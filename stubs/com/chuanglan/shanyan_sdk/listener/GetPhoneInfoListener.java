// Stand-in for the one-key login SDK's GetPhoneInfoListener: the SDK's answer, a status code and a JSON text.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
