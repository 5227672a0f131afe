/*
 * Answers Flutter method-channel calls for MainActivity, and the handlerId given at construction
 * decides which set of method names an instance understands: launch-route handoff, opening an
 * app's store page, calendar access, wallpaper, one-time registration and getOaid, vibration, the
 * keyboard inset, and several UI-thread tasks. Some branches reply on the calling thread. Others
 * pass the MethodCall and Result to a Runnable that is posted to the activity's UI thread, run on
 * its executor or started on a new Thread, and that task gives the reply. Unknown method names get
 * notImplemented. State shared between calls lives in static fields of MainActivity and
 * LockModeHelper and in the activity's lazily created CalendarService.
 */
package app.lockmode;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.View;
import android.view.Window;

import app.calendar.CalendarService;
import callback.CallbackAdapter;
import cn.calvonia.health.MainActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import m0.f2_2;

/**
 * Keeps no mutable state of its own, because every branch reads or writes state on the activity or
 * in static fields, so two instances with the same handlerId behave the same.
 */
public final class ChannelHandler implements MethodChannel.MethodCallHandler {
    /**
     * Final, so an instance answers with the same branch of onMethodCall for its whole life.
     */
    public final int handlerId;
    /**
     * Serves as the Activity for UI-thread posting and as the Context for system services and
     * permission checks, and supplies its route, executor and CalendarService fields.
     */
    public final MainActivity activity;

    /**
     * Values 0 to 10 each have their own branch in onMethodCall; any other value falls to the keyboard-inset
     * branch.
     */
    public ChannelHandler(MainActivity mainActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = mainActivity;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result callback) {
        switch (this.handlerId) {
            // Both methods post their work to the UI thread and return at once; the posted task
            // receives callback and so owns the reply.
            case 0:
                {
                    Activity activity = this.activity;
                    String method = methodCall.method;
                    if (method.equals("show")) {
                        String title = (String) methodCall.argument("title");
                        // Missing title or message arguments become empty strings, so the task
                        // never receives null text.
                        String text = title == null ? "" : title;
                        String message = (String) methodCall.argument("message");
                        String messageText = message == null ? "" : message;
                        activity.runOnUiThread(new WebCallbackTask(activity, text, messageText, callback, 0));
                    } else if (method.equals("hide")) {
                        // The leading 5 picks the ActionRunnable's behaviour; it gets only the
                        // activity and callback and reads nothing from the call's arguments.
                        activity.runOnUiThread(new androidx.media3.exoplayer.ActionRunnable(5, activity, callback));
                    } else {
                        callback.notImplemented();
                    }
                    return;
                }
            case 1:
                {
                    MainActivity activity = this.activity;
                    // Cases 1, 2, 3 and 10 differ only in the MethodCallTask kind (2, 3, 1, 0) and
                    // in which constructor overload the argument order selects; the whole
                    // MethodCall goes to the task running on the UI thread.
                    activity.runOnUiThread(new MethodCallTask(methodCall, callback, activity, 2));
                    return;
                }
            case 2:
                {
                    MainActivity activity = this.activity;
                    activity.runOnUiThread(new MethodCallTask(activity, methodCall, callback, 3));
                    return;
                }
            case 3:
                {
                    MainActivity activity = this.activity;
                    activity.runOnUiThread(new MethodCallTask(activity, methodCall, callback, 1));
                    return;
                }
            case 4:
                {
                    MainActivity activity = this.activity;
                    String method = methodCall.method;
                    // Dispatch compares String.hashCode first and then confirms with equals, so an
                    // unlisted name whose hash collides with a listed one still reaches
                    // notImplemented.
                    int hashCode = method.hashCode();
                    if (hashCode != -285883420) {
                        if (hashCode != 308958715) {
                            if (hashCode == 1854311610 && method.equals("consumeLaunchRoute")) {
                                // The value from consumeLaunchRoute is sent as it is, null
                                // included.
                                callback.success(activity.consumeLaunchRoute());
                                return;
                            }
                        } else if (method.equals("peekLaunchRoute")) {
                            String route;
                            // This branch does not set routeConsumed itself: once the route is
                            // consumed it answers null, otherwise it prefers a route resolved from
                            // the current Intent and caches it in the static pendingRoute, else it
                            // returns whatever pendingRoute already holds.
                            if (activity.routeConsumed) {
                                route = null;
                            } else {
                                route = activity.resolveInitialRoute(activity.getIntent());
                                if (route != null) {
                                    MainActivity.pendingRoute = route;
                                } else {
                                    route = MainActivity.pendingRoute;
                                }
                            }
                            callback.success(route);
                            return;
                        }
                    } else if (method.equals("notifyWarmNavigateReady")) {
                        // The static flag is set before dispatchPendingRoute runs, so anything the
                        // dispatch reads from flutterReady already sees true.
                        MainActivity.flutterReady = true;
                        activity.dispatchPendingRoute();
                        callback.success(null);
                        return;
                    }
                    // Reached by any name not matched above, including a hash match whose equals
                    // check failed.
                    callback.notImplemented();
                    return;
                }
            case 5:
                {
                    MainActivity activity = this.activity;
                    if (!methodCall.method.equals("open")) {
                        callback.notImplemented();
                        return;
                    }
                    String packageId = (String) methodCall.argument("packageId");
                    // A missing packageId becomes empty and then counts as blank, so the call
                    // replies false without trying any intent.
                    if (packageId == null) {
                        packageId = "";
                    }
                    boolean opened = false;
                    if (!kotlin.text.StringsKt.isBlank(packageId)) {
                        List targetBuilder = kotlin.collections.CollectionsKt.createListBuilder();
                        List preferredTargets = kotlin.collections.CollectionsKt.emptyList();
                        String brand = Build.BRAND;
                        Locale locale = Locale.ROOT;
                        // Both fields are lowercased with Locale.ROOT because every contains check
                        // below passes ignoreCase false; a null BRAND or MANUFACTURER counts as
                        // empty.
                        String lowerBrand = (brand == null ? "" : brand).toLowerCase(locale);
                        String manufacturer = Build.MANUFACTURER;
                        String lowerManufacturer = (manufacturer == null ? "" : manufacturer).toLowerCase(locale);
                        // Manufacturer and brand are joined with a space, so a vendor literal
                        // found in either field matches.
                        String device = lowerManufacturer + " " + lowerBrand;
                        // Here the preferred list is the fixed seven targets in the order shown:
                        // three bound to the store package with no class, two with no package,
                        // then two that name an explicit activity class.
                        if (LockModeHelper.isXiaomiFamily()) {
                            preferredTargets = kotlin.collections.ArraysKt.asList(new MarketTarget[]{
                                    new MarketTarget("com.xiaomi.market", "market://details?id=".concat(packageId), null),
                                    new MarketTarget("com.xiaomi.market", "mimarket://details?id=".concat(packageId), null),
                                    new MarketTarget("com.xiaomi.market",
                                            android.support.v4.media.session.g_2.k("mimarket://details?id=", packageId,
                                                    "&back=true"), null),
                                    new MarketTarget(null, "mimarket://details?id=".concat(packageId), null),
                                    new MarketTarget(null, "market://details?id=".concat(packageId), null),
                                    new MarketTarget("com.xiaomi.market", "market://details?id=".concat(packageId),
                                            "com.xiaomi.market.ui.AppDetailActivity"),
                                    new MarketTarget("com.xiaomi.market", "market://details?id=".concat(packageId),
                                            "com.xiaomi.market.ui.JoinActivity")});
                        } else {
                            // App store packages of the device vendor, in order of preference
                            List storePackages;
                            // The chain is else-if and the first test excludes strings that also
                            // hold the second literal, so a device string containing both takes
                            // only the second branch.
                            if (kotlin.text.StringsKt.contains(device, "huawei", false) && !kotlin.text.StringsKt.contains(device, "honor", false)) {
                                storePackages = kotlin.collections.CollectionsKt.listOf("com.huawei.appmarket");
                            } else if (kotlin.text.StringsKt.contains(device, "honor", false)) {
                                storePackages = kotlin.collections.CollectionsKt.listOf("com.hihonor.appmarket");
                            } else if (kotlin.text.StringsKt.contains(device, "oppo", false) || kotlin.text.StringsKt.contains(device, "realme", false)
                                    || kotlin.text.StringsKt.contains(device, "oneplus", false)) {
                                storePackages = kotlin.collections.ArraysKt.asList(new String[]{"com.heytap.market", "com.oppo.market",
                                        "com.oneplus.market"});
                            } else if (kotlin.text.StringsKt.contains(device, "vivo", false) || kotlin.text.StringsKt.contains(device, "iqoo", false)) {
                                storePackages = kotlin.collections.CollectionsKt.listOf("com.bbk.appstore");
                            } else if (kotlin.text.StringsKt.contains(device, "meizu", false)) {
                                storePackages = kotlin.collections.CollectionsKt.listOf("com.meizu.mstore");
                            } else if (kotlin.text.StringsKt.contains(device, "lenovo", false) || kotlin.text.StringsKt.contains(device, "zuk", false)) {
                                storePackages = kotlin.collections.CollectionsKt.listOf("com.lenovo.leos.appstore");
                            } else if (kotlin.text.StringsKt.contains(device, "samsung", false)) {
                                storePackages = kotlin.collections.CollectionsKt.listOf("com.sec.android.app.samsungapps");
                            } else if (kotlin.text.StringsKt.contains(device, "nubia", false) || kotlin.text.StringsKt.contains(device, "zte", false)) {
                                storePackages = kotlin.collections.ArraysKt.asList(new String[]{"cn.nubia.neostore", "zte.com.market"});
                            } else if (kotlin.text.StringsKt.contains(device, "coolpad", false) || kotlin.text.StringsKt.contains(device, "yulong", false)) {
                                storePackages = kotlin.collections.CollectionsKt.listOf("com.yulong.android.coolmart");
                            } else if (kotlin.text.StringsKt.contains(device, "smartisan", false) || kotlin.text.StringsKt.contains(device, "delicious", false)) {
                                storePackages = kotlin.collections.CollectionsKt.listOf("com.smartisan.appstore");
                            } else if (kotlin.text.StringsKt.contains(device, "gionee", false)) {
                                storePackages = kotlin.collections.CollectionsKt.listOf("com.gionee.aora.market");
                            } else if (kotlin.text.StringsKt.contains(device, "letv", false) || kotlin.text.StringsKt.contains(device, "leeco", false)) {
                                storePackages = kotlin.collections.CollectionsKt.listOf("com.letv.appstore");
                            } else {
                                // No vendor matched: preferredTargets is still the empty list
                                // here, so storePackages is empty and the ranking below is
                                // skipped.
                                storePackages = preferredTargets;
                            }
                            if (!storePackages.isEmpty()) {
                                ArrayList rankedTargets = new ArrayList<>();
                                // For each store package in list order, the full general target
                                // list is rebuilt and filtered to that package; for stores [A, B]
                                // this yields A's targets and then B's, each in buildMarketTargets
                                // order.
                                for (String storePackage : (Iterable<String>) storePackages) {
                                    Iterable targets = (Iterable) LockModeHelper.buildMarketTargets(packageId);
                                    ArrayList matchingTargets = new ArrayList<>();
                                    for (Object target : targets) {
                                        if (kotlin.jvm.internal.Intrinsics.areEqual(((MarketTarget) target).packageName, storePackage)) {
                                            matchingTargets.add(target);
                                        }
                                    }
                                    kotlin.collections.CollectionsKt.toCollection(matchingTargets, rankedTargets);
                                }
                                preferredTargets = rankedTargets;
                            }
                        }
                        // Preferred targets go first and the general list follows, so the same
                        // target can appear twice before de-duplication.
                        targetBuilder.addAll((Collection) preferredTargets);
                        targetBuilder.addAll((Collection) LockModeHelper.buildMarketTargets(packageId));
                        List builtTargets = kotlin.collections.CollectionsKt.build(targetBuilder);
                        // Drop duplicate targets, keeping the first occurrence
                        HashSet<String> seenKeys = new HashSet<>();
                        ArrayList<Object> candidates = new ArrayList<>();
                        for (Object target : builtTargets) {
                            MarketTarget marketTarget = (MarketTarget) target;
                            // The key joins packageName, uri and className with '|'; concatenation
                            // turns a null field into "null", so targets with the same null fields
                            // still collide. The first copy wins, which keeps each preferred
                            // target at its early position.
                            if (seenKeys.add(marketTarget.packageName + "|" + marketTarget.uri + "|" + marketTarget.className)) {
                                candidates.add(target);
                            }
                        }
                        // Candidates are tried in order, and the loop stops at the first
                        // openTargetIntent that returns true.
                        for (Object candidate : candidates) {
                            if (LockModeHelper.openTargetIntent(activity, (MarketTarget) candidate)) {
                                opened = true;
                                break;
                            }
                        }
                        // Last intent attempt: the plain market URI, with neither package nor
                        // class set.
                        if (!opened) {
                            opened = LockModeHelper.openTargetIntent(activity,
                                    new MarketTarget(null, "market://details?id=".concat(packageId), null));
                        }
                        if (!opened) {
                            // Fall back to the web pages of the app stores
                            String brand2 = Build.BRAND;
                            Locale locale2 = Locale.ROOT;
                            String lowerBrand2 = (brand2 == null ? "" : brand2).toLowerCase(locale2);
                            String manufacturer2 = Build.MANUFACTURER;
                            String lowerManufacturer2 = (manufacturer2 == null ? "" : manufacturer2).toLowerCase(locale2);
                            // Recomputes the same lowercased "manufacturer brand" string built
                            // above.
                            String device2 = lowerManufacturer2 + " " + lowerBrand2;
                            List webUrls = kotlin.collections.CollectionsKt.createListBuilder();
                            if (LockModeHelper.isXiaomiFamily()) {
                                webUrls.add("https://app.mi.com/details?id=".concat(packageId));
                            }
                            // Unlike the else-if chain above, these tests are independent ifs, so
                            // pages for more than one vendor can be queued; the first literal is
                            // still excluded when the second is present.
                            if (kotlin.text.StringsKt.contains(device2, "huawei", false) && !kotlin.text.StringsKt.contains(device2, "honor", false)) {
                                webUrls.add("https://appgallery.cloud.huawei.com/appDetail?pkgName=".concat(packageId));
                            }
                            if (kotlin.text.StringsKt.contains(device2, "honor", false)) {
                                webUrls.add("https://appgallery.honor.com/#/app/detail?pkgName=".concat(packageId));
                            }
                            if (kotlin.text.StringsKt.contains(device2, "oppo", false) || kotlin.text.StringsKt.contains(device2, "realme", false)
                                    || kotlin.text.StringsKt.contains(device2, "oneplus", false)) {
                                webUrls.add("https://store.oppomobile.com");
                            }
                            if (kotlin.text.StringsKt.contains(device2, "vivo", false) || kotlin.text.StringsKt.contains(device2, "iqoo", false)) {
                                webUrls.add("https://h5.appstore.vivo.com.cn/#/details?package_name=".concat(packageId));
                            }
                            // This page is added for every device and always comes last, so the
                            // web fallback has at least one URL.
                            webUrls.add("https://sj.qq.com/appdetail/".concat(packageId));
                            // distinct keeps the first copy of any repeated URL, and each
                            // remaining URL is tried as a package-less target until one opens.
                            Iterator urlIterator = kotlin.collections.CollectionsKt.distinct(kotlin.collections.CollectionsKt.build(webUrls)).iterator();
                            while (urlIterator.hasNext()) {
                                if (LockModeHelper.openTargetIntent(activity, new MarketTarget(null, (String) urlIterator.next(), null))) {
                                    opened = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Replies true once any intent or web URL opened, and false for a blank
                    // packageId or when every attempt failed.
                    callback.success(opened);
                    return;
                }
            case 6:
                {
                    MainActivity activity = this.activity;
                    // The CalendarService is created on first use and stored on the activity, so
                    // later calls to this branch reuse the same instance.
                    CalendarService calendarService = activity.overlayBridge;
                    Executor executor = activity.executor;
                    if (calendarService == null) {
                        calendarService = new CalendarService(activity, 10);
                        activity.overlayBridge = calendarService;
                    }
                    // Both fields are read once here; in the permission branches below,
                    // hostActivity takes precedence as the Context when it is set.
                    Context context = calendarService.context;
                    Context hostActivity = calendarService.activity;
                    switch (methodCall.method) {
                        case "deleteCalendarEventOccurrence":
                            {
                                String batchId = (String) methodCall.argument("batchId");
                                String batch = batchId == null ? "" : batchId;
                                String dateYmd = (String) methodCall.argument("dateYmd");
                                String date = dateYmd != null ? dateYmd : "";
                                // Runs on the activity's executor, off the calling thread; the
                                // task gets activity and callback, so the reply comes from it.
                                executor.execute(new PluginTask(calendarService, batch, date, activity, callback, 0));
                                return;
                            }
                        case "clearLunaSyncedCalendarEvents":
                            // Same handoff to the executor, with no arguments read from the call.
                            executor.execute(new androidx.fragment.app.c_2(calendarService, activity, callback, 5));
                            return;
                        case "checkCalendarPermissions":
                            {
                                boolean granted = true;
                                if (hostActivity != null) {
                                    context = hostActivity;
                                }
                                // With no usable Context the answer is false rather than an error.
                                if (context != null) {
                                    Context applicationContext = context.getApplicationContext();
                                    if (applicationContext != null) {
                                        context = applicationContext;
                                    }
                                    Context applicationContext2 = context.getApplicationContext();
                                    // checkSelfPermission returns 0 for PERMISSION_GRANTED;
                                    // WRITE_CALENDAR is checked only when READ_CALENDAR passed,
                                    // and both must be granted for a true reply.
                                    if (androidx.core.app.ActivityCompat.checkSelfPermission(applicationContext2 == null ? context : applicationContext2,
                                            "android.permission.READ_CALENDAR") == 0) {
                                        Context applicationContext3 = context.getApplicationContext();
                                        if (androidx.core.app.ActivityCompat.checkSelfPermission(applicationContext3 != null ? applicationContext3 : context,
                                                "android.permission.WRITE_CALENDAR") != 0) {
                                            granted = false;
                                        }
                                    } else {
                                        granted = false;
                                    }
                                } else {
                                    granted = false;
                                }
                                callback.success(granted);
                                return;
                            }
                        case "deleteCalendarEventsByBatchId":
                            {
                                String batchId = (String) methodCall.argument("batchId");
                                String batch = batchId == null ? "" : batchId;
                                executor.execute(new CalendarActionTask(calendarService, batch, activity, callback, 1));
                                return;
                            }
                        case "addCalendarEvent":
                            {
                                String params = (String) methodCall.argument("params");
                                String paramsText = params == null ? "" : params;
                                executor.execute(new CalendarActionTask(calendarService, paramsText, activity, callback, 0));
                                return;
                            }
                        case "openCalendarPermissionSettings":
                            {
                                if (hostActivity != null) {
                                    context = hostActivity;
                                }
                                // opResult stays null until a tier succeeds, and each later tier
                                // runs only while it is null, so at most one settings screen is
                                // started; by the map step every path has set it.
                                OpResult opResult = null;
                                if (context == null) {
                                    // Without a Context the reply is a failure result and no
                                    // intent is tried.
                                    opResult = new OpResult(false, "\u65e0\u6cd5\u83b7\u53d6\u4e0a\u4e0b\u6587");
                                } else {
                                    Context appContext = context.getApplicationContext();
                                    if (appContext == null) {
                                        appContext = context;
                                    }
                                    String packageName = appContext.getPackageName();
                                    // The application context only supplies the package name and
                                    // PackageManager; startActivity uses the context chosen above,
                                    // which may be an Activity.
                                    PackageManager packageManager = appContext.getPackageManager();
                                    // Try the most specific settings screen first, then fall back to broader ones
                                    if (Build.VERSION.SDK_INT >= 31) {
                                        Intent intent = new Intent("android.intent.action.MANAGE_APP_PERMISSION");
                                        intent.setData(Uri.fromParts("package", packageName, null));
                                        intent.putExtra("android.intent.extra.PERMISSION_NAME",
                                                "android.permission.READ_CALENDAR");
                                        // The intent is started only when some activity resolves
                                        // it; if none does, or startActivity throws, control drops
                                        // to the next tier.
                                        if (intent.resolveActivity(packageManager) != null) {
                                            try {
                                                // Starting an activity from a non-Activity Context
                                                // needs FLAG_ACTIVITY_NEW_TASK, so the flag is added
                                                // only in that case.
                                                if (!(context instanceof Activity)) {
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                }
                                                context.startActivity(intent);
                                                opResult = new OpResult(true,
                                                        "\u5df2\u6253\u5f00\u65e5\u5386\u6743\u9650\u8bbe\u7f6e");
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                    // Second tier, which also handles SDK levels below 31: the
                                    // app's permission list, with the package passed both as data
                                    // and as an extra.
                                    if (opResult == null) {
                                        Intent intent2 = new Intent("android.intent.action.MANAGE_APP_PERMISSIONS");
                                        intent2.setData(Uri.fromParts("package", packageName, null));
                                        intent2.putExtra("android.intent.extra.PACKAGE_NAME", packageName);
                                        if (intent2.resolveActivity(packageManager) != null) {
                                            try {
                                                if (!(context instanceof Activity)) {
                                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                }
                                                context.startActivity(intent2);
                                                opResult = new OpResult(true,
                                                        "\u5df2\u6253\u5f00\u5e94\u7528\u6743\u9650\u5217\u8868\uff0c\u8bf7\u5f00\u542f\u300c\u65e5\u5386\u300d");
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                    // The last tier opens the app details screen without a resolve
                                    // check; a failure here is reported with the exception message
                                    // appended, so this tier always sets opResult.
                                    if (opResult == null) {
                                        try {
                                            Intent intent3 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            intent3.setData(Uri.parse("package:" + packageName));
                                            if (!(context instanceof Activity)) {
                                                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            }
                                            context.startActivity(intent3);
                                            opResult = new OpResult(true,
                                                    "\u5df2\u6253\u5f00\u5e94\u7528\u8be6\u60c5\uff0c\u8bf7\u5728\u6743\u9650\u4e2d\u5f00\u542f\u300c\u65e5\u5386\u300d");
                                        } catch (Exception e) {
                                            String message = e.getMessage();
                                            opResult = new OpResult(false,
                                                    "\u6253\u5f00\u8bbe\u7f6e\u5931\u8d25: "
                                                    .concat(message != null ? message : ""));
                                        }
                                    }
                                }
                                // The reply is a map whose key success holds a Boolean and whose
                                // key message holds a String.
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("success", opResult.success);
                                map.put("message", opResult.message);
                                callback.success(map);
                                return;
                            }
                        default:
                            break;
                    }
                    // Reached through the default case for any unknown method name.
                    callback.notImplemented();
                    return;
                }
            case 7:
                {
                    MainActivity activity = this.activity;
                    if (!methodCall.method.equals("setWallpaper")) {
                        callback.notImplemented();
                        return;
                    }
                    String path = (String) methodCall.argument("path");
                    String wallpaperPath = path == null ? "" : path;
                    Boolean home = (Boolean) methodCall.argument("home");
                    // Missing flags count as false, and the worker is started even when both are
                    // false.
                    boolean setHome = home != null ? home.booleanValue() : false;
                    Boolean lock = (Boolean) methodCall.argument("lock");
                    boolean setLock = lock != null ? lock.booleanValue() : false;
                    // The relay of kind 0 wraps callback; callback is reachable only through it,
                    // so the worker replies through the relay.
                    MapCallbackFunction relay = new MapCallbackFunction(callback, 0);
                    // The work runs on a new plain Thread, not on the activity's executor, and
                    // this method returns without replying.
                    new Thread(new SettingsResultPoster(activity, wallpaperPath, setHome, setLock, relay)).start();
                    return;
                }
            case 8:
                {
                    Context context = this.activity;
                    String method = methodCall.method;
                    if (method.equals("register")) {
                        // LockModeHelper.hintShown limits this block to the first register call. The
                        // flag on e7.a_2 is checked again inside the lock, so the init call runs
                        // at most once even across threads. Repeat calls still reply null.
                        if (!LockModeHelper.hintShown) {
                            Application application = (Application) context.getApplicationContext();
                            if (!e7.a_2.a_5) {
                                synchronized (e7.a_2.class) {
                                    if (!e7.a_2.a_5) {
                                        o4.a_2.B(application);
                                        e7.a_2.a_5 = true;
                                    }
                                }
                            }
                            LockModeHelper.hintShown = true;
                        }
                        // Replies null whether or not this was the first register call.
                        callback.success(null);
                        return;
                    }
                    if (!method.equals("getOaid")) {
                        callback.notImplemented();
                        return;
                    }
                    MapCallbackFunction relay = new MapCallbackFunction(callback, 1);
                    // When the check on ub.g_2.j(context) returns false, the relay is invoked with
                    // null at once; otherwise the relay is wrapped in a CallbackAdapter and passed
                    // to the provider's r, which takes over the reply.
                    if (!ub.g_2.j(context).p()) {
                        relay.invoke(null);
                    } else {
                        CallbackAdapter adapter = new CallbackAdapter(16, relay);
                        e7.b_2 provider = ub.g_2.j(context);
                        provider.r(adapter);
                    }
                    return;
                }
            case 9:
                {
                    Context context = this.activity;
                    if (!methodCall.method.equals("vibrate")) {
                        callback.notImplemented();
                        return;
                    }
                    Integer duration = (Integer) methodCall.argument("duration");
                    // A missing duration defaults to 150 ms, and the int argument widens to long.
                    long durationMs = duration != null ? duration.intValue() : 150;
                    try {
                        int sdkInt = Build.VERSION.SDK_INT;
                        Vibrator vibrator;
                        // From SDK 31 the vibrator is VibratorManager's default; earlier releases
                        // use the vibrator service directly. A null or wrongly typed service
                        // leaves vibrator null, and nothing vibrates.
                        if (sdkInt >= 31) {
                            Object systemService = context.getSystemService("vibrator_manager");
                            VibratorManager manager = systemService instanceof VibratorManager
                                    ? (VibratorManager) systemService : null;
                            vibrator = manager != null ? manager.getDefaultVibrator() : null;
                        } else {
                            Object systemService = context.getSystemService("vibrator");
                            vibrator = systemService instanceof Vibrator ? (Vibrator) systemService : null;
                        }
                        if (vibrator != null && vibrator.hasVibrator()) {
                            // Negative durations are clamped to 0 before use.
                            if (durationMs < 0L) {
                                durationMs = 0L;
                            }
                            // SDK 26 and later vibrate with the effect from
                            // NotificationHelper.createVibration; older releases use the long
                            // overload.
                            if (sdkInt >= 26) {
                                vibrator.vibrate(NotificationHelper.createVibration(durationMs));
                            } else {
                                vibrator.vibrate(durationMs);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    // Replies null on every path that reaches here, including when there is no
                    // vibrator and when an exception was swallowed.
                    callback.success(null);
                    return;
                }
            case 10:
                {
                    MainActivity activity = this.activity;
                    activity.runOnUiThread(new MethodCallTask(methodCall, callback, activity, 0));
                    return;
                }
            default:
                {
                    MainActivity activity = this.activity;
                    // This branch serves every handlerId outside 0 to 10.
                    if (!methodCall.method.equals("getKeyboardBottomDp")) {
                        callback.notImplemented();
                        return;
                    }
                    float density = activity.getResources().getDisplayMetrics().density;
                    double bottomDp = 0.0;
                    // A density of zero or below skips measurement and replies 0.0, which also
                    // keeps the final division from dividing by zero.
                    if (!(density <= 0.0F)) {
                        Window window = activity.getWindow();
                        if (window != null) {
                            View decorView = window.getDecorView();
                            if (decorView != null) {
                                View rootView = decorView.getRootView();
                                f2_2 insets = m0.n0_2.a(decorView);
                                // Bottom inset of the IME
                                int imeBottom = insets != null ? insets.a.h(8).d : 0;
                                Rect rect = new Rect();
                                decorView.getWindowVisibleDisplayFrame(rect);
                                // Pixels of the root view below the visible display frame; a
                                // negative value is clamped to 0 on the next line.
                                int covered = rootView.getHeight() - rect.bottom;
                                // Takes the larger of the inset value and the covered height, both
                                // in pixels.
                                int max = Math.max(imeBottom, covered < 0 ? 0 : covered);
                                // The vendor offset is added only when something covers the
                                // bottom, so a closed keyboard still reports 0.
                                if (max > 0) {
                                    String brand = Build.BRAND;
                                    // Lowercasing is needed because contains is called with
                                    // ignoreCase false.
                                    String lowerBrand = brand != null ? brand.toLowerCase(Locale.US) : null;
                                    if (lowerBrand == null) {
                                        lowerBrand = "";
                                    }
                                    String manufacturer = Build.MANUFACTURER;
                                    String lowerManufacturer = manufacturer != null ? manufacturer.toLowerCase(Locale.US) : null;
                                    if (lowerManufacturer == null) {
                                        lowerManufacturer = "";
                                    }
                                    // Extra offset on Huawei and Honor devices
                                    if (kotlin.text.StringsKt.contains(lowerBrand, "huawei", false) || kotlin.text.StringsKt.contains(lowerBrand, "honor", false)
                                            || kotlin.text.StringsKt.contains(lowerManufacturer, "huawei", false)
                                            || kotlin.text.StringsKt.contains(lowerManufacturer, "honor", false)) {
                                        // Converts 48 dp to pixels and truncates; at density 3.0
                                        // this adds 144 px.
                                        max += (int) (48 * density);
                                    }
                                }
                                // Pixels divided by density give dp: with density 2.75, root
                                // height 2400 and frame bottom 1600, covered is 800 px, plus
                                // (int)132 on matching devices gives 932, reported as about 338.9
                                // dp, or about 290.9 dp without the offset.
                                bottomDp = (double) max / density;
                            }
                        }
                    }
                    callback.success(bottomDp);
                    return;
                }
        }
    }
}
