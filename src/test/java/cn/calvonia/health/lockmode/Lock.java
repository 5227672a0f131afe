package cn.calvonia.health.lockmode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import io.flutter.embedding.engine.dart.DartSide;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Starts the program as Android does (the launcher activity on the Flutter stand-in), plays the Dart
 * side's calls on the focus-lock channels, and runs the services the program starts the way Android
 * would. The lock classes are named by string, so the tests skip while MainActivity and the lock
 * service are not in the build.
 */
final class Lock {
    static final String FOCUS = "cn.calvonia/focus_lock";
    static final String SETTINGS = "cn.calvonia/permission_settings";
    static final String HOST = "cn.calvonia/focus_lock_overlay_host";
    static final String SERVICE = "cn.calvonia.health.LockModeService";
    static final String KEEP_ALIVE = "cn.calvonia.health.AppKeepAliveService";

    /** Running services by class name: Android hands later start intents to the same instance. */
    static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    static ActivityController<? extends Activity> activity;

    private Lock() {
    }

    static Class<?> type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build", e);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the app and, with overlayGranted, lets it draw over other apps. */
    static Activity open(boolean overlayGranted) {
        type(SERVICE);
        Class<? extends Activity> main = type("cn.calvonia.health.MainActivity").asSubclass(Activity.class);
        services.clear();
        DartSide.clearAnswers();
        ShadowSettings.setCanDrawOverlays(overlayGranted);
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(app(), main);
        activity = Robolectric.buildActivity(main, intent).setup();
        idle();
        return activity.get();
    }

    /** Ends the session the test left running, so that no overlay state carries over to the next test. */
    static void close() {
        if (DartSide.running() != null && services.containsKey(SERVICE)) call(FOCUS, "stopLockMode", null);
        DartSide.clearAnswers();
    }

    /** Calls a method from Dart, runs what it starts and returns the program's reply. */
    static DartSide.Reply call(String channel, String method, Object arguments) {
        DartSide.Reply reply = DartSide.running().invokeFromDart(channel, method, arguments);
        for (int i = 0; i < 200 && !reply.isDone(); i++) idle();
        idle();
        runStartedServices();
        return reply;
    }

    static Object value(String channel, String method, Object arguments) {
        DartSide.Reply reply = call(channel, method, arguments);
        if (!"success".equals(reply.kind)) throw new AssertionError(method + " -> " + reply.kind + " " + reply.message);
        return reply.value;
    }

    /** Delivers every service start the program asked for, as Android would. */
    static void runStartedServices() {
        for (int round = 0; round < 10; round++) {
            Intent intent = shadowOf(app()).getNextStartedService();
            if (intent == null) return;
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
            if (name == null) continue;
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(type(name).asSubclass(Service.class), intent).create();
                services.put(name, controller);
            } else {
                controller.withIntent(intent);
            }
            controller.startCommand(0, round + 1);
            idle();
        }
    }

    static Service service(String name) {
        ServiceController<? extends Service> controller = services.get(name);
        return controller == null ? null : controller.get();
    }

    /** Android killing the service: destroyed without the program asking for it. */
    static void kill(String name) {
        ServiceController<? extends Service> controller = services.remove(name);
        if (controller != null) controller.destroy();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The windows the program added over other apps (not the activity's own window). */
    static List<View> overlays() {
        WindowManager wm = (WindowManager) app().getSystemService(WindowManager.class);
        List<View> out = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) view.getLayoutParams()).type
                            == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) out.add(view);
        }
        return out;
    }

    static View overlay() {
        List<View> views = overlays();
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(String text) {
        for (View view : overlays()) if (findText(view, text) != null) return true;
        return false;
    }

    /** Taps the first shown view of the overlay that holds the text (or the text's clickable parent). */
    static void tap(String text) {
        TextView label = null;
        for (View view : overlays()) if (label == null) label = findText(view, text);
        if (label == null) throw new AssertionError("no \"" + text + "\" on the overlay");
        View target = label;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        idle();
    }

    /** Taps the overlay's view whose click listener is the program's class cls with the int field set to value. */
    static void tapListener(String cls, String field, int value) {
        for (View root : overlays()) {
            View view = findListener(root, cls, field, value);
            if (view != null) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + cls + " " + field + "=" + value + " on the overlay");
    }

    static View findListener(View view, String cls, String field, int value) {
        View.OnClickListener listener = shadowOf(view).getOnClickListener();
        if (view.isShown() && listener != null && listener.getClass().getName().equals(cls)) {
            try {
                if (listener.getClass().getField(field).getInt(listener) == value) return view;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findListener(((ViewGroup) view).getChildAt(i), cls, field, value);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<DartSide.Call> hostCalls(String method) {
        List<DartSide.Call> out = new ArrayList<>();
        for (DartSide.Call call : DartSide.running().calls()) {
            if (HOST.equals(call.channel) && method.equals(call.method)) out.add(call);
        }
        return out;
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> out = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) out.put((String) keyValues[i], keyValues[i + 1]);
        return out;
    }
}
