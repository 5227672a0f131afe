// Stand-in for Flutter's KeyEmbedderResponder (io.flutter.embedding.android): sends each key-down and
// key-up to Dart on "flutter/keydata" (type, key code, scan code, character) and reports whether Dart
// handled it; an error or no answer counts as not handled, other actions are not handled.
package b9;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

import androidx.media3.common.m_2;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.BinaryMessenger;

public final class z_2 implements c0_2 {
    public final BinaryMessenger messenger;

    public z_2(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    @Override
    public void a(KeyEvent keyEvent, m_2 callback) {
        int action = keyEvent.getAction();
        if (action != KeyEvent.ACTION_DOWN && action != KeyEvent.ACTION_UP) {
            callback.onKeyEventHandled(false);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("type", action == KeyEvent.ACTION_DOWN ? (keyEvent.getRepeatCount() > 0 ? "repeat" : "down") : "up");
        data.put("keyCode", keyEvent.getKeyCode());
        data.put("scanCode", keyEvent.getScanCode());
        int character = keyEvent.getUnicodeChar();
        data.put("character", character == 0 ? null : new String(Character.toChars(character)));
        messenger.invokeMethod("flutter/keydata", "keydata", data, new MethodChannel.Result() {
            @Override
            public void success(Object handled) {
                callback.onKeyEventHandled(Boolean.TRUE.equals(handled));
            }

            @Override
            public void notImplemented() {
                callback.onKeyEventHandled(false);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                callback.onKeyEventHandled(false);
            }
        });
    }
}
