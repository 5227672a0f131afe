// Stands for the WeChat OpenSDK's IWXAPI.
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {
    boolean sendReq(Object req);
}
