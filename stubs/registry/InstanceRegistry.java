// Stand-in for webview_flutter_android's AndroidWebkitLibraryPigeonProxyApiRegistrar under the
// readable alias registry.InstanceRegistry: the plugin's instance manager, messenger and codec;
// reportError logs an error that a callback could not hand back.
package registry;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import messaging.MessageCodec;
import webview.InstanceManager;

public class InstanceRegistry {
    public final Object instanceManager;
    public final Object messenger;
    private final MessageCodec codec;

    public InstanceRegistry(BinaryMessenger messenger) {
        this.messenger = messenger;
        this.instanceManager = new InstanceManager();
        this.codec = new MessageCodec() {
        };
    }

    public MessageCodec codec() {
        return codec;
    }

    public static void reportError(Throwable error) {
        Log.e("PigeonProxyApiRegistrar", error.getClass().getSimpleName() + ", Message: " + error.getMessage(), error);
    }
}
