// Stands for an internal class of the China Mobile auth SDK (result delivery by code).
package com.cmic.gen.sdk.auth;

public class d_2 {
    public int lastCode;
    public String lastResult;

    public static void d(d_2 handler, int code, String result) {
        handler.lastCode = code;
        handler.lastResult = result;
    }
}
