// Stand-in for Flutter's FlutterActivity (io.flutter.embedding.android), with the shrunk member
// names the program overrides: a(engine) = configureFlutterEngine, q() = getInitialRoute,
// k() = shouldHandleDeeplinking. onCreate creates the engine and configures it, onStart runs the
// Dart entrypoint on the initial route, onDestroy destroys the engine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import c9.c_2;

public class FlutterActivity extends Activity {
    private c_2 flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new c_2(getApplicationContext());
        a(flutterEngine);
    }

    /** Registers the app's plugins on the new engine; the stand-in has no plugins. */
    public void a(c_2 flutterEngine) {
    }

    /** The route Dart starts on: the "route" extra, else "/". */
    public String q() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("route")) return intent.getStringExtra("route");
        return "/";
    }

    /** Whether a deep link in the intent's data picks the initial route. */
    public boolean k() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (flutterEngine != null) flutterEngine.c.executeDartEntrypoint(initialRoute());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null) {
            flutterEngine.destroy();
            flutterEngine = null;
        }
    }

    public c_2 getFlutterEngine() {
        return flutterEngine;
    }

    private String initialRoute() {
        Intent intent = getIntent();
        Uri data = intent != null ? intent.getData() : null;
        if (k() && data != null) {
            String path = data.getPath() == null || data.getPath().isEmpty() ? "/" : data.getPath();
            return data.getQuery() != null ? path + "?" + data.getQuery() : path;
        }
        return q();
    }
}
