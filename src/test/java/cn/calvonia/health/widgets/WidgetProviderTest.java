package cn.calvonia.health.widgets;

import static cn.calvonia.health.widgets.Widgets.app;
import static cn.calvonia.health.widgets.Widgets.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import apiserver.WidgetApiServer;
import app.network.WidgetIntents;
import app.widget2.Global;
import app.widget2.MoodPayload;
import app.widget2.WidgetBootstrap;
import app.widget2.WidgetInstance;
import app.widget2.WidgetKind;
import app.widget2.WidgetSize;
import app.widget2.WidgetState;
import app.widget2.WidgetStyle;

import cn.calvonia.health.R;
import cn.selbeza.lunawidget.platform.BaseWidgetProvider;
import cn.selbeza.lunawidget.platform.MediumWidgetProvider;
import cn.selbeza.lunawidget.platform.SmallWidgetProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The widgets as the launcher and Android drive them: providers, alarm, boot, removal. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
    private WidgetApiServer api;
    private JSONObject data;

    @After
    public void stop() {
        if (api != null) api.stop();
    }

    private void serve(String paths) throws Exception {
        JSONObject given = new JSONObject("{\"token\":\"good\",\"data\":" + paths + "}");
        data = given.getJSONObject("data");
        api = new WidgetApiServer(given);
        WidgetIntents.INSTANCE.setBaseUrl(api.start(0));
        // Widget ids start anew in each test: begin with an empty widget store.
        app.deleteDatabase("luna_widget_v2");
        Widgets.boot();
        WidgetBootstrap.store.saveToken("good");
    }

    /** A widget bound earlier (stored READY), then updated by the launcher. */
    private static void bind(WidgetInstance instance, BaseWidgetProvider provider) throws Exception {
        await((scope, cont) -> WidgetBootstrap.store.saveCheckin(instance, cont));
        provider.onUpdate(app, AppWidgetManager.getInstance(app), new int[] {instance.appWidgetId});
    }

    private static WidgetInstance ready(int id, WidgetKind kind, WidgetSize size) {
        return new WidgetInstance(id, kind, size, new WidgetStyle(null, null, null, null, null), WidgetState.READY);
    }

    @Test
    public void unboundWidgetShowsItsSizePlaceholder() throws Exception {
        serve("{}");
        // Placing the widget runs the provider's onUpdate, as the launcher does.
        int id = Widgets.launcher().createWidget(MediumWidgetProvider.class, R.layout.widget_countdown_small);
        assertTrue(Widgets.waitFor(() -> Widgets.launcher().getViewFor(id) != null
                && Widgets.launcher().getViewFor(id).findViewById(R.id.widget_placeholder_root) != null));
    }

    @Test
    public void alarmAndBootRefreshTheWidgets() throws Exception {
        serve("{\"Userdata/getLatestMood\":{\"mood_tag\":\"calm\",\"record_date\":\"2025-01-03\"}}");
        int id = Widgets.place(SmallWidgetProvider.class, R.layout.widget_placeholder_small);
        bind(ready(id, WidgetKind.MOOD, WidgetSize.SMALL), new SmallWidgetProvider());
        new SmallWidgetProvider().onEnabled(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());

        Global mood = new Global(WidgetKind.MOOD, "");
        data.put("Userdata/getLatestMood", new JSONObject("{\"mood_tag\":\"happy\",\"record_date\":\"2025-01-04\"}"));
        Widgets.broadcast(new Intent("cn.selbeza.lunawidget.ACTION_PERIODIC_REFRESH"));
        assertTrue(Widgets.waitFor(() -> "happy".equals(cachedMood(mood))));

        data.put("Userdata/getLatestMood", new JSONObject("{\"mood_tag\":\"tired\",\"record_date\":\"2025-01-05\"}"));
        Widgets.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(Widgets.waitFor(() -> "tired".equals(cachedMood(mood))));
    }

    @Test
    public void deletingAWidgetForgetsIt() throws Exception {
        serve("{}");
        int id = Widgets.place(SmallWidgetProvider.class, R.layout.widget_placeholder_small);
        WidgetInstance instance = ready(id, WidgetKind.LUNA_DECORATION, WidgetSize.SMALL);
        await((scope, cont) -> WidgetBootstrap.store.saveCheckin(instance, cont));
        new SmallWidgetProvider().onDeleted(app, new int[] {id});
        assertTrue(Widgets.waitFor(() -> {
            try {
                return await((scope, cont) -> WidgetBootstrap.store.loadCheckinPlan(id, cont)) == null;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    private static ShadowApplication shell() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static String cachedMood(Global scope) {
        try {
            MoodPayload cached = (MoodPayload) await((s, cont) -> WidgetBootstrap.store.loadMoodRecord(scope, cont));
            return cached == null ? null : cached.moodTag;
        } catch (Exception e) {
            return null;
        }
    }
}
