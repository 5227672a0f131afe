/*
 * Boots the program under Robolectric through its launcher activity, then drives it from a script
 * file as though Dart were calling. run reads the script, starts the application and activity, and
 * for each line either registers a canned Dart answer or invokes a channel method and waits for
 * the reply through settle. settle pumps the main looper and prints, once each, the calls the
 * program has made to Dart, using printed as a cursor into DartSide's growing call list. toJava
 * turns parsed JSON into the maps and lists passed as arguments, while toJson and describe turn
 * values back into printable text.
 */
package cn.calvonia.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import io.flutter.embedding.engine.dart.DartSide;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: runs the program in Robolectric as Android would (the application, then the
 * launcher activity with the intent's extras from -Dextras='{"key":value}'), on the Flutter
 * stand-in, then replays the Dart side's calls from -Dscript=FILE. Each line: channel method
 * [JSON arguments]; "answer channel method JSON" sets Dart's answer to a call the program makes.
 * Prints each reply and each call the program makes to Dart. Skipped without -Dscript.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    /**
     * Index of the next entry of dart.calls() to print; it only grows, so each program-to-Dart
     * call is printed once across all settle calls.
     */
    private int printed;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        // An assumption rather than an assertion, so a plain test run without the property reports
        // this test as skipped instead of failed.
        Assume.assumeTrue("no -Dscript given", script != null && !script.isEmpty());
        List<String> lines = Files.readAllLines(Paths.get(script));
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The phone's calendar is another program; its stand-in keeps what the calendar channel writes.
        Robolectric.setupContentProvider(com.android.providers.calendar.CalendarProvider2.class, android.provider.CalendarContract.AUTHORITY);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The same launcher lookup a home screen makes; launcher is null, and the next line
        // throws, if the package declares no launcher activity.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        String extras = System.getProperty("extras");
        if (extras != null && !extras.isEmpty()) putExtras(intent, new JSONObject(extras));
        System.out.println("application " + app.getClass().getName() + ", starting " + launcher.activityInfo.name);
        // setup takes the activity through create, start and resume, so its channels exist before
        // any script line is replayed.
        Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup();
        DartSide dart = DartSide.running();
        System.out.println("Dart started on initial route " + dart.initialRoute());
        // Runs startup work posted to the main looper and prints any calls the program made to
        // Dart while starting, before the first script line.
        settle(dart, null);
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            // At most three fields, so the JSON arguments may contain spaces; "calendar
            // checkCalendarPermissions" gives two fields and null arguments.
            String[] parts = line.split("\\s+", 3);
            Object args = parts.length > 2 ? toJava(new JSONTokener(parts[2]).nextValue()) : null;
            if (parts[0].equals("answer")) {
                // On an answer line parts[1] is the channel and parts[2] holds "method JSON",
                // split again; a line with fewer than three fields fails here.
                String[] call = parts[2].split("\\s+", 2);
                Object value = call.length > 1 ? toJava(new JSONTokener(call[1]).nextValue()) : null;
                // The lambda ignores the call's arguments, so every later call of that method on
                // that channel gets the same value.
                DartSide.answer(parts[1], call[0], a -> value);
                continue;
            }
            System.out.println("Dart -> " + parts[0] + " " + parts[1] + " " + toJson(args));
            // The Reply comes back at once and may still be pending; the program can answer later
            // on the main looper, hence the settle that follows.
            DartSide.Reply reply = dart.invokeFromDart(parts[0], parts[1], args);
            settle(dart, reply);
            System.out.println("  reply " + describe(reply));
            // One more looper turn catches calls to Dart the program posts after it has replied.
            settle(dart, null);
        }
    }

    /** Runs the main looper until the reply is in (or 5 s pass), printing the program's calls to Dart. */
    private void settle(DartSide dart, DartSide.Reply reply) throws InterruptedException {
        // Waits at most about 5 s of wall-clock time; with a null reply the loop body runs once.
        long end = System.currentTimeMillis() + 5000;
        do {
            // Advances Robolectric's main-looper clock by 10 ms and runs the tasks that fall due
            // in that window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (reply == null || reply.isDone()) break;
            // The real sleep gives background threads time to post their reply back to the main
            // looper.
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        List<DartSide.Call> calls = dart.calls();
        for (; printed < calls.size(); printed++) {
            DartSide.Call c = calls.get(printed);
            System.out.println("  program -> Dart " + c.channel + " " + c.method + " " + toJson(c.arguments) + ", Dart replies " + describe(c.reply));
        }
    }

    private static String describe(DartSide.Reply r) {
        // A reply still pending after the wait prints as "(none yet)"; any kind other than success
        // or error, such as noHandler, prints as its name alone.
        if (!r.isDone()) return "(none yet)";
        if (r.kind.equals("success")) return "success " + toJson(r.value);
        if (r.kind.equals("error")) return "error " + r.code + " " + toJson(r.message) + " " + toJson(r.details);
        return r.kind;
    }

    private static void putExtras(Intent intent, JSONObject extras) {
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object v = extras.opt(key);
            // Each value becomes an int, boolean or long extra by the type org.json parsed;
            // anything else, such as 1.5 or a nested object, is stored as its string form, so 1.5
            // becomes "1.5".
            if (v instanceof Integer) intent.putExtra(key, (int) (Integer) v);
            else if (v instanceof Boolean) intent.putExtra(key, (boolean) (Boolean) v);
            else if (v instanceof Long) intent.putExtra(key, (long) (Long) v);
            else intent.putExtra(key, String.valueOf(v));
        }
    }

    private static Object toJava(Object json) {
        if (json == JSONObject.NULL) return null;
        if (json instanceof JSONObject) {
            // A HashMap, so the JSON key order is not kept.
            Map<String, Object> map = new HashMap<>();
            JSONObject o = (JSONObject) json;
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(o.opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(toJava(((JSONArray) json).opt(i)));
            return list;
        }
        // Strings, numbers and booleans pass through as parsed, so 3 stays an Integer and 3.5 a
        // Double.
        return json;
    }

    private static String toJson(Object value) {
        // wrap turns maps and lists into JSONObject and JSONArray and gives null for what it
        // cannot wrap; that null and JSONObject.NULL both print as null.
        Object wrapped = JSONObject.wrap(value);
        if (wrapped == null || wrapped == JSONObject.NULL) return "null";
        // org.json escapes every '/', which routes are full of; plain JSON needs no escape there.
        return (wrapped instanceof String ? JSONObject.quote((String) wrapped) : wrapped.toString()).replace("\\/", "/");
    }
}
