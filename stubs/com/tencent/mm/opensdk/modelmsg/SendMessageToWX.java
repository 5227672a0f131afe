// Stands for the WeChat OpenSDK's SendMessageToWX.
package com.tencent.mm.opensdk.modelmsg;

public final class SendMessageToWX {
    private SendMessageToWX() {}

    public static class Req {
        public String transaction;
        public int scene;
        public Object message;
    }
}
