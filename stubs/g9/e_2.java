// Stand-in for Flutter's FlutterLoader (io.flutter.embedding.engine.loader), under the shrunk field
// names the injector sets: a = initialized, b = whether initialization was started, f = the engine's
// FlutterJNI, g = the executor that loads in the background.
package g9;

import java.util.concurrent.ExecutorService;

import io.flutter.embedding.engine.FlutterJNI;

public final class e_2 {
    public boolean a;
    public boolean b;
    public FlutterJNI f;
    public ExecutorService g;
}
