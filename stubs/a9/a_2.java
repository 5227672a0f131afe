// Stand-in for Flutter's FlutterInjector.NamedThreadFactory (io.flutter), under its shrunk name:
// a = the next worker number; threads are named "flutter-worker-N".
package a9;

import java.util.concurrent.ThreadFactory;

public final class a_2 implements ThreadFactory {
    public int a;

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setName("flutter-worker-" + a++);
        return thread;
    }
}
