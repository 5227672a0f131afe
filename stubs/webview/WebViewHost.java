// Stand-in for webview_flutter_android's pigeon ProxyApi base (PigeonApiWebViewClient and its
// kin) under the readable alias webview.WebViewHost: registry is its pigeonRegistrar.
package webview;

import registry.InstanceRegistry;

public class WebViewHost {
    public final InstanceRegistry registry;

    public WebViewHost(InstanceRegistry registry) {
        this.registry = registry;
    }
}
