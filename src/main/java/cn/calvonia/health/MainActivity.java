/*
 * Hosts the Flutter UI and connects it to native features. When the engine arrives through a(...),
 * it is cached and a set of named method channels is registered, each backed by a ChannelHandler
 * variant, and a receiver for desktop-widget data changes is registered once. Launch intents are
 * turned into a route string by resolveInitialRoute and kept in pendingRoute. dispatchPendingRoute
 * sends that route over the launch channel as "navigateToRoute" once flutterReady is set and the
 * engine's c.f flag is true, and consumeLaunchRoute then strips the route-bearing extras so the
 * same launch is not replayed. Lifecycle callbacks toggle LockModeHelper.sessionLive and, when a
 * LockModeService instance exists, ask it to restart or refresh its overlay or re-arm its watchdog
 * alarm.
 */
package cn.calvonia.health;

import io.flutter.plugin.common.BinaryMessenger;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import c9.c_2;

import kotlin.collections.CollectionsKt;

import app.calendar.CalendarService;

import io.flutter.plugin.common.MethodChannel;

import io.flutter.embedding.android.FlutterActivity;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.lockmode.BackgroundTask;
import app.lockmode.ChannelHandler;
import app.lockmode.ExpiryPredicate;
import app.lockmode.LockModeHelper;
import app.lockmode.LockOverlayTask;
import app.lockmode.WidgetBridge;

import q7.b_2;

import app.widget2.WidgetBootstrap;

import widgetroute.WidgetIntents;

import kotlin.text.StringsKt;

public final class MainActivity extends FlutterActivity {

    /**
     * Set in onCreate and onResume. onDestroy clears it only while it still points at this
     * activity, so an older activity being destroyed cannot unset a newer one.
     */
    public static volatile MainActivity instance;
    /**
     * Holds the route waiting for delivery. onCreate and onNewIntent write it, consumeLaunchRoute
     * falls back to it when the current intent yields no route, and consumption resets it to null.
     */
    public static volatile String pendingRoute;
    /**
     * While this is false, dispatchPendingRoute and the immediate dispatch in onCreate do nothing,
     * so the route waits in pendingRoute.
     */
    public static boolean flutterReady = false;

    public CalendarService overlayBridge;
    /**
     * Once true, resolveInitialRoute and consumeLaunchRoute both return null, so each intent
     * delivers at most one route. Only onCreate and onNewIntent reset it.
     */
    public boolean routeConsumed = false;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final boolean k() {
        return false;
    }

    @Override
    public final String q() {
        return "/";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        instance = this;
        // routeConsumed is reset before resolving the route, because resolveInitialRoute returns
        // null while it is true. The route is captured before super.onCreate runs.
        routeConsumed = false;
        pendingRoute = resolveInitialRoute(getIntent());
        super.onCreate(savedInstanceState);
        // With an already cached engine that passes both checks, the route is pushed now. The
        // later call in onResume then finds no route and returns early, because consumption
        // stripped the intent extras.
        if (flutterReady) {
            c_2 binding = EngineCache.engine;
            if (binding != null && binding.c != null && binding.c.f) {
                dispatchPendingRoute();
            }
        }
    }

    @Override
    public final void a(c_2 flutterEngine) {
        super.a(flutterEngine);
        // The engine is cached statically so that onCreate and dispatchPendingRoute can reach its
        // messenger (c.e) outside this callback.
        EngineCache.engine = flutterEngine;
        overlayBridge = new CalendarService(this, 10);
        // Each channel name gets its own ChannelHandler, and the integer picks the handler
        // variant. The values 0 to 11 are each used exactly once in this method.
        new MethodChannel(flutterEngine.c.e, "cn.calvonia/permission_banner").setMethodCallHandler(new ChannelHandler(this, 0));
        new MethodChannel(flutterEngine.c.e, "cn.calvonia/app_store").setMethodCallHandler(new ChannelHandler(this, 5));
        new MethodChannel(flutterEngine.c.e, "cn.calvonia/calendar").setMethodCallHandler(new ChannelHandler(this, 6));
        new MethodChannel(flutterEngine.c.e, "cn.calvonia/wallpaper").setMethodCallHandler(new ChannelHandler(this, 7));
        new MethodChannel(flutterEngine.c.e, "cn.calvonia/device_id").setMethodCallHandler(new ChannelHandler(this, 8));
        new MethodChannel(flutterEngine.c.e, "cn.calvonia/vibration").setMethodCallHandler(new ChannelHandler(this, 9));
        new MethodChannel(flutterEngine.c.e, "cn.calvonia/focus_lock").setMethodCallHandler(new ChannelHandler(this, 10));
        // This channel gets no handler here. It is kept in BackgroundTask.overlayHostChannel, and
        // onDestroy clears it so it does not outlive this activity.
        BackgroundTask.overlayHostChannel = new MethodChannel(flutterEngine.c.e, "cn.calvonia/focus_lock_overlay_host");
        new MethodChannel(flutterEngine.c.e, "cn.calvonia/keyboard_inset").setMethodCallHandler(new ChannelHandler(this, 11));
        new MethodChannel(flutterEngine.c.e, "cn.calvonia/permission_settings").setMethodCallHandler(new ChannelHandler(this, 1));
        WidgetBridge plugin = WidgetBridge.INSTANCE;
        BinaryMessenger widgetMessenger = flutterEngine.c.e;
        // appContext is assigned before the receiver registration and WidgetBootstrap.ensureInit,
        // which both use it.
        WidgetBridge.appContext = getApplicationContext();
        MethodChannel widgetChannel = new MethodChannel(widgetMessenger, "cn.calvonia/luna_widget");
        widgetChannel.setMethodCallHandler(plugin);
        WidgetBridge.channel = widgetChannel;
        BroadcastReceiver receiver = WidgetBridge.desktopDataChangedReceiver;
        // The desktop widget broadcasts this action when its data changes; register only once.
        if (!WidgetBridge.receiverRegistered) {
            IntentFilter filter = new IntentFilter("cn.selbeza.lunawidget.ACTION_APP_DATA_CHANGED");
            // API level 33 and above take a separate registration path from older releases.
            if (Build.VERSION.SDK_INT >= 33) {
                androidx.appcompat.app.c_2.k(WidgetBridge.appContext, receiver, filter);
            } else {
                WidgetBridge.appContext.registerReceiver(receiver, filter);
            }
            // The flag lives on WidgetBridge statically, so a recreated activity or engine does
            // not register the same receiver twice.
            WidgetBridge.receiverRegistered = true;
        }
        WidgetBootstrap.ensureInit(WidgetBridge.appContext);
        new MethodChannel(flutterEngine.c.e, "cn.calvonia/number_auth").setMethodCallHandler(new ChannelHandler(this, 2));
        new MethodChannel(flutterEngine.c.e, "cn.calvonia/mobile_push").setMethodCallHandler(new ChannelHandler(this, 3));
        new MethodChannel(flutterEngine.c.e, "cn.calvonia/launch").setMethodCallHandler(new ChannelHandler(this, 4));
    }

    @Override
    public final void onPause() {
        // sessionLive is false from pause until the next resume, and also after destroy.
        LockModeHelper.sessionLive = false;
        LockModeService svc = LockModeService.INSTANCE;
        // A finishing activity only asks the service to restart its overlay. Otherwise the pause
        // is classified by recent activity, grace state and whitelist.
        if (isFinishing()) {
            if (svc != null) svc.restartOverlay();
        } else if (svc != null && svc.mainHandler != null) {
            long nowMs = System.currentTimeMillis();
            // Example: lastUserActivityMs at 10000 and now at 12500 gives 2500, which is under
            // 3000. The pause is logged as skipped, and the watchdog alarm (2000 ms, id 92002) is
            // re-armed only if a lock session is active.
            if (nowMs - svc.lastUserActivityMs < 3000) {
                Log.d("LockModeOverlay", "pause skip: task removed recently");
                if (LockModeHelper.isLockSessionActive(svc)) {
                    LockModeHelper.scheduleWatchdogAlarm(svc, 2000L, 92002, "scheduleSoon");
                }
            } else {
                // A pending grace skips the whitelist check and goes straight to the keep-hide
                // branch.
                if (!svc.graceState.pending) {
                    // Drop expired whitelist entries; any left means a whitelisted launch is still pending.
                    HashMap whitelist = svc.graceState.tempWhitelist;
                    boolean hasActiveGrant;
                    if (whitelist.isEmpty()) {
                        hasActiveGrant = false;
                    } else {
                        long currentTimeMillis = System.currentTimeMillis();
                        // removeIf changes the service's own map in place, so expired entries are
                        // gone for every later reader.
                        whitelist.entrySet().removeIf(new ExpiryPredicate(currentTimeMillis));
                        hasActiveGrant = !whitelist.isEmpty();
                    }
                    if (!hasActiveGrant) {
                        // With no live grant, the grace deadline and emptyFgHits are reset to 0
                        // before the watchdog is scheduled. The early return avoids calling
                        // super.onPause a second time.
                        svc.graceState.until = 0L;
                        svc.emptyFgHits = 0;
                        if (LockModeHelper.isLockSessionActive(svc)) {
                            LockModeHelper.scheduleWatchdogAlarm(svc, 2000L, 92002, "scheduleSoon");
                            svc.logState("pause");
                        }
                        super.onPause();
                        return;
                    }
                }
                // Reached when a grace is pending or a whitelist entry survives. Only the watchdog
                // is re-armed, and grace state is left intact.
                Log.d("LockModeOverlay", "pause keep hide: whitelist/dialer launch");
                if (LockModeHelper.isLockSessionActive(svc)) {
                    LockModeHelper.scheduleWatchdogAlarm(svc, 2000L, 92002, "scheduleSoon");
                }
            }
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        instance = this;
        LockModeHelper.sessionLive = true;
        LockModeService svc = LockModeService.INSTANCE;
        Handler h = svc != null ? svc.mainHandler : null;
        if (h != null) {
            // LockOverlayTask variant 6 is posted to the service's main-looper handler, so it runs
            // after this callback returns rather than inside it.
            h.post(new LockOverlayTask(svc, 6));
        }
        // Resume is the usual point where a waiting route is delivered once Flutter is ready.
        dispatchPendingRoute();
    }

    @Override
    public final void onDestroy() {
        if (instance == this) instance = null;
        LockModeHelper.sessionLive = false;
        BackgroundTask.overlayHostChannel = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the later getIntent calls in dispatchPendingRoute and consumeLaunchRoute
        // read the new intent. routeConsumed is reset so the new route can be delivered.
        setIntent(intent);
        routeConsumed = false;
        pendingRoute = resolveInitialRoute(intent);
        dispatchPendingRoute();
    }

    @Override
    public final void onStop() {
        // A finishing activity asks for restartOverlay here as well as in onPause, so both
        // callbacks can trigger it.
        if (isFinishing()) {
            LockModeService svc = LockModeService.INSTANCE;
            if (svc != null) svc.restartOverlay();
        }
        super.onStop();
    }

    /**
     * The route is re-resolved from the current intent rather than read from pendingRoute. It is
     * delivered only when Flutter is ready, nothing is consumed yet, a route exists, the engine is
     * cached and its c.f flag is true. If the messenger is null, the route is still consumed
     * without being sent.
     */
    public final void dispatchPendingRoute() {
        if (!flutterReady || routeConsumed) return;
        String route = resolveInitialRoute(getIntent());
        if (route == null) return;
        c_2 binding = EngineCache.engine;
        if (binding == null || !binding.c.f) return;
        BinaryMessenger messenger = binding.c.e;
        if (messenger != null) {
            new MethodChannel(messenger, "cn.calvonia/launch").invokeMethod("navigateToRoute", route, null);
        }
        consumeLaunchRoute();
    }

    /**
     * Returns a route at most once per intent, preferring the intent's own route and falling back
     * to pendingRoute. Returns null when the route is already consumed or neither source has one.
     */
    public final String consumeLaunchRoute() {
        String route;
        if (routeConsumed) {
            route = null;
        } else {
            route = resolveInitialRoute(getIntent());
            if (route != null) {
                pendingRoute = route;
            } else {
                route = pendingRoute;
            }
        }
        // Removing every extra that resolveInitialRoute reads means that, even after routeConsumed
        // is reset, this intent can no longer produce a route.
        if (route == null) return null;
        routeConsumed = true;
        pendingRoute = null;
        { Intent i = getIntent(); if (i != null) i.removeExtra("cn.calvonia.EXTRA_INITIAL_ROUTE"); }
        { Intent i2 = getIntent(); if (i2 != null) i2.removeExtra("appWidgetId"); }
        { Intent i3 = getIntent(); if (i3 != null) i3.removeExtra("cn.selbeza.lunawidget.EXTRA_SLOT"); }
        { Intent i4 = getIntent(); if (i4 != null) i4.removeExtra("quick"); }
        { Intent i5 = getIntent(); if (i5 != null) i5.removeExtra("cn.selbeza.lunawidget.EXTRA_KIND"); }
        { Intent i6 = getIntent(); if (i6 != null) i6.removeExtra("extraMap"); }
        { Intent i7 = getIntent(); if (i7 != null) i7.removeExtra("title"); }
        { Intent i8 = getIntent(); if (i8 != null) i8.removeExtra("summary"); }
        return route;
    }

    /**
     * Sources are tried in order: a trimmed non-empty EXTRA_INITIAL_ROUTE, then
     * LockModeHelper.parseRoute on "extraMap", then quick-entry ids, then a widget route from
     * WidgetIntents.buildRoute. Example: kind "large_quick_entry" with quick=3 returns "/focus".
     */
    public final String resolveInitialRoute(Intent intent) {
        if (routeConsumed) return null;
        if (intent != null) {
            String explicit = intent.getStringExtra("cn.calvonia.EXTRA_INITIAL_ROUTE");
            if (explicit != null) {
                String normalized = StringsKt.trim(explicit).toString();
                if (normalized.length() > 0) {
                    return applyWidgetSlot(intent, normalized);
                }
            }
        }
        String map = LockModeHelper.parseRoute(intent != null ? intent.getStringExtra("extraMap") : null);
        if (map != null) return map;
        String quickRoute = null;
        if (intent != null) {
            String kind = intent.getStringExtra("cn.selbeza.lunawidget.EXTRA_KIND");
            if (kind != null) kind = StringsKt.trim(kind).toString();
            // For a large quick entry, a quick id outside 1 to 4 gives "/widget/my" only when a
            // valid appWidgetId is present. Otherwise quickRoute stays null.
            if ((kind != null ? kind : "").equals("large_quick_entry")) {
                int quickId = intent.getIntExtra("quick", -1);
                if (quickId == 1) quickRoute = "/today";
                else if (quickId == 2) quickRoute = "/datas";
                else if (quickId == 3) quickRoute = "/focus";
                else if (quickId == 4) quickRoute = "/today/todo-goal";
                else if (intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID) != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    quickRoute = "/widget/my";
                }
            }
        }
        if (quickRoute != null) return quickRoute;
        int appWidgetId = intent != null ? intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID) : AppWidgetManager.INVALID_APPWIDGET_ID;
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return null;
        String kind2 = intent != null ? intent.getStringExtra("cn.selbeza.lunawidget.EXTRA_KIND") : null;
        if (kind2 != null) kind2 = StringsKt.trim(kind2).toString();
        String kindNorm = kind2 != null ? kind2 : "";
        // Large quick entries never reach buildRoute, so an unmatched quick id yields null here.
        if (kindNorm.equals("large_quick_entry")) return null;
        String slot = intent != null ? intent.getStringExtra("cn.selbeza.lunawidget.EXTRA_SLOT") : null;
        if (slot != null) slot = StringsKt.trim(slot).toString();
        String slotNorm = slot != null ? slot : "";
        // An empty or blank slot is inferred from the widget's provider. If AppWidgetManager has
        // no matching provider, it defaults to "small".
        if (slotNorm.length() <= 0) {
            String inferred = getWidgetSize(appWidgetId);
            slotNorm = inferred != null ? inferred : "small";
        }
        String route = WidgetIntents.buildRoute(appWidgetId, kindNorm, slotNorm);
        if (route != null) return applyWidgetSlot(intent, route);
        return null;
    }

    /**
     * Maps the provider class name to a size by case-sensitive substring match. It checks large,
     * then wide, medium and small, and the first hit wins. Returns null for an unknown id or an
     * unmatched class.
     */
    public final String getWidgetSize(int appWidgetId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        AppWidgetProviderInfo info = manager.getAppWidgetInfo(appWidgetId);
        if (info == null) return null;
        if (StringsKt.contains(info.provider.getClassName(), "LargeWidgetProvider", false)) return "large";
        if (StringsKt.contains(info.provider.getClassName(), "WideWidgetProvider", false)) return "wide";
        if (StringsKt.contains(info.provider.getClassName(), "MediumWidgetProvider", false)) return "medium";
        if (StringsKt.contains(info.provider.getClassName(), "SmallWidgetProvider", false)) return "small";
        return null;
    }

    /**
     * Only routes starting with "/widget/bind" are rewritten. The widget id comes from the intent,
     * or else from an "appWidgetId=" digit run in the route. If those digits overflow int,
     * toIntOrNull gives null and the route is returned unchanged.
     */
    public final String applyWidgetSlot(Intent intent, String route) {
        if (!StringsKt.startsWith(route, "/widget/bind", false)) return route;
        Integer appWidgetId = null;
        if (intent != null) {
            int id = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            if (id != AppWidgetManager.INVALID_APPWIDGET_ID) appWidgetId = id;
        }
        if (appWidgetId == null) {
            Pattern pattern = Pattern.compile("appWidgetId=(\\d+)");
            Matcher matcher = pattern.matcher(route);
            b_2 match = matcher.find(0) ? new b_2(matcher, route) : null;
            String idStr = match != null ? CollectionsKt.getOrNull(match.D(), 1) : null;
            appWidgetId = idStr != null ? StringsKt.toIntOrNull(idStr) : null;
        }
        if (appWidgetId == null) return route;
        String slot = getWidgetSize(appWidgetId);
        if (slot == null) return route;

        Pattern slotPattern = Pattern.compile("slot=([^&]+)");
        Matcher slotMatcher = slotPattern.matcher(route);
        b_2 slotResult = slotMatcher.find(0) ? new b_2(slotMatcher, route) : null;
        String existingSlot = slotResult != null ? CollectionsKt.getOrNull(slotResult.D(), 1) : null;
        // Only the first "slot=" value is compared. If it already equals the provider-derived
        // size, the route is returned as is.
        if (Objects.equals(existingSlot, slot)) return route;

        // For example, "/widget/bind?appWidgetId=42&slot=small" on a LargeWidgetProvider becomes
        // "...&slot=large". Without a slot parameter, "slot=large" is appended after "&", or after
        // "?" when the route has no query.
        if (StringsKt.contains(route, "slot=", false)) {
            Pattern replacePattern = Pattern.compile("slot=[^&]*");
            return replacePattern.matcher(route).replaceAll("slot=" + slot);
        }
        return route + (route.indexOf('?') >= 0 ? "&" : "?") + "slot=" + slot;
    }
}
