// Stand-in for Flutter's KeyboardManager.ViewDelegate (io.flutter.embedding.android), under its
// shrunk name: the view the keyboard manager serves. binaryMessenger = getBinaryMessenger.
package b9;

import m9.f_2;

public interface d0 {
    f_2 getBinaryMessenger();
}
