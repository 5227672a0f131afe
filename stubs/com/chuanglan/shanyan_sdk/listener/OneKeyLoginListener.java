// Stand-in for the one-key login SDK's OneKeyLoginListener: the SDK's answer, a status code and a JSON text.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
