/*
 * Routes Flutter method-channel calls from the main activity to native handlers, choosing one of
 * four call groups by the kind value set at construction. run() switches on kind: 0 drives the
 * lock-mode overlay session, 1 sets up cloud push, 2 goes to handlePermissionCall for permission
 * checks, settings screens and the installed-app list, and any other value serves one-key phone
 * login. Each branch reads the call's method name and arguments and does most of its work through
 * static LockModeHelper helpers. It then replies on the stored Result, or hands that Result to a
 * forwarder that replies later from an SDK callback. Lock state is shared through the
 * "lock_mode_session" preferences and through static fields such as LockModeService.INSTANCE,
 * AppKeepAliveService.instance and LockModeHelper.sdkClient.
 */
package app.lockmode;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import app.calendar.CalendarService;
import app.tasks.MultiListener;
import kotlin.ranges.RangesKt;

import cn.calvonia.health.AppKeepAliveService;
import cn.calvonia.health.LockModeService;
import cn.calvonia.health.MainActivity;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Result;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

/**
 * Holds one pending channel call as a Runnable. Either constructor sets the four final fields
 * once, and run() consumes them. The two constructors differ only in parameter order.
 */
public final class MethodCallTask implements Runnable {
    /** 0: lock mode calls, 1: push calls, 2: permission calls, otherwise one-key login calls. */
    public final int kind;
    /**
     * Used as the Context for nearly every handler. The permission branch also uses it as the
     * Activity that shows the notification permission dialog.
     */
    public final MainActivity activity;
    public final MethodCall call;
    /**
     * Reply sink for the call. Handled methods answer here or pass it to a forwarder, and
     * unmatched method names get notImplemented.
     */
    public final MethodChannel.Result result;

    /**
     * Stores the activity, call, reply sink and group selector. See the second constructor at the
     * end, which takes the same values in another order.
     */
    public MethodCallTask(MainActivity activity, MethodCall call, MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.call = call;
        this.result = result;
    }

    /**
     * Serves kind 2. It answers permission-status queries, opens system settings screens through
     * chains of fallback intents, and lists installed apps. Every case returns right after
     * replying, so the notImplemented call after the switch runs only for method names no case
     * matches.
     */
    private final void handlePermissionCall() {
        MethodCall appHandlers = this.call;
        MethodChannel.Result resultCallback = this.result;
        MainActivity mainActivity = this.activity;
        Context context = mainActivity;
        String str2 = appHandlers.method;
        Object obj = appHandlers.arguments;
        // Empty text put in place of a null exception message when the error strings below are
        // built.
        String obj2 = "";
        switch (str2) {
            // Tries settings screens from most to least specific and replies true as soon as one
            // starts. The reply is false only when the final app-details attempt also fails.
            case "openAppListPermissionSettings": {
                Context applicationContext = context.getApplicationContext();
                String packageName = applicationContext.getPackageName();
                PackageManager packageManager = applicationContext.getPackageManager();
                boolean z;
                // API 31 and above first gets the screen for this single permission. If
                // startResolvedActivity reports failure, control falls through to the generic
                // screen below instead of replying.
                if (Build.VERSION.SDK_INT >= 31) {
                    Intent intent = new Intent("android.intent.action.MANAGE_APP_PERMISSION");
                    intent.setData(Uri.fromParts("package", packageName, null));
                    intent.putExtra("android.intent.extra.PERMISSION_NAME", "com.android.permission.GET_INSTALLED_APPS");
                    if (LockModeHelper.startResolvedActivity(context, packageManager, intent)) {
                        resultCallback.success(Boolean.TRUE);
                        return;
                    }
                }
                // Generic app-permissions screen for this package. If it starts, z is set to true
                // in the else branch further down.
                Intent intent2 = new Intent("android.intent.action.MANAGE_APP_PERMISSIONS");
                intent2.setData(Uri.fromParts("package", packageName, null));
                intent2.putExtra("android.intent.extra.PACKAGE_NAME", packageName);
                if (!LockModeHelper.startResolvedActivity(context, packageManager, intent2)) {
                    Intent intentWith = null;
                    // Vendor permission-editor components, tried in order; the first whose intent
                    // resolves is kept. If neither resolves, intentWith stays null, and
                    // startResolvedActivity's result for it decides whether the app-details page
                    // is tried.
                    String[][] strArr = {new String[]{"com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"}, new String[]{"com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"}};
                    int length = 2;
                    for (int index = 0; index < length; index++) {
                        String[] strArr2 = strArr[index];
                        Intent intent3 = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent3.putExtra("extra_pkgname", packageName);
                        intent3.setComponent(new ComponentName(strArr2[0], strArr2[1]));
                        if (intent3.resolveActivity(packageManager) != null) {
                            intentWith = intent3;
                            break;
                        }
                    }
                    if (LockModeHelper.startResolvedActivity(context, packageManager, intentWith)) {
                        z = true;
                    } else {
                        // Last resort: the standard app-details page. Whether it starts becomes
                        // the reply.
                        Intent intent4 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent4.setData(Uri.parse("package:" + packageName));
                        z = LockModeHelper.startResolvedActivity(context, packageManager, intent4);
                    }
                } else {
                    z = true;
                }
                resultCallback.success(Boolean.valueOf(z));
                return;
            }
            // Reports the autostart state through LockModeHelper.checkAutostartGranted, passed
            // through unchanged.
            case "isAutoStartEnabled":
                resultCallback.success(LockModeHelper.checkAutostartGranted(context));
                return;
            // getPermissionInfo throws when the device does not define this permission, which
            // leaves z4 false and replies granted. Only a defined permission whose
            // checkSelfPermission result is non-zero (not PERMISSION_GRANTED) replies false.
            // Example: a device without the permission gets true.
            case "isAppListPermissionGranted": {
                boolean z4 = false;
                try {
                    context.getPackageManager().getPermissionInfo("com.android.permission.GET_INSTALLED_APPS", 0);
                    if (context.checkSelfPermission("com.android.permission.GET_INSTALLED_APPS") != 0) {
                        z4 = true;
                    }
                } catch (Exception unused) {
                }
                resultCallback.success(Boolean.valueOf(!z4));
                return;
            }
            // POST_NOTIFICATIONS is a runtime permission only from API 33. The reply is true when
            // the request dialog was launched, and false when it was already granted or the device
            // is older. The request code 91001 comes back in the activity's permission-result
            // callback.
            case "requestNotificationPermission": {
                boolean z5 = false;
                if (Build.VERSION.SDK_INT >= 33) {
                    Context applicationContext = context.getApplicationContext();
                    // Falls back to the activity context when there is no application context.
                    if (ActivityCompat.checkSelfPermission(applicationContext == null ? context : applicationContext, "android.permission.POST_NOTIFICATIONS") != 0) {
                        ActivityCompat.requestPermissions(mainActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 91001);
                        z5 = true;
                    }
                }
                resultCallback.success(Boolean.valueOf(z5));
                return;
            }
            // An optional map argument updates the clock overlay state first; the notification is
            // then refreshed and its ticker rescheduled. A non-map argument skips the state
            // update. Any exception yields false instead of an error reply.
            case "updateFocusKeepAlive": {
                Map obj3 = obj instanceof Map ? (Map) obj : null;
                boolean z6 = false;
                try {
                    if (obj3 != null) {
                        LockModeHelper.showClockOverlayState(obj3);
                    }
                    LockNotifications.refreshNotification(context);
                    LockNotifications.scheduleTicker(context);
                    z6 = true;
                } catch (Exception unused) {
                }
                resultCallback.success(Boolean.valueOf(z6));
                return;
            }
            case "isUsageAccessGranted":
                resultCallback.success(LockModeHelper.checkUsageStats(context));
                return;
            // openSystemSettings returns an ActionResult, and only its success flag is sent back.
            case "openSystemSettings":
                resultCallback.success(LockModeHelper.openSystemSettings(context).success);
                return;
            case "openUsageAccessSettings":
                resultCallback.success(LockModeHelper.openUsageAccessSettings(context));
                return;
            // Stops the keep-alive service and forwards the helper's return value as the reply.
            case "stopFocusKeepAlive":
                resultCallback.success(LockModeHelper.stopKeepAliveService(context));
                return;
            // A missing packageNames argument is saved as an empty string. This uses the same
            // helper as syncWhitelist in the lock-mode group.
            case "setWhitelist": {
                String str3 = (String) appHandlers.argument("packageNames");
                resultCallback.success(LockModeHelper.saveWhitelist(context, str3 == null ? "" : str3));
                return;
            }
            // Replies with a map that starts as success false. A blank name adds an
            // invalid-parameter message. A lookup that throws, for example for a package that is
            // not installed, adds a message with the exception text.
            case "getAppIcon": {
                String str4 = (String) appHandlers.argument("packageName");
                if (str4 == null) {
                    str4 = "";
                }
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("success", Boolean.FALSE);
                if (str4.trim().isEmpty()) {
                    hashMap.put("message", "参数无效");
                } else {
                    try {
                        PackageManager packageManager2 = context.getPackageManager();
                        // The trimmed name is used for the lookup, so " com.example " finds
                        // com.example.
                        String iconBase64 = LockModeHelper.getIconBase64(packageManager2, packageManager2.getApplicationInfo(str4.trim(), 0));
                        hashMap.put("success", Boolean.TRUE);
                        // On success the icon key appears only when the encoded icon is non-empty,
                        // as a PNG data URI; otherwise the map holds just success true.
                        if (iconBase64 != null && !iconBase64.isEmpty()) {
                            hashMap.put("icon", "data:image/png;base64,".concat(iconBase64));
                        }
                    } catch (Exception exc) {
                        StringBuilder sb = new StringBuilder("获取图标失败: ");
                        String message = exc.getMessage();
                        if (message == null) {
                            message = obj2;
                        }
                        sb.append(message);
                        hashMap.put("message", sb.toString());
                    }
                }
                resultCallback.success(hashMap);
                return;
            }
            case "openOverlaySettings":
                resultCallback.success(LockModeHelper.openOverlaySettings(context));
                return;
            // On API 26 and above this opens the app's notification settings screen, and older
            // versions get the app-details page. If starting throws, app details is tried once
            // more, and false is returned only when both attempts fail.
            case "openNotificationSettings": {
                Context applicationContext2 = context.getApplicationContext();
                String packageName2 = (applicationContext2 == null ? context : applicationContext2).getPackageName();
                boolean z8;
                try {
                    Intent intent5;
                    if (Build.VERSION.SDK_INT >= 26) {
                        intent5 = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent5.putExtra("android.provider.extra.APP_PACKAGE", packageName2);
                    } else {
                        intent5 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent5.setData(Uri.parse("package:" + packageName2));
                    }
                    context.startActivity(intent5);
                    z8 = true;
                } catch (Exception e) {
                    try {
                        Intent intent6 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent6.setData(Uri.parse("package:" + packageName2));
                        context.startActivity(intent6);
                        z8 = true;
                    } catch (Exception e2) {
                        String message2 = e.getMessage();
                        "打开设置失败: ".concat(message2 == null ? "" : message2);
                        z8 = false;
                    }
                }
                resultCallback.success(Boolean.valueOf(z8));
                return;
            }
            // Collects six booleans in one map so the UI can show every lock-related permission
            // from a single call.
            case "getLockPermissionSnapshot": {
                HashMap<String, Object> hashMap2 = new HashMap<>();
                hashMap2.put("overlay", LockModeHelper.isOverlayGranted(context));
                HashMap checkUsageStats = LockModeHelper.checkUsageStats(context);
                // checkUsageStats returns a map. Boolean.TRUE.equals counts a missing or
                // non-Boolean "granted" value as false.
                hashMap2.put("usageStats", Boolean.TRUE.equals(checkUsageStats.get("granted")));
                hashMap2.put("notification", LockModeHelper.notificationsEnabled(context));
                boolean z9;
                // Before API 31 exact alarms need no grant, so the answer is true. From 31 on,
                // AlarmManager is asked, and a missing service or an exception counts as false.
                // canScheduleExactAlarms below uses the same rule.
                if (Build.VERSION.SDK_INT < 31) {
                    z9 = true;
                } else {
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
                    if (alarmManager != null) {
                        try {
                            z9 = alarmManager.canScheduleExactAlarms();
                        } catch (Exception unused) {
                            z9 = false;
                        }
                    } else {
                        z9 = false;
                    }
                }
                hashMap2.put("exactAlarm", z9);
                hashMap2.put("battery", LockModeHelper.isIgnoringBatteryOptimizations(context));
                hashMap2.put("autostart", LockModeHelper.checkAutostartGranted(context));
                resultCallback.success(hashMap2);
                return;
            }
            // Runs the same checks as isAppListPermissionGranted but gives the opposite answer. It
            // is true only when the permission is defined on the device and not held, so undefined
            // permissions never prompt.
            case "shouldPromptAppListPermission": {
                boolean z10 = false;
                try {
                    context.getPackageManager().getPermissionInfo("com.android.permission.GET_INSTALLED_APPS", 0);
                    if (context.checkSelfPermission("com.android.permission.GET_INSTALLED_APPS") != 0) {
                        z10 = true;
                    }
                } catch (Exception unused) {
                }
                resultCallback.success(Boolean.valueOf(z10));
                return;
            }
            // Tries stages in order: brand-specific autostart components, then startup intents for
            // the oneplus, oppo, realme and oplus family, then the Meizu security screen, then app
            // details, then general settings. Each later stage runs only while actionResult is
            // still null. Every launch that succeeds calls markAutostartAssumed before stopping.
            case "openAutoStartSettings": {
                String packageName3 = context.getPackageName();
                String brandLower = LockModeHelper.getBrandLower();
                ComponentName[] autostartComponents = LockModeHelper.getAutostartComponents(brandLower);
                ActionResult actionResult = null;
                // getAutostartComponents picks components from the lower-cased brand. The loop
                // stops at the first one that startActivityNewTask reports as started.
                for (ComponentName componentName : autostartComponents) {
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    LockModeHelper.putPackageExtras(intent, packageName3);
                    if (LockModeHelper.startActivityNewTask(context, intent)) {
                        LockModeHelper.markAutostartAssumed(context);
                        String manufacturer = Build.MANUFACTURER;
                        actionResult = new ActionResult(true);
                        break;
                    }
                }
                // Example: brand "oppo" with no component started leads here. The list from
                // buildStartupIntents is walked until one starts.
                if (actionResult == null && (brandLower.contains("oneplus") || brandLower.contains("oppo") || brandLower.contains("realme") || brandLower.contains("oplus"))) {
                    ArrayList buildStartupIntents = LockModeHelper.buildStartupIntents(packageName3);
                    int size = buildStartupIntents.size();
                    for (int index = 0; index < size; index++) {
                        Intent next = (Intent) buildStartupIntents.get(index);
                        if (LockModeHelper.startActivityNewTask(context, next)) {
                            LockModeHelper.markAutostartAssumed(context);
                            actionResult = new ActionResult(true);
                            break;
                        }
                    }
                }
                // Meizu brands get their security screen with the default category and package
                // extras.
                if (actionResult == null && brandLower.contains("meizu")) {
                    Intent addCategory2 = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                    addCategory2.addCategory("android.intent.category.DEFAULT");
                    LockModeHelper.putPackageExtras(addCategory2, packageName3);
                    if (LockModeHelper.startActivityNewTask(context, addCategory2)) {
                        LockModeHelper.markAutostartAssumed(context);
                        actionResult = new ActionResult(true);
                    }
                }
                // Every branch of this last stage assigns actionResult, so it is non-null when the
                // reply below reads it.
                if (actionResult == null) {
                    Intent details = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    details.setData(Uri.parse("package:" + packageName3));
                    if (LockModeHelper.startActivityNewTask(context, details)) {
                        LockModeHelper.markAutostartAssumed(context);
                        actionResult = new ActionResult(true);
                    } else if (LockModeHelper.openSystemSettings(context).success) {
                        LockModeHelper.markAutostartAssumed(context);
                        actionResult = new ActionResult(true);
                    } else {
                        actionResult = new ActionResult(false);
                    }
                }
                resultCallback.success(actionResult.success);
                return;
            }
            // A non-map argument is passed on as null, which lets startKeepAlive run without
            // options.
            case "startFocusKeepAlive":
                resultCallback.success(LockModeHelper.startKeepAlive(context, obj instanceof Map ? (Map) obj : null));
                return;
            // Goes through the intents in array order through startActivityWithMessage and stops
            // at the first success. If none starts, the general settings result becomes the reply.
            case "openBatterySettings": {
                Context applicationContext3 = context.getApplicationContext();
                if (applicationContext3 == null) {
                    applicationContext3 = context;
                }
                Intent[] intentArr = {new Intent("android.settings.BATTERY_SAVER_SETTINGS"), new Intent("android.settings.BATTERY_SAVER_SETTINGS"), new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS")};
                ActionResult actionResult = null;
                for (int index = 0; index < 3; index++) {
                    if (LockModeHelper.startActivityWithMessage(context, applicationContext3, intentArr[index]).success) {
                        actionResult = new ActionResult(true, "已打开电池设置");
                        break;
                    }
                }
                if (actionResult == null) {
                    actionResult = LockModeHelper.openSystemSettings(context);
                }
                resultCallback.success(actionResult.success);
                return;
            }
            // Before API 31 the answer is true; from 31 on AlarmManager decides. A missing service
            // or an exception counts as false.
            case "canScheduleExactAlarms": {
                boolean z11;
                if (Build.VERSION.SDK_INT < 31) {
                    z11 = true;
                } else {
                    AlarmManager alarmManager2 = (AlarmManager) context.getSystemService("alarm");
                    if (alarmManager2 != null) {
                        try {
                            z11 = alarmManager2.canScheduleExactAlarms();
                        } catch (Exception unused) {
                            z11 = false;
                        }
                    } else {
                        z11 = false;
                    }
                }
                resultCallback.success(Boolean.valueOf(z11));
                return;
            }
            case "areNotificationsEnabled":
                resultCallback.success(LockModeHelper.notificationsEnabled(context));
                return;
            // Runs the same check as requestNotificationPermission without showing the dialog. It
            // is true only on API 33 and above when POST_NOTIFICATIONS is not granted.
            case "needsNotificationPermissionRequest": {
                boolean z12 = false;
                if (Build.VERSION.SDK_INT >= 33) {
                    Context applicationContext = context.getApplicationContext();
                    if (ActivityCompat.checkSelfPermission(applicationContext != null ? applicationContext : context, "android.permission.POST_NOTIFICATIONS") != 0) {
                        z12 = true;
                    }
                }
                resultCallback.success(Boolean.valueOf(z12));
                return;
            }
            // Fallback chain for battery exemption. When the app is not yet exempt, the direct
            // request goes first. If it is already exempt or the request fails, the optimization
            // list opens. If that fails, the direct request is retried, then the per-app battery
            // screen, then app details, then general settings. Example: already exempt and the
            // list opens, so the reply is true.
            case "requestOrOpenIgnoreBatteryOptimizationSettings": {
                Context applicationContext4 = context.getApplicationContext();
                if (applicationContext4 == null) {
                    applicationContext4 = context;
                }
                String packageName4 = applicationContext4.getPackageName();
                boolean isIgnoringBatteryOptimizations = LockModeHelper.isIgnoringBatteryOptimizations(context);
                ActionResult skinBigImage;
                // When the app is already exempt the condition short-circuits, so
                // requestIgnoreBatteryOptimizations is not called on this first try.
                if (!isIgnoringBatteryOptimizations && LockModeHelper.requestIgnoreBatteryOptimizations(context, applicationContext4, packageName4).success) {
                    skinBigImage = new ActionResult(true);
                } else {
                    try {
                        // A thrown exception becomes a false ActionResult, so the chain moves on
                        // to the next screen instead of failing the call.
                        skinBigImage = LockModeHelper.startActivityResult(context, applicationContext4, new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                        if (skinBigImage.success) {
                            skinBigImage = new ActionResult(true);
                        }
                    } catch (Exception exc2) {
                        exc2.getMessage();
                        skinBigImage = new ActionResult(false);
                    }
                    if (skinBigImage.success) {
                        if (!isIgnoringBatteryOptimizations) {
                            skinBigImage = new ActionResult(true);
                        }
                    } else if (LockModeHelper.requestIgnoreBatteryOptimizations(context, applicationContext4, packageName4).success) {
                        skinBigImage = new ActionResult(true);
                    } else {
                        ActionResult tryStartIntent2;
                        try {
                            // Per-app battery screen addressed by a package URI. As before, an
                            // exception turns into false.
                            Intent intent = new Intent("android.settings.APP_BATTERY_SETTINGS");
                            intent.setData(Uri.parse("package:" + packageName4));
                            tryStartIntent2 = LockModeHelper.startActivityResult(context, applicationContext4, intent);
                            if (tryStartIntent2.success) {
                                tryStartIntent2 = new ActionResult(true);
                            }
                        } catch (Exception exc3) {
                            exc3.getMessage();
                            tryStartIntent2 = new ActionResult(false);
                        }
                        if (tryStartIntent2.success) {
                            skinBigImage = new ActionResult(true);
                        } else {
                            try {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.parse("package:" + packageName4));
                                skinBigImage = LockModeHelper.startActivityResult(context, applicationContext4, intent);
                                if (skinBigImage.success) {
                                    skinBigImage = new ActionResult(true);
                                }
                            } catch (Exception exc4) {
                                exc4.getMessage();
                                skinBigImage = new ActionResult(false);
                            }
                            // If app details also failed, general settings decides this inner
                            // branch.
                            if (!skinBigImage.success) {
                                boolean opened = LockModeHelper.openSystemSettings(context).success;
                                if (opened) {
                                    skinBigImage = new ActionResult(true);
                                } else {
                                    skinBigImage = new ActionResult(opened);
                                }
                            }
                        }
                    }
                    // A result that is still false leads to one more general settings attempt
                    // before the reply.
                    if (!skinBigImage.success) {
                        boolean opened = LockModeHelper.openSystemSettings(context).success;
                        if (opened) {
                            skinBigImage = new ActionResult(true);
                        } else {
                            skinBigImage = new ActionResult(opened);
                        }
                    }
                }
                resultCallback.success(skinBigImage.success);
                return;
            }
            // includeIcons defaults to true when absent. The reply starts as a failure map, so an
            // exception outside the per-app loop replies success false, an empty apps list, count
            // 0 and a message.
            case "getAllInstalledApps": {
                Boolean obj4 = (Boolean) appHandlers.argument("includeIcons");
                boolean booleanValue2 = obj4 != null ? obj4.booleanValue() : true;
                HashMap<String, Object> hashMap3 = new HashMap<>();
                hashMap3.put("success", Boolean.FALSE);
                hashMap3.put("apps", new ArrayList<>());
                hashMap3.put("count", 0);
                try {
                    PackageManager packageManager3 = context.getPackageManager();
                    // collectInstalledApps supplies the ApplicationInfo list. Each entry is
                    // filtered, turned into a ListItem, sorted and then mapped to a plain map for
                    // Flutter.
                    ArrayList listLaunchableApps = LockModeHelper.collectInstalledApps(packageManager3);
                    ArrayList<ListItem> arrayList = new ArrayList<>();
                    int size = listLaunchableApps.size();
                    for (int index = 0; index < size; index++) {
                        ApplicationInfo applicationInfo2 = (ApplicationInfo) listLaunchableApps.get(index);
                        // Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM.
                        boolean isSystem = (applicationInfo2.flags & 1) != 0;
                        // Per-app try block: an entry whose label or icon lookup throws is left
                        // out, and the scan goes on with the rest.
                        try {
                            String str6 = applicationInfo2.packageName;
                            // Skip this app and system apps that cannot be launched.
                            if ((str6 == null || !str6.equals(context.getPackageName()))
                                    && (!isSystem || packageManager3.getLaunchIntentForPackage(str6) != null)) {
                                String obj5 = packageManager3.getApplicationLabel(applicationInfo2).toString();
                                // Icons are encoded only on request, which keeps the reply small
                                // when includeIcons is false.
                                String iconBase642 = booleanValue2 ? LockModeHelper.getIconBase64(packageManager3, applicationInfo2) : null;
                                // ListItem fields are reused here: id holds the package name,
                                // name the label, detail the base64 icon and selected the
                                // system flag. The mapping loop below reads them back the same
                                // way.
                                ListItem listItem = new ListItem();
                                listItem.id = str6;
                                listItem.name = obj5;
                                listItem.detail = iconBase642;
                                listItem.selected = isSystem;
                                arrayList.add(listItem);
                            }
                        } catch (Exception unused) {
                        }
                    }
                    // Sorted with SortComparator in mode 0 before mapping, so the reply order
                    // follows that comparator.
                    Collections.sort(arrayList, new SortComparator(0));
                    // Each map carries packageName, appName, isSystem and, only for a non-empty
                    // encoding, an icon data URI.
                    ArrayList<Map<String, Object>> arrayList2 = new ArrayList<>();
                    for (ListItem listItem2 : arrayList) {
                        HashMap<String, Object> hashMap4 = new HashMap<>();
                        hashMap4.put("packageName", listItem2.id);
                        hashMap4.put("appName", listItem2.name);
                        hashMap4.put("isSystem", Boolean.valueOf(listItem2.selected));
                        String icon = listItem2.detail;
                        if (icon != null && !icon.isEmpty()) {
                            hashMap4.put("icon", "data:image/png;base64," + listItem2.detail);
                        }
                        arrayList2.add(hashMap4);
                    }
                    // The success map replaces the failure map only after every step has finished,
                    // and count equals the size of the apps list. Example: 40 apps kept gives
                    // count 40.
                    HashMap<String, Object> success = new HashMap<>();
                    success.put("success", Boolean.TRUE);
                    success.put("apps", arrayList2);
                    success.put("count", Integer.valueOf(arrayList2.size()));
                    hashMap3 = success;
                } catch (Exception exc5) {
                    StringBuilder sb3 = new StringBuilder("获取应用列表失败: ");
                    String message3 = exc5.getMessage();
                    if (message3 == null) {
                        message3 = obj2;
                    }
                    sb3.append(message3);
                    hashMap3.put("message", sb3.toString());
                }
                resultCallback.success(hashMap3);
                return;
            }
            case "checkOverlayPermission":
                resultCallback.success(LockModeHelper.isOverlayGranted(context));
                return;
            // Reads the service's static instance field, so the answer is true while that field is
            // set.
            case "isFocusKeepAliveRunning":
                resultCallback.success(Boolean.valueOf(AppKeepAliveService.instance != null));
                return;
            // Forwards the helper's result for opening the exact-alarm settings screen.
            case "openExactAlarmSettings":
                resultCallback.success(LockModeHelper.openExactAlarmSettings(context));
                return;
            case "isIgnoringBatteryOptimizations":
                resultCallback.success(LockModeHelper.isIgnoringBatteryOptimizations(context));
                return;
            default:
                break;
        }
        // Reached only when no case matched, since every case returns after replying.
        resultCallback.notImplemented();
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                MethodCall appHandlers = this.call;
                MethodChannel.Result resultCallback = this.result;
                Context context = this.activity;
                String str2 = appHandlers.method;
                switch (str2) {
                    // The skin image is always saved. A running service with an isLandscape
                    // argument may rebuild for that orientation and reply at once. Otherwise a
                    // running service applies the skin as wallpaper. Without a service, only the
                    // preferences are updated and updateOverlayUi is asked to refresh.
                    case "updateOverlaySkin": {
                        String skinBigImage = (String) appHandlers.argument("skinBigImage");
                        if (skinBigImage == null) {
                            skinBigImage = "";
                        }
                        // A missing isLandscape key yields null, which means keep the current
                        // orientation.
                        Boolean landscape = appHandlers.hasArgument("isLandscape") ? (Boolean) appHandlers.argument("isLandscape") : null;
                        LockModeHelper.setOverlaySkinBig(context, skinBigImage);
                        LockModeService instance = LockModeService.INSTANCE;
                        if (instance != null) {
                            if (landscape != null) {
                                LockModeHelper.setOverlayLandscape(context, landscape);
                                boolean isLandscape = landscape;
                                OverlayController overlayWindow = instance.expandPanel;
                                // rebuild is false only when the expand panel exists, its
                                // landscape flag equals the request, and the service already
                                // matches that orientation. Example: panel landscape, request
                                // landscape, matchesOrientation true gives no rebuild, so the
                                // wallpaper is applied. A null panel forces a rebuild.
                                boolean rebuild = overlayWindow != null && overlayWindow.landscape == isLandscape
                                        ? !instance.matchesOrientation(isLandscape) : true;
                                if (rebuild) {
                                    instance.setLandscape(null, landscape);
                                    resultCallback.success(Collections.singletonMap("success", Boolean.TRUE));
                                    return;
                                }
                            }
                            instance.applyWallpaper("", skinBigImage);
                        } else {
                            if (landscape != null) {
                                LockModeHelper.setOverlayLandscape(context, landscape);
                            }
                            LockModeHelper.updateOverlayUi(context);
                        }
                        resultCallback.success(Collections.singletonMap("success", Boolean.TRUE));
                        return;
                    }
                    // Reads the stored orientation and runs PrepareClockTask in the background
                    // under the tag "prepareClock". The reply is sent at once, without waiting for
                    // that task.
                    case "openOverlayClock": {
                        Boolean landscape = LockModeHelper.isLandscape(context);
                        BackgroundTask.execute(new PrepareClockTask(context, 13, false), "prepareClock", landscape);
                        resultCallback.success(Collections.singletonMap("success", Boolean.TRUE));
                        return;
                    }
                    // A missing package name becomes an empty string. The message text matches the
                    // launch result.
                    case "launchWhitelistApp": {
                        String packageName = (String) appHandlers.argument("packageName");
                        boolean launched = LockModeHelper.launchAppDirect(context, packageName == null ? "" : packageName);
                        Pair successPair = new Pair("success", Boolean.valueOf(launched));
                        String message = launched ? "已打开" : "应用无法打开或未安装";
                        resultCallback.success(MapsKt.mapOf(successPair, new Pair("message", message)));
                        return;
                    }
                    case "dismissOverlayPanels": {
                        // Dismiss panels one by one until none is left.
                        while (LockModeHelper.dismissTopOverlay()) {
                        }
                        resultCallback.success(Collections.singletonMap("success", Boolean.TRUE));
                        return;
                    }
                    // Reads every overlay field with a default, writes them to the
                    // "lock_mode_session" preferences, then asks the overlay to reload through
                    // updateOverlayUi.
                    case "updateOverlayUi": {
                        String color = (String) appHandlers.argument("color");
                        String name = (String) appHandlers.argument("name");
                        String icon = (String) appHandlers.argument("icon");
                        Integer num = (Integer) appHandlers.argument("reward");
                        int reward = num != null ? num.intValue() : 0;
                        // A missing label is stored as "0" so the overlay always has a count to
                        // show.
                        String rewardCountLabel = (String) appHandlers.argument("rewardCountLabel");
                        if (rewardCountLabel == null) {
                            rewardCountLabel = "0";
                        }
                        Integer num2 = (Integer) appHandlers.argument("remainingSeconds");
                        int remainingSeconds = num2 != null ? num2.intValue() : 0;
                        Integer num3 = (Integer) appHandlers.argument("totalSeconds");
                        int totalSeconds = num3 != null ? num3.intValue() : 0;
                        Boolean pausedArg = (Boolean) appHandlers.argument("paused");
                        boolean paused = pausedArg != null ? pausedArg.booleanValue() : false;
                        Boolean musicArg = (Boolean) appHandlers.argument("musicPlaying");
                        boolean musicPlaying = musicArg != null ? musicArg.booleanValue() : false;
                        // A null skinBig means the key was absent and the stored skin is left
                        // alone. A key that is present but null becomes "", which overwrites it.
                        // focusWord and focusWordVisible follow the same rule.
                        String skinBig;
                        if (appHandlers.hasArgument("skinBigImage")) {
                            skinBig = (String) appHandlers.argument("skinBigImage");
                            if (skinBig == null) {
                                skinBig = "";
                            }
                        } else {
                            skinBig = null;
                        }
                        String focusWord;
                        if (appHandlers.hasArgument("focusWord")) {
                            focusWord = (String) appHandlers.argument("focusWord");
                            if (focusWord == null) {
                                focusWord = "";
                            }
                        } else {
                            focusWord = null;
                        }
                        Boolean focusWordVisible = appHandlers.hasArgument("focusWordVisible") ? (Boolean) appHandlers.argument("focusWordVisible") : null;
                        // Default overlay background when the color is missing or cannot be parsed.
                        int parseColor = -1708353;
                        // Accepted forms: "#RRGGBB" or "#AARRGGBB" through Color.parseColor; "0x"
                        // or "0X" hex parsed as a long and cast to int; bare 6 or 8 hex digits
                        // prefixed with "#". Example: "ff8800" becomes "#ff8800". Any other length
                        // keeps the default, and a parse error restores it.
                        if (color != null && !color.trim().isEmpty()) {
                            String trimmed = color.trim();
                            try {
                                if (trimmed.startsWith("#")) {
                                    parseColor = Color.parseColor(trimmed);
                                } else if (trimmed.startsWith("0x") || trimmed.startsWith("0X")) {
                                    // Parsing as a long lets values with the top bit set pass.
                                    // Example: "0x80FF0000" is 2164195328, and the int cast wraps
                                    // it to -2130771968, the same bit pattern.
                                    parseColor = (int) Long.parseLong(trimmed.substring(2), 16);
                                } else if (trimmed.length() == 6 || trimmed.length() == 8) {
                                    parseColor = Color.parseColor("#".concat(trimmed));
                                }
                            } catch (Exception e) {
                                parseColor = -1708353;
                            }
                        }
                        // Negative seconds are clamped to 0 before storing and before the deadline
                        // is worked out.
                        int remaining = Math.max(0, remainingSeconds);
                        int total = Math.max(0, totalSeconds);
                        // The wall-clock end time is stored only while running with time left, and
                        // 0 otherwise. Example: 90 s left, not paused, now T ms gives T + 90000.
                        // The 1000L factor keeps the product in long.
                        long deadlineAt = !paused && remaining > 0 ? remaining * 1000L + System.currentTimeMillis() : 0L;
                        // Every key shares one editor, so the values are applied together.
                        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("lock_mode_session", 0).edit()
                                .putInt("overlay_bg_color", parseColor)
                                .putString("overlay_name", name != null ? name : "")
                                .putString("overlay_icon", icon != null ? icon : "")
                                .putInt("overlay_reward", Math.max(0, reward))
                                .putString("overlay_reward_count", rewardCountLabel)
                                .putInt("overlay_remaining_sec", remaining)
                                .putInt("overlay_total_sec", total)
                                .putBoolean("overlay_paused", paused)
                                .putBoolean("overlay_music_playing", musicPlaying)
                                .putLong("overlay_deadline_at", deadlineAt);
                        if (skinBig != null) {
                            editor.putString("overlay_skin_big", skinBig);
                        }
                        if (focusWord != null) {
                            editor.putString("overlay_focus_word", focusWord);
                        }
                        if (focusWordVisible != null) {
                            editor.putBoolean("overlay_focus_word_visible", focusWordVisible);
                        }
                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so updateOverlayUi in this process already sees the new values.
                        editor.apply();
                        LockModeHelper.updateOverlayUi(context);
                        resultCallback.success(Collections.singletonMap("success", Boolean.TRUE));
                        return;
                    }
                    // hideAndDial reports whether the dialer opened. The message text is chosen
                    // from that result.
                    case "launchDialer": {
                        boolean launched = LockModeHelper.hideAndDial(context);
                        Pair successPair = new Pair("success", Boolean.valueOf(launched));
                        String message = launched ? "已打开拨号" : "无法打开电话";
                        resultCallback.success(MapsKt.mapOf(successPair, new Pair("message", message)));
                        return;
                    }
                    // Tears the session down: clears the session, stops keep-alive, cancels the
                    // notification and the watchdog alarms, then stops the overlay if the service
                    // instance exists. Once these calls return, the reply is success true.
                    case "stopLockMode": {
                        LockModeHelper.clearLockSession(context);
                        LockModeHelper.stopKeepAliveService(context);
                        LockNotifications.cancelNotification(context);
                        LockModeHelper.cancelWatchdogAlarms(context);
                        LockModeService instance = LockModeService.INSTANCE;
                        if (instance != null) {
                            instance.stopOverlay();
                        }
                        Pair[] pairs = new Pair[2];
                        pairs[0] = new Pair("success", Boolean.TRUE);
                        pairs[1] = new Pair("message", "已关闭");
                        resultCallback.success(MapsKt.mapOf(pairs));
                        return;
                    }
                    case "openOverlayWhitelist": {
                        LockModeHelper.showWhitelistDialog(context);
                        resultCallback.success(Collections.singletonMap("success", Boolean.TRUE));
                        return;
                    }
                    // Replies with a single "active" key holding the helper's session check.
                    case "isLockModeActive": {
                        resultCallback.success(Collections.singletonMap("active", LockModeHelper.isLockSessionActive(context)));
                        return;
                    }
                    // Same save as setWhitelist in the permission group, reached from the
                    // lock-mode channel; a missing argument saves "".
                    case "syncWhitelist": {
                        String packageNames = (String) appHandlers.argument("packageNames");
                        resultCallback.success(LockModeHelper.saveWhitelist(context, packageNames != null ? packageNames : ""));
                        return;
                    }
                    // Overlay permission is required; without it the reply is false with a message
                    // to check it. The session is marked active, with the optional orientation,
                    // before the service is started with the LOCK_MODE_START action.
                    case "startLockMode": {
                        Boolean landscape = appHandlers.hasArgument("isLandscape") ? (Boolean) appHandlers.argument("isLandscape") : null;
                        boolean started = true;
                        if (LockModeHelper.isOverlayGranted(context)) {
                            try {
                                LockModeHelper.markLockSessionActive(context, landscape);
                                Intent intent = new Intent(context, LockModeService.class);
                                intent.setAction("cn.calvonia.health.action.LOCK_MODE_START");
                                int sdk = Build.VERSION.SDK_INT;
                                // API 26 and above uses androidx.appcompat.app.c_2.l; older
                                // versions call startService directly.
                                if (sdk >= 26) {
                                    androidx.appcompat.app.c_2.l(context, intent);
                                } else {
                                    context.startService(intent);
                                }
                                // On API 31 and above a denied exact-alarm permission opens its
                                // settings screen, but the start still counts as a success.
                                if (sdk >= 31) {
                                    AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
                                    if (alarmManager != null) {
                                        boolean canSchedule;
                                        try {
                                            canSchedule = sdk < 31 ? true : alarmManager.canScheduleExactAlarms();
                                        } catch (Exception e) {
                                            canSchedule = false;
                                        }
                                        if (canSchedule) {
                                            Log.d("LockModeWatchdog", "exact alarm ok");
                                        } else {
                                            Log.w("LockModeWatchdog", "exact alarm denied; open settings");
                                            LockModeHelper.openExactAlarmSettings(context);
                                        }
                                    }
                                }
                                // Stopping and then starting restarts keep-alive with no options,
                                // and the watchdog is then rescheduled.
                                LockModeHelper.stopKeepAliveService(context);
                                LockModeHelper.startKeepAlive(context, null);
                                LockModeHelper.rescheduleWatchdog(context);
                            } catch (Exception e) {
                                started = false;
                            }
                        } else {
                            started = false;
                        }
                        Pair successPair = new Pair("success", Boolean.valueOf(started));
                        String message = started ? "锁机 Overlay 已启动" : "启动失败，请检查悬浮窗权限";
                        resultCallback.success(MapsKt.mapOf(successPair, new Pair("message", message)));
                        return;
                    }
                    default:
                        break;
                }
                resultCallback.notImplemented();
                return;
            }
            // Push group: sets up cloud push, reports the device id, and reports configuration and
            // SDK presence.
            case 1: {
                Activity mainActivity = this.activity;
                MethodCall appHandlers = this.call;
                MethodChannel.Result resultCallback = this.result;
                Application application = mainActivity.getApplication();
                String str2 = appHandlers.method;
                switch (str2) {
                    // When either trimmed key or secret constant is blank, the reply is an error
                    // NOT_CONFIGURED. Otherwise the reply goes through a ResultForwarder in mode
                    // 0, whose invoke takes a success flag, a device id and a message.
                    case "initPush": {
                        if (StringsKt.trim((CharSequence) "YOUR_PUSH_APP_KEY").toString().length() > 0
                                && StringsKt.trim((CharSequence) "YOUR_PUSH_APP_SECRET").toString().length() > 0) {
                            ResultForwarder resultCallback2 = new ResultForwarder(resultCallback, 0);
                            if (StringsKt.trim((CharSequence) "YOUR_PUSH_APP_KEY").toString().length() > 0
                                    && StringsKt.trim((CharSequence) "YOUR_PUSH_APP_SECRET").toString().length() > 0) {
                                // SDK presence check; a failure counts as not integrated.
                                Object obj6;
                                try {
                                    obj6 = Boolean.TRUE;
                                } catch (Throwable th3) {
                                    obj6 = new Result.Failure(th3);
                                }
                                Boolean notPresent = Boolean.FALSE;
                                if (!(Boolean) (obj6 instanceof Result.Failure ? notPresent : obj6)) {
                                    resultCallback2.invoke(notPresent, null, "移动推送 SDK 未集成");
                                    return;
                                }
                                // The helper is set up before the channel check, and its
                                // initialized flag decides the path below.
                                CloudPushHelper.init(application);
                                // On API 26 and above the c_2 helpers build and register a
                                // notification channel when none is found.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    NotificationManager notificationManager = (NotificationManager) application.getSystemService("notification");
                                    if (androidx.appcompat.app.c_2.x(notificationManager) == null) {
                                        androidx.appcompat.app.c_2.g();
                                        NotificationChannel channel = androidx.appcompat.app.c_2.w();
                                        androidx.appcompat.app.c_2.C(channel);
                                        androidx.appcompat.app.c_2.D(channel);
                                        notificationManager.createNotificationChannel(channel);
                                    }
                                }
                                // Example: an empty device id replies success false with the
                                // message "deviceId 为空". A non-empty id replies success true with
                                // that id.
                                if (CloudPushHelper.initialized) {
                                    String fetchDeviceId = CloudPushHelper.fetchDeviceId();
                                    resultCallback2.invoke(fetchDeviceId.length() > 0, fetchDeviceId,
                                            fetchDeviceId.length() == 0 ? "deviceId 为空" : null);
                                    return;
                                }
                                // The helper is not yet initialized here, so the reply is left to
                                // the registration callback. That callback gets the application
                                // and the forwarder.
                                PushServiceFactory.getCloudPushService().register(application, new CalendarService(12, application, resultCallback2));
                                return;
                            }
                            resultCallback2.invoke(Boolean.FALSE, null, "移动推送未配置 AppKey/AppSecret");
                            return;
                        }
                        resultCallback.error("NOT_CONFIGURED", "移动推送未配置 AppKey/AppSecret", null);
                        return;
                    }
                    // Replies with whatever CloudPushHelper.fetchDeviceId returns, with no check
                    // for empty.
                    case "getDeviceId": {
                        resultCallback.success(Collections.singletonMap("deviceId", CloudPushHelper.fetchDeviceId()));
                        return;
                    }
                    // configured is true only when both trimmed constants are non-empty.
                    // sdkPresent comes from the same guarded probe as initPush, with a Failure
                    // mapped to false.
                    case "isConfigured": {
                        Boolean configured = StringsKt.trim((CharSequence) "YOUR_PUSH_APP_KEY").toString().length() <= 0
                                || StringsKt.trim((CharSequence) "YOUR_PUSH_APP_SECRET").toString().length() <= 0 ? false : true;
                        Pair configuredPair = new Pair("configured", configured);
                        Object obj;
                        try {
                            obj = Boolean.TRUE;
                        } catch (Throwable th2) {
                            obj = new Result.Failure(th2);
                        }
                        Object sdkPresent = obj instanceof Result.Failure ? Boolean.FALSE : obj;
                        Pair[] pairs = new Pair[2];
                        pairs[0] = configuredPair;
                        pairs[1] = new Pair("sdkPresent", (Boolean) sdkPresent);
                        resultCallback.success(MapsKt.mapOf(pairs));
                        return;
                    }
                    default:
                        break;
                }
                resultCallback.notImplemented();
                return;
            }
            case 2:
                handlePermissionCall();
                return;
            // One-key login group. It uses the shared client in LockModeHelper and its single
            // pending callback.
            default: {
                Context context = this.activity;
                MethodCall appHandlers = this.call;
                MethodChannel.Result resultCallback = this.result;
                String str2 = appHandlers.method;
                // Default SDK timeout in milliseconds; only initSdk replaces it from its
                // arguments.
                long timeoutMs = 8000L;
                switch (str2) {
                    // If a client exists, the auth screen is closed and any pending callback gets
                    // USER_CANCEL. Throwables from closing are ignored so that notification still
                    // happens. The reply is null either way.
                    case "cancel": {
                        OneKeyLoginHelper sdkClient = LockModeHelper.sdkClient;
                        if (sdkClient != null) {
                            try {
                                OneKeyLoginManager.getInstance().finishAuthActivity();
                            } catch (Throwable th) {
                            }
                            sdkClient.notifyCallback(null, "USER_CANCEL", "用户取消");
                        }
                        resultCallback.success(null);
                        return;
                    }
                    case "preLogin": {
                        // A null client ends the call here without a reply from this method.
                        OneKeyLoginHelper sdkClient = LockModeHelper.getSdkClient(resultCallback);
                        if (sdkClient == null) {
                            return;
                        }
                        long j = LockModeHelper.requestTimeoutMs;
                        MappingFunction reply = new MappingFunction(0, resultCallback);
                        if (!sdkClient.initialized) {
                            reply.send(Boolean.FALSE, "SDK 未初始化");
                            return;
                        }
                        try {
                            // The timeout goes from milliseconds to seconds and is clamped to
                            // 4–15. Examples: 8000 gives 8, 2000 gives 4, 30000 gives 15.
                            int clamp = RangesKt.coerceIn((int) (j / 1000L), 4, 15);
                            OneKeyLoginManager.getInstance().setTimeOutForPreLogin(clamp);
                            // The result arrives later through PhoneInfoListener, which holds the
                            // client and the reply function.
                            OneKeyLoginManager.getInstance().getPhoneInfo(new PhoneInfoListener(sdkClient, reply));
                            return;
                        } catch (Throwable th) {
                            // Failures are posted to the client's main handler together with the
                            // reply and the throwable, so the answer is sent from that handler.
                            sdkClient.mainHandler.post(new androidx.media3.exoplayer.ActionRunnable(6, reply, th));
                            return;
                        }
                    }
                    // Stores the application context for later SDK use. The SDK is set up with the
                    // trimmed app id constant and 8000 ms only when that id is non-empty, and the
                    // reply is null in both cases.
                    case "preInit": {
                        LockModeHelper.appContext = context.getApplicationContext();
                        String appId = StringsKt.trim((CharSequence) "YOUR_SHANYAN_APP_ID").toString();
                        if (appId.length() > 0) {
                            LockModeHelper.initSdk(context.getApplicationContext(), appId, 8000L);
                        }
                        resultCallback.success(null);
                        return;
                    }
                    // Allows one login at a time: a non-null callback means one is pending, and
                    // the new call gets LOGIN_IN_PROGRESS. A client that is not set up gets
                    // NOT_CONFIGURED.
                    case "login": {
                        OneKeyLoginHelper sdkClient = LockModeHelper.getSdkClient(resultCallback);
                        if (sdkClient == null) {
                            return;
                        }
                        ResultForwarder reply = new ResultForwarder(resultCallback, 1);
                        if (!sdkClient.initialized) {
                            reply.invoke(null, "NOT_CONFIGURED", "SDK 未初始化");
                            return;
                        }
                        if (sdkClient.callback != null) {
                            reply.invoke(null, "LOGIN_IN_PROGRESS", "一键登录进行中");
                            return;
                        }
                        // The forwarder is stored before any SDK call, so listeners that fire
                        // during openLoginAuth find it through notifyCallback.
                        sdkClient.callback = reply;
                        try {
                            OneKeyLoginManager instance = OneKeyLoginManager.getInstance();
                            instance.setAuthThemeConfig(sdkClient.buildUiConfig(context.getApplicationContext()), null);
                            OneKeyLoginManager.getInstance().setLoginActivityStatusListener(new MultiListener(17, sdkClient));
                            OneKeyLoginManager.getInstance().openLoginAuth(true, new PrivacyListener(sdkClient), new PrivacyListener(sdkClient));
                            return;
                        } catch (Throwable th) {
                            // A throwable is reported through the stored callback as LOGIN_FAILED,
                            // with its message or a default text.
                            String message = th.getMessage();
                            sdkClient.notifyCallback(null, "LOGIN_FAILED", message == null ? "一键登录失败" : message);
                            return;
                        }
                    }
                    // The reply is supported only when an app id is stored or the constant is
                    // non-empty, the SIM state is 5 (SIM_STATE_READY), and the active network has
                    // transport 0 (TRANSPORT_CELLULAR) or capability 12 (NET_CAPABILITY_INTERNET).
                    // A missing ConnectivityManager leaves networkOk true.
                    case "checkEnv": {
                        Map map;
                        if (LockModeHelper.appId.length() > 0
                                || StringsKt.trim((CharSequence) "YOUR_SHANYAN_APP_ID").toString().length() > 0) {
                            Object systemService = context.getSystemService("phone");
                            TelephonyManager telephonyManager = systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
                            if (telephonyManager == null || telephonyManager.getSimState() != 5) {
                                Pair[] pairs = new Pair[2];
                                pairs[0] = new Pair("supported", Boolean.FALSE);
                                pairs[1] = new Pair("reason", "未检测到 SIM 卡");
                                map = MapsKt.mapOf(pairs);
                            } else {
                                Object systemService1 = context.getSystemService("connectivity");
                                ConnectivityManager connectivityManager = systemService1 instanceof ConnectivityManager ? (ConnectivityManager) systemService1 : null;
                                boolean networkOk = true;
                                if (connectivityManager != null) {
                                    Network activeNetwork = connectivityManager.getActiveNetwork();
                                    // No active network means no capabilities, so networkOk is
                                    // false and the reply asks for mobile data.
                                    NetworkCapabilities networkCapabilities = activeNetwork != null ? connectivityManager.getNetworkCapabilities(activeNetwork) : null;
                                    networkOk = networkCapabilities != null
                                            && (networkCapabilities.hasTransport(0) || networkCapabilities.hasCapability(12));
                                }
                                if (networkOk) {
                                    map = Collections.singletonMap("supported", Boolean.TRUE);
                                } else {
                                    Pair[] pairs = new Pair[2];
                                    pairs[0] = new Pair("supported", Boolean.FALSE);
                                    pairs[1] = new Pair("reason", "请开启移动数据后重试");
                                    map = MapsKt.mapOf(pairs);
                                }
                            }
                        } else {
                            Pair[] pairs = new Pair[2];
                            pairs[0] = new Pair("supported", Boolean.FALSE);
                            pairs[1] = new Pair("reason", "闪验未配置，请在 number_auth.properties 填写 app_id");
                            map = MapsKt.mapOf(pairs);
                        }
                        resultCallback.success(map);
                        return;
                    }
                    // The app id is taken from the trimmed appId argument; if that is blank, the
                    // trimmed sdkAuthInfo is used. Example: appId "  " and sdkAuthInfo "abc" give
                    // "abc". A blank result after both replies with error NOT_CONFIGURED.
                    case "initSdk": {
                        String appIdArg = (String) appHandlers.argument("appId");
                        String appId = appIdArg != null ? StringsKt.trim((CharSequence) appIdArg).toString() : null;
                        if (appId == null) {
                            appId = "";
                        }
                        if (appId.length() == 0) {
                            String authInfo = (String) appHandlers.argument("sdkAuthInfo");
                            String trimmedAuthInfo = authInfo != null ? StringsKt.trim((CharSequence) authInfo).toString() : null;
                            appId = trimmedAuthInfo != null ? trimmedAuthInfo : "";
                        }
                        // An optional timeoutMs argument replaces the 8000 ms default before the
                        // SDK is set up.
                        Integer timeout = (Integer) appHandlers.argument("timeoutMs");
                        if (timeout != null) {
                            timeoutMs = timeout.intValue();
                        }
                        if (appId.length() == 0) {
                            resultCallback.error("NOT_CONFIGURED", "闪验 appId 未配置", null);
                            return;
                        }
                        LockModeHelper.initSdk(context.getApplicationContext(), appId, timeoutMs);
                        resultCallback.success(null);
                        return;
                    }
                    default:
                        break;
                }
                resultCallback.notImplemented();
                return;
            }
        }
    }

    /**
     * Sets the same four fields as the first constructor, taking the call and result first.
     */
    public MethodCallTask(MethodCall call, MethodChannel.Result result, MainActivity activity, int kind) {
        this.kind = kind;
        this.call = call;
        this.result = result;
        this.activity = activity;
    }
}
