// Stand-in for a shrunk name the shrinker gave two Flutter classes:
// - (kind, target): a merged handler; kind 16 is AccessibilityChannel's message handler on
//   "flutter/accessibility", which answers null because no accessibility handler is set here.
// - (messenger): KeyboardChannel, which answers "getKeyboardState" on "flutter/keyboard"; b = its
//   keyboard method handler (the keyboard manager). No pressed keys are tracked, so the state is empty.
package f3;

import java.nio.ByteBuffer;
import java.util.HashMap;

import d9.g_2;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import m9.d_2;
import io.flutter.plugin.common.BinaryMessenger;

public final class c_2 implements d_2 {
    public final int kind;
    public Object a;
    public Object b;

    public c_2(int kind, Object target) {
        this.kind = kind;
        this.a = target;
    }

    public c_2(BinaryMessenger messenger) {
        this.kind = -1;
        messenger.setMethodCallHandler("flutter/keyboard", new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if (!"getKeyboardState".equals(call.method)) {
                    result.notImplemented();
                    return;
                }
                result.success(new HashMap<Long, Long>());
            }
        });
    }

    @Override
    public void a(ByteBuffer message, g_2 reply) {
        reply.a(null);
    }
}
