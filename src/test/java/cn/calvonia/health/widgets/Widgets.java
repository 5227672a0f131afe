package cn.calvonia.health.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import apiserver.WidgetApiServer;
import app.lockmode.WidgetBridge;
import app.network.WidgetIntents;
import app.widget2.WidgetBootstrap;

import io.flutter.plugin.common.MethodChannel;

import io.flutter.embedding.engine.dart.DartSide;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** What the widget tests share: a fresh widget process, the API stand-in, the Dart side, waiting. */
final class Widgets {
    /** The application of the running test (each test has a new one); boot() takes it up. */
    static Context app = RuntimeEnvironment.getApplication();

    private Widgets() {
    }

    /** Builds the program's widget objects anew, as a new process does. */
    static void boot() {
        app = RuntimeEnvironment.getApplication();
        WidgetBootstrap.appContext = null;
        WidgetBootstrap.init(app);
    }

    /** Starts the API stand-in on a free port with this data and points the client at it. */
    static WidgetApiServer api(String data) throws Exception {
        WidgetApiServer server = new WidgetApiServer(new JSONObject(data));
        WidgetIntents.INSTANCE.setBaseUrl(server.start(0));
        return server;
    }

    /** Runs a suspend call of the program to its end. */
    static Object await(Function2<CoroutineScope, Continuation<? super Object>, Object> call) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    /** Runs the main looper, its delayed posts too, until the condition holds (at most 15 s). */
    static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The Dart side with the widget channel registered as MainActivity registers it. */
    static DartSide dart() {
        DartSide dart = new DartSide();
        dart.start("/");
        WidgetBridge.appContext = app;
        MethodChannel channel = new MethodChannel(dart.messenger, "cn.calvonia/luna_widget");
        channel.setMethodCallHandler(WidgetBridge.INSTANCE);
        WidgetBridge.channel = channel;
        // Each test has a new application, while the once-a-process flag stays set: register anew.
        app.registerReceiver(WidgetBridge.desktopDataChangedReceiver,
                new IntentFilter("cn.selbeza.lunawidget.ACTION_APP_DATA_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
        WidgetBridge.receiverRegistered = true;
        WidgetBootstrap.ensureInit(WidgetBridge.appContext);
        return dart;
    }

    static ShadowAppWidgetManager launcher() {
        return shadowOf(AppWidgetManager.getInstance(app));
    }

    /** Places a widget of this provider on the launcher, as the user does; returns its id. */
    static int place(Class<? extends AppWidgetProvider> provider, int initialLayout) {
        int id = launcher().createWidget(provider, initialLayout);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        launcher().putWidgetInfo(id, info);
        return id;
    }

    /** Delivers a broadcast to the manifest receivers that take it, as Android does. */
    static void broadcast(Intent intent) throws Exception {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Delivers a broadcast in order and waits until its receivers, their async work too, are done. */
    static boolean broadcastAndWait(Intent intent) {
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        app.sendOrderedBroadcast(intent, null, new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent result) {
                done.set(true);
            }
        }, null, 0, null, null);
        return waitFor(done::get);
    }
}
