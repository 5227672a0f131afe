// Stand-in for Flutter's BinaryMessenger (io.flutter.plugin.common) under the webview plugin's
// readable alias messaging.BinaryMessenger: the Flutter stand-in messenger
// io.flutter.plugin.common.BinaryMessenger.
package messaging;

public interface BinaryMessenger extends io.flutter.plugin.common.BinaryMessenger {
}
