package cn.calvonia.health.channels;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;

import cn.calvonia.health.MainActivity;

import com.android.providers.calendar.CalendarProvider2;

import io.flutter.embedding.engine.dart.DartSide;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the program as Android does (the launcher activity, on the Flutter stand-in) and plays the
 * Dart side's calls on its channels.
 */
final class Channels {
    static ActivityController<MainActivity> controller;

    private Channels() {
    }

    static Activity start(Intent extras) {
        // Each test is a fresh process: Dart has not yet said its navigator is ready (the flag is
        // process-wide, and the sandbox keeps statics from the test before).
        MainActivity.flutterReady = false;
        Robolectric.setupContentProvider(CalendarProvider2.class, CalendarContract.AUTHORITY);
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (extras != null) intent.putExtras(extras);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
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
