<<<<<<< HEAD
// Stand-in for an internal class of the China Mobile gateway SDK (pulled in by the one-key login
// SDK), under its shrunk name: d(handler, code, message) hands an auth answer to the handler.
// The stand-in login service answers through OneKeyLoginManager, so the handler only keeps it.
package com.cmic.gen.sdk.auth;

public class d_2 {
    public volatile int code;
    public volatile String message;

    public static void d(d_2 handler, int code, String message) {
        handler.code = code;
        handler.message = message;
=======
// Stands for an internal class of the China Mobile auth SDK (result delivery by code).
package com.cmic.gen.sdk.auth;

public class d_2 {
    public int lastCode;
    public String lastResult;

    public static void d(d_2 handler, int code, String result) {
        handler.lastCode = code;
        handler.lastResult = result;
>>>>>>> main
    }
}
