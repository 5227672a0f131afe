// Stand-in for Flutter's KeyboardManager.ViewDelegate (io.flutter.embedding.android), under its
// shrunk name: the view the keyboard manager serves. binaryMessenger = getBinaryMessenger.
package b9;

import io.flutter.plugin.common.BinaryMessenger;

public interface d0 {
    BinaryMessenger getBinaryMessenger();
}
