/*
 * Tests the widget store and the content fetch as `WidgetBootstrap` builds them. The first test
 * saves a widget instance and a mood record, boots again, and reads both back from the new store.
 * The second fetches mood with an accepted token, a stale token, and no server. Suspending calls
 * are run to completion through `Widgets.await`, which hands each lambda a continuation.
 */
package cn.calvonia.health.widgets;

import static cn.calvonia.health.widgets.Widgets.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import apiserver.WidgetApiServer;
import app.calendar.PluginHost;
import app.widget2.Global;
import app.widget2.MoodPayload;
import app.widget2.WidgetBootstrap;
import app.widget2.WidgetInstance;
import app.widget2.WidgetKind;
import app.widget2.WidgetSize;
import app.widget2.WidgetState;
import app.widget2.WidgetStyle;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The widget store and content fetch as the program builds them (WidgetBootstrap). */
@RunWith(RobolectricTestRunner.class)
public class WidgetDataTest {

    @Test
    public void instanceAndCacheSurviveARestart() throws Exception {
        Widgets.boot();
        PluginHost store = WidgetBootstrap.store;
        // A MEDIUM mood widget, stored READY, with an icon path and other style values that must
        // come back unchanged.
        WidgetInstance placed = new WidgetInstance(42, WidgetKind.MOOD, WidgetSize.MEDIUM,
                new WidgetStyle(null, "uploads/plan_icons/work/04.png", null, null, 7), WidgetState.READY);
        // The mood record is cached per Global scope, so the same scope value is used to save and
        // to load.
        Global mood = new Global(WidgetKind.MOOD, "");
        await((scope, cont) -> store.saveCheckin(placed, cont));
        await((scope, cont) -> store.saveMoodRecord(mood, new MoodPayload("happy", "2025-01-02"), cont));

        // Booting again replaces the store object (assertNotSame below), so the equal values read
        // next must come from persisted storage rather than shared memory.
        Widgets.boot();
        PluginHost again = WidgetBootstrap.store;
        assertNotSame(store, again);
        // Relies on WidgetInstance equality, so every field saved, style included, must
        // round-trip.
        assertEquals(placed, await((scope, cont) -> again.loadCheckinPlan(42, cont)));
        MoodPayload cached = (MoodPayload) await((scope, cont) -> again.loadMoodRecord(mood, cont));
        assertEquals("happy", cached.moodTag);
        assertEquals("2025-01-02", cached.recordDate);
    }

    @Test
    public void fetchReportsDataExpiredTokenAndServerDown() throws Exception {
        // Only the token "good" is accepted, and the latest-mood path answers with calm.
        WidgetApiServer api = Widgets.api(
                "{\"token\":\"good\",\"data\":{\"Userdata/getLatestMood\":{\"mood_tag\":\"calm\",\"record_date\":\"2025-01-03\"}}}");
        Widgets.boot();
        Global mood = new Global(WidgetKind.MOOD, "");
        try {
            assertTrue(fetchMood(mood, "good").contains("calm"));
            // A token the server does not accept surfaces as a failure whose text contains
            // TOKEN_EXPIRED.
            assertTrue(fetchMood(mood, "stale").contains("TOKEN_EXPIRED"));
        } finally {
            api.stop();
        }
        // Once the server is stopped, the same fetch fails with NETWORK_ERROR.
        assertTrue(fetchMood(mood, "good").contains("NETWORK_ERROR"));
    }

    /**
     * HomeDataRepository.fetchMood returns a kotlin.Result, so Java sees it under a mangled name, and
     * a failed Result leaves the blocking call as its exception.
     */
    private static String fetchMood(Global scope, String token) throws Exception {
        Object engine = WidgetBootstrap.engine;
        // Matches by name prefix because of the mangled suffix, and takes the first public method
        // whose name starts with fetchMood.
        for (Method m : engine.getClass().getMethods()) {
            if (m.getName().startsWith("fetchMood")) {
                try {
                    return String.valueOf(await((s, cont) -> {
                        try {
                            // Passes scope, token, true and the continuation, in the order the
                            // matched method takes them.
                            return m.invoke(engine, scope, token, true, cont);
                        } catch (ReflectiveOperationException e) {
                            // The cause of a reflective failure is rewrapped, so it reaches the
                            // same catch as a failed Result.
                            throw new IllegalStateException(e.getCause());
                        }
                    }));
                } catch (IllegalStateException failed) {
                    // A failure's message becomes the return value, so callers check data and
                    // errors alike with contains.
                    return String.valueOf(failed.getMessage());
                }
            }
        }
        // Reached only when no public method on the engine matches the prefix.
        throw new NoSuchMethodException("fetchMood");
    }
}
