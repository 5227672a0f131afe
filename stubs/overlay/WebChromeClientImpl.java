// Stand-in for webview_flutter_android's WebChromeClientProxyApi.WebChromeClientImpl: owner is its
// ProxyApi.
package overlay;

import webview.WebViewHost;

public class WebChromeClientImpl {
    public final WebViewHost owner;

    public WebChromeClientImpl(WebViewHost owner) {
        this.owner = owner;
    }
}
