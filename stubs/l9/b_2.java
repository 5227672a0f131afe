// Stand-in for Flutter's KeyEventChannel (io.flutter.embedding.engine.systemchannels): sends a key
// event to Dart on "flutter/keyevent" (type keydown/keyup, keymap android, the key's codes) and
// reports Dart's {handled} answer; an error or no answer counts as not handled.
package l9;

import io.flutter.plugin.common.MethodChannel;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

import androidx.media3.common.m_2;
import io.flutter.plugin.common.BinaryMessenger;

public final class b_2 {
    public final BinaryMessenger messenger;

    public b_2(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    public void a(KeyEvent event, boolean isKeyUp, m_2 callback) {
        Map<String, Object> message = new HashMap<>();
        message.put("type", isKeyUp ? "keyup" : "keydown");
        message.put("keymap", "android");
        message.put("flags", event.getFlags());
        message.put("plainCodePoint", event.getUnicodeChar(0));
        message.put("codePoint", event.getUnicodeChar());
        message.put("keyCode", event.getKeyCode());
        message.put("scanCode", event.getScanCode());
        message.put("metaState", event.getMetaState());
        // No "character" entry is ever added here, unlike Flutter, which adds the combined
        // character of a dead-key sequence when the event has one.
        message.put("source", event.getSource());
        message.put("deviceId", event.getDeviceId());
        message.put("repeatCount", event.getRepeatCount());
        messenger.invokeMethod("flutter/keyevent", (String) message.get("type"), message, new MethodChannel.Result() {
            @Override
            public void success(Object reply) {
                callback.onKeyEventHandled(reply instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) reply).get("handled")));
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
