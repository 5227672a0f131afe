// Stand-in for Flutter's BinaryMessenger (io.flutter.plugin.common) under the webview plugin's
// readable alias messaging.BinaryMessenger: the Flutter stand-in messenger m9.f_2.
package messaging;

import m9.f_2;

public interface BinaryMessenger extends f_2 {
}
