// Stand-in for io.flutter.plugins.webviewflutter.AndroidWebKitError (webview_flutter_android): the
// error a proxy API callback reports, with a code, a message and details.
package io.flutter.plugins.webviewflutter;

public class AndroidWebKitError extends Throwable {
    public final String code;
    public final Object details;

    public AndroidWebKitError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
