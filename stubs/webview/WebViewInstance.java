// Stand-in for webview_flutter_android's WebViewClientProxyApi.WebViewClientImpl under the
// readable alias webview.WebViewInstance: host is the ProxyApi it reports to.
package webview;

public class WebViewInstance {
    public final WebViewHost host;

    public WebViewInstance(WebViewHost host) {
        this.host = host;
    }
}
