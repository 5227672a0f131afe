/*
 * Tests the widget method channel by invoking each method as the Dart side would, through
 * `DartSide`. Calls are checked by their reply kind, error code or value, by the token in the
 * widget store, and by the images the Robolectric launcher shows for placed widgets. Tests that
 * need content first start a local `WidgetApiServer` from JSON keyed by API path, then boot the
 * widgets, then take `dart`. The `api` field is shared across that order and stopped after each
 * test.
 */
package cn.calvonia.health.widgets;

import static cn.calvonia.health.widgets.Widgets.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import apiserver.WidgetApiServer;
import app.widget2.WidgetBootstrap;

import cn.calvonia.health.R;
import cn.selbeza.lunawidget.platform.MediumWidgetProvider;
import cn.selbeza.lunawidget.platform.SmallWidgetProvider;
import cn.selbeza.lunawidget.platform.WidgetActionReceiver;

import io.flutter.embedding.engine.dart.DartSide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget channel cn.calvonia/luna_widget as the Dart side calls it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetChannelTest {
    /**
     * Every call made by this class goes through this channel name.
     */
    private static final String CHANNEL = "cn.calvonia/luna_widget";
    /**
     * Stays null in tests that serve nothing, such as tokenSupportAndHome, which is why stop
     * checks it first.
     */
    private WidgetApiServer api;
    private DartSide dart;

    @After
    public void stop() {
        if (api != null) api.stop();
    }

    /**
     * Builds the argument map from alternating key and value pairs, so call("bind", "appWidgetId",
     * 3, "kind", "mood") sends {appWidgetId=3, kind=mood}. An odd count of arguments fails at
     * keyValues[i + 1], and a key that is not a String fails the cast. The reply comes back
     * asynchronously, so it is awaited here and callers can read value, kind or code directly.
     */
    private DartSide.Reply call(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) args.put((String) keyValues[i], keyValues[i + 1]);
        DartSide.Reply reply = dart.invokeFromDart(CHANNEL, method, args);
        assertTrue(method + " answered", Widgets.waitFor(reply::isDone));
        return reply;
    }

    /**
     * Returns null both when the launcher has no view yet and when the view has no such image, so
     * waitFor polls can treat null as "not drawn yet". Tests compare the returned Drawable by
     * identity, and a new instance means the widget was redrawn.
     */
    private static Drawable image(int appWidgetId, int viewId) {
        android.view.View root = Widgets.launcher().getViewFor(appWidgetId);
        ImageView view = root == null ? null : root.findViewById(viewId);
        return view == null ? null : view.getDrawable();
    }

    @Test
    public void tokenSupportAndHome() throws Exception {
        Widgets.boot();
        dart = Widgets.dart();
        assertEquals(Boolean.TRUE, call("isSupported").value);
        // The token is trimmed before it is stored: "  good " is saved as "good".
        assertEquals("success", call("setToken", "token", "  good ").kind);
        assertEquals("good", WidgetBootstrap.store.secondary);
        assertEquals("success", call("clearToken").kind);
        // Clearing leaves an empty string rather than null.
        assertEquals("", WidgetBootstrap.store.secondary);
        assertEquals("success", call("goHome").kind);
        // goHome is expected to start an activity carrying the home category.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void bindChecksThenDrawsAndListsTheWidget() throws Exception {
        // Accepts the token "good" and answers the latest-mood path with a calm record.
        api = Widgets.api("{\"token\":\"good\",\"data\":{"
                + "\"Userdata/getLatestMood\":{\"mood_tag\":\"calm\",\"record_date\":\"2025-01-03\"}}}");
        Widgets.boot();
        dart = Widgets.dart();
        call("setToken", "token", "good");
        int id = Widgets.place(SmallWidgetProvider.class, R.layout.widget_placeholder_small);

        // With only appWidgetId the call fails as invalid_args. An unknown kind then fails as
        // invalid_kind, and mood with size large fails as size_mismatch. Only the full valid
        // triple succeeds.
        assertEquals("invalid_args", call("bind", "appWidgetId", id).code);
        assertEquals("invalid_kind", call("bind", "appWidgetId", id, "kind", "nope", "size", "small").code);
        assertEquals("size_mismatch", call("bind", "appWidgetId", id, "kind", "mood", "size", "large").code);
        assertEquals("success", call("bind", "appWidgetId", id, "kind", "mood", "size", "small").kind);

        // The bound list fills asynchronously after bind reports success, so it is polled until it
        // holds the one widget.
        assertTrue(Widgets.waitFor(() -> ((List<?>) call("getBoundInstances").value).size() == 1));
        Map<?, ?> bound = (Map<?, ?>) ((List<?>) call("getBoundInstances").value).get(0);
        assertEquals(id, bound.get("appWidgetId"));
        assertEquals("mood", bound.get("kind"));
        assertEquals("READY", bound.get("bindPhase"));
        // The image appears only once the mood content has been fetched and drawn.
        assertTrue(Widgets.waitFor(() -> image(id, R.id.countdown_image) != null));

        Drawable before = image(id, R.id.countdown_image);
        assertEquals("success", call("updateStyle", "appWidgetId", id, "backgroundColor", "#FF0000").kind);
        // The comparison uses reference inequality: a different Drawable object proves the style
        // change caused a redraw.
        assertTrue(Widgets.waitFor(() -> image(id, R.id.countdown_image) != before));
        Map<?, ?> styled = (Map<?, ?>) ((List<?>) call("getBoundInstances").value).get(0);
        assertNotNull(styled.get("backgroundColor"));

        Drawable styledImage = image(id, R.id.countdown_image);
        // Refreshing by kind must redraw this mood widget, and refreshAll must redraw it again.
        assertEquals("success", call("refreshKind", "kind", "mood").kind);
        assertTrue(Widgets.waitFor(() -> image(id, R.id.countdown_image) != styledImage));
        Drawable refreshed = image(id, R.id.countdown_image);
        assertEquals("success", call("refreshAll").kind);
        assertTrue(Widgets.waitFor(() -> image(id, R.id.countdown_image) != refreshed));
    }

    @Test
    public void clearCountdownRedrawsItsWidgets() throws Exception {
        // The path carries id=5, the same countdownId the widget is bound with below.
        api = Widgets.api("{\"token\":\"good\",\"data\":{\"Countdownv2/getById?id=5\":"
                + "{\"name\":\"Trip\",\"type\":1,\"icon\":\"\",\"color\":\"#FF8800\",\"date\":\"2030-01-02\"}}}");
        Widgets.boot();
        dart = Widgets.dart();
        call("setToken", "token", "good");
        int id = Widgets.place(SmallWidgetProvider.class, R.layout.widget_placeholder_small);
        assertEquals("success", call("bind", "appWidgetId", id, "kind", "countdown_day", "size", "small", "countdownId", 5).kind);
        assertTrue(Widgets.waitFor(() -> image(id, R.id.countdown_image) != null));
        Drawable before = image(id, R.id.countdown_image);
        // Without countdownId the call is rejected as invalid_args before anything is redrawn.
        assertEquals("invalid_args", call("clearCountdown").code);
        assertEquals("success", call("clearCountdown", "countdownId", 5).kind);
        assertTrue(Widgets.waitFor(() -> image(id, R.id.countdown_image) != before));
    }

    @Test
    public void widgetCheckInReachesTheServerAndTellsDart() throws Exception {
        api = Widgets.api("{\"token\":\"good\",\"data\":{\"Plan/listDailyPlanDetails\":"
                + "[{\"id\":7,\"name\":\"Read\",\"icon\":\"\",\"finished\":0,\"checked\":false}]}}");
        Widgets.boot();
        dart = Widgets.dart();
        call("setToken", "token", "good");
        int id = Widgets.place(MediumWidgetProvider.class, R.layout.widget_placeholder_medium);
        assertEquals("success", call("bind", "appWidgetId", id, "kind", "today_habit_checkin", "size", "medium").kind);
        assertTrue(Widgets.waitFor(() -> ((List<?>) call("getBoundInstances").value).size() == 1));

        // Sends the same broadcast a tap on the first habit row produces, naming detail 7 as not
        // yet finished.
        Widgets.broadcast(new Intent("cn.selbeza.lunawidget.ACTION_PLAN_CHECKIN")
                .setClass(app, WidgetActionReceiver.class)
                .putExtra("appWidgetId", id).putExtra("detail_id", 7).putExtra("finished", 0).putExtra("position", 0));
        // The server's stored plan list flips "checked" to true once the check-in reaches it.
        assertTrue(Widgets.waitFor(() -> ((JSONArray) api.dataFor("Plan/listDailyPlanDetails", new JSONObject()))
                .optJSONObject(0).optBoolean("checked")));
        // Dart is then told of the change through onAppDataChanged with the argument
        // "habit_checkin".
        assertTrue(Widgets.waitFor(() -> dart.calls().stream().anyMatch(c ->
                c.method.equals("onAppDataChanged") && "habit_checkin".equals(c.arguments))));
    }
}
