// Stand-in for webview_flutter_android's WebChromeClientProxyApi.WebChromeClientImpl under the
// readable alias overlay.OverlayClickListener: owner is its ProxyApi.
package overlay;

import webview.WebViewHost;

public class OverlayClickListener {
    public final WebViewHost owner;

    public OverlayClickListener(WebViewHost owner) {
        this.owner = owner;
    }
}
