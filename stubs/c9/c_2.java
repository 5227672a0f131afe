// Stand-in for Flutter's FlutterEngine (io.flutter.embedding.engine), under the shrunk name the
// program uses: c = its DartExecutor.
package c9;

import android.content.Context;

import d9.b_2;

public class c_2 {
    public final Context context;
    public final b_2 c = new b_2();

    public c_2(Context context) {
        this.context = context;
    }

    public void destroy() {
        c.stop();
    }
}
