// Stand-in for webview_flutter_android's ResultCompat (a kotlin.Result as Java reads it) under the
// readable alias overlay.DialogButtonAction: failed is isFailure, error exceptionOrNull, text the
// value of a success.
package overlay;

import kotlin.Result;

public final class DialogButtonAction {
    public final boolean failed;
    public final Throwable error;
    public final Object text;

    public DialogButtonAction(Object result) {
        this.error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        this.failed = error != null;
        this.text = failed ? null : result;
    }
}
