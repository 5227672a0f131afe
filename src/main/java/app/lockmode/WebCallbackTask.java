/*
 * Carries out one deferred action picked by kind, using four untyped slots whose meaning depends
 * on that kind. Kind 0 shows a message card over an activity's window and then replies to a method
 * call. Kinds 1 and 2 reply with an error. Kinds 3, 4, 5 and any other value forward a
 * WebViewClient event (form resubmission, SSL error, request error, HTTP error) to Dart over a
 * pigeon channel, but only while the native instance is still registered. The second constructor
 * fills the slots in the order the error kinds read them.
 */
package app.lockmode;

import io.flutter.plugin.common.MethodChannel;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvonia.health.MainActivity;

import io.flutter.plugins.webviewflutter.AndroidWebKitError;

import kotlin.collections.CollectionsKt;
import ordering.OrderKey;
import links.UriConstants;
import io.flutter.plugin.common.BinaryMessenger;
import messaging.MessageCodec;
import pigeon.PigeonApi;
import registry.InstanceRegistry;
import webview.InstanceManager;
import webview.Logger;
import webview.WebViewHost;
import webview.WebViewInstance;

public final class WebCallbackTask implements Runnable {
   public final int kind;
   /**
    * Activity for kind 0, error details for kinds 1 and 2, and the WebViewInstance for the event
    * kinds.
    */
   public final Object owner;
   /**
    * Card title, error code, or the WebView, depending on kind.
    */
   public final Object firstArg;
   /**
    * Card message, error message, or the event's first detail argument.
    */
   public final Object secondArg;
   /**
    * The method-channel callback for kinds 0 to 2, otherwise the event's last argument.
    */
   public final Object thirdArg;

   /**
    * Positional form: owner and the three arguments are stored as given.
    */
   public WebCallbackTask(Object owner, Object firstArg, Object secondArg, Object thirdArg, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.thirdArg = thirdArg;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object thirdArg = this.thirdArg;
      Object secondArg = this.secondArg;
      Object firstArg = this.firstArg;
      Object owner = this.owner;
      switch (kind) {
         case 0: {
            // Shows a message card at the top of the window and replies to the callback once it is
            // attached. At most one card exists, tracked in LockModeHelper.rootLayer.
            MainActivity activity = (MainActivity) owner;
            String title = (String) firstArg;
            String message = (String) secondArg;
            MethodChannel.Result callback = (MethodChannel.Result) thirdArg;
            boolean ready = MainActivity.flutterReady;
            // Only one card is kept. Any earlier card is unregistered first and then removed from
            // the decor view. Removal errors are swallowed so they cannot stop the new card.
            FrameLayout oldLayer = LockModeHelper.rootLayer;
            if (oldLayer != null) {
               LockModeHelper.rootLayer = null;
               try {
                  View oldDecorView = activity.getWindow().getDecorView();
                  ViewGroup oldGroup;
                  if (oldDecorView instanceof ViewGroup) {
                     oldGroup = (ViewGroup) oldDecorView;
                  } else {
                     oldGroup = null;
                  }
                  if (oldGroup != null) {
                     oldGroup.removeView(oldLayer);
                  }
               } catch (Exception ignored) {
               }
            }

            float density = activity.getResources().getDisplayMetrics().density;
            // Status bar height comes from the system dimen resource when present, else 24dp; e.g.
            // at density 3.0 the fallback is 72 px.
            int statusBarId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight;
            if (statusBarId > 0) {
               statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarId);
            } else {
               statusBarHeight = (int) (24 * activity.getResources().getDisplayMetrics().density);
            }

            // Sizes are in dp scaled by density, e.g. 15dp at density 2.0 is 30 px.
            int sidePadding = (int) (15 * density);
            int cardPadding = (int) (14 * density);
            LinearLayout card = new LinearLayout(activity);
            // 1 is vertical, so title, spacer and message stack top to bottom.
            card.setOrientation(1);
            card.setPadding(cardPadding, cardPadding, cardPadding, cardPadding);
            GradientDrawable background = new GradientDrawable();
            // -1 is opaque white; the 1dp border is black at alpha 20 of 255.
            background.setColor(-1);
            background.setCornerRadius(10 * density);
            background.setStroke((int) (1 * density), Color.argb(20, 0, 0, 0));
            card.setBackground(background);
            card.setElevation(12 * density);
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(Color.parseColor("#383838"));
            // Unit 2 is scaled pixels, so text follows the user's font size setting.
            titleView.setTextSize(2, 16.0F);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            card.addView(titleView);
            View spacer = new View(activity);
            // -1 is MATCH_PARENT; the spacer gives a 6dp gap between title and message.
            spacer.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (6 * density)));
            card.addView(spacer);
            TextView messageView = new TextView(activity);
            messageView.setText(message);
            messageView.setTextColor(Color.parseColor("#272727"));
            messageView.setTextSize(2, 14.0F);
            messageView.setLineSpacing(0.0F, 1.4F);
            card.addView(messageView);
            FrameLayout layer = new FrameLayout(activity);
            layer.setPadding(sidePadding, 0, sidePadding, 0);
            // Neither clickable nor focusable, so the wrapper itself does not claim taps or key
            // focus.
            layer.setClickable(false);
            layer.setFocusable(false);
            // The card fills the layer's width inside the side padding (-1) and wraps its content
            // height (-2).
            layer.addView(card, new FrameLayout.LayoutParams(-1, -2));
            View decorView = activity.getWindow().getDecorView();
            // Throws NullPointerException if the window has no decor view. Unlike the removal
            // above, the cast here assumes the decor view is a ViewGroup.
            decorView.getClass();
            ViewGroup group = (ViewGroup) decorView;
            // Shown at the top, just below the status bar.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, 48);
            // Top margin clears the status bar plus 8dp, e.g. 72 + 24 = 96 px at density 3.0 with
            // the fallback height.
            params.topMargin = statusBarHeight + (int) (8 * density);
            group.addView(layer, params);
            // Recorded so the next card call removes this one.
            LockModeHelper.rootLayer = layer;
            // Replies only after the card is attached, with no value.
            callback.success(null);
            return;
         }
         // Passes owner through unchanged as the error details.
         case 1:
            ((MethodChannel.Result) thirdArg).error((String) firstArg, (String) secondArg, owner);
            return;
         case 2: {
            MethodChannel.Result callback = (MethodChannel.Result) thirdArg;
            String code = (String) firstArg;
            String message = (String) secondArg;
            StringBuilder details = (StringBuilder) owner;
            Uri uri = UriConstants.baseUri;
            // Details from a StringBuilder are sent as its current text.
            callback.error(code, message, details.toString());
            return;
         }
         case 3: {
            WebViewInstance instance = (WebViewInstance) owner;
            WebView view = (WebView) firstArg;
            Message dontResend = (Message) secondArg;
            Message resend = (Message) thirdArg;
            WebViewHost host = instance.host;
            OrderKey key = new OrderKey(18);
            // These getClass calls are null checks: a null host or event argument throws
            // NullPointerException before anything is sent.
            host.getClass();
            view.getClass();
            dontResend.getClass();
            resend.getClass();
            InstanceRegistry registry = host.registry;
            registry.getClass();
            // The event goes to Dart only while the instance manager still tracks this instance;
            // otherwise nothing is sent.
            if (!((InstanceManager) registry.instanceManager).containsInstance(instance)) {
               new AndroidWebKitError("missing-instance-error", "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.", "");
            } else {
               BinaryMessenger messenger = (BinaryMessenger) registry.messenger;
               MessageCodec codec = registry.codec();
               // Sends instance, view and both resubmission messages as one list on the
               // onFormResubmission channel; the Logger receives the channel's reply.
               new PigeonApi(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", codec, null, 9)
                     .send(CollectionsKt.listOf(instance, view, dontResend, resend), new Logger(10, key));
            }
            return;
         }
         // Same path as kind 3 for onReceivedSslError, with the SslErrorHandler and SslError as
         // the last two arguments.
         case 4: {
            WebViewInstance instance = (WebViewInstance) owner;
            WebView view = (WebView) firstArg;
            SslErrorHandler handler = (SslErrorHandler) secondArg;
            SslError error = (SslError) thirdArg;
            WebViewHost host = instance.host;
            OrderKey key = new OrderKey(18);
            host.getClass();
            view.getClass();
            handler.getClass();
            error.getClass();
            InstanceRegistry registry = host.registry;
            registry.getClass();
            if (!((InstanceManager) registry.instanceManager).containsInstance(instance)) {
               new AndroidWebKitError("missing-instance-error", "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.", "");
            } else {
               BinaryMessenger messenger = (BinaryMessenger) registry.messenger;
               MessageCodec codec = registry.codec();
               new PigeonApi(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", codec, null, 9)
                     .send(CollectionsKt.listOf(instance, view, handler, error), new Logger(11, key));
            }
            return;
         }
         // Same path as kind 3 for onReceivedRequestError, carrying the request and the
         // WebResourceError.
         case 5: {
            WebViewInstance instance = (WebViewInstance) owner;
            WebView view = (WebView) firstArg;
            WebResourceRequest request = (WebResourceRequest) secondArg;
            WebResourceError error = (WebResourceError) thirdArg;
            WebViewHost host = instance.host;
            OrderKey key = new OrderKey(18);
            host.getClass();
            view.getClass();
            request.getClass();
            error.getClass();
            InstanceRegistry registry = host.registry;
            registry.getClass();
            if (!((InstanceManager) registry.instanceManager).containsInstance(instance)) {
               new AndroidWebKitError("missing-instance-error", "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.", "");
            } else {
               BinaryMessenger messenger = (BinaryMessenger) registry.messenger;
               MessageCodec codec = registry.codec();
               new PigeonApi(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", codec, null, 9)
                     .send(CollectionsKt.listOf(instance, view, request, error), new Logger(7, key));
            }
            return;
         }
         // Any other kind takes the same path as kind 3 for onReceivedHttpError, carrying the
         // request and its WebResourceResponse.
         default: {
            WebViewInstance instance = (WebViewInstance) owner;
            WebView view = (WebView) firstArg;
            WebResourceRequest request = (WebResourceRequest) secondArg;
            WebResourceResponse response = (WebResourceResponse) thirdArg;
            WebViewHost host = instance.host;
            OrderKey key = new OrderKey(18);
            host.getClass();
            view.getClass();
            request.getClass();
            response.getClass();
            InstanceRegistry registry = host.registry;
            registry.getClass();
            if (!((InstanceManager) registry.instanceManager).containsInstance(instance)) {
               new AndroidWebKitError("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.", "");
            } else {
               BinaryMessenger messenger = (BinaryMessenger) registry.messenger;
               MessageCodec codec = registry.codec();
               new PigeonApi(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", codec, null, 9)
                     .send(CollectionsKt.listOf(instance, view, request, response), new Logger(0, key));
            }
            return;
         }
      }
   }

   /**
    * Error-reply form: stores callback, code, message and details in the slots kinds 1 and 2 read,
    * so run calls error(code, message, details).
    */
   public WebCallbackTask(MethodChannel.Result callback, String code, String message, Object details, int kind) {
      this.kind = kind;
      this.thirdArg = callback;
      this.firstArg = code;
      this.secondArg = message;
      this.owner = details;
   }
}
