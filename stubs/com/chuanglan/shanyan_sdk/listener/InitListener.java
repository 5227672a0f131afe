// Stand-in for the one-key login SDK's InitListener: the SDK's answer, a status code and a JSON text.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
