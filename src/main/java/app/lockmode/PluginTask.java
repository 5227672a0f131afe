/*
 * Bundles four background jobs in one Runnable, chosen by kind: 0 deletes a calendar occurrence
 * and posts the JSON reply to the activity's main handler, 1 shares a wallpaper bitmap and signals
 * a waiting thread, 2 forwards a WebView login request to Dart, and any other value forwards an
 * HTTP auth request. The five Object fields are untyped slots whose meaning depends on kind, and
 * each branch casts them back, so the values must match the kind or run throws ClassCastException.
 * Any throwable leaves run unchanged, checked ones included.
 */
package app.lockmode;

import io.flutter.plugin.common.MethodChannel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import ordering.OrderKey;

import app.calendar.CalendarService;

import kotlin.collections.CollectionsKt;

import io.flutter.plugin.common.BinaryMessenger;
import messaging.MessageCodec;

import pigeon.PigeonApi;

import registry.InstanceRegistry;


import webview.InstanceManager;
import webview.Logger;
import webview.WebViewHost;
import webview.WebViewInstance;

import cn.calvonia.health.MainActivity;

import io.flutter.plugins.webviewflutter.AndroidWebKitError;

import org.json.JSONObject;

public final class PluginTask implements Runnable {
   // selects which of the bundled tasks run() performs
   public final int kind;
   public final Object state;
   public final Object url;
   public final Object realm;
   public final Object webView;
   public final Object handler;

   /**
    * Builds the HTTP-auth job: kind 3 falls to the default branch, which reads the host from url
    * and the HttpAuthHandler from handler.
    */
   public PluginTask(WebViewInstance instance, WebView webView, HttpAuthHandler handler, String host, String realm) {
      this.kind = 3;
      this.state = instance;
      this.webView = webView;
      this.handler = handler;
      this.url = host;
      this.realm = realm;
   }

   /**
    * General form used for kinds 0 and 1; each value must sit in the slot its branch casts, e.g.
    * kind 1 expects state and handler to be boolean[], url the Activity, realm the Bitmap and
    * webView the lock object.
    */
   public PluginTask(Object state, Object url, Object realm, Object webView, Object handler, int kind) {
      this.kind = kind;
      this.state = state;
      this.url = url;
      this.realm = realm;
      this.webView = webView;
      this.handler = handler;
   }

   /**
    * Builds the login-request job: url carries the realm, realm the account and handler the args
    * string, matching the order the kind-2 branch sends them.
    */
   public PluginTask(WebViewInstance instance, WebView webView, String url, String realm, String str) {
      this.kind = 2;
      this.state = instance;
      this.webView = webView;
      this.url = url;
      this.realm = realm;
      this.handler = str;
   }

   @Override
   public final void run() {
      try {
         switch (this.kind) {
            case 0: {
               CalendarService service = (CalendarService) this.state;
               String eventId = (String) this.url;
               String occurrence = (String) this.realm;
               MainActivity activity = (MainActivity) this.webView;
               MethodChannel.Result result = (MethodChannel.Result) this.handler;
               String response;
               // A failed delete becomes a reply instead of an exception; with a null exception
               // message the reply is a JSON object with success false and message delete
               // occurrence failed.
               try {
                  response = service.deleteOccurrence(eventId, occurrence);
               } catch (Exception ex) {
                  JSONObject object = new JSONObject().put("success", false);
                  String message = ex.getMessage();
                  response = object.put("message", message == null ? "delete occurrence failed" : message).toString();
               }
               // The reply goes through the activity's main handler so the result callback runs on
               // the main thread, not this worker.
               activity.mainHandler.post(new ResultPostTask(result, response, 1));
               return;
            }
            case 1: {
               // Single-element arrays act as out-parameters shared with the caller: saved
               // receives the share result and done tells the waiter the job has finished.
               boolean[] saved = (boolean[]) this.state;
               Activity activity = (Activity) this.url;
               Bitmap bitmap = (Bitmap) this.realm;
               Object lock = this.webView;
               boolean[] done = (boolean[]) this.handler;
               try {
                  // If shareWallpaper throws, saved[0] keeps its old value and the exception still
                  // propagates after the finally block.
                  saved[0] = LockModeHelper.shareWallpaper(activity, bitmap);
               } finally {
                  // wake the thread waiting for the result
                  synchronized (lock) {
                     // Setting done inside the same lock the waiter uses means a waiter that
                     // checks done before waiting cannot miss the notification.
                     done[0] = true;
                     lock.notifyAll();
                  }
               }
               return;
            }
            case 2: {
               WebViewInstance client = (WebViewInstance) this.state;
               WebView view = (WebView) this.webView;
               String loginRealm = (String) this.url;
               String account = (String) this.realm;
               String args = (String) this.handler;
               WebViewHost api = client.host;
               OrderKey callback = new OrderKey(18);
               InstanceRegistry registry = api.registry;
               // The call is forwarded only while the instance manager still holds this client;
               // otherwise nothing is sent to Dart.
               if (!((InstanceManager) registry.instanceManager).containsInstance(client)) {
                  new AndroidWebKitError("missing-instance-error",
                        "Callback to `WebViewClient.onReceivedLoginRequest` failed because native instance was not in the instance manager.",
                        "");
               } else {
                  BinaryMessenger messenger = (BinaryMessenger) registry.messenger;
                  MessageCodec codec = registry.codec();
                  // Sends client, view, realm, account and args as one list over the pigeon
                  // channel named for onReceivedLoginRequest.
                  new PigeonApi(messenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest",
                        codec, null, 9).send(CollectionsKt.listOf(client, view, loginRealm, account, args), new Logger(2, callback));
               }
               return;
            }
            default: {
               WebViewInstance client = (WebViewInstance) this.state;
               WebView view = (WebView) this.webView;
               HttpAuthHandler authHandler = (HttpAuthHandler) this.handler;
               String host = (String) this.url;
               String authRealm = (String) this.realm;
               WebViewHost api = client.host;
               OrderKey callback = new OrderKey(18);
               InstanceRegistry registry = api.registry;
               if (!((InstanceManager) registry.instanceManager).containsInstance(client)) {
                  new AndroidWebKitError("missing-instance-error",
                        "Callback to `WebViewClient.onReceivedHttpAuthRequest` failed because native instance was not in the instance manager.",
                        "");
               } else {
                  BinaryMessenger messenger = (BinaryMessenger) registry.messenger;
                  MessageCodec codec = registry.codec();
                  // Unlike the login case, the list carries the HttpAuthHandler object itself,
                  // followed by host and realm.
                  new PigeonApi(messenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest",
                        codec, null, 9).send(CollectionsKt.listOf(client, view, authHandler, host, authRealm), new Logger(9, callback));
               }
               return;
            }
         }
      } catch (Throwable thrown) {
         // sneakyThrow lets checked exceptions such as the JSONException from JSONObject.put
         // escape run unwrapped; its RuntimeException return type lets this line be written as a
         // throw.
         throw sneakyThrow(thrown);
      }
   }

   // rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
