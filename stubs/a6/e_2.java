// Stand-in for Flutter's DartExecutor.DefaultBinaryMessenger (the engine's messenger), under the
// shrunk name the program uses (flutterEngine.c.e). It hands every message to the engine's Dart
// side. The shrinker merged the OAID library's IGetter into the same name: p(oaid) =
// onOAIDGetComplete, q() = onOAIDGetError, which an OAID getter overrides.
package a6;

import io.flutter.embedding.engine.dart.DartSide;

import l9.k_2;
import m9.d_2;
import m9.f_2;
import m9.m_2;

public class e_2 implements f_2 {
    public final DartSide dart;

    public e_2() {
        this(null);
    }

    public e_2(DartSide dart) {
        this.dart = dart;
    }

    @Override
    public void a(String channel, d_2 handler) {
        if (dart != null) dart.setMessageHandler(channel, handler);
    }

    @Override
    public void setMethodCallHandler(String channel, m_2 handler) {
        if (dart != null) dart.setMethodCallHandler(channel, handler);
    }

    @Override
    public void invokeMethod(String channel, String method, Object arguments, k_2 result) {
        if (dart != null) dart.receive(channel, method, arguments, result);
    }

    public void p(String oaid) {
    }

    public void q() {
    }
}
