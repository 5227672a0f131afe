// Stand-in for the one-key login SDK's OpenLoginAuthListener: the SDK's answer, a status code and a JSON text.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
