package cn.calvonia.health.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import apiserver.WidgetApiServer;
import app.widget2.Global;
import app.widget2.MoodPayload;
import app.widget2.WidgetInstance;
import app.widget2.WidgetKind;
import app.widget2.WidgetSize;
import app.widget2.WidgetState;
import app.widget2.WidgetStyle;

import java.lang.reflect.Method;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The widget store and content fetch as the program builds them (WidgetBootstrap). The bootstrap
 * and the store are reached by name: the tests skip while they are not in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetDataTest {
    private static final Context app = RuntimeEnvironment.getApplication();

    private static Class<?> bootstrap() throws Exception {
        try {
            return Class.forName("app.widget2.WidgetBootstrap");
        } catch (ClassNotFoundException e) {
            Assume.assumeTrue("WidgetBootstrap is not in the build yet", false);
            return null;
        }
    }

    /** Builds the program's widget objects anew, as a new process does. */
    private static Class<?> start() throws Exception {
        Class<?> boot = bootstrap();
        boot.getField("appContext").set(null, null);
        boot.getMethod("init", Context.class).invoke(null, app);
        return boot;
    }

    /** Calls a suspend member (its last parameter is the continuation) and waits for its value. */
    private static Object await(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length + 1) {
                return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> {
                    Object[] all = java.util.Arrays.copyOf(args, args.length + 1);
                    all[args.length] = cont;
                    try {
                        return m.invoke(target, all);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e.getCause());
                    }
                });
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void instanceAndCacheSurviveARestart() throws Exception {
        Class<?> boot = start();
        Object store = boot.getField("store").get(null);
        WidgetInstance placed = new WidgetInstance(42, WidgetKind.MOOD, WidgetSize.MEDIUM,
                new WidgetStyle(null, "uploads/plan_icons/work/04.png", null, null, 7), WidgetState.READY);
        Global mood = new Global(WidgetKind.MOOD, "");
        await(store, "saveCheckin", placed);
        await(store, "saveMoodRecord", mood, new MoodPayload("happy", "2025-01-02"));

        boot = start();
        Object again = boot.getField("store").get(null);
        assertNotSame(store, again);
        assertEquals(placed, await(again, "loadCheckinPlan", 42));
        MoodPayload cached = (MoodPayload) await(again, "loadMoodRecord", mood);
        assertEquals("happy", cached.moodTag);
        assertEquals("2025-01-02", cached.recordDate);
    }

    @Test
    public void fetchReportsDataExpiredTokenAndServerDown() throws Exception {
        WidgetApiServer api = new WidgetApiServer(new JSONObject(
                "{\"token\":\"good\",\"data\":{\"Userdata/getLatestMood\":{\"mood_tag\":\"calm\",\"record_date\":\"2025-01-03\"}}}"));
        String base = api.start(0);
        Class<?> boot = start();
        Object client = Class.forName("app.network.WidgetIntents").getField("INSTANCE").get(null);
        client.getClass().getMethod("setBaseUrl", String.class).invoke(client, base);
        Object engine = boot.getField("engine").get(null);
        Global mood = new Global(WidgetKind.MOOD, "");
        try {
            assertTrue(String.valueOf(await(engine, "fetchMood", mood, "good", true)).contains("calm"));
            assertTrue(String.valueOf(await(engine, "fetchMood", mood, "stale", true)).contains("TOKEN_EXPIRED"));
        } finally {
            api.stop();
        }
        assertTrue(String.valueOf(await(engine, "fetchMood", mood, "good", true)).contains("NETWORK_ERROR"));
    }
}
