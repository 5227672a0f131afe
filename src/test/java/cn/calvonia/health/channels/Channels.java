package cn.calvonia.health.channels;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;

import com.android.providers.calendar.CalendarProvider2;

import io.flutter.embedding.engine.dart.DartSide;

import java.time.Duration;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the program as Android does (the launcher activity, on the Flutter stand-in) and plays the
 * Dart side's calls on its channels. Tests skip while MainActivity is not in the build.
 */
final class Channels {
    static ActivityController<? extends Activity> controller;

    private Channels() {
    }

    static Activity start(Intent extras) {
        Class<? extends Activity> main;
        try {
            main = Class.forName("cn.calvonia.health.MainActivity").asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            Assume.assumeTrue("MainActivity is not in the build yet", false);
            return null;
        }
        Robolectric.setupContentProvider(CalendarProvider2.class, CalendarContract.AUTHORITY);
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), main);
        if (extras != null) intent.putExtras(extras);
        controller = Robolectric.buildActivity(main, intent).setup();
        idle();
        return controller.get();
    }

    static DartSide dart() {
        return DartSide.running();
    }

    /** Calls a method from Dart and waits (at most 5 s) for the program's reply. */
    static DartSide.Reply call(String channel, String method, Object arguments) {
        DartSide.Reply reply = dart().invokeFromDart(channel, method, arguments);
        long end = System.currentTimeMillis() + 5000;
        while (!reply.isDone() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        idle();
        return reply;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
