/*
 * Drives the widgets as the launcher and Android would, under Robolectric, against a local API
 * server started per test by `serve`. `serve` resets the widget database, boots the widgets and
 * stores the accepted token. `bind` stores an instance as READY and then runs the provider's
 * `onUpdate`. Most tests then broadcast a periodic refresh so the store holds API data. List tests
 * build their `RemoteViewsFactory` from the adapter intent, as Android would, and read rows by
 * applying `RemoteViews` into real views. Two shadows record the text each canvas has drawn, so
 * tests can check card contents.
 */
package cn.calvonia.health.widgets;

import static cn.calvonia.health.widgets.Widgets.app;
import static cn.calvonia.health.widgets.Widgets.await;
import static cn.calvonia.health.widgets.Widgets.launcher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import apiserver.WidgetApiServer;
import app.network.WidgetIntents;
import app.widget2.Global;
import app.widget3.CheckinViewsFactory;
import app.widget3.FocusListFactory;
import app.widget3.PlanWidgetViewsFactory;
import app.widget3.WidgetRemoteViewsFactory;
import app.widget3.WidgetUpdateCoroutineKt;
import app.widget2.MoodPayload;
import app.widget2.WidgetBootstrap;
import app.widget2.WidgetInstance;
import app.widget2.WidgetKind;
import app.widget2.WidgetSize;
import app.widget2.WidgetState;
import app.widget2.WidgetStyle;

import cn.calvonia.health.R;
import cn.selbeza.lunawidget.platform.BaseWidgetProvider;
import cn.selbeza.lunawidget.platform.LargeWidgetProvider;
import cn.selbeza.lunawidget.platform.LunaGoalListRemoteViewsService;
import cn.selbeza.lunawidget.platform.LunaListRemoteViewsService;
import cn.selbeza.lunawidget.platform.LunaMonthlyPlanViewRemoteViewsService;
import cn.selbeza.lunawidget.platform.LunaMyGridRemoteViewsService;
import cn.selbeza.lunawidget.platform.LunaPlanningMatrixRemoteViewsService;
import cn.selbeza.lunawidget.platform.LunaTomatoFocusRemoteViewsService;
import cn.selbeza.lunawidget.platform.MediumWidgetProvider;
import cn.selbeza.lunawidget.platform.SmallWidgetProvider;
import cn.selbeza.lunawidget.platform.LunaWeeklyCheckinRemoteViewsService;
import cn.selbeza.lunawidget.platform.LunaWeeklyPlanViewRemoteViewsService;
import cn.selbeza.lunawidget.platform.WidgetActionReceiver;
import cn.selbeza.lunawidget.platform.WideWidgetProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

/** The widgets as the launcher and Android drive them: providers, alarm, boot, removal. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
    /**
     * Set by serve and stopped after each test.
     */
    private WidgetApiServer api;
    /**
     * The server's data object: alarmAndBootRefreshTheWidgets puts new answers into it mid-test
     * and expects the next refresh to fetch them.
     */
    private JSONObject data;

    @After
    public void stop() {
        if (api != null) api.stop();
    }

    /**
     * paths is the JSON text of the data object, for example "{}" to serve no endpoints. It is
     * wrapped with the accepted token "good".
     */
    private void serve(String paths) throws Exception {
        JSONObject given = new JSONObject("{\"token\":\"good\",\"data\":" + paths + "}");
        data = given.getJSONObject("data");
        api = new WidgetApiServer(given);
        // Widget network calls go to whatever base URL start returns, so every fetch in the test
        // reaches this server.
        WidgetIntents.INSTANCE.setBaseUrl(api.start(0));
        // Widget ids start anew in each test: begin with an empty widget store.
        RuntimeEnvironment.getApplication().deleteDatabase("luna_widget_v2");
        // Boot runs after the delete so the new store opens an empty database. Saving the token
        // afterwards makes the widgets' fetches send "good", which the server accepts.
        Widgets.boot();
        WidgetBootstrap.store.saveToken("good");
    }

    /** A widget bound earlier (stored READY), then updated by the launcher. */
    private static void bind(WidgetInstance instance, BaseWidgetProvider provider) throws Exception {
        // The instance is saved before onUpdate runs, so the update finds it READY and draws its
        // kind instead of the unbound placeholder.
        await((scope, cont) -> WidgetBootstrap.store.saveCheckin(instance, cont));
        provider.onUpdate(app, AppWidgetManager.getInstance(app), new int[] {instance.appWidgetId});
    }

    /**
     * A READY instance with every style value null, for tests that only care about kind and size.
     */
    private static WidgetInstance ready(int id, WidgetKind kind, WidgetSize size) {
        return new WidgetInstance(id, kind, size, new WidgetStyle(null, null, null, null, null), WidgetState.READY);
    }

    @Test
    public void unboundWidgetShowsItsSizePlaceholder() throws Exception {
        serve("{}");
        // Placing the widget runs the provider's onUpdate, as the launcher does.
        int id = Widgets.launcher().createWidget(MediumWidgetProvider.class, R.layout.widget_countdown_small);
        // Finding the placeholder root proves the provider replaced the given countdown layout
        // with the medium placeholder.
        assertTrue(Widgets.waitFor(() -> Widgets.launcher().getViewFor(id) != null
                && Widgets.launcher().getViewFor(id).findViewById(R.id.widget_placeholder_root) != null));
    }

    @Test
    public void unboundWidgetOpensTheBindPromptOnce() throws Exception {
        serve("{}");
        int id = Widgets.place(MediumWidgetProvider.class, R.layout.widget_placeholder_medium);
        // A one-element array lets the polling lambda keep the intent it consumed, so it can be
        // asserted afterwards.
        Intent[] opened = new Intent[1];
        assertTrue(Widgets.waitFor(() -> (opened[0] = shell().getNextStartedActivity()) != null));
        assertEquals("/widget/bind?appWidgetId=" + id + "&slot=medium", opened[0].getStringExtra("cn.calvonia.EXTRA_INITIAL_ROUTE"));
        // A second update of the same widget (the provider's update task, run to its end) opens nothing more.
        await((s, c) -> WidgetUpdateCoroutineKt.updateWidget(id, app, AppWidgetManager.getInstance(app), new MediumWidgetProvider(), c));
        // Advances the main looper by a second of simulated time, so any start posted by the
        // second update would already show up below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, shell().getNextStartedActivity());
    }

    @Test
    public void eachConfigureActivityOpensTheBindPromptForItsSize() throws Exception {
        serve("{}");
        // Each name builds both class names and the slot: "Wide" gives WideWidgetProvider,
        // FlutterWideWidgetConfigureActivity and slot "wide".
        String[] sizes = {"Small", "Medium", "Wide", "Large"};
        // Without this permission, bindAppWidgetIdIfAllowed would not bind the ids to their
        // providers.
        launcher().setAllowedToBindAppWidgets(true);
        for (int i = 0; i < sizes.length; i++) {
            String size = sizes[i];
            // The launcher binds a new id to the size's provider, then starts its configure activity with it.
            int id = 40 + i;
            AppWidgetManager.getInstance(app).bindAppWidgetIdIfAllowed(id, new ComponentName(app,
                    "cn.selbeza.lunawidget.platform." + size + "WidgetProvider"));
            Class<? extends Activity> configure = Class.forName("cn.calvonia.health.Flutter" + size + "WidgetConfigureActivity")
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(configure,
                    new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).create().get();
            // The activity must report RESULT_OK from create alone, before any user action.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Intent[] opened = new Intent[1];
            assertTrue(Widgets.waitFor(() -> (opened[0] = shell().getNextStartedActivity()) != null));
            assertEquals("/widget/bind?appWidgetId=" + id + "&slot=" + size.toLowerCase(),
                    opened[0].getStringExtra("cn.calvonia.EXTRA_INITIAL_ROUTE"));
        }
    }

    @Test
    public void alarmAndBootRefreshTheWidgets() throws Exception {
        serve("{\"Userdata/getLatestMood\":{\"mood_tag\":\"calm\",\"record_date\":\"2025-01-03\"}}");
        int id = Widgets.place(SmallWidgetProvider.class, R.layout.widget_placeholder_small);
        bind(ready(id, WidgetKind.MOOD, WidgetSize.SMALL), new SmallWidgetProvider());
        // Enabling the first widget schedules the periodic refresh alarm checked below.
        new SmallWidgetProvider().onEnabled(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());

        Global mood = new Global(WidgetKind.MOOD, "");
        // The server's answer changes before the broadcast, so a cached "happy" can only come from
        // a fresh fetch by the periodic refresh.
        data.put("Userdata/getLatestMood", new JSONObject("{\"mood_tag\":\"happy\",\"record_date\":\"2025-01-04\"}"));
        Widgets.broadcast(new Intent("cn.selbeza.lunawidget.ACTION_PERIODIC_REFRESH"));
        assertTrue(Widgets.waitFor(() -> "happy".equals(cachedMood(mood))));

        data.put("Userdata/getLatestMood", new JSONObject("{\"mood_tag\":\"tired\",\"record_date\":\"2025-01-05\"}"));
        // Boot completion must refresh as well, picking up the next changed answer, "tired".
        Widgets.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(Widgets.waitFor(() -> "tired".equals(cachedMood(mood))));
    }

    @Test
    public void deletingWidgetsForgetsThemAndTheLastEndsTheRefreshAlarm() throws Exception {
        serve("{}");
        int first = Widgets.place(SmallWidgetProvider.class, R.layout.widget_placeholder_small);
        int second = Widgets.place(MediumWidgetProvider.class, R.layout.widget_placeholder_medium);
        for (int id : new int[] {first, second}) {
            WidgetInstance instance = ready(id, WidgetKind.LUNA_DECORATION, WidgetSize.SMALL);
            await((scope, cont) -> WidgetBootstrap.store.saveCheckin(instance, cont));
        }
        // The enabled broadcast is what schedules the refresh alarm in this test, since neither
        // widget was bound through onUpdate.
        Widgets.broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app, SmallWidgetProvider.class));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());

        Widgets.broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, SmallWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, first));
        // A failed load counts as not yet, so polling continues until the first widget's stored
        // instance is gone.
        assertTrue(Widgets.waitFor(() -> {
            try {
                return await((scope, cont) -> WidgetBootstrap.store.loadCheckinPlan(first, cont)) == null;
            } catch (Exception e) {
                return false;
            }
        }));
        // A short real-time pause gives any alarm cancellation from the first deletion time to run
        // before checking that the alarm survives while one widget remains.
        Thread.sleep(300);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());

        Widgets.broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, MediumWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, second));
        // Deleting the last widget must cancel the refresh alarm.
        assertTrue(Widgets.waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() == null));
    }

    /** Keeps the texts each canvas had drawn on it, one list a card, in the order drawn. */
    @Implements(Layout.class)
    public static class ShadowDrawnText {
        /**
         * Static so every shadow instance writes to one map. It is keyed by canvas identity, so
         * each card drawn on its own canvas gets its own list.
         */
        static final Map<Canvas, List<String>> cards = new ConcurrentHashMap<>();
        @RealObject
        private Layout layout;

        @Implementation
        protected void draw(Canvas canvas) {
            // One entry per Layout.draw call, appended in draw order, so each list reads header
            // first.
            cards.computeIfAbsent(canvas, c -> new CopyOnWriteArrayList<>()).add(layout.getText().toString());
        }
    }

    /** The card's layouts are StaticLayouts: their shadow must be a ShadowDrawnText too. */
    @Implements(StaticLayout.class)
    public static class ShadowDrawnStaticLayout extends ShadowDrawnText {
    }

    /**
     * Both shadows are needed because StaticLayout draws through its own shadow and would
     * otherwise go unrecorded.
     */
    @Test
    @Config(shadows = {ShadowDrawnText.class, ShadowDrawnStaticLayout.class})
    public void energyWidgetsDrawTheirOwnHeaderAndText() throws Exception {
        // One endpoint per kind, with type=2 and type=1 answering different whisper kinds; only
        // the type=1 answer has an author.
        serve("{\"user/get_today_whisper?type=2\":{\"content\":\"Breathe in slowly\"},"
                + "\"user/get_today_whisper?type=1\":{\"content\":\"Quiet minds hear more\",\"author\":\"Ada\"},"
                + "\"user/get_today_language\":{\"image\":\"Stars align today\"}}");
        bind(ready(Widgets.place(SmallWidgetProvider.class, R.layout.widget_placeholder_small),
                WidgetKind.DAILY_MINDFULNESS, WidgetSize.SMALL), new SmallWidgetProvider());
        bind(ready(Widgets.place(LargeWidgetProvider.class, R.layout.widget_placeholder_large),
                WidgetKind.INTROVERT_MOMENT, WidgetSize.LARGE), new LargeWidgetProvider());
        bind(ready(Widgets.place(SmallWidgetProvider.class, R.layout.widget_placeholder_small),
                WidgetKind.UNIVERSE_MESSAGE, WidgetSize.SMALL), new SmallWidgetProvider());
        assertTrue(Widgets.broadcastAndWait(new Intent("cn.selbeza.lunawidget.ACTION_PERIODIC_REFRESH")));
        // Each inner list is one card's texts in draw order: its header literal, then the served
        // content, then the author where there is one. containsAll ignores the order of cards but
        // not the order within a card.
        List<List<String>> expected = Arrays.asList(Arrays.asList("每日正念", "Breathe in slowly"),
                Arrays.asList("励志语录", "Quiet minds hear more", "Ada"), Arrays.asList("宇宙传讯", "Stars align today"));
        assertTrue(Widgets.waitFor(() -> new ArrayList<>(ShadowDrawnText.cards.values()).containsAll(expected)));
    }

    @Test
    public void boundCountdownDrawsItsCardFromTheStandInData() throws Exception {
        // type is served as the string "1", so the card must cope with a numeric field sent as
        // text.
        serve("{\"Countdownv2/getById\":{\"name\":\"Exam\",\"type\":\"1\",\"color\":\"#3366FF\",\"date\":\"2030-06-01\"}}");
        int id = Widgets.place(SmallWidgetProvider.class, R.layout.widget_placeholder_small);
        bind(new WidgetInstance(id, WidgetKind.COUNTDOWN_DAY, WidgetSize.SMALL,
                new WidgetStyle(null, null, 7, null, null), WidgetState.READY), new SmallWidgetProvider());
        assertTrue(Widgets.broadcastAndWait(new Intent("cn.selbeza.lunawidget.ACTION_PERIODIC_REFRESH")));
        ImageView[] card = new ImageView[1];
        assertTrue(Widgets.waitFor(() -> launcher().getViewFor(id) != null
                && (card[0] = launcher().getViewFor(id).findViewById(R.id.countdown_image)) != null
                && card[0].getContentDescription() != null));
        // The description starts with "cd_", then the served name and color, each followed by an
        // underscore.
        assertTrue(card[0].getContentDescription().toString().startsWith("cd_Exam_#3366FF_"));
        // The card is delivered as a rendered bitmap rather than as separate text views.
        assertTrue(card[0].getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void todayHabitListGivesTheStandInRows() throws Exception {
        serve("{\"Plan/listDailyPlanDetails\":[{\"id\":5,\"name\":\"Run\",\"finished\":0}]}");
        int id = Widgets.place(SmallWidgetProvider.class, R.layout.widget_placeholder_small);
        bind(ready(id, WidgetKind.TODAY_HABIT_CHECKIN, WidgetSize.SMALL), new SmallWidgetProvider());
        // Drawing reads the store; the periodic refresh fetches the list from the API.
        assertTrue(Widgets.broadcastAndWait(new Intent("cn.selbeza.lunawidget.ACTION_PERIODIC_REFRESH")));
        RemoteViewsService.RemoteViewsFactory rows = rows(id, WidgetKind.TODAY_HABIT_CHECKIN, WidgetSize.SMALL);
        // Reloads the rows from the store, which the refresh above has filled from the API.
        rows.onDataSetChanged();
        assertEquals(1, rows.getCount());
        // Applying the RemoteViews into a throwaway parent inflates the row as a real View whose
        // texts can be read.
        View row = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("Run", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        // A later launcher update redraws the widget from the store and keeps the list shown.
        launcher().setAlwaysRecreateViewsDuringUpdate(true);
        View before = launcher().getViewFor(id);
        new SmallWidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[] {id});
        assertTrue(Widgets.waitFor(() -> launcher().getViewFor(id) != before));
        // The list view must stay visible after a redraw that reads only the store.
        assertEquals(View.VISIBLE, launcher().getViewFor(id).findViewById(R.id.today_plan_list).getVisibility());
    }

    @Test
    public void habitCheckinTapChecksTheRowAndReachesTheApi() throws Exception {
        serve("{\"Plan/listDailyPlanDetails\":[{\"id\":5,\"name\":\"Run\",\"finished\":0}]}");
        int id = Widgets.place(SmallWidgetProvider.class, R.layout.widget_placeholder_small);
        bind(ready(id, WidgetKind.TODAY_HABIT_CHECKIN, WidgetSize.SMALL), new SmallWidgetProvider());
        // The tap comes after the refresh has finished, so no later fetch overwrites its check.
        assertTrue(Widgets.broadcastAndWait(new Intent("cn.selbeza.lunawidget.ACTION_PERIODIC_REFRESH")));
        CheckinViewsFactory rows = (CheckinViewsFactory) rows(id, WidgetKind.TODAY_HABIT_CHECKIN, WidgetSize.SMALL);
        // The served row starts unfinished, so the later change to a value above 0 comes from the
        // tap.
        assertEquals(0, rows.items.get(0).finished);
        // The row's tap: the list's click template with the row's fill-in merged in.
        Widgets.broadcast(new Intent("cn.selbeza.lunawidget.ACTION_PLAN_CHECKIN").setClass(app, WidgetActionReceiver.class)
                .putExtra("appWidgetId", id).putExtra("position", 0).putExtra("detail_id", 5).putExtra("finished", 0));
        // Reloads on each poll, because the tap updates the store asynchronously.
        assertTrue(Widgets.waitFor(() -> {
            rows.onDataSetChanged();
            return rows.getCount() == 1 && rows.items.get(0).finished > 0;
        }));
        // The widget updates first, then the check-in goes out to the API.
        assertTrue(Widgets.waitFor(() -> api.dataFor("Plan/listDailyPlanDetails", new JSONObject())
                .toString().contains("\"finished\":1")));
    }

    @Test
    public void goalListRowsAndToggleReachTheApi() throws Exception {
        // The path carries type_id=1, so dataFor later reads this entry back by passing
        // {"type_id":1} as parameters.
        serve("{\"user/goal_list?type_id=1\":[{\"id\":3,\"title\":\"Read\",\"is_check\":2,\"content\":\"[]\"}]}");
        int id = Widgets.place(LargeWidgetProvider.class, R.layout.widget_placeholder_large);
        bind(ready(id, WidgetKind.MY_GOAL_LIST, WidgetSize.LARGE), new LargeWidgetProvider());
        assertTrue(Widgets.broadcastAndWait(new Intent("cn.selbeza.lunawidget.ACTION_PERIODIC_REFRESH")));
        // The goal list's adapter intent, as the drawn widget hands it to Android.
        Intent adapter = new Intent(app, LunaGoalListRemoteViewsService.class).putExtra("appWidgetId", id)
                .putExtra("cn.selbeza.lunawidget.EXTRA_GOAL_KIND", WidgetKind.MY_GOAL_LIST.key)
                .putExtra("cn.selbeza.lunawidget.EXTRA_GOAL_SIZE", WidgetSize.LARGE.key);
        WidgetRemoteViewsFactory rows = (WidgetRemoteViewsFactory)
                Robolectric.setupService(LunaGoalListRemoteViewsService.class).onGetViewFactory(adapter);
        // onCreate loads the rows from the store, so the count is ready without calling
        // onDataSetChanged.
        rows.onCreate();
        assertEquals(1, rows.getCount());
        View row = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("Read", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        // The header row's tap: the list's click template with the row's fill-in merged in.
        Widgets.broadcast(new Intent("cn.selbeza.lunawidget.ACTION_GOAL_LIST_TOGGLE").setClass(app, WidgetActionReceiver.class)
                .putExtra("appWidgetId", id).putExtra("goal_click_target", "toggle_main").putExtra("goal_category_position", 0));
        assertTrue(Widgets.waitFor(() -> {
            rows.onDataSetChanged();
            return rows.getCount() == 1 && ((JSONArray) rows.items).optJSONObject(0).optInt("is_check") == 1;
        }));
        JSONObject goals = new JSONObject().put("type_id", 1);
        assertTrue(Widgets.waitFor(() -> api.dataFor("user/goal_list", goals).toString().contains("\"is_check\":1")));
    }

    @Test
    public void planningMatrixRowsAndCheckReachTheApi() throws Exception {
        // matrix 2 places the row in quadrant 2, the quadrant named in the adapter intent below.
        serve("{\"Plan/getDetails\":[{\"id\":9,\"name\":\"Call\",\"matrix\":2,\"finished\":0}]}");
        int id = Widgets.place(LargeWidgetProvider.class, R.layout.widget_placeholder_large);
        bind(ready(id, WidgetKind.PLANNING_MATRIX, WidgetSize.LARGE), new LargeWidgetProvider());
        assertTrue(Widgets.broadcastAndWait(new Intent("cn.selbeza.lunawidget.ACTION_PERIODIC_REFRESH")));
        // Quadrant 2's adapter intent, as the drawn widget hands it to Android.
        Intent adapter = new Intent(app, LunaPlanningMatrixRemoteViewsService.class).putExtra("appWidgetId", id)
                .putExtra("cn.selbeza.lunawidget.EXTRA_MATRIX_KIND", WidgetKind.PLANNING_MATRIX.key)
                .putExtra("cn.selbeza.lunawidget.EXTRA_QUADRANT_ID", 2);
        PlanWidgetViewsFactory rows = (PlanWidgetViewsFactory)
                Robolectric.setupService(LunaPlanningMatrixRemoteViewsService.class).onGetViewFactory(adapter);
        rows.onCreate();
        assertEquals(1, rows.getCount());
        View row = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("Call", ((TextView) row.findViewById(R.id.item_text)).getText().toString());
        // The check icon's tap: the list's click template with the row's fill-in merged in.
        Widgets.broadcast(new Intent("cn.selbeza.lunawidget.ACTION_PLANNING_MATRIX_CHECK").setClass(app, WidgetActionReceiver.class)
                .putExtra("appWidgetId", id).putExtra("matrix_detail_id", 9).putExtra("matrix_finished", 0)
                .putExtra("matrix_position", 0).putExtra("matrix_quadrant_id", 2));
        // The check tap is expected to move finished from 0 to 1, first in the widget's rows and
        // then on the server.
        assertTrue(Widgets.waitFor(() -> {
            rows.onDataSetChanged();
            return rows.getCount() == 1 && ((JSONArray) rows.items).optJSONObject(0).optInt("finished") == 1;
        }));
        assertTrue(Widgets.waitFor(() -> api.dataFor("Plan/getDetails", new JSONObject()).toString().contains("\"finished\":1")));
    }

    @Test
    public void tomatoFocusListGivesTheStandInRows() throws Exception {
        // 1500 elapsed seconds divided by 60 gives 25, which the row shows as "25" followed by a
        // unit suffix.
        serve("{\"Plan/countFinishedUserFocus\":[{\"name\":\"Study\",\"type\":2,\"elapsed_seconds\":1500}]}");
        FocusListFactory rows = (FocusListFactory) boundRows(WidgetKind.TOMATO_FOCUS, WidgetSize.WIDE,
                LunaTomatoFocusRemoteViewsService.class, new Intent());
        assertEquals(1, rows.getCount());
        View row = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("Study", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("25\u5206\u949f", ((TextView) row.findViewById(R.id.item_focus_duration)).getText().toString());
    }

    @Test
    public void weeklyCheckinListGivesTheStandInRows() throws Exception {
        // checkCount 2 shows as "X2" followed by a suffix, and each checkDates entry supplies one
        // day cell's count.
        serve("{\"Plan/countPlanCheckWeek\":[{\"name\":\"Yoga\",\"checkCount\":2,"
                + "\"checkDates\":[{\"count\":1},{\"count\":0},{\"count\":1}]}]}");
        RemoteViewsService.RemoteViewsFactory rows = boundRows(WidgetKind.WEEKLY_PLAN_CHECKIN, WidgetSize.WIDE,
                LunaWeeklyCheckinRemoteViewsService.class, new Intent()
                        .putExtra("cn.selbeza.lunawidget.EXTRA_WEEKLY_CHECKIN_KIND", WidgetKind.WEEKLY_PLAN_CHECKIN.key));
        assertEquals(1, rows.getCount());
        View row = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("Yoga", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("X2\u6b21", ((TextView) row.findViewById(R.id.item_count)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.day_3)).getText().toString());
    }

    @Test
    public void myGridGivesTheStandInRowsThreeToARow() throws Exception {
        // Four rows three to a row give 2 grid rows: the first holds Walk, Tea and Nap, and the
        // second starts with Read. finished 2 shows as "+2".
        serve("{\"Plan/listDailyPlanDetails\":[{\"id\":1,\"name\":\"Walk\",\"finished\":2},"
                + "{\"id\":2,\"name\":\"Tea\",\"finished\":0},{\"id\":3,\"name\":\"Nap\",\"finished\":1},"
                + "{\"id\":4,\"name\":\"Read\",\"finished\":0}]}");
        RemoteViewsService.RemoteViewsFactory rows = boundRows(WidgetKind.MY_HABIT, WidgetSize.LARGE,
                LunaMyGridRemoteViewsService.class, new Intent()
                        .putExtra("cn.selbeza.lunawidget.EXTRA_MY_GRID_KIND", WidgetKind.MY_HABIT.key));
        assertEquals(2, rows.getCount());
        View first = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("Walk", ((TextView) first.findViewById(R.id.item_1_name)).getText().toString());
        assertEquals("+2", ((TextView) first.findViewById(R.id.item_1_finished)).getText().toString());
        View second = rows.getViewAt(1).apply(app, new FrameLayout(app));
        assertEquals("Read", ((TextView) second.findViewById(R.id.item_1_name)).getText().toString());
    }

    @Test
    public void weeklyPlanViewRowsAndEarlyHoursToggle() throws Exception {
        // The plan date is built from today so the plan falls inside the week the view shows.
        java.time.LocalDate today = java.time.LocalDate.now();
        serve("{\"Plan/countFinishedPlanDetails\":{\"planDetailList\":[{\"name\":\"Swim\",\"executiondate\":\""
                + today.format(java.time.format.DateTimeFormatter.ofPattern("yyyy\u5e74MM\u6708dd\u65e5"))
                + "\",\"time\":\"05:00\",\"time_end\":\"06:00\",\"color\":\"#3366FF\"}]}}");
        RemoteViewsService.RemoteViewsFactory rows = boundRows(WidgetKind.WEEKLY_PLAN_VIEW, WidgetSize.WIDE,
                LunaWeeklyPlanViewRemoteViewsService.class, new Intent());
        // The toggle must name this factory's own widget, so the id is read back from the factory.
        int id = ((app.widget3.WeeklyPlanViewsFactory) rows).widgetId;
        // Hours 07:00 to 23:00 by default.
        assertEquals(17, rows.getCount());
        assertEquals("07:00", hourOf(rows.getViewAt(0).apply(app, new FrameLayout(app))));
        // The early-hours switch on the widget: all 24 hours, the 05:00 plan in today's column.
        Widgets.broadcast(new Intent("cn.selbeza.lunawidget.ACTION_WEEKLY_PLAN_TOGGLE_EARLY")
                .setClass(app, WidgetActionReceiver.class).putExtra("appWidgetId", id));
        // After the toggle all 24 hours are listed, so row index 5 is the 05:00 row.
        assertTrue(Widgets.waitFor(() -> {
            rows.onDataSetChanged();
            return rows.getCount() == 24;
        }));
        View five = rows.getViewAt(5).apply(app, new FrameLayout(app));
        assertEquals("05:00", hourOf(five));
        // The cell id is built from today's ISO day of week, Monday 1 to Sunday 7, and the first
        // slot s0.
        int cell = app.getResources().getIdentifier("day_" + today.getDayOfWeek().getValue() + "_s0", "id", app.getPackageName());
        // The plan name is drawn one character per line in the narrow cell.
        assertEquals("S\nw\ni\nm", ((TextView) five.findViewById(cell)).getText().toString());
    }

    private static String hourOf(View row) {
        return ((TextView) row.findViewById(R.id.hour_text)).getText().toString();
    }

    @Test
    public void monthlyPlanViewGivesTheStandInPlansByDay() throws Exception {
        java.time.LocalDate today = java.time.LocalDate.now();
        serve("{\"Plan/countFinishedPlanDetails\":{\"planDetailList\":[{\"name\":\"Swim\",\"executiondate\":\""
                + today + "\",\"color\":\"#3366FF\"}]}}");
        PlanWidgetViewsFactory rows = (PlanWidgetViewsFactory) boundRows(WidgetKind.MONTHLY_PLAN_VIEW, WidgetSize.WIDE,
                LunaMonthlyPlanViewRemoteViewsService.class, new Intent());
        // One row per week of the month; the plans kept by day, keyed yyyyMMdd.
        assertTrue(rows.getCount() >= 4);
        // For example, 2025-03-07 gives 2025*10000 + 3*100 + 7 = 20250307.
        int key = today.getYear() * 10000 + today.getMonthValue() * 100 + today.getDayOfMonth();
        // items is a map from that day key to the list of that day's plans.
        assertEquals("Swim", ((JSONObject) ((java.util.List<?>) ((java.util.Map<?, ?>) rows.items).get(key)).get(0)).optString("name"));
        // Today's cell, in the week row that holds it, shows its date.
        int firstDay = today.withDayOfMonth(1).getDayOfWeek().getValue() - 1;
        int cell = firstDay + today.getDayOfMonth() - 1;
        View week = rows.getViewAt(cell / 7).apply(app, new FrameLayout(app));
        assertEquals(String.format("%02d", today.getDayOfMonth()),
                ((TextView) week.findViewById(PlanWidgetViewsFactory.DAY_LABEL_IDS[cell % 7])).getText().toString());
    }

    /**
     * A widget of the kind bound and refreshed from the API, then its list factory as Android binds it
     * from the adapter intent (extras given, the widget id added).
     */
    private static RemoteViewsService.RemoteViewsFactory boundRows(WidgetKind kind, WidgetSize size,
            Class<? extends RemoteViewsService> service, Intent adapter) throws Exception {
        // Only WIDE uses the wide provider and placeholder; every other size uses the large ones.
        boolean wide = size == WidgetSize.WIDE;
        int id = Widgets.place(wide ? WideWidgetProvider.class : LargeWidgetProvider.class,
                wide ? R.layout.widget_placeholder_wide : R.layout.widget_placeholder_large);
        bind(ready(id, kind, size), wide ? new WideWidgetProvider() : new LargeWidgetProvider());
        // The refresh fills the store from the API before the factory reads it.
        assertTrue(Widgets.broadcastAndWait(new Intent("cn.selbeza.lunawidget.ACTION_PERIODIC_REFRESH")));
        // setClass points the caller's intent at the service, so only the kind-specific extras
        // need to be supplied by the test.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(service)
                .onGetViewFactory(adapter.setClass(app, service).putExtra("appWidgetId", id));
        // onCreate performs the first load, so callers can read getCount immediately.
        factory.onCreate();
        return factory;
    }

    /** The list factory as Android binds it from the widget's adapter intent. */
    private static RemoteViewsService.RemoteViewsFactory rows(int id, WidgetKind kind, WidgetSize size) {
        // Intent equality ignores extras, so the data URI is what keeps adapter intents distinct
        // per widget, kind and size.
        Intent adapter = new Intent(app, LunaListRemoteViewsService.class).putExtra("appWidgetId", id)
                .putExtra("cn.selbeza.lunawidget.EXTRA_KIND", kind.key).putExtra("cn.selbeza.lunawidget.EXTRA_SIZE", size.key)
                .setData(Uri.parse("lunawidget://list/" + id + "/" + kind.key + "/" + size.key));
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(LunaListRemoteViewsService.class).onGetViewFactory(adapter);
        factory.onCreate();
        return factory;
    }

    /**
     * The shadow application records activity starts. getNextStartedActivity removes each one it
     * returns, so a second call sees only later starts.
     */
    private static ShadowApplication shell() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns null both when nothing is cached and when the load throws, so waitFor polls keep
     * going instead of failing.
     */
    private static String cachedMood(Global scope) {
        try {
            MoodPayload cached = (MoodPayload) await((s, cont) -> WidgetBootstrap.store.loadMoodRecord(scope, cont));
            return cached == null ? null : cached.moodTag;
        } catch (Exception e) {
            return null;
        }
    }
}
