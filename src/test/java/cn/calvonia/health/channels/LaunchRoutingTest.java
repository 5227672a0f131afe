/*
 * Checks that the program registers its channels and how it hands launch routes to Dart. The first
 * test calls an unknown method on each channel name and needs a reply kind other than noHandler.
 * The second sends launch intents of several kinds, an explicit route, a push's extras, a quick
 * entry and widget taps, through Channels.controller and reads each route back with
 * consumeLaunchRoute. It ends by checking that once notifyWarmNavigateReady is called, the program
 * itself sends navigateToRoute, once.
 */
package cn.calvonia.health.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;

import cn.calvonia.health.LunaApplication;
import cn.selbeza.lunawidget.platform.SmallWidgetProvider;

import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.dart.DartSide;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {
    /**
     * consumeLaunchRoute hands over the pending route and clears it, so a second call answers
     * null.
     */
    private static String consume() {
        return (String) Channels.call("cn.calvonia/launch", "consumeLaunchRoute", null).value;
    }

    @Test
    public void theProgramStartsWithEveryChannelRegistered() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LunaApplication);
        Channels.start(null);
        for (String channel : List.of("launch", "permission_banner", "permission_settings", "number_auth",
                "mobile_push", "app_store", "calendar", "wallpaper", "device_id", "vibration", "focus_lock",
                "keyboard_inset", "luna_widget")) {
            // An unknown method on a registered channel still reaches its handler and gives some
            // kind other than noHandler; only a channel with no handler gives noHandler.
            assertNotEquals(channel, "noHandler", Channels.call("cn.calvonia/" + channel, "noSuchMethod", null).kind);
        }
    }

    @Test
    public void routesReachDartOnceEach() {
        // An explicit route: peek leaves it, consume hands it over once.
        Channels.start(new Intent().putExtra("cn.calvonia.EXTRA_INITIAL_ROUTE", " /today/todo-goal "));
        // The spaces around the route extra are trimmed, and peeking leaves the route in place for
        // the consume that follows.
        assertEquals("/today/todo-goal", Channels.call("cn.calvonia/launch", "peekLaunchRoute", null).value);
        assertEquals("/today/todo-goal", consume());
        assertNull(consume());

        // A push's extraMap, a quick entry and a widget tap, each arriving as a new intent.
        Channels.controller.newIntent(new Intent().putExtra("extraMap", "{\"route\":\"/focus\"}"));
        assertEquals("/focus", consume());
        // The quick-entry widget kind with quick set to 2 yields the /datas route.
        Channels.controller.newIntent(new Intent().putExtra("cn.selbeza.lunawidget.EXTRA_KIND", "large_quick_entry").putExtra("quick", 2));
        assertEquals("/datas", consume());
        // A widget tap with an id and a slot but no kind gives a bind route with the id and slot
        // in its query, the same form WidgetIntents.buildRoute gives for an empty kind.
        Channels.controller.newIntent(new Intent().putExtra("appWidgetId", 7).putExtra("cn.selbeza.lunawidget.EXTRA_SLOT", "medium"));
        assertEquals("/widget/bind?appWidgetId=7&slot=medium", consume());
        // A bare bind route with the widget id as an extra gets the widget's size as its query.
        AppWidgetProviderInfo small = new AppWidgetProviderInfo();
        small.provider = new ComponentName(RuntimeEnvironment.getApplication(), SmallWidgetProvider.class);
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).putWidgetInfo(8, small);
        Channels.controller.newIntent(new Intent().putExtra("cn.calvonia.EXTRA_INITIAL_ROUTE", "/widget/bind").putExtra("appWidgetId", 8));
        // The looked-up size becomes slot=small, and the widget id is not added to the query.
        assertEquals("/widget/bind?slot=small", consume());

        // Once Dart says its navigator is ready, the program sends the route itself, once.
        Channels.controller.newIntent(new Intent().putExtra("cn.calvonia.EXTRA_INITIAL_ROUTE", "/focus"));
        Channels.call("cn.calvonia/launch", "notifyWarmNavigateReady", null);
        // Pausing and resuming gives the program its chance to send the pending route now that
        // Dart has said it is ready.
        Channels.controller.pause().resume();
        Channels.idle();
        List<Object> sent = Channels.dart().calls().stream().filter(c -> c.method.equals("navigateToRoute"))
                .map(c -> c.arguments).collect(Collectors.toList());
        assertEquals(List.of("/focus"), sent);
        // The route delivered through navigateToRoute is not also left for consume, so Dart gets
        // it once.
        assertNull(consume());
    }
}
