/*
 * Serves the widget method channel from Flutter: it binds launcher widget ids to a kind, size and
 * style, updates style, clears countdowns, stores or clears the token, triggers refreshes, lists
 * bound instances, reports support and sends the user to the home screen. State lives in statics
 * shared with WidgetBootstrap, namely appContext here and store, widgetManager and appContext
 * there, which must be set before the calls that read them. Slow work either runs on a new thread
 * whose task replies itself, or is launched into the pipeline's coroutine scope, in which case the
 * reply is sent at once, before that work finishes.
 */
package app.lockmode;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.tasks.TaskRunner;

import app.calendar.PluginHost;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;

import io.flutter.plugin.common.MethodChannel;

import io.flutter.plugin.common.MethodCall;

import kotlin.text.StringsKt;

import app.widget2.CountdownDayLambda;
import app.widget2.PlanWidgetUpdater;
import app.widget2.GoalSyncCoroutineKt;
import app.widget2.ContentLoadSuspendLambda;
import app.widget2.WidgetBootstrap;
import app.widget2.WidgetInstance;
import app.widget2.WidgetKind;
import app.widget2.WidgetRefreshJob;
import app.widget2.WidgetSize;
import app.widget2.WidgetState;
import app.widget2.WidgetStyle;

import app.widget5.WidgetDrawing;

import cn.calvonia.health.FlutterWidgetPlugin$desktopDataChangedReceiver$1;

import java.util.List;

public final class WidgetBridge implements MethodChannel.MethodCallHandler {
   /**
    * Must be assigned before goHome or bind; while it is null those calls fail with
    * widget_bridge_error.
    */
   public static Context appContext;
   public static MethodChannel channel;
   public static boolean receiverRegistered;
   public static final WidgetBridge INSTANCE = new WidgetBridge();
   /**
    * Moves replies computed on worker threads back to the main thread.
    */
   public static final Handler mainHandler = new Handler(Looper.getMainLooper());
   public static final FlutterWidgetPlugin$desktopDataChangedReceiver$1 desktopDataChangedReceiver = new FlutterWidgetPlugin$desktopDataChangedReceiver$1();

   // infers the widget size from the provider's class name
   public static WidgetSize resolveWidgetSize(AppWidgetManager manager, int appWidgetId) {
      // Suffix checks are case-sensitive and mutually exclusive, e.g. a provider class named
      // PlanLargeWidgetProvider yields LARGE. Null comes back when the id has no provider info,
      // the provider or class name is missing, or no suffix matches, and bind treats null as no
      // size constraint.
      AppWidgetProviderInfo info = manager.getAppWidgetInfo(appWidgetId);
      if (info != null) {
         ComponentName provider = info.provider;
         if (provider != null) {
            String className = provider.getClassName();
            if (className != null) {
               if (StringsKt.endsWith(className, "LargeWidgetProvider", false)) {
                  return WidgetSize.LARGE;
               }

               if (StringsKt.endsWith(className, "WideWidgetProvider", false)) {
                  return WidgetSize.WIDE;
               }

               if (StringsKt.endsWith(className, "MediumWidgetProvider", false)) {
                  return WidgetSize.MEDIUM;
               }

               if (StringsKt.endsWith(className, "SmallWidgetProvider", false)) {
                  return WidgetSize.SMALL;
               }
            }
         }
      }

      return null;
   }

   /**
    * Any exception thrown before replying, such as an uninitialized store, pipeline or appContext,
    * or a ClassCastException from an argument of the wrong type, is caught at the end and reported
    * as widget_bridge_error.
    */
   @Override
   public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
      try {
         String method = call.method;
         // Each case checks the hash and then confirms with equals, so an unknown name with a
         // colliding hash still reaches notImplemented.
         switch (method.hashCode()) {
            case -1387569905:
               if (method.equals("refreshKind")) {
                  String kind = (String) call.argument("kind");
                  // The kind argument may be null; the spawned task owns the reply, so this branch
                  // returns without answering.
                  new Thread(new ResultPostTask(kind, result)).start();
                  return;
               }
               break;
            case -1241398809:
               if (method.equals("goHome")) {
                  Intent intent = new Intent("android.intent.action.MAIN");
                  intent.addCategory("android.intent.category.HOME");
                  // Starting an activity from a non-activity context needs the new-task flag.
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  Context context = appContext;
                  if (context == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("appContext");
                     throw null;
                  }

                  context.startActivity(intent);
                  result.success(null);
                  return;
               }
               break;
            case -743113812:
               if (method.equals("clearToken")) {
                  PluginHost store = WidgetBootstrap.store;
                  if (store == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("store");
                     throw null;
                  }

                  // Whether a token existed is read before it is overwritten, because the refresh
                  // below runs only when one was present; e.g. a stored abc triggers a refresh, an
                  // already empty token does not.
                  boolean hadToken = store.secondary.length() > 0;

                  PluginHost currentStore = WidgetBootstrap.store;
                  if (currentStore == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("store");
                     throw null;
                  }

                  currentStore.saveToken("");
                  if (hadToken) {
                     PlanWidgetUpdater pipeline = WidgetBootstrap.widgetManager;
                     if (pipeline == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pipeline");
                        throw null;
                     }

                     // The refresh job is launched into the pipeline scope and success is returned
                     // without waiting for it.
                     TaskRunner.launch(pipeline.scope, null, (scope, cont) -> new WidgetRefreshJob(pipeline).run((kotlin.coroutines.Continuation) cont), 3);
                  }

                  result.success(null);
                  return;
               }
               break;
            case -584512920:
               if (method.equals("updateStyle")) {
                  Integer idArg = (Integer) call.argument("appWidgetId");
                  int appWidgetId = idArg != null ? idArg.intValue() : 0;
                  // A missing appWidgetId defaults to 0 and is rejected; the style arguments may
                  // be null and reach the sync coroutine as they are.
                  if (appWidgetId == 0) {
                     result.error("invalid_args", "updateStyle requires appWidgetId", null);
                     return;
                  }

                  String backgroundColor = (String) call.argument("backgroundColor");
                  String iconPath = (String) call.argument("iconPath");
                  Integer cdId = (Integer) call.argument("countdownId");
                  PlanWidgetUpdater pipeline = WidgetBootstrap.widgetManager;
                  if (pipeline == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("pipeline");
                     throw null;
                  }

                  TaskRunner.launch(pipeline.scope, null, (scope, cont) -> GoalSyncCoroutineKt.goalSyncCoroutine(pipeline, appWidgetId, backgroundColor, iconPath, cdId, (kotlin.coroutines.Continuation) cont), 3);
                  result.success(null);
                  return;
               }
               break;
            case -321864506:
               if (method.equals("refreshAll")) {
                  // The spawned ReplyTask owns the reply, so nothing is answered here.
                  new Thread(new ReplyTask(result, 0)).start();
                  return;
               }
               break;
            case -58096028:
               if (method.equals("clearCountdown")) {
                  Integer value = (Integer) call.argument("countdownId");
                  int id = value != null ? value.intValue() : 0;
                  // A missing, zero or negative countdownId is rejected before any work is
                  // launched.
                  if (id <= 0) {
                     result.error("invalid_args", "clearCountdown requires countdownId", null);
                     return;
                  }

                  if (id > 0) {
                     PlanWidgetUpdater pipeline = WidgetBootstrap.widgetManager;
                     if (pipeline == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pipeline");
                        throw null;
                     }

                     // Clearing runs in the pipeline scope, and the caller gets success before it
                     // completes.
                     TaskRunner.launch(pipeline.scope, null, new CountdownDayLambda(pipeline, id, null), 3);
                  }

                  result.success(null);
                  return;
               }
               break;
            case 3023933:
               if (method.equals("bind")) {
                  Integer idArg = (Integer) call.argument("appWidgetId");
                  int appWidgetId = idArg != null ? idArg.intValue() : 0;
                  String kindName = (String) call.argument("kind");
                  String sizeName = (String) call.argument("size");
                  // Validation runs in a fixed order, each failure with its own code: a missing
                  // id, kind or size gives invalid_args, an id unknown to the launcher gives
                  // invalid_widget, unresolvable names give invalid_kind, and a size that
                  // disagrees with the provider class gives size_mismatch.
                  if (appWidgetId != 0 && kindName != null && !StringsKt.isBlank(kindName)
                        && sizeName != null && !StringsKt.isBlank(sizeName)) {
                     Context context = appContext;
                     if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("appContext");
                        throw null;
                     }

                     AppWidgetManager manager = AppWidgetManager.getInstance(context);
                     // This check comes before name lookup, so an unknown widget is reported as
                     // invalid_widget even when the kind is also invalid.
                     if (manager.getAppWidgetInfo(appWidgetId) == null) {
                        result.error("invalid_widget", "appWidgetId " + appWidgetId + " not found on launcher", null);
                        return;
                     }

                     WidgetKind kind = WidgetBootstrap.findWidgetKind(kindName);
                     WidgetSize size = WidgetBootstrap.findWidgetSize(sizeName);
                     if (kind != null && size != null) {
                        WidgetSize providerSize = resolveWidgetSize(manager, appWidgetId);
                        // A null provider size skips this check; e.g. binding size small to a
                        // provider ending in LargeWidgetProvider fails, and the message names both
                        // sizes' keys.
                        if (providerSize != null && providerSize != size) {
                           result.error("size_mismatch", "bind size " + size.key + " != provider " + providerSize.key, null);
                           return;
                        }

                        Integer countdownArg = (Integer) call.argument("countdownId");
                        Integer userWidgetArg = (Integer) call.argument("userWidgetId");
                        // Optional style values are normalized: iconPath and lunaImageName are
                        // trimmed and blank becomes null, and a countdownId or userWidgetId of 0
                        // or less becomes null, e.g. an iconPath of only spaces and a countdownId
                        // of 0 both end as null.
                        String backgroundColor = WidgetDrawing.parseHexColor((String) call.argument("backgroundColor"));
                        String iconArg = (String) call.argument("iconPath");
                        String iconPath = iconArg != null ? StringsKt.trim(iconArg).toString() : null;
                        if (iconPath != null && iconPath.length() == 0) {
                           iconPath = null;
                        }

                        Integer countdownId = countdownArg != null && countdownArg.intValue() > 0 ? countdownArg : null;
                        String imageArg = (String) call.argument("lunaImageName");
                        String imageName = imageArg != null ? StringsKt.trim(imageArg).toString() : null;
                        if (imageName != null && imageName.length() == 0) {
                           imageName = null;
                        }

                        Integer userWidgetId = userWidgetArg != null && userWidgetArg.intValue() > 0 ? userWidgetArg : null;
                        WidgetStyle style = new WidgetStyle(backgroundColor, iconPath, countdownId, imageName, userWidgetId);
                        // New instances start in the SHELL state and are handed, with the token
                        // read from store.secondary, to the content-load job launched in the
                        // pipeline scope.
                        WidgetInstance instance = new WidgetInstance(appWidgetId, kind, size, style, WidgetState.SHELL);
                        PlanWidgetUpdater pipeline = WidgetBootstrap.widgetManager;
                        if (pipeline == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("pipeline");
                           throw null;
                        }

                        PluginHost store = WidgetBootstrap.store;
                        if (store == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("store");
                           throw null;
                        }

                        String token = store.secondary;
                        TaskRunner.launch(pipeline.scope, null, new ContentLoadSuspendLambda(instance, pipeline, token), 3);
                        Context bootstrapContext = WidgetBootstrap.appContext;
                        if (bootstrapContext == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("appContext");
                           throw null;
                        }

                        com.google.common.util.concurrent.d_2.B(bootstrapContext);
                        // Success is sent while the content load may still be running.
                        result.success(null);
                        return;
                     }

                     result.error("invalid_kind", "unknown kind or size", null);
                     return;
                  }

                  result.error("invalid_args", "bind requires appWidgetId/kind/size", null);
                  return;
               }
               break;
            case 883064726:
               if (method.equals("getBoundInstances")) {
                  // The job ignores the scope argument and only passes the continuation into
                  // collectReadyWidgets.
                  kotlin.jvm.functions.Function2<Object, Object, Object> job = (scope, cont) -> WidgetSyncCoroutineKt.collectReadyWidgets((kotlin.coroutines.Continuation) cont);
                  // Blocks a worker thread until the io job returns the list, then answers on the
                  // main thread.
                  new Thread(() -> {
                     try {
                        List list = (List) TaskRunner.runBlocking(Dispatchers.getIO(), job);
                        mainHandler.post(() -> result.success(list));
                     } catch (Exception ex) {
                        // This catch runs on the worker thread, so the outer handler never sees
                        // these failures; they are reported with the same widget_bridge_error
                        // code.
                        mainHandler.post(() -> result.error("widget_bridge_error", ex.getMessage(), null));
                     }
                  }).start();
                  return;
               }
               break;
            case 1158616740:
               if (method.equals("isSupported")) {
                  // Always answers true, whatever the device or launcher state.
                  result.success(Boolean.TRUE);
                  return;
               }
               break;
            case 1405254327:
               if (method.equals("setToken")) {
                  String token = (String) call.argument("token");
                  PluginHost h = WidgetBootstrap.store;
                  if (h == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("store");
                     throw null;
                  }

                  String trimmed;
                  // A null token is stored as an empty string and any other value is trimmed, e.g.
                  // abc with surrounding spaces is saved as abc; unlike clearToken, no refresh is
                  // launched.
                  if (token != null) {
                     trimmed = StringsKt.trim(token).toString();
                  } else {
                     trimmed = null;
                  }

                  h.saveToken(trimmed != null ? trimmed : "");
                  result.success(null);
                  return;
               }
               break;
            default:
               break;
         }

         // Reached for any name no case claimed, including a hash match whose equals check failed.
         result.notImplemented();
      } catch (Exception ex) {
         result.error("widget_bridge_error", ex.getMessage(), null);
      }
   }
}
