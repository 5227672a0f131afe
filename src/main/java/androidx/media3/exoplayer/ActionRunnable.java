/*
 * Runs one small job picked by an integer action code, using a target and a payload whose types
 * depend on that code and are cast inside run. The jobs include playback bookkeeping, analytics
 * and metrics reporting, bitmap loading over HTTP, removing the lock-mode overlay, login and
 * channel callbacks, audio and network setup, listener registration and wake-lock release. Some
 * jobs schedule further instances: action 3 posts action 4 to the main handler, and action 21
 * starts a thread that runs action 22. The fields are final, so an instance can be built on one
 * thread and run later on a handler or a new thread. A target or payload of the wrong type for the
 * chosen code fails with a ClassCastException when run.
 */
package androidx.media3.exoplayer;

import io.flutter.plugin.common.MethodChannel;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.metrics.NetworkEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import cn.calvonia.health.MainActivity;

import com.cmic.gen.sdk.g2_2;

import activity.OnBackPressedDispatcher;
import activity.ActivityLifecycleObserver;
import analytics.AnalyticsCollector;
import analytics.EventTime;
import analytics.IndexedEvent;
import analytics.MetricsReporter;
import app.calendar.CalendarService;
import app.lockmode.BitmapCallback;
import app.lockmode.ResourceLoader;
import app.lockmode.LockModeHelper;
import app.lockmode.MapCallbackFunction;
import app.lockmode.MappingFunction;
import app.lockmode.OneKeyLoginHelper;
import audio.AudioManagerCompat;
import bridge.ExoPlayerMessage;
import coroutines.CoroutineUtils;
import extractor.SinkInput;
import handler.ExoPlayerHandler;
import listener.ListenerEntry;
import listener.ListenerRegistry;
import listener.ListenerSet;
import listener.ListenerTask;
import res.FontCallback;
import session.SessionHolder;
import source.MediaPeriodId;
import source.MediaSink;
import task.TaskHandle;
import kotlin.text.StringsKt;
import util.AudioManagerHolder;
import util.ConnectivityReceiver;
import util.Consumer;
import util.HandlerWrapper;
import util.NetworkMonitor;
import util.PlatformUtil;
import util.StateNotifier;
import util.StateUpdater;
import util.TelephonyDisplayCallback;
import util.WakeLockStarter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ActionRunnable implements Runnable {
   /**
    * Selects the branch in run; values 0 to 28 have their own cases, and any other value falls to
    * the default branch, which reports a network event.
    */
   public final int action;
   /**
    * The object the action works on; its expected type depends on action.
    */
   public final Object target;
   /**
    * The second argument of the action, such as a bitmap, a result value or a context; it may be
    * null where the branch allows it, as in action 4.
    */
   public final Object payload;

   public ActionRunnable(int action, Object target, Object payload) {
      this.action = action;
      this.target = target;
      this.payload = payload;
   }

   /**
    * Always builds action 25, storing the holder as target and the notification as payload; the
    * third argument is not kept.
    */
   public ActionRunnable(SessionHolder holder, androidx.media3.common.p_2 notification, e_2 notificationCallback) {
      this.action = 25;
      this.target = holder;
      this.payload = notification;
   }

   @Override
   public void run() {
      switch (this.action) {
         case 0: {
            // Applies an update only once all pending acknowledgements are counted: K is reduced
            // by the update's count, and the rest runs only when it reaches zero.
            j0_2 _this = (j0_2)this.target;
            o0_2 updateByMove = (o0_2)this.payload;
            int pendingAcks = _this.K -= updateByMove.a;
            // A flagged update records its value in L and sets M, so the discontinuity check below
            // runs even if earlier updates in the same batch lacked the flag.
            if (updateByMove.c) {
               _this.L = updateByMove.d;
               _this.M = true;
            }

            if (pendingAcks == 0) {
               androidx.media3.common.q0_2 newTimeline = ((j1_2)updateByMove.e).a;
               // Going from a non-empty to an empty timeline resets i0 to -1 and j0 to 0.
               if (!_this.h0.a.p() && newTimeline.p()) {
                  _this.i0 = -1;
                  _this.j0 = 0L;
               }

               if (!newTimeline.p()) {
                  List playlist = Arrays.asList(((o1_2)newTimeline).i);
                  // The timeline's entries must match the list q one to one, because each entry is
                  // copied into the element at the same index.
                  CoroutineUtils.checkState(playlist.size() == _this.q.size());

                  for(int index = 0; index < playlist.size(); ++index) {
                     ((f0_2)_this.q.get(index)).b = (androidx.media3.common.q0_2)playlist.get(index);
                  }
               }

               boolean positionDiscontinuity = false;
               int mediaItemTransitionReason = -1;
               // Long.MIN_VALUE + 1 is kept unless a discontinuity computes a real time below.
               long mediaItemTransitionTimeMs = -9223372036854775807L;
               if (_this.M) {
                  boolean timelineChanged = !((j1_2)updateByMove.e).a.p() || !_this.h0.a.p();
                  boolean periodIdChanged = !((j1_2)updateByMove.e).b.equals(_this.h0.b);
                  boolean samePosition = ((j1_2)updateByMove.e).d == _this.h0.s;
                  // A discontinuity needs a timeline on either side and then either a different
                  // period id or a different position; for example, the same period id at position
                  // 5000 against a stored 3000 counts as one.
                  positionDiscontinuity = timelineChanged && (periodIdChanged || !samePosition);
                  if (positionDiscontinuity) {
                     mediaItemTransitionReason = _this.g();
                     // With an empty timeline or an ad period, the raw position is used as is;
                     // otherwise the period is looked up by uid and its offset e is added to the
                     // position.
                     if (newTimeline.p() || ((j1_2)updateByMove.e).b.isAd()) {
                        mediaItemTransitionTimeMs = ((j1_2)updateByMove.e).d;
                     } else {
                        j1_2 currentInfo = (j1_2)updateByMove.e;
                        MediaPeriodId currentPeriodId = currentInfo.b;
                        long currentPositionUs = currentInfo.d;
                        Object currentPeriodUid = currentPeriodId.periodUid;
                        androidx.media3.common.o0_2 currentPeriod = _this.p;
                        newTimeline.g(currentPeriodUid, currentPeriod);
                        mediaItemTransitionTimeMs = currentPositionUs + currentPeriod.e;
                     }
                  }
               }

               // M is cleared before calling M so the next batch starts without the flag.
               _this.M = false;
               _this.M((j1_2)updateByMove.e, 1, positionDiscontinuity, _this.L, mediaItemTransitionTimeMs, mediaItemTransitionReason, false);
            }
            break;
         }
         case 1:
            ((ExoPlayerHandler)this.target).handleMessage((ExoPlayerMessage)this.payload);
            break;
         case 2: {
            ComponentActivity componentActivity = (ComponentActivity)this.target;
            OnBackPressedDispatcher callback = (OnBackPressedDispatcher)this.payload;
            int activityFlag = ComponentActivity.a_5;
            componentActivity.getLifecycle().addObserver(new ActivityLifecycleObserver(0, callback, componentActivity));
            break;
         }
         case 3: {
            String path = (String)this.target;
            BitmapCallback callback = (BitmapCallback)this.payload;
            // An empty url means nothing is fetched and the callback receives null.
            String url = "";
            if (path != null && !path.trim().isEmpty()) {
               String trimmed = path.trim();
               // A path without an http or https scheme is normalized as an asset path and placed
               // under the static/ folder of the fixed asset host, without adding the folder
               // twice; a null normalized path leaves url empty.
               if (!trimmed.startsWith("http://") && !trimmed.startsWith("https://")) {
                  String assetPath = ResourceLoader.normalizeAssetPath(trimmed);
                  if (assetPath != null) {
                     if (assetPath.startsWith("static/")) {
                        url = "https://assets.example/" + assetPath;
                     } else {
                        url = "https://assets.example/static/" + assetPath;
                     }
                  }
               } else {
                  url = trimmed;
               }
            }

            Bitmap bitmap = null;
            if (!url.isEmpty()) {
               HttpURLConnection connection = null;
               try {
                  connection = (HttpURLConnection)(new URL(url)).openConnection();
                  // Connects within 8 seconds and reads within 12 seconds, so a stalled server
                  // cannot block this worker indefinitely.
                  connection.setConnectTimeout(8000);
                  connection.setReadTimeout(12000);
                  connection.setInstanceFollowRedirects(true);
                  Bitmap decoded;
                  // The stream is closed by try-with-resources, and the connection is disconnected
                  // in finally on both success and failure.
                  try (InputStream inputStream = connection.getInputStream()) {
                     decoded = BitmapFactory.decodeStream(inputStream);
                  }
                  bitmap = decoded;
               } catch (Exception e) {
                  // A failed load delivers no bitmap.
               } finally {
                  if (connection != null) {
                     connection.disconnect();
                  }
               }
            }

            // Delivery goes through the main handler as action 4, so the callback always runs
            // there, whether the load succeeded, failed or was skipped.
            ResourceLoader.mainHandler.post(new ActionRunnable(4, callback, bitmap));
            break;
         }
         case 4:
            ((BitmapCallback)this.target).onLoaded((Bitmap)this.payload);
            break;
         case 5: {
            Activity mainActivity = (MainActivity)this.target;
            MethodChannel.Result result = (MethodChannel.Result)this.payload;
            boolean activeFlag = MainActivity.flutterReady;
            FrameLayout rootLayer = LockModeHelper.rootLayer;
            // The static field is cleared before the view is removed, so a repeated call finds
            // null and only replies.
            if (rootLayer != null) {
               LockModeHelper.rootLayer = null;

               try {
                  View decorView = mainActivity.getWindow().getDecorView();
                  ViewGroup decorGroup;
                  if (decorView instanceof ViewGroup) {
                     decorGroup = (ViewGroup)decorView;
                  } else {
                     decorGroup = null;
                  }

                  if (decorGroup != null) {
                     decorGroup.removeView(rootLayer);
                  }
               } catch (Exception e) {
                  // The layer may already be detached.
               }
            }

            // The channel is answered with success(null) whether or not a layer was present or its
            // removal threw.
            result.success(null);
            break;
         }
         case 6: {
            MappingFunction function = (MappingFunction)this.target;
            Throwable error = (Throwable)this.payload;
            // Finishes the function with TRUE and the error's message; the message may be null.
            function.finish(Boolean.TRUE, error.getMessage());
            break;
         }
         case 7: {
            OneKeyLoginHelper helper = (OneKeyLoginHelper)this.target;
            String message = (String)this.payload;
            // A fixed default reason is used when the message is null or blank; otherwise the
            // message itself becomes the reason.
            String reason = "拉起授权页失败";
            if (message != null) {
               String candidate = message;
               if (StringsKt.isBlank(message)) {
                  candidate = null;
               }

               if (candidate != null) {
                  reason = candidate;
               }
            }

            // Reports failure with a null first argument and the code OPEN_AUTH_FAILED.
            helper.notifyCallback((String)null, "OPEN_AUTH_FAILED", reason);
            break;
         }
         case 8:
            ((MapCallbackFunction)this.target).invoke(this.payload);
            break;
         case 9: {
            MethodChannel.Result result = (MethodChannel.Result)this.target;
            Object value = this.payload;

            try {
               // A second reply to the same result throws IllegalStateException, which is
               // swallowed so only the first reply counts.
               result.success(value);
            } catch (IllegalStateException e) {
               // The result was already delivered.
            }
            break;
         }
         case 10:
            g2_2.a((g2_2)this.target, (IBinder)this.payload);
            break;
         case 11:
            com.meizu.cloud.pushsdk.b.a_2.a((com.meizu.cloud.pushsdk.b.a_2)this.target, (Context)this.payload);
            break;
         case 12:
            ((Consumer)this.target).accept(this.payload);
            break;
         case 13:
            ((MediaSink)this.target).apply((SinkInput)this.payload);
            break;
         case 14:
            ((FontCallback)this.target).onFontRetrieved((Typeface)this.payload);
            break;
         case 15: {
            Context context = (Context)this.target;
            AudioManagerHolder holder = (AudioManagerHolder)this.payload;
            // The audio service is stored in the static field before markReady, so whatever the
            // holder releases already sees a set audio manager.
            AudioManagerCompat.audioManager = (AudioManager)context.getSystemService("audio");
            holder.markReady();
            break;
         }
         case 16: {
            ListenerSet listenerSet = (ListenerSet)this.target;
            ListenerEntry entry = (ListenerEntry)this.payload;
            // The entry's start task runs before the entry is published on the set, and
            // onEntryChanged runs only after publishing, so it sees the new entry.
            entry.startTask.run();
            listenerSet.entry = entry;
            listenerSet.onEntryChanged.run();
            break;
         }
         case 17: {
            ListenerRegistry registry = (ListenerRegistry)this.target;
            ListenerSet listenerSet = (ListenerSet)this.payload;
            synchronized (registry) {
               // Takes a copy of the registered sets before adding the new one, so the loop below
               // notifies the earlier members and not the added set a second time, unless it was
               // already registered.
               HashSet previous = new HashSet<>(registry.registered);
               registry.pending.remove(listenerSet);
               registry.registered.add(listenerSet);
               ListenerEntry entry = listenerSet.entry;
               TaskHandle handle;
               // When the set has no entry, no handle, or an inactive task, the entry's key, if
               // non-null, is dropped from entriesByKey.
               if (entry == null || (handle = entry.handle) == null || !((ListenerTask)handle.state).isActive()) {
                  ListenerEntry current = listenerSet.entry;
                  if ((current != null ? current.key() : null) != null) {
                     HashMap entriesByKey = registry.entriesByKey;
                     ListenerEntry latest = listenerSet.entry;
                     entriesByKey.remove(latest != null ? latest.key() : null);
                  }
               }

               // Everything here runs under the registry's lock, so the pending and registered
               // sets and the notifications stay consistent with other synchronized users.
               registry.notifyListener(listenerSet);
               for (ListenerSet other : (HashSet<ListenerSet>)previous) {
                  registry.notifyListener(other);
               }
            }
            break;
         }
         case 18: {
            StateUpdater updater = (StateUpdater)this.target;
            // The function's result replaces the updater's state before the notifier is built, so
            // the notifier carries the new state.
            Object newState = updater.state = ((w_2)this.payload).apply(updater.state);
            StateNotifier notifier = new StateNotifier(updater, newState, 1);
            HandlerWrapper handlerWrapper = (HandlerWrapper)updater.handlerWrapper;
            // Posting only while the handler's looper thread is alive keeps notifications from
            // going to a thread that has finished.
            if (handlerWrapper.handler.getLooper().getThread().isAlive()) {
               handlerWrapper.post(notifier);
            }
            break;
         }
         case 19: {
            NetworkMonitor monitor = (NetworkMonitor)this.target;
            Context context = (Context)this.payload;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registers a receiver for connectivity-change broadcasts that forwards to this
            // monitor; nothing here unregisters it.
            context.registerReceiver(new ConnectivityReceiver(0, monitor), filter);
            break;
         }
         case 20: {
            ConnectivityReceiver receiver = (ConnectivityReceiver)this.target;
            Context context = (Context)this.payload;
            NetworkMonitor monitor = (NetworkMonitor)receiver.monitor;
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            // Maps the active network to the monitor's network type code.
            int networkType = 4;
            // The labelled block lets each resolved case jump past the final assignment of 0,
            // which is reached only with no connectivity manager or with subtype 20 below API 29.
            resolved: {
               if (connectivityManager != null) {
                  NetworkInfo networkInfo;
                  try {
                     networkInfo = connectivityManager.getActiveNetworkInfo();
                  } catch (SecurityException e) {
                     // A SecurityException from the lookup gives 0.
                     networkType = 0;
                     break resolved;
                  }

                  // No active network, or one not connected, gives 1.
                  if (networkInfo == null || !networkInfo.isConnected()) {
                     networkType = 1;
                     break resolved;
                  }

                  int type = networkInfo.getType();
                  // Platform types 0, 4 and 5 go on to the subtype switch; type 1 gives 2, 6 gives
                  // 5, 9 gives 7, and any other type gives 8.
                  if (type != 0 && type != 4 && type != 5) {
                     if (type == 1) {
                        networkType = 2;
                     } else if (type == 6) {
                        networkType = 5;
                     } else if (type == 9) {
                        networkType = 7;
                     } else {
                        networkType = 8;
                     }
                     break resolved;
                  }

                  // Subtypes 1 and 2 give 3, 13 gives 5, 18 gives 2, and 20 gives 9 on API 29 or
                  // later; the listed subtypes keep the initial 4, and unlisted ones give 6.
                  switch (networkInfo.getSubtype()) {
                     case 1:
                     case 2:
                        networkType = 3;
                        break resolved;
                     case 3:
                     case 4:
                     case 5:
                     case 6:
                     case 7:
                     case 8:
                     case 9:
                     case 10:
                     case 11:
                     case 12:
                     case 14:
                     case 15:
                     case 17:
                        break resolved;
                     case 13:
                        networkType = 5;
                        break resolved;
                     case 18:
                        networkType = 2;
                        break resolved;
                     case 20:
                        if (Build.VERSION.SDK_INT >= 29) {
                           networkType = 9;
                           break resolved;
                        }
                        break;
                     default:
                        networkType = 6;
                        break resolved;
                  }
               }

               networkType = 0;
            }

            // On API 31 or later, a result of 5 is handed to a telephony display callback that is
            // registered on the monitor's executor and then unregistered; the monitor is updated
            // directly with 5 only if that registration throws.
            if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
               try {
                  TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
                  TelephonyDisplayCallback callback = new TelephonyDisplayCallback(monitor);
                  telephonyManager.registerTelephonyCallback(monitor.executor, callback);
                  telephonyManager.unregisterTelephonyCallback(callback);
               } catch (RuntimeException e) {
                  monitor.updateNetworkType(5);
               }
            } else {
               monitor.updateNetworkType(networkType);
            }
            break;
         }
         case 21: {
            WakeLockStarter starter = (WakeLockStarter)this.target;
            AtomicBoolean enabled = (AtomicBoolean)this.payload;
            CalendarService service = (CalendarService)starter.wakeLockService;
            // The release runs on a new thread named ExoPlayer:WakeLockManager only while the flag
            // is set.
            if (enabled.get()) {
               (new Thread(new ActionRunnable(22, service, enabled), "ExoPlayer:WakeLockManager")).start();
            }
            break;
         }
         case 22: {
            CalendarService service = (CalendarService)this.target;
            AtomicBoolean enabled = (AtomicBoolean)this.payload;
            // The flag is checked again under the service's lock, so a change made while the
            // thread was starting stops the release.
            synchronized (service) {
               if (enabled.get()) {
                  PowerManager.WakeLock wakeLock = (PowerManager.WakeLock)service.wakeLock;
                  if (wakeLock != null) {
                     wakeLock.release();
                  }
               }
            }
            break;
         }
         case 23: {
            SessionHolder holder = (SessionHolder)this.target;
            c_2 selection = (c_2)this.payload;
            d0 component = holder.component;
            String platformInfo = PlatformUtil.info;
            // Merges the selection into the H field of the component's player object through a
            // static helper.
            CalendarService.mergeSelections(component.a.H, selection);
            break;
         }
         case 24: {
            SessionHolder holder = (SessionHolder)this.target;
            androidx.media3.common.b1_2 videoSize = (androidx.media3.common.b1_2)this.payload;
            d0 component = holder.component;
            String platformInfo = PlatformUtil.info;
            j0_2 player = component.a;
            // The video size is stored on the player before event 25 is sent, so anything handling
            // the event reads the new size.
            player.f0 = videoSize;
            player.n.e(25, new c0_2(videoSize));
            break;
         }
         case 25: {
            SessionHolder holder = (SessionHolder)this.target;
            androidx.media3.common.p_2 format = (androidx.media3.common.p_2)this.payload;
            d0 component = holder.component;
            String platformInfo = PlatformUtil.info;
            j0_2 player = component.a;
            // The format is kept in T until action 26 clears it, and an analytics event is sent
            // with the reading event time.
            player.T = format;
            AnalyticsCollector collector = player.t;
            collector.sendEvent(collector.readingEventTime(), 1017, new IndexedEvent(28));
            break;
         }
         case 26: {
            SessionHolder holder = (SessionHolder)this.target;
            d_2 counters = (d_2)this.payload;
            synchronized (counters) {
               // Waits for pending counter updates.
            }

            d0 component = holder.component;
            String platformInfo = PlatformUtil.info;
            j0_2 player = component.a;
            AnalyticsCollector collector = player.t;
            // The event time comes from the collector's current period, and T is cleared only
            // after the event is sent.
            EventTime eventTime = collector.eventTimeFor((MediaPeriodId)collector.periodTracker.currentPeriod);
            collector.sendEvent(eventTime, 1020, new r_2(eventTime, counters, 18));
            player.T = null;
            break;
         }
         case 27: {
            SphericalGLSurfaceView view = (SphericalGLSurfaceView)this.target;
            SurfaceTexture surfaceTexture = (SurfaceTexture)this.payload;
            SurfaceTexture oldTexture = view.g;
            Surface oldSurface = view.h;
            // The new surface is installed and handed to every listener before the old texture and
            // surface are released, so listeners move off the old surface before it is freed.
            Surface surface = new Surface(surfaceTexture);
            view.g = surfaceTexture;
            view.h = surface;

            for (d0 listener : (CopyOnWriteArrayList<d0>)view.a) {
               listener.a.G(surface);
            }

            if (oldTexture != null) {
               oldTexture.release();
            }

            if (oldSurface != null) {
               oldSurface.release();
            }
            break;
         }
         case 28: {
            MetricsReporter reporter = (MetricsReporter)this.target;
            TrackChangeEvent event = (TrackChangeEvent)this.payload;
            // Passes the track change event straight to the reporter's playback session.
            reporter.playbackSession.reportTrackChangeEvent(event);
            break;
         }
         default: {
            // Handles every action code not matched above; the payload must be a NetworkEvent,
            // which is passed to the reporter's playback session.
            MetricsReporter reporter = (MetricsReporter)this.target;
            NetworkEvent event = (NetworkEvent)this.payload;
            reporter.playbackSession.reportNetworkEvent(event);
         }
      }

   }
}
