// Stand-in for Flutter's MessageCodec (io.flutter.plugin.common) under the webview plugin's
// readable alias messaging.MessageCodec. The Flutter stand-in messenger passes plain objects, so
// nothing is encoded and no member is called.
package messaging;

public interface MessageCodec {
}
