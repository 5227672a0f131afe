/*
 * Static helpers behind a full-screen lock (focus) mode. A session flag and the overlay settings
 * live in the "lock_mode_session" preferences, and while that flag is set a cascade of watchdog
 * alarms is kept scheduled. Overlay views (clock, app picker, confirm dialog, whitelist grid,
 * toasts) are built inside the container that LockModeService.INSTANCE exposes as panelView.
 * Static fields remember the views currently on screen so later calls such as updateClock,
 * removeOverlayView and dismissTopOverlay can find, update or tear them down; view work assumes
 * the main thread. Other helpers open system or vendor settings pages by trying candidate intents
 * in order until one resolves, apply wallpapers through several fallbacks, and size UI from a
 * dp-based scale factor.
 */
package app.lockmode;

import io.flutter.plugin.common.MethodChannel;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.skin.SkinPicker;

import androidx.core.content.FileProvider;

import cn.calvonia.health.AppKeepAliveService;
import cn.calvonia.health.LockModeService;
import cn.calvonia.health.LockModeWatchdogReceiver;
import cn.calvonia.health.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so every field below is process-wide state shared by all callers and
 * by the listener classes that read or clear it.
 */
public abstract class LockModeHelper {
  /**
   * The app-picker overlay now attached, set at the end of showAppPicker; removeOverlayView and
   * dismissTopOverlay null it together with pickerVisible so the two never disagree.
   */
  public static View pickerView;
  /**
   * Tab type chosen when the picker was last built; the values come from showAppPicker's tabTypes
   * {3,4,5}, and the default 3 matches the first tab.
   */
  public static int lastTabType=3;
  /**
   * True while the skin sheet in panelView is the clock-skin one, so a rotation reopens the same
   * list.
   */
  public static boolean overlayIsClock;
  /**
   * panelVisible and panelView are cleared as a pair by removeOverlayView and dismissTopOverlay
   * whenever the removed view is this panel.
   */
  public static boolean panelVisible;
  public static boolean dialogVisible;
  public static View panelView;
  /**
   * Dialog registered by showConfirmDialog when trackFocus is true; when that view is removed,
   * removeOverlayView calls clearFocusViews so the button references below do not outlive it.
   */
  public static View focusView;
  /**
   * setFocusButtonsEnabled acts on these; the positive reference stays null when the dialog was
   * built with its positive button disabled.
   */
  public static TextView focusPositiveButton;
  public static TextView focusNegativeButton;
  /**
   * Application context saved by initSdk; getSdkClient needs it to build a client lazily and
   * reports NOT_CONFIGURED while it is null.
   */
  public static Context appContext;
  /**
   * Empty until initSdk runs; getSdkClient then falls back to DEFAULT_APP_ID.
   */
  public static String appId="";
  /**
   * Stored by initSdk only; no method shown here reads it.
   */
  public static long requestTimeoutMs=8000L;
  /**
   * Client built by initSdk, or lazily by getSdkClient; initSdk replaces any earlier instance.
   */
  public static OneKeyLoginHelper sdkClient;
  public static FrameLayout rootLayer;
  /**
   * silentTrack and keepAliveThread are created and torn down only while holding lock, so at most
   * one silent track plays at a time.
   */
  public static AudioTrack silentTrack;
  public static Thread keepAliveThread;
  /**
   * Volatile because it is read outside lock; it is set before the track is built, so a second
   * startSilentAudio call returns early, and it is cleared by stopSilentAudio or when startup
   * fails.
   */
  public static volatile boolean keepAliveRunning;
  public static volatile boolean hintShown;
  public static volatile boolean sessionLive;
  /**
   * Gates updateClock: payloads are ignored until showClockOverlay has attached the clock, and
   * again after dismissClockOverlay.
   */
  public static boolean overlayShown;
  /**
   * overlayRoot and the view references after it belong to one clock overlay; they are assigned
   * together in showClockOverlay after attachment succeeds and nulled together in
   * dismissClockOverlay.
   */
  public static TouchPassThroughLayout overlayRoot;
  public static TextView hoursView;
  public static TextView minutesView;
  public static TextView secondsView;
  public static TouchPassThroughLayout hoursBox;
  public static TouchPassThroughLayout minutesBox;
  public static TouchPassThroughLayout secondsBox;
  public static View hoursSeparator;
  public static View minutesSeparator;
  /**
   * Full-screen image layer behind the digits, shown by updateClock only when the payload asks for
   * a skin and the bitmap loads.
   */
  public static ImageView skinBackground;
  /**
   * Tick runnable first posted one second after the clock appears; dismissClockOverlay removes it
   * from tickHandler before nulling both.
   */
  public static StartupRunnable tickTask;
  public static Handler tickHandler;
  /**
   * Orientation the clock was built for; updateClock reuses it when resizing cells so the layout
   * does not follow a later change of the stored flag.
   */
  public static boolean landscapeLayout;
  /**
   * Whether the hours cell was visible at the last layout; updateClock resizes cells only when an
   * incoming payload flips this value.
   */
  public static boolean showHours=true;
  /**
   * Orientation-corrected screen size in pixels used to lay out the clock; zero means no overlay
   * and disables the resize branch in updateClock.
   */
  public static int overlayWidth;
  public static int overlayHeight;
  public static boolean pickerVisible;
  /**
   * Monitor shared by startSilentAudio and stopSilentAudio so start and teardown of the silent
   * track cannot interleave.
   */
  public static final Object lock=new Object();
  /**
   * Delays for the six cascade alarms that rescheduleWatchdog books with request codes 92100 to
   * 92105; cancelWatchdogAlarms and rescheduleWatchdog both hard-code 6 iterations, so the array
   * length must stay 6.
   */
  public static final long[] cascadeDelaysMs={5000L,15000L,30000L,60000L,120000L,180000L};
  /**
   * Lower-case substrings that isDomesticOem passes to matchesManufacturer; a hit anywhere inside
   * the manufacturer or brand counts, so short entries such as "360" or "itel" match any name that
   * contains them.
   */
  public static final String[] oemKeywords={
      "oneplus","oppo","realme","oplus",
      "xiaomi","redmi","poco","blackshark",
      "huawei","honor","vivo","iqoo",
      "meizu","nubia","zte","lenovo","smartisan",
      "coolpad","gionee","letv","leeco","hisense","tcl","doov",
      "360","qiku","koobee","cmcc","china mobile",
      "tecno","infinix","itel","transsion"};

  /**
   * Fallback id used by getSdkClient when initSdk has not supplied a non-empty appId.
   */
  private static final String DEFAULT_APP_ID="YOUR_APP_ID";

  /**
   * Cancels every watchdog alarm by rebuilding the same PendingIntents through
   * watchdogPendingIntent; cancellation only matches when the intent and request code are
   * identical to the ones used at scheduling.
   */
  public static void cancelWatchdogAlarms(Context context) {
    if(context!=null){
      AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
      if(am!=null){
        try {
          // 92001 is the recurring alarm booked by scheduleNextWatchdog and 92002 the two-second
          // alarm from rescheduleWatchdog.
          am.cancel(watchdogPendingIntent(context,92001));
          am.cancel(watchdogPendingIntent(context,92002));
          // Covers the cascade codes 92100 to 92105; the bound of 6 mirrors cascadeDelaysMs.
          for(int i=0;i<6;i++) {
            am.cancel(watchdogPendingIntent(context,92100+i));
          }
          Log.d("LockModeWatchdog","cancel");
        }catch(Exception e){
          Log.w("LockModeWatchdog","cancel failed",e);
        }
      }
    }
  }

  /**
   * Opens an app-store page for one MarketTarget with a VIEW intent; returns true only when
   * startActivity did not throw, so a missing handler reports false instead of crashing.
   */
  public static boolean openTargetIntent(Context context,MarketTarget resolved) {
    String targetClass;
    // Reading the field throws when resolved is null, which makes a null target return false
    // before any intent is built.
    try {
      targetClass=resolved.className;
    }catch(Exception e){
      return false;
    }
    String uri=resolved.uri;
    String targetPackage=resolved.packageName;
    try {
      Intent intent;
      // With both class and package set the intent is fully explicit; otherwise it is only
      // restricted to the package, or left open so the system may show a chooser.
      if(targetClass!=null&&targetPackage!=null){
        intent=new Intent(Intent.ACTION_VIEW,Uri.parse(uri));
        intent.setClassName(targetPackage,resolved.className);
      }
      else {
        intent=new Intent(Intent.ACTION_VIEW,Uri.parse(uri));
        if(targetPackage!=null){
          intent.setPackage(targetPackage);
        }
      }
      // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
      if(!(context instanceof Activity)){
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
      return true;
    }catch(Exception e){
      return false;
    }
  }

  /**
   * Starts from the Activity itself when possible; any other context gets FLAG_ACTIVITY_NEW_TASK
   * and the launch goes through fallbackContext instead, so fallbackContext must be non-null in
   * that case.
   */
  public static ActionResult startActivityResult(Context context,Context fallbackContext,Intent intent) {
    try {
      if(context instanceof Activity){
        context.startActivity(intent);
      }
      else {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fallbackContext.startActivity(intent);
      }
      return new ActionResult(true);
    }catch(Exception e){
      // The exception text is discarded; callers only see success=false, unlike
      // startActivityWithMessage which keeps the message.
      e.getMessage();
      return new ActionResult(false);
    }
  }

  /**
   * Scales the source to cover the target box, then takes the centred region. Example: source
   * 1000x500 into 400x400 gives scale max(0.4, 0.8) = 0.8, a scaled 800x400, crop origin (200, 0)
   * and a 400x400 result. A recycled source, a non-positive target, or a source already at the
   * exact size comes back unchanged and without the ARGB_8888 conversion.
   */
  public static Bitmap centerCropBitmap(Bitmap source,int targetW,int targetH){
    if(!source.isRecycled()&&targetW>0&&targetH>0){
      int srcW=source.getWidth();
      int srcH=source.getHeight();
      if(srcW!=targetW||srcH!=targetH){
        float w=srcW;
        float h=srcH;
        // Taking the larger ratio means both scaled sides reach at least the target, so the crop
        // never needs padding.
        float scale=Math.max(targetW/w,targetH/h);
        // Math.max(1, ...) stops a very thin source from rounding a side down to zero, which
        // createScaledBitmap rejects.
        Bitmap scaled=Bitmap.createScaledBitmap(source,Math.max(1,Math.round(w*scale)),Math.max(1,Math.round(h*scale)),true);
        if(scaled!=null){
          // Integer halving centres the crop; an odd surplus leaves the extra pixel on the right
          // or bottom.
          int x=Math.max(0,(scaled.getWidth()-targetW)/2);
          int y=Math.max(0,(scaled.getHeight()-targetH)/2);
          // The min() calls keep the crop inside the scaled bitmap when rounding made it a pixel
          // smaller than the target.
          Bitmap cropped=Bitmap.createBitmap(scaled,x,y,Math.min(targetW,scaled.getWidth()-x),Math.min(targetH,scaled.getHeight()-y));
          // The intermediate is freed only when it is neither the caller's bitmap nor the bitmap
          // being returned, since createBitmap may hand back its input.
          if(scaled!=source&&scaled!=cropped){
            scaled.recycle();
          }
          // The usual case: cover scaling plus the crop already gives exactly the target size.
          if(cropped.getWidth()==targetW&&cropped.getHeight()==targetH){
            return ensureArgb8888(cropped);
          }
          // Corrects a rounding shortfall, for example a 399x400 crop stretched to 400x400.
          Bitmap sized=Bitmap.createScaledBitmap(cropped,targetW,targetH,true);
          if(sized!=null&&sized!=cropped){
            cropped.recycle();
            return ensureArgb8888(sized);
          }
          // When no distinct resized bitmap was produced, the crop itself is returned as the
          // result.
          source=ensureArgb8888(cropped);
        }
      }
    }
    return source;
  }

  /**
   * Size multiplier for dp values. Phones use the smallest width against a 412 dp baseline clamped
   * to 0.88..1.1: sw 360 gives 0.874, clamped to 0.88, and sw 450 gives 1.092. Tablets use a
   * 666.67 dp baseline clamped to 0.7..1.2, so an 800 dp side gives 1.2. The landscape flag only
   * changes the tablet branch.
   */
  public static float computeScaleFactor(float screenW,float screenH,int smallestWidthDp,boolean landscape) {
    float minDp=Math.min(screenW,screenH);
    // smallestWidthDp of zero or less means unknown; isTabletSize and the base below then fall
    // back to the shorter measured side.
    if(!isTabletSize(screenW,screenH,smallestWidthDp)){
      float base=smallestWidthDp>0?smallestWidthDp:minDp;
      return clampFloat(base/412f,0.88f,1.1f);
    }
    // For tablets in landscape the shorter side is measured, so rotating does not inflate the
    // factor from the longer width.
    if(landscape){
      return clampFloat(minDp/666.6666f,0.7f,1.2f);
    }
    return clampFloat(screenW/666.6666f,0.7f,1.2f);
  }

  /**
   * Offers the image to any app handling ACTION_ATTACH_DATA through a chooser. A true result only
   * means the chooser started, not that a wallpaper was set.
   */
  public static boolean setWallpaperViaAttach(Activity activity,Uri uri) {
    try {
      Intent intent=new Intent(Intent.ACTION_ATTACH_DATA);
      intent.setDataAndType(uri,"image/*");
      intent.putExtra("mimeType","image/*");
      // Read access is granted three ways: the intent flag, the ClipData copy of the URI, and
      // explicit grants to every resolved handler, so the receiver can read the URI whichever path
      // it relies on.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      ClipData clip=ClipData.newRawUri("",uri);
      intent.setClipData(clip);
      // Must run before createChooser; the query resolves against this intent, not against the
      // chooser wrapper.
      grantUriToHandlers(activity,intent,uri);
      activity.startActivity(Intent.createChooser(intent,"设置壁纸"));
      return true;
    }catch(Exception e){
      android.util.Log.w("WallpaperHelper","ACTION_ATTACH_DATA failed",e);
      return false;
    }
  }

  /**
   * A null context or any exception from the platform check is reported as not granted.
   */
  public static boolean isOverlayGranted(Context context) {
    if(context==null){
      return false;
    }
    try {
      return Settings.canDrawOverlays(context);
    }catch(Exception e){
      return false;
    }
  }

  /**
   * Converts sp to pixels using the device-size scaling in scaledPxFor rather than plain font
   * scaling; the orientation comes from the stored overlay flag, not from the live configuration.
   */
  public static int scaledSp(Context context,int sp) {
    float[] screenDp=getScreenDp(context);
    return scaledPxFor(context,screenDp[0],screenDp[1],isLandscape(context),sp);
  }

  /**
   * Opens the system crop-and-set screen for the URI. Any failure returns false so shareWallpaper
   * can try ACTION_ATTACH_DATA next.
   */
  public static boolean setWallpaperViaCrop(Activity activity,Uri uri) {
    try {
      WallpaperManager manager=WallpaperManager.getInstance(activity);
      // The platform builds this intent and throws when no crop activity is available; the catch
      // below turns that into false.
      Intent intent=manager.getCropAndSetWallpaperIntent(uri);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      ClipData clip=ClipData.newRawUri("",uri);
      intent.setClipData(clip);
      grantUriToHandlers(activity,intent,uri);
      activity.startActivity(intent);
      return true;
    }catch(Exception e){
      android.util.Log.w("WallpaperHelper","getCropAndSetWallpaperIntent failed",e);
      return false;
    }
  }

  /**
   * If value is NaN both comparisons fail and NaN passes through unchanged.
   */
  public static float clampFloat(float value,float min,float max){
    if(value<min){
      return min;
    }
    return value>max?max:value;
  }

  /**
   * Builds one square digit cell of size pixels with a rounded coloured background. The
   * LinearLayout params matter because cells sit in the clock's LinearLayout row, and
   * applyCellSize later edits these same params in place.
   */
  public static TouchPassThroughLayout createTimeCell(Context context,TextView textView,int blockColor,int size,boolean large,boolean overlayLandscape) {
    TouchPassThroughLayout container=new TouchPassThroughLayout(context,0);
    GradientDrawable background=new GradientDrawable();
    background.setColor(blockColor);
    float[] screenDp=getScreenDp(context);
    // Corner radius is 22 dp on tablets and 20 dp on phones, both passed through the scaled dp
    // helper.
    background.setCornerRadius(dp(context,isTabletContext(context,screenDp[0],screenDp[1])?22:20));
    container.setBackground(background);
    applyTextSize(context,textView,overlayLandscape,large);
    int padding=dp(context,8);
    int paddingVert=dp(context,10);
    FrameLayout.LayoutParams textLp=new FrameLayout.LayoutParams(-1,-1);
    textLp.gravity=Gravity.CENTER;
    textLp.setMargins(padding,paddingVert,padding,paddingVert);
    container.addView(textView,textLp);
    // Width and height are both size, so computeCellSize output must already be the final pixel
    // edge length.
    container.setLayoutParams(new LinearLayout.LayoutParams(size,size));
    return container;
  }

  /**
   * Tears down the silent playback started by startSilentAudio, under the same lock so it cannot
   * race a start.
   */
  public static void stopSilentAudio() {
    synchronized(lock) {
      // Cleared first so the keep-alive thread's loop can see the stop and so a later
      // startSilentAudio is allowed to run again.
      keepAliveRunning=false;
      Thread thread=keepAliveThread;
      if(thread!=null){
        try {
          thread.interrupt();
        }catch(Exception ignored){}
        keepAliveThread=null;
      }
      // Each teardown step has its own try so release and the null reset still happen when pause
      // or flush throws on a track in a bad state.
      AudioTrack track=silentTrack;
      if(track!=null){
        try {
          track.pause();
        }catch(Exception ignored){}
        try {
          silentTrack.flush();
        }catch(Exception ignored){}
        try {
          silentTrack.release();
        }catch(Exception ignored){}
        silentTrack=null;
      }
      Log.d("HuaweiLockKeepAlive","silent AudioTrack stopped");
    }
  }

  /**
   * Ends the lock session: alarms first, then the session flag.
   */
  public static void clearLockSession(Context context) {
    // Cancelling before the flag write means no watchdog fires between the two steps and sees a
    // session that is still marked active.
    cancelWatchdogAlarms(context);
    long now=System.currentTimeMillis();
    Context app=context.getApplicationContext();
    SharedPreferences.Editor ed=app.getSharedPreferences("lock_mode_session",Context.MODE_PRIVATE)
        .edit()
        .putBoolean("lock_session_active",false)
        .putLong("lock_session_updated_at",now)
        .remove("overlay_deadline_at");
    // commit() rather than apply() so isLockSessionActive, read by scheduleWatchdogAlarm and
    // ensureLockService, sees false as soon as this returns. Other keys such as overlay_landscape
    // and overlay_remaining_sec are left in place.
    boolean clearOk=ed.commit();
    Log.d("LockModeSession","clear ok="+clearOk+" at="+now);
  }

  /**
   * Digit text view for the clock; "00" is a placeholder until updateClock writes the real values.
   */
  public static TextView createDigitView(Context context,int textColor) {
    TextView view=new TextView(context);
    Typeface digitFont=ResourceLoader.loadTypeface(context,"fonts/ConcertOne-Regular.ttf");
    if(digitFont!=null){
      view.setTypeface(digitFont);
    }
    view.setTextColor(textColor);
    view.setGravity(Gravity.CENTER);
    view.setIncludeFontPadding(false);
    // Default font padding is removed so the large digits centre optically inside the square cell.
    view.setText("00");
    return view;
  }

  /**
   * Stops AppKeepAliveService. When that service was not in the foreground its notification is
   * cancelled and the LockNotifications state is reset. When it was in the foreground the
   * notification is detached rather than removed and LockModeService is asked to take over
   * keep-alive. Returns false on a null context or on any exception.
   */
  public static boolean stopKeepAliveService(Context context) {
    if(context!=null){
      try {
        AppKeepAliveService svc=AppKeepAliveService.instance;
        // Captured once before stopping, because stopping the service may clear instance and
        // foreground.
        boolean wasForeground=svc!=null&&svc.foreground;
        if(!wasForeground){
          LockNotifications.cancelNotification(context);
          LockNotifications.resetState();
        }
        Service service=AppKeepAliveService.instance;
        if(service!=null){
          // DETACH leaves the posted notification visible after stopForeground; REMOVE takes it
          // down with the service.
          if(wasForeground){
            try {
              service.stopForeground(Service.STOP_FOREGROUND_DETACH);
            }catch(Exception ignored){}
          }
          else {
            try {
              service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
            }catch(Exception ignored){}
          }
          try {
            service.stopSelf();
          }catch(Exception ignored){}
        }
        // Runs even when instance was null, so a service that exists without a published instance
        // is stopped too.
        context.stopService(new Intent(context,AppKeepAliveService.class));
        if(!wasForeground){
          LockNotifications.cancelNotification(context);
        }
        else {
          // Only on the foreground path: the running LockModeService is told to restart its own
          // keep-alive after this service goes away.
          LockModeService lockSvc=LockModeService.INSTANCE;
          if(lockSvc!=null){
            lockSvc.startKeepAlive();
          }
        }
        return true;
      }catch(Exception e){
        try {
          AppKeepAliveService svc=AppKeepAliveService.instance;
          if(!(svc!=null&&svc.foreground)){
            LockNotifications.resetState();
            LockNotifications.cancelNotification(context);
          }
          return false;
        }catch(Exception ignored){
          return false;
        }
      }
    }
    return false;
  }

  /**
   * Forgets the tracked dialog and its buttons; removeOverlayView calls this when the tracked
   * dialog is removed.
   */
  public static void clearFocusViews() {
    focusView=null;
    focusPositiveButton=null;
    focusNegativeButton=null;
  }

  /**
   * Close icon taken from the bundled image, or the platform close icon when that fails to load;
   * the click is delegated to ClickAction with onClose.
   */
  public static ImageView createCloseButton(Context context,Runnable onClose) {
    ImageView view=new ImageView(context);
    Bitmap bitmap=ResourceLoader.loadBitmap(context,"images/focus/close.png");
    if(bitmap!=null){
      view.setImageBitmap(bitmap);
    }
    else {
      view.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
    }
    view.setOnClickListener(new ClickAction(0,onClose));
    return view;
  }

  /**
   * Treats null, the empty string and the literal text "null" as missing, because String.valueOf
   * turns a null map entry into "null". Examples: (null, "00") gives "00", (5, "") gives "5",
   * ("null", "x") gives "x".
   */
  public static String stringOrDefault(Object value,String fallback) {
    if(value!=null){
      String s=String.valueOf(value);
      if(!s.isEmpty()&&!"null".equals(s)){
        return s;
      }
    }
    return fallback;
  }

  /**
   * Gap in dp between clock cells; the gap is smaller when the hours cell is shown and three cells
   * must fit.
   */
  public static int separatorDp(boolean tabletUi,boolean showHoursCell){
    if(showHoursCell){
      return tabletUi?18:15;
    }
    return tabletUi?30:25;
  }

  /**
   * Rounded button used by the confirm dialog; text is white on the given colour at a scaled 16
   * sp, with horizontal padding of 20 scaled dp.
   */
  public static TextView createDialogButton(Context context,String text,int color) {
    TextView view=new TextView(context);
    view.setText(text);
    view.setTextColor(0xFFFFFFFF);
    view.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaledSp(context,16));
    view.setGravity(Gravity.CENTER);
    Typeface bold=ResourceLoader.loadTypeface(context,"fonts/AlimamaShuHeiTi-Bold.ttf");
    if(bold!=null){
      view.setTypeface(bold);
    }
    GradientDrawable background=new GradientDrawable();
    background.setColor(color);
    background.setCornerRadius(dp(context,10));
    view.setBackground(background);
    view.setPadding(dp(context,20),dp(context,5),dp(context,20),dp(context,5));
    view.setElevation(dp(context,2));
    return view;
  }

  /**
   * Ordered store targets for packageName; several entries reuse a store package with a different
   * URI scheme, so a caller that walks the list can retry the same store another way. The class
   * name is always null, so openTargetIntent builds package-restricted VIEW intents from these.
   */
  public static List buildMarketTargets(String packageName) {
    MarketTarget[] targets=new MarketTarget[]{
        new MarketTarget("com.huawei.appmarket","appmarket://details?id=".concat(packageName),null),
        new MarketTarget("com.hihonor.appmarket","honormarket://details?id=".concat(packageName),null),
        new MarketTarget("com.hihonor.appmarket","market://details?id=".concat(packageName),null),
        new MarketTarget("com.xiaomi.market","market://details?id=".concat(packageName),null),
        new MarketTarget("com.xiaomi.market","mimarket://details?id=".concat(packageName),null),
        new MarketTarget("com.heytap.market","oppomarket://details?packagename=".concat(packageName),null),
        new MarketTarget("com.oppo.market","oppomarket://details?packagename=".concat(packageName),null),
        new MarketTarget("com.heytap.market","oplusmarket://details?packagename=".concat(packageName),null),
        new MarketTarget("com.oneplus.market","onestore://details?id=".concat(packageName),null),
        new MarketTarget("com.bbk.appstore","vivomarket://details?id=".concat(packageName),null),
        new MarketTarget("com.meizu.mstore","mzmarket://details?package_name=".concat(packageName),null),
        new MarketTarget("com.lenovo.leos.appstore","lenovomm://detail?id=".concat(packageName),null),
        new MarketTarget("com.sec.android.app.samsungapps","samsungapps://ProductDetail/".concat(packageName),null),
        new MarketTarget("com.tencent.android.qqdownloader","tmast://appdetails?pname=".concat(packageName),null),
        new MarketTarget("com.qihoo.appstore","softmarket://details?packagename=".concat(packageName),null),
        new MarketTarget("com.baidu.appsearch","baidumarket://details?id=".concat(packageName),null),
        new MarketTarget("com.wandoujia.phoenix2","wandoujia://details?id=".concat(packageName),null),
        new MarketTarget("com.yulong.android.coolmart","coolmarket://details?packagename=".concat(packageName),null),
        new MarketTarget("cn.nubia.neostore","nubiamarket://details?id=".concat(packageName),null),
        new MarketTarget("zte.com.market","market://details?id=".concat(packageName),null),
        new MarketTarget("com.gionee.aora.market","market://details?id=".concat(packageName),null),
        new MarketTarget("com.letv.appstore","letvmarket://details?id=".concat(packageName),null),
        new MarketTarget("com.smartisan.appstore","market://details?id=".concat(packageName),null),
        new MarketTarget("com.android.vending","market://details?id=".concat(packageName),null)};
    // The array is handed to ArraysKt.asList to produce the List that is returned.
    return kotlin.collections.ArraysKt.asList(targets);
  }

  /**
   * Edge length in pixels of one clock cell. The base is a fraction of 412 dp (0.5 or 0.55
   * normally, 0.7 or 0.76 when large, the higher value on tablets), times density and
   * computeScaleFactor. Example, phone portrait at density 3, sw 412, large false: 206 dp x 3 x
   * 1.0 = 618 px. In landscape the result is also capped so that all cells plus the gaps between
   * them fit along the longer screen side.
   */
  public static int computeCellSize(Context context,boolean landscape,boolean showHoursCell,boolean large,int useScreenW,int useScreenH) {
    float density=context.getResources().getDisplayMetrics().density;
    // Guards against zero or NaN density, which would make the dp conversions below meaningless.
    if(!(density>0f)){
      density=1f;
    }
    float screenW=useScreenW/density;
    float screenH=useScreenH/density;
    boolean layoutTabletUi=isTabletContext(context,screenW,screenH);
    // The 412 factor converts the fraction into dp on the same baseline computeScaleFactor uses
    // for phones.
    float baseSize=(large?(layoutTabletUi?0.76f:0.7f):(layoutTabletUi?0.55f:0.5f))*412f;
    // Portrait has no fitting cap because the cells stack vertically and the base fraction already
    // fits them.
    if(!landscape){
      return Math.round(baseSize*density*computeScaleFactor(screenW,screenH,context.getResources().getConfiguration().smallestScreenWidthDp,false));
    }
    float size=baseSize*density*computeScaleFactor(screenW,screenH,context.getResources().getConfiguration().smallestScreenWidthDp,true);
    // Gap between cells, sized through scaledDimen with the same separator rule as the real
    // layout.
    int gap=scaledDimen(context,screenW,screenH,true,separatorDp(layoutTabletUi,showHoursCell));
    int cells=showHoursCell?3:2;
    // Example: a 2400 px long side, 3 cells and 45 px gaps give (2400 - 90) / 3 = 770, which
    // limits size when the scaled size is larger.
    return Math.round(Math.min(size,(float)(Math.max(useScreenW,useScreenH)-(cells-1)*gap)/cells));
  }

  /**
   * Marks the session active with a timestamp, optionally stores the overlay orientation, and
   * books the next watchdog alarm.
   */
  public static void markLockSessionActive(Context context,Boolean landscape) {
    long now=System.currentTimeMillis();
    SharedPreferences.Editor editor=context.getApplicationContext().getSharedPreferences("lock_mode_session",Context.MODE_PRIVATE)
        .edit().putBoolean("lock_session_active",true).putLong("lock_session_updated_at",now);
    // A null Boolean keeps whatever orientation was stored before; the log prints "keep" in that
    // case.
    if(landscape!=null){
      editor.putBoolean("overlay_landscape",landscape);
    }
    // A synchronous commit is required: scheduleWatchdogAlarm below re-reads the flag and would
    // cancel all alarms if the write had not landed yet.
    boolean commit=editor.commit();
    Log.d("LockModeSession",new StringBuilder("markActive ok=").append(commit).append(" at=").append(now)
        .append(" landscape=").append(landscape==null?"keep":landscape).toString());
    // Books only the recurring 92001 alarm; the full cascade comes from rescheduleWatchdog.
    scheduleNextWatchdog(context);
  }

  /**
   * Guarantees an ARGB_8888 bitmap: other configs are copied and the original recycled. Null in
   * gives null out, and if the copy fails the original is returned unchanged.
   */
  public static Bitmap ensureArgb8888(Bitmap source){
    if(source==null){
      return null;
    }
    Bitmap.Config config=source.getConfig();
    // A null config also differs from ARGB_8888 and takes the copy path.
    if(config!=Bitmap.Config.ARGB_8888||source.isRecycled()){
      Bitmap copy=source.copy(Bitmap.Config.ARGB_8888,false);
      // The original is recycled only when a distinct copy exists, so the caller never gets back a
      // recycled bitmap from this branch.
      if(copy!=null&&copy!=source){
        source.recycle();
        return copy;
      }
    }
    return source;
  }

  /**
   * Merges installed applications with packages that have launcher activities, keyed by package
   * name so each appears once. Each query's failure is swallowed on its own, so a partial list
   * comes back; the order follows HashMap iteration and is not sorted.
   */
  public static ArrayList collectInstalledApps(PackageManager packageManager) {
    HashMap<String,ApplicationInfo> apps=new HashMap<>();
    try {
      List<ApplicationInfo> installed=packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
      if(installed!=null){
        for(ApplicationInfo info:installed) {
          String pkg=info.packageName;
          if(pkg!=null&&!pkg.isEmpty()){
            // Package names that are null or empty are skipped; a later entry with the same name
            // replaces the earlier one.
            apps.put(info.packageName,info);
          }
        }
      }
    }catch(Exception ignored){}
    // The launcher query runs second, so its ApplicationInfo overwrites the one from
    // getInstalledApplications for shared packages.
    try {
      Intent launcher=new Intent(Intent.ACTION_MAIN);
      launcher.addCategory(Intent.CATEGORY_LAUNCHER);
      List<ResolveInfo> list=packageManager.queryIntentActivities(launcher,PackageManager.MATCH_ALL);
      if(list!=null){
        for(ResolveInfo ri:list) {
          ActivityInfo activityInfo=ri.activityInfo;
          if(activityInfo!=null){
            ApplicationInfo info=activityInfo.applicationInfo;
            if(info==null){
              continue;
            }
            String pkg=info.packageName;
            if(pkg!=null&&!pkg.isEmpty()){
              apps.put(info.packageName,info);
            }
          }
        }
      }
    }catch(Exception ignored){}
    // A fresh list built from the map values, so callers may modify it freely.
    return new ArrayList<>(apps.values());
  }

  /**
   * Records that the user was sent to the autostart settings page; once this is set,
   * checkAutostartGranted always reports true. apply() writes asynchronously.
   */
  public static void markAutostartAssumed(Context context) {
    context.getApplicationContext()
        .getSharedPreferences("luna_autostart_prefs",Context.MODE_PRIVATE)
        .edit()
        .putBoolean("assumed_enabled_after_settings_jump",true)
        .apply();
  }

  /**
   * Null or empty messages are dropped; any failure while showing is swallowed.
   */
  public static void showMessage(Context context,String message) {
    if(message!=null&&!message.isEmpty()){
      try {
        // the in-overlay toast is preferred; the system toast is skipped for this one hint
        if(!showOverlayToast(context,message)&&!"请打开 Luna".equals(message)){
          Toast.makeText(context.getApplicationContext(),message,Toast.LENGTH_SHORT).show();
        }
      }catch(Exception ignored){}
    }
  }

  /**
   * With no extras the eight defaults are returned; otherwise the extras come first so
   * brand-specific screens are tried before the shared list.
   */
  public static ComponentName[] buildStartupAppTargets(ComponentName... extraTargets) {
    ComponentName[] defaultTargets=new ComponentName[]{
        new ComponentName("com.oplus.safecenter","com.oplus.safecenter.startupapp.StartupAppListActivity"),
        new ComponentName("com.oplus.safecenter","com.oplus.safecenter.permission.startupapp.StartupAppListActivity"),
        new ComponentName("com.coloros.safecenter","com.coloros.safecenter.startupapp.StartupAppListActivity"),
        new ComponentName("com.coloros.safecenter","com.coloros.safecenter.permission.startup.StartupAppListActivity"),
        new ComponentName("com.coloros.safecenter","com.coloros.safecenter.permission.startupapp.StartupAppListActivity"),
        new ComponentName("com.coloros.safe","com.coloros.safe.permission.startup.StartupAppListActivity"),
        new ComponentName("com.coloros.safe","com.coloros.safe.permission.startupapp.StartupAppListActivity"),
        new ComponentName("com.oppo.safe","com.oppo.safe.permission.startup.StartupAppListActivity")};
    if(extraTargets.length==0){
      return defaultTargets;
    }
    // The literal 8 must equal defaultTargets.length, or arraycopy throws or drops entries.
    ComponentName[] targets=new ComponentName[extraTargets.length+8];
    System.arraycopy(extraTargets,0,targets,0,extraTargets.length);
    System.arraycopy(defaultTargets,0,targets,extraTargets.length,8);
    return targets;
  }

  /**
   * Height in pixels for a grid of count items: rows are a ceiling division, gaps sit only between
   * rows, and 4 scaled dp are added. Example: 10 items in 3 columns is 4 rows, giving 3 gaps, 4
   * item heights and the 4 dp extra. With no items it returns 120 scaled dp so an empty panel
   * keeps a visible body.
   */
  public static int measureGridHeight(Context context,int count,int columns,int itemHeight,int gap) {
    if(count<=0){
      return dp(context,120);
    }
    // Ceiling division without floating point, e.g. (10 + 3 - 1) / 3 = 4.
    int rows=(count+columns-1)/columns;
    int height=Math.max(0,rows-1)*gap+itemHeight*rows;
    return dp(context,4)+height;
  }

  /**
   * Adds FLAG_ACTIVITY_NEW_TASK for every context type and skips the resolvability check; false
   * for a null intent or when startActivity throws.
   */
  public static boolean startActivityNewTask(Context context,Intent intent) {
    if(intent!=null){
      try {
        if(!(context instanceof Activity)){
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
      }catch(Exception e){
        return false;
      }
    }
    return false;
  }

  /**
   * Explicit component intent; the package name goes under the caller's key plus two generic keys,
   * so screens that read different extras all receive it.
   */
  public static Intent buildSafeCenterIntent(String pkg,String cls,String value,String key) {
    Intent intent=new Intent();
    intent.setComponent(new ComponentName(pkg,cls));
    intent.putExtra(key,value);
    intent.putExtra("package",value);
    intent.putExtra("android.intent.extra.PACKAGE_NAME",value);
    return intent;
  }

  /**
   * Navigation bar height in pixels. Live window insets from the lock service's views are
   * preferred; system dimen resources by configuration orientation are the fallback. Returns 0 for
   * a null context or when nothing is found.
   */
  public static int getNavigationBarHeight(Context context) {
    if(context!=null){
      try {
        LockModeService svc=LockModeService.INSTANCE;
        // rootView is preferred; panelView is used when the service has no root view. Insets only
        // exist while a view is attached.
        View host=svc!=null?svc.rootView:null;
        if(host==null&&svc!=null){
          host=svc.panelView;
        }
        if(host!=null){
          WindowInsets insets=host.getRootWindowInsets();
          if(insets!=null){
            // API 30 and later read the navigation-bar inset type; older releases use the stable
            // bottom inset, which may also include other bars.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
              return Math.max(0,insets.getInsets(WindowInsets.Type.navigationBars()).bottom);
            }
            return Math.max(0,insets.getStableInsetBottom());
          }
        }
      }catch(Exception ignored){}
      // Only reached when live insets were unavailable or threw; the resource is picked by
      // configuration orientation.
      if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
        int id=context.getResources().getIdentifier("navigation_bar_height_landscape","dimen","android");
        if(id>0){
          return context.getResources().getDimensionPixelSize(id);
        }
      }
      else {
        int id=context.getResources().getIdentifier("navigation_bar_height","dimen","android");
        if(id>0){
          return context.getResources().getDimensionPixelSize(id);
        }
      }
    }
    return 0;
  }

  /**
   * Same as startIfResolvable but with a caller-supplied PackageManager.
   */
  public static boolean startResolvedActivity(Context context,PackageManager packageManager,Intent intent) {
    if(intent!=null&&intent.resolveActivity(packageManager)!=null){
      try {
        if(!(context instanceof Activity)){
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
      }catch(Exception e){
        return false;
      }
    }
    return false;
  }

  public static Bitmap loadWallpaperBitmap(Activity activity,String path) throws IOException {
    if(TextUtils.isEmpty(path)){
      return null;
    }
    String use=path.trim();
    // Content URIs are read fully into memory first because the bounds pass and the decode pass
    // each need the data once more.
    if(use.startsWith("content://")){
      Uri uri=Uri.parse(use);
      try(InputStream stream=activity.getContentResolver().openInputStream(uri)) {
        if(stream==null){
          return null;
        }
        // The try-with-resources closes the input stream even when decoding fails.
        java.io.ByteArrayOutputStream buffer=new java.io.ByteArrayOutputStream();
        byte[] chunk=new byte[8192];
        int len;
        while((len=stream.read(chunk))!=-1) {
          buffer.write(chunk,0,len);
        }
        return decodeSampledBitmap(buffer.toByteArray());
      }
    }
    if(use.startsWith("file://")){
      use=use.substring("file://".length());
    }
    File source=new File(use);
    if(!source.isFile()){
      android.util.Log.w("WallpaperHelper","file missing: ".concat(use));
      return null;
    }
    // The first pass reads only the image dimensions, so no pixels are allocated before the sample
    // size is known.
    BitmapFactory.Options bounds=new BitmapFactory.Options();
    bounds.inJustDecodeBounds=true;
    BitmapFactory.decodeFile(use,bounds);
    BitmapFactory.Options options=new BitmapFactory.Options();
    int sample=1;
    if(bounds.outWidth>0&&bounds.outHeight>0){
      int maxSide=Math.max(bounds.outWidth,bounds.outHeight);
      // Doubles the sample size until the longest side fits. Example: 9000 px goes 9000, then
      // 4500, then 2250, ending at sample 4.
      while(maxSide/sample>4096){
        sample*=2;
      }
    }
    options.inSampleSize=sample;
    options.inPreferredConfig=Bitmap.Config.ARGB_8888;
    return ensureArgb8888(BitmapFactory.decodeFile(use,options));
  }

  /**
   * Normalizes a whitelist into a comma-separated string of unique, trimmed package names. It
   * accepts a JSON array, bracketed text that is not valid JSON, or a plain comma list. The output
   * order follows HashSet iteration, not the input order, and a null value throws on trim().
   */
  public static String normalizeWhitelist(String value) {
    String trimmed=value.trim();
    HashSet<String> uniqueApps=new HashSet<String>();
    if(!trimmed.isEmpty()){
      // Only text wrapped in brackets is tried as JSON; anything else is split on commas directly.
      if(trimmed.startsWith("[")&&trimmed.endsWith("]")){
        try {
          JSONArray array=new JSONArray(trimmed);
          for(int i=0;i<array.length();i++) {
            String pkg=array.getString(i);
            if(pkg!=null&&!pkg.trim().isEmpty()){
              uniqueApps.add(pkg.trim());
            }
          }
        }catch(JSONException ignored){
          // Fallback for malformed arrays: brackets and double quotes are stripped, then the text
          // is split on commas, so ["a", b] still yields a and b.
          String cleaned=trimmed.replace("[","").replace("]","").replace("\"","");
          for(String token:cleaned.split(",")) {
            if(token!=null&&!token.trim().isEmpty()){
              uniqueApps.add(token.trim());
            }
          }
        }
      }
      else {
        for(String token:trimmed.split(",")) {
          if(token!=null&&!token.trim().isEmpty()){
            uniqueApps.add(token.trim());
          }
        }
      }
    }
    // Duplicates were removed by the set, so "a,b,a" comes out as the two names a and b.
    StringBuilder builder=new StringBuilder();
    boolean first=true;
    for(String pkg:uniqueApps) {
      if(!first){
        builder.append(",");
      }
      builder.append(pkg);
      first=false;
    }
    return builder.toString();
  }

  /**
   * The resolveActivity check means a missing handler returns false instead of throwing, which
   * lets callers chain fallbacks through startFirstResolvable.
   */
  public static boolean startIfResolvable(Context context,Intent intent) {
    if(intent!=null&&intent.resolveActivity(context.getPackageManager())!=null){
      try {
        if(!(context instanceof Activity)){
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
      }catch(Exception e){
        return false;
      }
    }
    return false;
  }

  /**
   * Same bounds-then-decode sampling as the file path of loadWallpaperBitmap. Undecodable data
   * gives a null from decodeByteArray, which ensureArgb8888 passes through as null.
   */
  public static Bitmap decodeSampledBitmap(byte[] data){
    // Empty data returns null early; a null array throws here.
    if(data.length==0){
      return null;
    }
    BitmapFactory.Options bounds=new BitmapFactory.Options();
    bounds.inJustDecodeBounds=true;
    BitmapFactory.decodeByteArray(data,0,data.length,bounds);
    BitmapFactory.Options options=new BitmapFactory.Options();
    int sample=1;
    if(bounds.outWidth>0&&bounds.outHeight>0){
      int maxSide=Math.max(bounds.outWidth,bounds.outHeight);
      while(maxSide/sample>4096){
        sample*=2;
      }
    }
    options.inSampleSize=sample;
    options.inPreferredConfig=Bitmap.Config.ARGB_8888;
    return ensureArgb8888(BitmapFactory.decodeByteArray(data,0,data.length,options));
  }

  /**
   * Asks the lock service to refresh its overlay: directly when the service is running, otherwise
   * through a start intent.
   */
  /**
   * Runs after every 250 ms blocking check: a panel, picker or clock whose view has been detached
   * (its window was rebuilt) is forgotten, so the next button press opens it afresh.
   */
  public static void onMonitorTick() {
    if(panelView!=null&&panelView.getParent()==null){
      panelVisible=false;
      panelView=null;
    }
    if(pickerView!=null&&pickerView.getParent()==null){
      pickerVisible=false;
      pickerView=null;
    }
    if(overlayShown&&overlayRoot!=null&&overlayRoot.getParent()==null){
      dismissClockOverlay();
    }
  }

  public static void updateOverlayUi(Context context) {
    LockModeService svc=LockModeService.INSTANCE;
    if(svc!=null){
      svc.refreshOverlay();
      return;
    }
    // The intent is sent only while a session is active, so a finished session does not restart
    // the service just to redraw.
    if(isLockSessionActive(context)){
      try {
        Intent intent=new Intent(context,LockModeService.class);
        intent.setAction("cn.calvonia.health.action.LOCK_MODE_UPDATE_OVERLAY_UI");
        context.startService(intent);
      }catch(Exception ignored){}
    }
  }

  /**
   * Tries the intents in order and stops at the first that starts; null entries are skipped
   * because startIfResolvable rejects them.
   */
  public static boolean startFirstResolvable(Context context,Intent[] intents) {
    for(Intent intent:intents) {
      if(startIfResolvable(context,intent)){
        return true;
      }
    }
    return false;
  }

  /**
   * Detaches an overlay view and clears whichever static reference points at it. Null is ignored.
   */
  public static void removeOverlayView(View box) {
    if(box==null){
      return;
    }
    // References are cleared before detaching, so the static state stays consistent even if
    // removeView throws.
    if(box==panelView){
      panelVisible=false;
      panelView=null;
    }
    if(box==pickerView){
      pickerVisible=false;
      pickerView=null;
    }
    try {
      ViewParent parent=box.getParent();
      if(parent instanceof ViewGroup){
        ((ViewGroup)parent).removeView(box);
      }
    }catch(Exception ignored){}
    // The tracked dialog's button references are dropped only when the dialog itself is the view
    // removed.
    if(box==focusView){
      clearFocusViews();
    }
  }

  /**
   * Opens the exact-alarm permission page. It first asks the lock service for a temporary
   * whitelist so the settings screen is not blocked while the session runs, then tries candidate
   * intents in an order that depends on isHuawei(). Returns true on the first successful start.
   */
  public static boolean openExactAlarmSettings(Context context) {
    String[] settingsPackages={"com.android.settings","com.oplus.settings","com.oneplus.settings","com.coloros.settings",
        "com.huawei.systemmanager","com.hihonor.systemmanager","com.huawei.android.settings",
        "com.hihonor.android.settings"};
    LockModeService svc=LockModeService.INSTANCE;
    // With a live service all eight settings packages are allowed for 120000 ms; otherwise only
    // the first package can be passed in the start intent.
    if(svc!=null){
      for(int i=0;i<8;i++) {
        svc.grantTempWhitelist(120000L,settingsPackages[i]);
      }
    }
    else {
      // This intent carries a single package name and duration, so it cannot repeat the loop
      // above.
      try {
        Intent intent=new Intent(context,LockModeService.class);
        intent.setAction("cn.calvonia.health.action.LOCK_MODE_GRANT_TEMP_WHITELIST");
        intent.putExtra("temp_whitelist_pkg",settingsPackages[0]);
        intent.putExtra("temp_whitelist_ms",120000L);
        context.startService(intent);
      }catch(Exception ignored){}
    }
    String packageName=context.getPackageName();
    boolean huawei=isHuawei();
    Intent[] candidates;
    // REQUEST_SCHEDULE_EXACT_ALARM exists from API 31; below that only the app details page is
    // offered.
    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
      if(huawei){
        candidates=new Intent[3];
        candidates[0]=new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
        candidates[1]=buildAppDetailsIntent(packageName);
        Intent withData=new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
        withData.setData(Uri.fromParts("package",packageName,null));
        candidates[2]=withData;
      }
      else {
        candidates=new Intent[3];
        Intent withData=new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
        withData.setData(Uri.fromParts("package",packageName,null));
        candidates[0]=withData;
        candidates[1]=new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
        candidates[2]=buildAppDetailsIntent(packageName);
      }
    }
    else {
      candidates=new Intent[]{buildAppDetailsIntent(packageName)};
    }
    for(Intent candidate:candidates) {
      if(candidate!=null){
        // Each candidate is copied so flags added here never change the array entries.
        Intent intent=new Intent(candidate);
        PackageManager pm=context.getPackageManager();
        if(pm!=null&&intent.resolveActivity(pm)!=null){
          try {
            if(!(context instanceof Activity)){
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
          }catch(Exception e){
            Log.w("LockModeWatchdog","start settings failed action="+intent.getAction(),e);
            // A failed start moves on to the next candidate; the success log after the try runs
            // only when startActivity returned normally.
            continue;
          }
          Log.d("LockModeWatchdog","open exact-alarm settings ok action="+candidate.getAction()+" data="+candidate.getData()+" huawei="+huawei);
          return true;
        }
      }
    }
    Log.w("LockModeWatchdog","open exact-alarm settings all candidates failed");
    return false;
  }

  /**
   * Wraps getWallpaperId; Integer.MIN_VALUE means the id could not be read, and setHomeWallpaper
   * and setLockWallpaper then skip their before/after id comparison.
   */
  public static int getWallpaperIdSafe(WallpaperManager manager,int which){
    try {
      return manager.getWallpaperId(which);
    }catch(Exception e){
      android.util.Log.w("WallpaperHelper","getWallpaperId failed which="+which,e);
      return Integer.MIN_VALUE;
    }
  }

  /**
   * Removes the clock overlay and resets every static field tied to it, so a new showClockOverlay
   * starts from a clean state.
   */
  public static void dismissClockOverlay() {
    overlayShown=false;
    Handler handler=tickHandler;
    // The pending tick is removed before the views are detached so it cannot update views that are
    // being torn down.
    if(handler!=null&&tickTask!=null){
      handler.removeCallbacks(tickTask);
    }
    tickTask=null;
    View root=overlayRoot;
    if(root!=null){
      try {
        ViewParent parent=root.getParent();
        if(parent instanceof ViewGroup){
          ((ViewGroup)parent).removeView(overlayRoot);
        }
      }catch(Exception ignored){}
    }
    // overlayWidth and overlayHeight go back to zero below, which disables the resize branch in
    // updateClock until a new overlay is shown.
    overlayRoot=null;
    hoursView=null;
    minutesView=null;
    secondsView=null;
    hoursBox=null;
    minutesBox=null;
    secondsBox=null;
    hoursSeparator=null;
    minutesSeparator=null;
    skinBackground=null;
    tickHandler=null;
    overlayWidth=0;
    overlayHeight=0;
  }

  /**
   * Opens the overlay ("draw over other apps") permission page through a long chain of fallbacks.
   * Order: the standard action with a package: URI; the same action with a URI built by parts; the
   * device vendor's floating-window screen; the vendor's permission manager; the generic
   * MANAGE_APP_PERMISSIONS action followed by every other vendor's screens; the app details page;
   * and finally system settings. Returns true as soon as any step opens.
   */
  public static boolean openOverlaySettings(Context context) {
    String packageName=context.getPackageName();
    Intent intent=new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
    intent.setData(Uri.parse("package:"+packageName));
    boolean opened;
    if(startIfResolvable(context,intent)){
      opened=true;
    }
    else {
      // Uri.fromParts builds the package URI a different way; some settings apps match only one of
      // the two forms.
      Intent byParts=new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
      byParts.setData(Uri.fromParts("package",packageName,null));
      opened=startIfResolvable(context,byParts);
    }
    if(!opened){
      // Brand is preferred and manufacturer used only when brand is empty; both are lower-cased
      // with Locale.US so the substring checks do not depend on the device locale.
      String brand=Build.BRAND;
      String oem;
      if(!TextUtils.isEmpty(brand)){
        oem=brand.toLowerCase(Locale.US);
      }
      else {
        String manufacturer=Build.MANUFACTURER;
        oem=manufacturer!=null?manufacturer.toLowerCase(Locale.US):"";
      }
      boolean oemOpened;
      // The brand helpers expect lower-case input, which oem already is.
      if(isHuaweiBrand(oem)){
        oemOpened=startFirstResolvable(context,new Intent[]{
            buildSafeCenterIntent("com.huawei.systemmanager","com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity",packageName,"packageName"),
            buildSafeCenterIntent("com.hihonor.systemmanager","com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity",packageName,"packageName")});
      }
      else if(isOppoBrand(oem)){
        oemOpened=startFirstResolvable(context,new Intent[]{
            buildSafeCenterIntent("com.coloros.safecenter","com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity",packageName,"packageName"),
            buildSafeCenterIntent("com.coloros.safecenter","com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity",packageName,"packageName"),
            buildSafeCenterIntent("com.oppo.safe","com.oppo.safe.permission.floatwindow.FloatWindowListActivity",packageName,"packageName"),
            buildSafeCenterIntent("com.oplus.safecenter","com.oplus.safecenter.sysfloatwindow.FloatWindowListActivity",packageName,"packageName")});
      }
      else if(oem.contains("meizu")){
        oemOpened=startIfResolvable(context,buildMeizuPermissionIntent(packageName));
      }
      else {
        // For brands that match none of the branches above this is false, because isVivoBrand
        // short-circuits the && expression.
        oemOpened=isVivoBrand(oem)&&startFirstResolvable(context,new Intent[]{
            buildSafeCenterIntent("com.vivo.permissionmanager","com.vivo.permissionmanager.activity.SoftPermissionDetailActivity",packageName,"packagename"),
            buildSafeCenterIntent("com.iqoo.secure","com.iqoo.secure.ui.phoneoptimize.SoftPermissionDetailActivity",packageName,"packagename")});
      }
      // Reached only when no floating-window screen opened; the next tier targets general
      // permission screens.
      if(!oemOpened){
        boolean permissionOpened=false;
        if(isXiaomiBrand(oem)){
          if(startFirstResolvable(context,buildMiuiPermissionIntents(packageName))){
            permissionOpened=true;
          }
        }
        else if(isHuaweiBrand(oem)){
          if(startFirstResolvable(context,new Intent[]{
              buildSafeCenterIntent("com.huawei.systemmanager","com.huawei.permissionmanager.ui.MainActivity",packageName,"packageName"),
              buildSafeCenterIntent("com.huawei.systemmanager","com.huawei.permissionmanager.ui.SingleAppActivity",packageName,"packageName"),
              buildSafeCenterIntent("com.hihonor.systemmanager","com.huawei.permissionmanager.ui.MainActivity",packageName,"packageName"),
              buildSafeCenterIntent("com.hihonor.systemmanager","com.huawei.permissionmanager.ui.SingleAppActivity",packageName,"packageName")})){
            permissionOpened=true;
          }
        }
        else if(isOppoBrand(oem)){
          if(startFirstResolvable(context,buildOppoPermissionIntents(packageName))){
            permissionOpened=true;
          }
        }
        else if(isVivoBrand(oem)){
          if(startFirstResolvable(context,new Intent[]{
              buildSafeCenterIntent("com.vivo.permissionmanager","com.vivo.permissionmanager.activity.SoftPermissionDetailActivity",packageName,"packagename"),
              buildSafeCenterIntent("com.vivo.permissionmanager","com.vivo.permissionmanager.activity.PurviewTabActivity",packageName,"packagename"),
              buildSafeCenterIntent("com.iqoo.secure","com.iqoo.secure.ui.phoneoptimize.SoftPermissionDetailActivity",packageName,"packagename")})){
            permissionOpened=true;
          }
        }
        else if(oem.contains("meizu")&&startIfResolvable(context,buildMeizuPermissionIntent(packageName))){
          permissionOpened=true;
        }
        if(!permissionOpened){
          Intent manage=new Intent("android.intent.action.MANAGE_APP_PERMISSIONS");
          manage.setData(Uri.fromParts("package",packageName,null));
          manage.putExtra("android.intent.extra.PACKAGE_NAME",packageName);
          // Tried left to right with ||. The negated brand checks skip the vendor group that was
          // already tried in the previous tier for this device.
          if(startIfResolvable(context,manage)
              ||!isXiaomiBrand(oem)&&startFirstResolvable(context,buildMiuiPermissionIntents(packageName))
              ||!oem.contains("meizu")&&startIfResolvable(context,buildMeizuPermissionIntent(packageName))
              ||!isHuaweiBrand(oem)&&startFirstResolvable(context,new Intent[]{
                  buildSafeCenterIntent("com.huawei.systemmanager","com.huawei.permissionmanager.ui.MainActivity",packageName,"packageName"),
                  buildSafeCenterIntent("com.huawei.systemmanager","com.huawei.permissionmanager.ui.SingleAppActivity",packageName,"packageName"),
                  buildSafeCenterIntent("com.hihonor.systemmanager","com.huawei.permissionmanager.ui.MainActivity",packageName,"packageName"),
                  buildSafeCenterIntent("com.hihonor.systemmanager","com.huawei.permissionmanager.ui.SingleAppActivity",packageName,"packageName")})
              ||!isOppoBrand(oem)&&startFirstResolvable(context,buildOppoPermissionIntents(packageName))
              ||!isVivoBrand(oem)&&startFirstResolvable(context,new Intent[]{
                  buildSafeCenterIntent("com.vivo.permissionmanager","com.vivo.permissionmanager.activity.SoftPermissionDetailActivity",packageName,"packagename"),
                  buildSafeCenterIntent("com.vivo.permissionmanager","com.vivo.permissionmanager.activity.PurviewTabActivity",packageName,"packagename"),
                  buildSafeCenterIntent("com.iqoo.secure","com.iqoo.secure.ui.phoneoptimize.SoftPermissionDetailActivity",packageName,"packagename")})){
            permissionOpened=true;
          }
        }
        if(!permissionOpened){
          // App details is the last page specific to this app before falling back to the top-level
          // settings screen.
          Intent details=new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
          details.setData(Uri.parse("package:"+packageName));
          if(!startIfResolvable(context,details)){
            // When even system settings fails, its ActionResult.success is returned, which is
            // false.
            return openSystemSettings(context).success;
          }
        }
      }
    }
    return true;
  }

  /**
   * Writes the bitmap as a quality-95 JPEG under the cache directory for setStream. The caller
   * deletes the file. A failed compress deletes the partial file and throws IOException.
   */
  public static File saveTempJpeg(Context context,Bitmap bitmap) throws IOException {
    File dir=new File(context.getCacheDir(),"wallpaper_set");
    if(!dir.exists()&&!dir.mkdirs()){
      y9.f0_2.n("mkdir wallpaper_set failed");
      return null;
    }
    // The millisecond timestamp keeps names distinct between calls, so an older temp file is not
    // overwritten while it is still open.
    File file=new File(dir,"set_"+System.currentTimeMillis()+".jpg");
    try(FileOutputStream out=new FileOutputStream(file)) {
      boolean ok=bitmap.compress(Bitmap.CompressFormat.JPEG,95,out);
      // compress returns false without throwing for some failures, so the file is removed
      // explicitly before the exception.
      if(!ok){
        file.delete();
        throw new IOException("jpeg compress failed");
      }
      out.flush();
    }
    return file;
  }

  /**
   * Closes whatever overlay is on top of the lock service's container and returns true if
   * something was closed. The last child is the top because every overlay is added last or moved
   * there with bringToFront.
   */
  public static boolean dismissTopOverlay() {
    try {
      LockModeService svc=LockModeService.INSTANCE;
      ViewGroup container=svc!=null?svc.panelView:null;
      // An empty container or a missing service returns false, so callers can tell that nothing
      // was dismissed.
      if(container!=null&&container.getChildCount()>0){
        View top=container.getChildAt(container.getChildCount()-1);
        if(top!=null){
          // The clock overlay needs the full teardown in dismissClockOverlay, which also stops its
          // tick, rather than a plain detach.
          if(overlayRoot!=null&&top==overlayRoot){
            dismissClockOverlay();
            return true;
          }
          if(panelView!=null&&top==panelView){
            if(top==panelView){
              panelVisible=false;
              panelView=null;
            }
            removeOverlayView(top);
            return true;
          }
          if(pickerView!=null&&top==pickerView){
            if(top==pickerView){
              pickerVisible=false;
              pickerView=null;
            }
            removeOverlayView(top);
            return true;
          }
          // Views not tracked in static fields, such as dialogs and toasts, are simply detached.
          removeOverlayView(top);
          return true;
        }
      }
    }catch(Exception ignored){}
    return false;
  }

  /**
   * Shows the system prompt that exempts the package from battery optimizations; any failure,
   * including building the intent, becomes success=false.
   */
  public static ActionResult requestIgnoreBatteryOptimizations(Context context,Context fallbackContext,String packageName) {
    try {
      Intent intent=new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
      intent.setData(Uri.parse("package:"+packageName));
      return startActivityResult(context,fallbackContext,intent);
    }catch(Exception e){
      e.getMessage();
      return new ActionResult(false);
    }
  }

  /**
   * Seconds left on the overlay timer. A paused timer reports the stored remainder; a running one
   * computes from the stored deadline; otherwise the stored remainder is used.
   */
  public static int getOverlayRemainingSeconds(Context context) {
    SharedPreferences sp=context.getApplicationContext().getSharedPreferences("lock_mode_session",Context.MODE_PRIVATE);
    // While paused the deadline is stale, so the frozen remainder saved with the pause wins.
    if(sp.getBoolean("overlay_paused",false)){
      return Math.max(0,sp.getInt("overlay_remaining_sec",0));
    }
    // Example of the rounding: a deadline 1500 ms away gives (1500 + 999) / 1000 = 2, while a
    // deadline already passed gives 0.
    long deadline=sp.getLong("overlay_deadline_at",0L);
    if(deadline>0L){
      // rounds up to whole seconds
      return (int)Math.max(0L,(deadline-System.currentTimeMillis()+999L)/1000L);
    }
    return Math.max(0,sp.getInt("overlay_remaining_sec",0));
  }

  /**
   * Opens the top-level system settings and returns a user-facing message; the application context
   * serves as fallback starter when context is not an Activity.
   */
  public static ActionResult openSystemSettings(Context context) {
    if(context==null){
      return new ActionResult(false,"无法获取上下文");
    }
    Context app=context.getApplicationContext();
    Context fallbackContext=app==null?context:app;
    try {
      Intent intent=new Intent("android.settings.SETTINGS");
      // The flag is added here as well, so the intent also carries it when it is started from an
      // Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      ActionResult result=startActivityWithMessage(context,fallbackContext,intent);
      if(result.success){
        return new ActionResult(true,"已打开手机设置");
      }
      return result;
    }catch(Exception e){
      String message=e.getMessage();
      return new ActionResult(false,"打开手机设置失败: ".concat(message==null?"":message));
    }
  }

  /**
   * Converts dp to pixels, multiplies by computeScaleFactor and rounds half up. Example: 20 dp at
   * density 3 with factor 0.88 is 60 x 0.88 = 52.8, which rounds to 53. The large argument is
   * passed on as computeScaleFactor's landscape flag.
   */
  public static int scaledDimen(Context context,float screenW,float screenH,boolean large,int dp) {
    float factor=context.getResources().getDisplayMetrics().density;
    float dpValue=dp*(factor<=0f?1f:factor);
    // Adding 0.5 before the int cast rounds positive values to the nearest pixel; negative inputs
    // such as applyTextSize's -10 dp round toward zero instead.
    return (int)(computeScaleFactor(screenW,screenH,context.getResources().getConfiguration().smallestScreenWidthDp,large)*dpValue+0.5f);
  }

  /**
   * Runs PluginTask on the main thread to show the system wallpaper UI. A background caller then
   * blocks until the task reports done or 8 s pass. A handled picker wins; otherwise a partial
   * success from the direct path is kept; otherwise the result is failed.
   */
  public static WallpaperResult showWallpaperPicker(Activity activity,Bitmap bitmap,boolean partiallyApplied){
    final boolean[] handled={false};
    boolean[] done={false};
    final Object waitLock=new Object();
    // The arrays and waitLock are shared with PluginTask; it is expected to set done[0] and notify
    // waitLock when it finishes, as the wait loop assumes.
    PluginTask r=new PluginTask(handled,activity,bitmap,waitLock,done,1);
    // On the main thread the task runs inline and no waiting happens, because waiting there would
    // block the work being waited for.
    if(Looper.myLooper()==Looper.getMainLooper()){
      r.run();
    }
    else {
      new Handler(Looper.getMainLooper()).post(r);
    }
    // Same thread test as above: only off the main thread is there something to wait for.
    if(Looper.myLooper()!=Looper.getMainLooper()){
      synchronized(waitLock) {
        long deadline=System.currentTimeMillis()+8000L;
        // The loop re-checks done after every wakeup, so spurious wakeups and early notifies
        // cannot end the wait early; left is recomputed each time so the total wait stays near
        // 8000 ms.
        while(!done[0]){
          long left=deadline-System.currentTimeMillis();
          if(left<=0L){
            break;
          }
          try {
            waitLock.wait(left);
          }catch(InterruptedException e){
            Thread.currentThread().interrupt();
            break;
          }
        }
      }
    }
    // Read after the wait, which may have timed out; a task still pending at that point leaves
    // handled false.
    if(handled[0]){
      return new WallpaperResult(true,true,partiallyApplied);
    }
    // When the picker did not take over but partiallyApplied is true, a success result is still
    // returned because part of the wallpaper was set directly.
    return partiallyApplied?new WallpaperResult(true,false,true):WallpaperResult.failed();
  }

  /**
   * Scaled dp: the result is density times computeScaleFactor, so dp(context, 20) is not simply 20
   * x density on small or large screens.
   */
  public static int dp(Context context,int dp) {
    float[] screenDp=getScreenDp(context);
    return scaledDimen(context,screenDp[0],screenDp[1],isLandscape(context),dp);
  }

  /**
   * Hands the wallpaper to system UI. The image is first saved to the gallery and offered to the
   * crop screen, then to ACTION_ATTACH_DATA. If the gallery save throws, or both intents fail on
   * the gallery URI, a FileProvider cache file is tried the same way. true means some system
   * screen was started.
   */
  public static boolean shareWallpaper(Activity activity,Bitmap bitmap) {
    Uri saved;
    try {
      // An exception from the gallery save goes straight to the FileProvider path; a null return
      // instead continues with the URI it returned.
      saved=saveToMediaStore(activity,bitmap);
    }catch(Exception e){
      android.util.Log.e("WallpaperHelper","save to album before system ui failed",e);
      try {
        Uri shareUri=saveShareFile(activity,bitmap);
        if(setWallpaperViaCrop(activity,shareUri)){
          return true;
        }
        return setWallpaperViaAttach(activity,shareUri);
      }catch(Exception e1){
        android.util.Log.e("WallpaperHelper","FileProvider system ui failed",e1);
        return false;
      }
    }
    // The crop screen is tried first and ATTACH_DATA only when it fails; if either starts, the
    // method falls through to return true.
    if(!setWallpaperViaCrop(activity,saved)&&!setWallpaperViaAttach(activity,saved)){
      try {
        Uri shareUri=saveShareFile(activity,bitmap);
        if(!setWallpaperViaCrop(activity,shareUri)){
          return setWallpaperViaAttach(activity,shareUri);
        }
      }catch(Exception e){
        android.util.Log.e("WallpaperHelper","FileProvider fallback failed",e);
        return false;
      }
    }
    return true;
  }

  /**
   * Writes a quality-95 JPEG into the cache share directory and returns a content URI for it, or
   * null when the directory cannot be created.
   */
  public static Uri saveShareFile(Activity activity,Bitmap bitmap) throws IOException {
    File dir=new File(activity.getCacheDir(),"wallpaper_share");
    if(!dir.exists()&&!dir.mkdirs()){
      y9.f0_2.n("mkdir wallpaper_share failed");
      return null;
    }
    File file=new File(dir,"share_"+System.currentTimeMillis()+".jpg");
    try(FileOutputStream out=new FileOutputStream(file)) {
      if(!bitmap.compress(Bitmap.CompressFormat.JPEG,95,out)){
        throw new IOException("share jpeg failed");
      }
    }
    // The authority must match a FileProvider declared for this package with a path covering
    // cache/wallpaper_share; otherwise getUriForFile throws.
    String authority=activity.getPackageName()+".widget_wallpaper_fileprovider";
    return FileProvider.getUriForFile(activity,authority,file);
  }

  /**
   * Opens usage-access settings, trying the package: URI, then a URI built by parts, then the
   * plain action with no data.
   */
  public static boolean openUsageAccessSettings(Context context) {
    String packageName=context.getPackageName();
    Intent intent=new Intent("android.settings.USAGE_ACCESS_SETTINGS");
    intent.setData(Uri.parse("package:"+packageName));
    if(!startIfResolvable(context,intent)){
      Intent byParts=new Intent("android.settings.USAGE_ACCESS_SETTINGS");
      byParts.setData(Uri.fromParts("package",packageName,null));
      if(!startIfResolvable(context,byParts)){
        return startIfResolvable(context,new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
      }
    }
    return true;
  }

  /**
   * Rebuilds the picker grid from a list of maps with name, image, status and id keys. At most 48
   * entries are shown, and the grid height is set explicitly because it sits inside a ScrollView.
   * selectedIds and pickerViewRef are one-element arrays shared with the click listeners, so later
   * clicks see the current selection and the attached picker.
   */
  public static void fillAppGrid(Context context,GridLayout grid,List apps,int columns,int itemWidth,int itemHeight,int iconSize,int horizontalGap,int verticalGap,int[] selectedIds,WindowManager windowManager,View[] pickerViewRef) {
    if(grid==null){
      return;
    }
    // Clears the old items first; tab switches call this again on the same grid.
    grid.removeAllViews();
    int nameGap=dp(context,6);
    int textH=dp(context,16);
    // The icon must leave room for the name row. Example: itemHeight 140, nameGap 18 and textH 48
    // allow at most min(iconSize, 74).
    int imageH=Math.max(0,Math.min(iconSize,itemHeight-nameGap-textH));
    // The 48 cap must match measureGridHeight's count in showAppPicker, or the panel height would
    // not match the content.
    int max=Math.min(apps.size(),48);
    for(int i=0;i<max;i++) {
      Object entry=apps.get(i);
      // Entries that are not maps are skipped but still use index i, so they leave an empty slot
      // in the grid.
      if(entry instanceof Map){
        Map item=(Map)entry;
        String name=stringOrDefault(item.get("name"),"");
        String imageUrl=stringOrDefault(item.get("image"),"");
        int status=(item.get("status") instanceof Number)?((Number)item.get("status")).intValue():-1;
        int id=(item.get("id") instanceof Number)?((Number)item.get("id")).intValue():0;
        // An id of 0 or below, including a missing id, is never drawn as selected.
        boolean selected=id>0&&id==selectedIds[0];
        TouchPassThroughLayout itemView=new TouchPassThroughLayout(context,0);

        LinearLayout content=new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        int strokeW=dp(context,3);
        TouchPassThroughLayout iconWrap=new TouchPassThroughLayout(context,0);
        GradientDrawable iconWrapBg=new GradientDrawable();
        iconWrapBg.setShape(GradientDrawable.OVAL);
        iconWrapBg.setColor(0);
        iconWrapBg.setStroke(strokeW,selected?0xFFFFC300:0xFFFFFFFF);
        iconWrap.setBackground(iconWrapBg);
        iconWrap.setPadding(strokeW,strokeW,strokeW,strokeW);
        iconWrap.setElevation(dp(context,2));

        ImageView image=new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setClipToOutline(true);
        image.setOutlineProvider(new CircleOutlineProvider());
        // The placeholder colour is passed to ResourceLoader together with the image URL.
        ResourceLoader.loadImage(image,imageUrl,0xFFEEEEEE);
        iconWrap.addView(image,new FrameLayout.LayoutParams(-1,-1));
        content.addView(iconWrap,new LinearLayout.LayoutParams(imageH,imageH));

        TextView nameView=new TextView(context);
        nameView.setText(name);
        nameView.setTextColor(0xFF383838);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaledSp(context,13));
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.CENTER);
        nameView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams nameLp=new LinearLayout.LayoutParams(itemWidth,textH);
        nameLp.topMargin=nameGap;
        content.addView(nameView,nameLp);
        itemView.addView(content,new FrameLayout.LayoutParams(-1,-1));

        // Items whose status is 0 get a "Free" corner badge; a missing status is -1 and gets none.
        if(status==0){
          TextView badge=new TextView(context);
          badge.setText("Free");
          badge.setTextColor(0xFFFFC300);
          badge.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaledSp(context,10));
          Typeface digitFont=ResourceLoader.loadTypeface(context,"fonts/ConcertOne-Regular.ttf");
          if(digitFont!=null){
            badge.setTypeface(digitFont);
          }
          FrameLayout.LayoutParams badgeLp=new FrameLayout.LayoutParams(-2,-2);
          badgeLp.gravity=Gravity.END|Gravity.TOP;
          badgeLp.topMargin=dp(context,2);
          badgeLp.rightMargin=dp(context,2);
          itemView.addView(badge,badgeLp);
        }

        // DialogClickListener receives the shared arrays, so it can read the selection and reach
        // the picker view after this method returns.
        itemView.setOnClickListener(new PlayMusicClickListener(id,context,windowManager,selectedIds,pickerViewRef));
        GridLayout.LayoutParams lp=new GridLayout.LayoutParams();
        lp.width=itemWidth;
        lp.height=itemHeight;
        // Position comes from i, not from a count of added items, which is why skipped entries
        // leave gaps.
        int col=i%columns;
        int row=i/columns;
        lp.columnSpec=GridLayout.spec(col);
        lp.rowSpec=GridLayout.spec(row);
        // Gaps are applied only between cells: a top margin for every row after the first and a
        // right margin for every column but the last.
        lp.setMargins(0,row==0?0:verticalGap,col<columns-1?horizontalGap:0,0);
        grid.addView(itemView,lp);
      }
    }

    // Ceiling division of the capped count, e.g. 7 items in 3 columns is 3 rows.
    int rows=max==0?0:(max+columns-1)/columns;
    int gridHeight=Math.max(0,rows-1)*verticalGap+rows*itemHeight;
    // Existing layout params are reused so the ScrollView's own params type is kept; a fresh set
    // is created only when none exist.
    ViewGroup.LayoutParams lp=grid.getLayoutParams();
    if(lp!=null){
      lp.height=gridHeight;
      grid.setLayoutParams(lp);
      return;
    }
    grid.setLayoutParams(new ViewGroup.LayoutParams(-1,gridHeight));
  }

  /**
   * Real screen size in pixels, swapped so its orientation follows the stored overlay flag rather
   * than the current display rotation. Example: 1080x2400 with the landscape flag set returns
   * 2400x1080.
   */
  public static Point getScreenSize(Context context) {
    Point size=getRealScreenSize(context);
    if(size.x<=0||size.y<=0){
      size.x=context.getResources().getDisplayMetrics().widthPixels;
      size.y=context.getResources().getDisplayMetrics().heightPixels;
    }
    boolean landscape=isLandscape(context);
    // Only the order of the two sides changes; their values stay as measured.
    if(landscape&&size.x<size.y){
      int tmp=size.x;
      size.x=size.y;
      size.y=tmp;
    }
    else if(!landscape&&size.x>size.y){
      int tmp=size.x;
      size.x=size.y;
      size.y=tmp;
    }
    return size;
  }

  /**
   * Shrinks an oversized bitmap so its longest side equals the screen's longest side, recycling
   * the original. Anything within 15% of the screen is left alone.
   */
  public static Bitmap scaleToScreen(Context context,Bitmap bitmap){
    if(bitmap.isRecycled()){
      return bitmap;
    }
    int[] outSize=new int[2];
    readRealDisplaySize(context,outSize);
    int screenW=outSize[0];
    int screenH=outSize[1];
    if(screenW<=0||screenH<=0){
      return bitmap;
    }
    int maxDim=Math.max(screenW,screenH);
    float srcMax=Math.max(bitmap.getWidth(),bitmap.getHeight());
    // Example: on a 2400 px screen a 2700 px image is kept (limit 2760) while a 4000 px image is
    // scaled.
    if(srcMax<=1.15f*maxDim){
      return bitmap;
    }
    // For the 4000 px case the factor is 2400 / 4000 = 0.6, so a 4000x3000 image becomes
    // 2400x1800.
    float scale=maxDim/srcMax;
    Matrix matrix=new Matrix();
    matrix.setScale(scale,scale);
    Bitmap scaled=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
    // The original is recycled only when a distinct bitmap came back.
    if(scaled!=null&&scaled!=bitmap){
      bitmap.recycle();
      return ensureArgb8888(scaled);
    }
    return bitmap;
  }

  /**
   * Screen size in dp, following the stored overlay orientation; it feeds every scaling helper
   * through getScreenSize.
   */
  public static float[] getScreenDp(Context context) {
    DisplayMetrics metrics=context.getResources().getDisplayMetrics();
    float density=metrics.density;
    if(!(density>0f)){
      density=1f;
    }
    Point size=getScreenSize(context);
    float w=size.x<=0?metrics.widthPixels:size.x;
    float h=size.y<=0?metrics.heightPixels:size.y;
    return new float[]{w/density,h/density};
  }

  /**
   * Produces a base64 PNG of an app icon whose shorter side is at most 128 px. It returns "" on
   * any failure or when the icon is null.
   */
  public static String getIconBase64(PackageManager packageManager,ApplicationInfo info) {
    try {
      Drawable icon=packageManager.getApplicationIcon(info);
      if(icon!=null){
        Bitmap bitmap;
        // Bitmap-backed drawables are used directly; anything else is drawn into a new ARGB_8888
        // canvas.
        if(icon instanceof BitmapDrawable){
          bitmap=((BitmapDrawable)icon).getBitmap();
        }
        else {
          int width=icon.getIntrinsicWidth();
          int height=icon.getIntrinsicHeight();
          // Drawables with no intrinsic size, reported as 0 or -1, get a 128 px canvas on that
          // side.
          bitmap=Bitmap.createBitmap(width<=0?128:width,height<=0?128:height,Bitmap.Config.ARGB_8888);
          Canvas canvas=new Canvas(bitmap);
          icon.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
          icon.draw(canvas);
        }
        if(bitmap!=null){
          int size=Math.min(bitmap.getWidth(),bitmap.getHeight());
          Bitmap output;
          // Example: a 192x192 icon scales by 128 / 192 to 128x128, while a 96x96 icon is encoded
          // as is.
          if(size>128){
            float scale=(float)128/size;
            output=Bitmap.createScaledBitmap(bitmap,(int)(bitmap.getWidth()*scale),(int)(bitmap.getHeight()*scale),true);
            // A BitmapDrawable's bitmap belongs to the drawable the package manager shares.
            if(output!=bitmap&&!(icon instanceof BitmapDrawable)){
              bitmap.recycle();
            }
          }
          else {
            output=bitmap;
          }
          ByteArrayOutputStream stream=new ByteArrayOutputStream();
          output.compress(Bitmap.CompressFormat.PNG,90,stream);
          // NO_WRAP keeps the encoded string on one line with no line breaks.
          String encoded=Base64.encodeToString(stream.toByteArray(),Base64.NO_WRAP);
          if(output!=bitmap){
            output.recycle();
          }
          stream.close();
          return encoded;
        }
      }
    }catch(Exception ignored){}
    return "";
  }

  /**
   * Parses RRGGBB or AARRGGBB with an optional leading '#'; any other length, bad hex or null
   * input returns the light grey default 0xFFE5E5E5.
   */
  public static int parseColor(String value) {
    try {
      if(value.startsWith("#")){
        value=value.substring(1);
      }
      if(value.length()==6){
        // Six digits get full alpha ORed in, e.g. "383838" becomes 0xFF383838.
        return Integer.parseInt(value,16)|0xff000000;
      }
      if(value.length()==8){
        // Parsed as long because values with alpha above 7F, such as "cc383838", overflow
        // Integer.parseInt; the cast keeps the low 32 bits, giving 0xCC383838.
        return (int)Long.parseLong(value,16);
      }
    }catch(Exception ignored){}
    return 0xFFE5E5E5;
  }

  /**
   * Grants read access on the URI to every package that can handle the intent; the grant stays
   * with those packages after the chooser closes.
   */
  public static void grantUriToHandlers(Activity activity,Intent intent,Uri uri) {
    List<ResolveInfo> list=activity.getPackageManager().queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
    for(ResolveInfo ri:list) {
      activity.grantUriPermission(ri.activityInfo.packageName,uri,Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
  }

  /**
   * PendingIntent that delivers the watchdog broadcast; the request code identifies the alarm
   * slot.
   */
  public static PendingIntent watchdogPendingIntent(Context context,int requestCode) {
    Intent intent=new Intent(context,LockModeWatchdogReceiver.class);
    intent.setAction("cn.calvonia.health.action.LOCK_MODE_WATCHDOG");
    // The code is also an extra so the receiver can tell which alarm fired; PendingIntent does not
    // expose its request code.
    intent.putExtra("watchdog_request_code",requestCode);
    // UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same code. The
    // platform requires an explicit mutability flag on API 31 and later, hence IMMUTABLE.
    return PendingIntent.getBroadcast(context,requestCode,intent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
  }

  /**
   * Opens MainActivity at the "route" taken from a JSON payload; nothing happens when the route is
   * missing, the JSON is invalid or the context is null.
   */
  public static void launchMainWithRoute(Context context,String payload) {
    String route=parseRoute(payload);
    if(route!=null&&context!=null){
      String normalizedRoute=kotlin.text.StringsKt.trim(route).toString();
      if(normalizedRoute.length()!=0){
        Intent intent=new Intent(context.getApplicationContext(),MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity instead of stacking a
        // new one; NEW_TASK is needed because the start uses the application context.
        int flags=Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_SINGLE_TOP
            | Intent.FLAG_ACTIVITY_NEW_TASK;
        intent.addFlags(flags);
        intent.putExtra("cn.calvonia.EXTRA_INITIAL_ROUTE",normalizedRoute);
        context.getApplicationContext().startActivity(intent);
      }
    }
  }

  /**
   * Shapes a bitmap for one wallpaper target. Each return packs, in order, the bitmap to set, an
   * optional crop rect and the bitmap for the picker fallback, which applyWallpaper reads back as
   * fields b, c and d. The lock screen and most home screens get a screen-sized centre crop. A
   * home screen whose launcher asks for a notably larger area gets the crop padded onto a black
   * canvas of that size plus the rectangle of the visible part.
   */
  public static a8.c_2 prepareWallpaperSet(Context context,WallpaperManager manager,Bitmap bitmap,boolean lock){
    if(bitmap.isRecycled()){
      // A recycled bitmap is passed through untouched; applyWallpaper then replaces it using
      // scaleToScreen.
      return new a8.c_2(bitmap,null,bitmap);
    }
    int[] outSize=new int[2];
    readRealDisplaySize(context,outSize);
    int desiredH=0;
    int screenW=outSize[0];
    int screenH=outSize[1];
    // A known display size is required for the crop; an unknown size falls back to scaleToScreen
    // at the end.
    if(screenW>0&&screenH>0){
      Bitmap cropped=centerCropBitmap(bitmap,screenW,screenH);
      if(cropped!=null&&!cropped.isRecycled()){
        // The lock screen does not scroll, so the exact screen-sized crop is final.
        if(lock){
          android.util.Log.d("WallpaperHelper","prepare lock screen-fit "+screenW+"x"+screenH);
          return new a8.c_2(cropped,null,cropped);
        }
        int desiredW=0;
        try {
          desiredW=manager.getDesiredMinimumWidth();
          desiredH=manager.getDesiredMinimumHeight();
        }catch(Exception e){
          android.util.Log.w("WallpaperHelper","getDesiredMinimum failed",e);
        }
        // A desired size of 0 or below counts as the screen size, and each side is capped at 4096
        // px.
        int heightHint=desiredH<=0?screenH:desiredH;
        int wantW=Math.min(desiredW<=0?screenW:desiredW,4096);
        int wantH=Math.min(heightHint,4096);
        // Padding is skipped when neither desired side exceeds the screen by more than 15%, or on
        // domestic OEMs that are not EMUI. Example: screen 1080x2400 and desired 2160x2400 exceeds
        // 1242 in width, so it is padded unless that OEM rule applies.
        if(!(wantW>screenW*1.15f)&&!(wantH>screenH*1.15f)||!isEmui()&&isDomesticOem()){
          android.util.Log.d("WallpaperHelper","prepare home screen-fit domestic="+isDomesticOem()+" colorOs="+isColorOs()+" miui="+isXiaomi()+" vivo="+isVivo()+" flyme="+isFlyme()+" want="+wantW+"x"+wantH+" screen="+screenW+"x"+screenH);
          return new a8.c_2(cropped,null,cropped);
        }
        // the launcher viewport is larger than the screen: pad the image and pass the visible crop
        int fitW=Math.min(screenW,wantW);
        int fitH=Math.min(screenH,wantH);
        // Only when the desired area is smaller than the screen on a side is the crop cut down
        // again to fit inside it.
        if(fitW!=screenW||fitH!=screenH){
          Bitmap fitted=centerCropBitmap(cropped,fitW,fitH);
          if(fitted!=cropped&&cropped!=bitmap&&!cropped.isRecycled()){
            cropped.recycle();
          }
          cropped=fitted;
        }
        // Example continued: a 2160x2400 black canvas with the 1080x2400 crop at left 540, top 0,
        // and crop rect (540, 0, 1620, 2400) passed to the wallpaper manager.
        Bitmap out=Bitmap.createBitmap(wantW,wantH,Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(out);
        canvas.drawColor(0xFF000000);
        int left=(wantW-fitW)/2;
        int top=(wantH-fitH)/2;
        canvas.drawBitmap(cropped,left,top,null);
        Rect crop=new Rect(left,top,fitW+left,fitH+top);
        android.util.Log.d("WallpaperHelper","prepare home parallax pad want="+wantW+"x"+wantH+" crop="+crop+" huawei="+isEmui());
        return new a8.c_2(out,crop,cropped);
      }
      // centerCropBitmap produced nothing usable, so the original bitmap is used for every role.
      return new a8.c_2(bitmap,null,bitmap);
    }
    // Without display metrics the image is only shrunk if it is oversized, and it fills all three
    // roles.
    Bitmap fallback=scaleToScreen(context,bitmap);
    return new a8.c_2(fallback,null,fallback);
  }

  /**
   * Reads a system property by reflection; an empty value, a missing property or any reflection
   * failure returns false.
   */
  public static boolean hasSystemProperty(String key) {
    try {
      String value=(String)Class.forName("android.os.SystemProperties")
          .getMethod("get",String.class,String.class).invoke(null,key,"");
      if(value!=null&&!value.isEmpty()){
        return true;
      }
    }catch(Exception ignored){}
    return false;
  }

  /**
   * True as soon as any key has a non-empty value. Throwable is caught so a missing hidden API
   * class on a device is simply treated as absent.
   */
  public static boolean hasAnySystemProperty(String... keys) {
    for(String key:keys) {
      String value="";
      try {
        Object result=Class.forName("android.os.SystemProperties").getMethod("get",String.class,String.class)
            .invoke(null,key,"");
        if(result!=null){
          value=String.valueOf(result);
        }
      }catch(Throwable ignored){}
      if(!TextUtils.isEmpty(value)){
        return true;
      }
    }
    return false;
  }

  /**
   * Builds showConfirmDialog arguments from a channel map. Subtitle falls back to "message", the
   * button labels have defaults, and the positive button is enabled unless positiveEnabled is
   * present and false. Each button gets an action runnable only when its action string is set;
   * focus tracking is always on here.
   */
  public static void showOverlayDialog(Context context,Map args) {
    // String.valueOf turns a missing title into "null", which showConfirmDialog replaces with its
    // default title.
    String title=String.valueOf(args.get("title"));
    String subtitle=stringOrDefault(args.get("subtitle"),stringOrDefault(args.get("message"),""));
    boolean showReward=Boolean.TRUE.equals(args.get("showReward"));
    int reward=args.get("reward") instanceof Number?((Number)args.get("reward")).intValue():0;
    int rewardCount=args.get("rewardCount") instanceof Number?((Number)args.get("rewardCount")).intValue():0;
    String positiveText=stringOrDefault(args.get("positiveText"),"确定");
    String negativeText=stringOrDefault(args.get("negativeText"),"取消");
    String positiveAction=String.valueOf(args.get("positiveAction"));
    String negativeAction=stringOrDefault(args.get("negativeAction"),"");
    // An absent key means enabled; when present the value is parsed leniently, so "1", 1 and "
    // true" all enable it.
    boolean positiveEnabled=!args.containsKey("positiveEnabled")||toBooleanLenient(args.get("positiveEnabled"));
    showConfirmDialog(context,title,subtitle,showReward,reward,rewardCount,positiveText,negativeText,
        positiveEnabled&&!positiveAction.isEmpty()&&!"null".equals(positiveAction)?new DialogActionRunnable(context,positiveAction,0):null,
        !negativeAction.isEmpty()?new DialogActionRunnable(context,negativeAction,1):null,true,positiveEnabled);
  }

  /**
   * Stores the application context, the app id and the timeout, and replaces any existing client
   * with a new one for this app id.
   */
  public static void initSdk(Context context,String appIdValue,long timeoutMs) {
    appContext=context.getApplicationContext();
    appId=kotlin.text.StringsKt.trim(appIdValue).toString();
    requestTimeoutMs=timeoutMs;
    OneKeyLoginHelper client=new OneKeyLoginHelper(Objects.requireNonNull(context.getApplicationContext()));
    client.setAppId(appId);
    sdkClient=client;
  }

  /**
   * The same package name under five keys, because different settings screens read different
   * extras.
   */
  public static void putPackageExtras(Intent intent,String packageName) {
    intent.putExtra("packageName",packageName);
    intent.putExtra("packagename",packageName);
    intent.putExtra("package",packageName);
    intent.putExtra("extra_pkgname",packageName);
    intent.putExtra("android.intent.extra.PACKAGE_NAME",packageName);
  }

  /**
   * Builds the full-screen clock inside the lock service container and starts its one-second tick.
   * An existing clock is removed first. The orientation comes from the stored overlay flag, and
   * payload.showHours decides between three cells and two. Static references are published only
   * after the overlay is attached, and a missing or unattached container shows a message instead.
   */
  public static void showClockOverlay(Context context,Map payload) {
    // Dismissing first guarantees a single clock and a single tick task.
    dismissClockOverlay();
    LockModeService svc=LockModeService.INSTANCE;
    TouchPassThroughLayout container=svc!=null?svc.panelView:null;
    // The container must already be attached to a window; adding into a detached container would
    // show nothing.
    if(container!=null&&container.getParent()!=null){
      TouchPassThroughLayout overlay=new TouchPassThroughLayout(context,0);
      overlay.setBackgroundColor(0xFF0D0D0D);
      overlay.setClickable(true);
      overlay.setFocusable(true);
      // Making the overlay clickable with a listener means taps are consumed here and do not reach
      // views underneath.
      overlay.setOnClickListener(new ActionClickListener(0));
      ImageView skinView=new ImageView(context);
      skinView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      skinView.setClickable(false);
      overlay.addView(skinView,new FrameLayout.LayoutParams(-1,-1));
      // Orientation comes from the stored flag and not from the display, so layout matches what
      // the session asked for.
      boolean landscape=isLandscape(context);
      boolean large=Boolean.TRUE.equals(payload.get("showHours"));
      Point realSize=getRealScreenSize(context);
      int screenW=realSize.x;
      if(screenW<=0){
        screenW=context.getResources().getDisplayMetrics().widthPixels;
      }
      int screenH=realSize.y;
      if(screenH<=0){
        screenH=context.getResources().getDisplayMetrics().heightPixels;
      }
      int useScreenW;
      int useScreenH;
      // Swaps the measured sides when they disagree with the requested orientation, for example
      // 1080x2400 read while the flag says landscape.
      if(landscape&&screenW<screenH||!landscape&&screenW>screenH){
        useScreenW=screenH;
        useScreenH=screenW;
      }else{
        useScreenW=screenW;
        useScreenH=screenH;
      }
      LinearLayout row=new LinearLayout(context);
      row.setOrientation(landscape?LinearLayout.HORIZONTAL:LinearLayout.VERTICAL);
      row.setGravity(Gravity.CENTER);
      row.setClickable(false);
      FrameLayout.LayoutParams rowLp=new FrameLayout.LayoutParams(-1,-1);
      rowLp.gravity=Gravity.CENTER;
      overlay.addView(row,rowLp);
      int blockColor=parseColor(stringOrDefault(payload.get("blockBg"),"cc383838"));
      int textColorValue=parseColor(stringOrDefault(payload.get("textColor"),"ffe5e5e5"));
      TextView hoursText=createDigitView(context,textColorValue);
      TextView minutesText=createDigitView(context,textColorValue);
      TextView secondsText=createDigitView(context,textColorValue);
      // Both sizes are computed with large passed as the hours-visible flag; the fourth argument
      // is false here and true for the other cells.
      int hoursSize=computeCellSize(context,landscape,large,false,useScreenW,useScreenH);
      int otherSize=computeCellSize(context,landscape,large,true,useScreenW,useScreenH);
      // With hours shown all three cells share the first size; with two cells, minutes and seconds
      // take the larger second size.
      int secondsSize=large?hoursSize:otherSize;
      // Larger digits are used exactly when the hours cell is hidden.
      boolean bigDigits=!large;
      TouchPassThroughLayout hoursCell=createTimeCell(context,hoursText,blockColor,hoursSize,false,landscape);
      TouchPassThroughLayout minutesCell=createTimeCell(context,minutesText,blockColor,secondsSize,bigDigits,landscape);
      TouchPassThroughLayout secondsCell=createTimeCell(context,secondsText,blockColor,secondsSize,bigDigits,landscape);
      float density=context.getResources().getDisplayMetrics().density;
      if(!(density>0f)){
        density=1f;
      }
      // The tablet test uses the orientation-corrected size in dp so it agrees with
      // computeCellSize.
      int separatorPx=dp(context,separatorDp(isTabletContext(context,useScreenW/density,useScreenH/density),large));
      View sepA=new View(context);
      LinearLayout.LayoutParams lpA;
      if(landscape){
        lpA=new LinearLayout.LayoutParams(separatorPx,1);
      }
      else lpA=new LinearLayout.LayoutParams(1,separatorPx);
      sepA.setLayoutParams(lpA);
      View sepB=new View(context);
      sepB.setLayoutParams(landscape?new LinearLayout.LayoutParams(separatorPx,1):new LinearLayout.LayoutParams(1,separatorPx));
      row.addView(hoursCell);
      row.addView(sepA);
      row.addView(minutesCell);
      row.addView(sepB);
      row.addView(secondsCell);
      // The hours cell and its separator are built in every case and only hidden, so updateClock
      // can show them later without rebuilding the row.
      hoursCell.setVisibility(large?View.VISIBLE:View.GONE);
      sepA.setVisibility(large?View.VISIBLE:View.GONE);
      LinearLayout toolbar=new LinearLayout(context);
      toolbar.setOrientation(LinearLayout.HORIZONTAL);
      toolbar.setGravity(Gravity.CENTER_VERTICAL);
      toolbar.setClickable(true);
      int statusBarHeight=0;
      // On API 30 and later the top inset is the larger of the status bar and a display cutout, so
      // the toolbar clears a notch.
      if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
        try {
          WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
          if(wm!=null){
            WindowInsets insets=wm.getCurrentWindowMetrics().getWindowInsets();
            int top=insets.getInsets(WindowInsets.Type.statusBars()).top;
            statusBarHeight=Math.max(Math.max(0,top),Math.max(0,insets.getInsets(WindowInsets.Type.displayCutout()).top));
          }
        }catch(Exception ignored){}
      }
      // Fallback order: the platform status_bar_height dimen, then 24 scaled dp when that resource
      // is missing or zero.
      if(statusBarHeight<=0){
        int statusId=context.getResources().getIdentifier("status_bar_height","dimen","android");
        if(statusId<=0||(statusBarHeight=context.getResources().getDimensionPixelSize(statusId))<=0){
          statusBarHeight=dp(context,24);
        }
      }
      // Side padding differs by orientation; the top padding keeps the back and skin buttons below
      // the status bar.
      toolbar.setPadding(dp(context,landscape?15:5),statusBarHeight,dp(context,landscape?25:15),0);
      ImageView backButton=new ImageView(context);
      Bitmap backBitmap=ResourceLoader.loadBitmap(context,"images/focus/left.png");
      if(backBitmap!=null){
        backButton.setImageBitmap(backBitmap);
      }
      else backButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
      float[] screenDp=getScreenDp(context);
      int backSize=dp(context,isTabletContext(context,screenDp[0],screenDp[1])?39:36);
      LinearLayout.LayoutParams backLp=new LinearLayout.LayoutParams(backSize,backSize);
      backButton.setClickable(true);
      backButton.setFocusable(true);
      backButton.setOnClickListener(new ActionClickListener(1));
      toolbar.addView(backButton,backLp);
      toolbar.addView(new View(context),new LinearLayout.LayoutParams(0,1,1f));
      ImageView skinButton=new ImageView(context);
      Bitmap skinBitmap=ResourceLoader.loadBitmap(context,"images/focus/skin_w.png");
      if(skinBitmap!=null){
        skinButton.setImageBitmap(skinBitmap);
      }
      skinButton.setClickable(true);
      skinButton.setFocusable(true);
      skinButton.setOnClickListener(new ClickAction(1,context));
      float[] screenDpSkin=getScreenDp(context);
      int skinSize=dp(context,isTabletContext(context,screenDpSkin[0],screenDpSkin[1])?28:26);
      toolbar.addView(skinButton,new LinearLayout.LayoutParams(skinSize,skinSize));
      FrameLayout.LayoutParams toolbarLp=new FrameLayout.LayoutParams(-1,-2);
      toolbarLp.gravity=Gravity.TOP;
      overlay.addView(toolbar,toolbarLp);
      // The toolbar is moved above the digit row, which was added earlier and also fills the
      // overlay.
      toolbar.bringToFront();
      try {
        // Attachment is the only step in a try; on failure nothing has been published to the
        // static fields yet.
        container.addView(overlay,new FrameLayout.LayoutParams(-1,-1));
        overlay.bringToFront();
        overlay.requestFocus();
      }catch(Exception ignored){
        showMessage(context,"无法显示沉浸时钟");
        return;
      }
      // Published only after addView succeeded, so updateClock and dismissClockOverlay never act
      // on a view that was not attached.
      overlayShown=true;
      overlayRoot=overlay;
      hoursView=hoursText;
      minutesView=minutesText;
      secondsView=secondsText;
      hoursBox=hoursCell;
      minutesBox=minutesCell;
      secondsBox=secondsCell;
      hoursSeparator=sepA;
      minutesSeparator=sepB;
      skinBackground=skinView;
      landscapeLayout=landscape;
      showHours=large;
      overlayWidth=useScreenW;
      overlayHeight=useScreenH;
      tickHandler=new Handler(Looper.getMainLooper());
      // Runs after overlayShown is true so the first payload sets texts, colours and skin
      // immediately, without waiting for the first tick.
      updateClock(payload);
      // Stored in tickTask so dismissClockOverlay can remove it from tickHandler.
      StartupRunnable task=tickTask=new StartupRunnable(0);
      tickHandler.postDelayed(task,1000L);
      return;
    }
    // Reached when the service or its attached container is missing.
    showMessage(context,"无法显示沉浸时钟");
  }

  /**
   * Saves the bitmap to the gallery, trying DCIM/Camera, then DCIM, then Pictures; the relative
   * path only takes effect on API 29 and later. Returns null when all three fail.
   */
  public static Uri saveToMediaStore(Activity activity,Bitmap bitmap) {
    ContentResolver resolver=activity.getContentResolver();
    long now=System.currentTimeMillis();
    String name="luna_wallpaper_"+now+".jpg";
    Uri uri=insertMediaImage(resolver,bitmap,name,now,Environment.DIRECTORY_DCIM+"/Camera");
    if(uri!=null){
      return uri;
    }
    uri=insertMediaImage(resolver,bitmap,name,now,Environment.DIRECTORY_DCIM);
    if(uri!=null){
      return uri;
    }
    uri=insertMediaImage(resolver,bitmap,name,now,Environment.DIRECTORY_PICTURES);
    if(uri!=null){
      return uri;
    }
    y9.f0_2.n("MediaStore insert null");
    return null;
  }

  /**
   * Physical screen size in pixels for the current rotation; it stays (0, 0) when the window
   * service is missing or throws, which callers check.
   */
  public static Point getRealScreenSize(Context context) {
    Point size=new Point();
    try {
      WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
      if(wm!=null){
        // The maximum window bounds on API 30 and later cover the whole display including system
        // bars, like getRealSize on older releases.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
          Rect bounds=wm.getMaximumWindowMetrics().getBounds();
          size.x=bounds.width();
          size.y=bounds.height();
          return size;
        }
        wm.getDefaultDisplay().getRealSize(size);
      }
    }catch(Exception ignored){}
    // A zero size here makes getScreenSize fall back to display metrics.
    return size;
  }

  /**
   * Builds the bottom app-picker panel with three tabs and a scrolling grid, then attaches it over
   * a dim backdrop. The one-element arrays are mutable references shared with the tab and item
   * listeners, so a tab click can swap the grid content and items can reach the attached picker
   * later. The panel is as tall as its content, capped at 80% or 85% of the screen height.
   */
  public static void showAppPicker(Context context,List apps,int tabType,int initialSelectedId) {
    WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    // Filled only after wrapWithBackdrop, but the listeners read it at click time, so they see the
    // attached picker.
    View[] pickerViewRef=new View[1];
    int[] selectedTab=new int[]{tabType};
    int[] selectedIds=new int[]{initialSelectedId};
    boolean landscape=isLandscape(context);
    float[] screenDp=getScreenDp(context);
    boolean isTablet=isTabletContext(context,screenDp[0],screenDp[1]);
    Point screenSize=getScreenSize(context);
    int screenH=screenSize.y;
    int containerW=screenSize.x;
    // The height cap is 80% of the screen in landscape and 85% in portrait.
    int maxH=Math.round(screenH*(landscape?0.8f:0.85f));
    int sidePadding=dp(context,landscape?24:30);
    int topPadding=dp(context,landscape?18:20);
    int bottomPadding=dp(context,landscape?28:36);
    int contentPaddingBottom=getNavigationBarHeight(context)+bottomPadding;
    int gridColumns;
    // Columns: 8 in landscape, 5 on portrait tablets, 3 on portrait phones.
    if(landscape){
      gridColumns=8;
    }
    else if(isTablet){
      gridColumns=5;
    }
    else {
      gridColumns=3;
    }
    int horizontalGap=dp(context,landscape?16:(isTablet?12:8));
    int verticalGap=dp(context,!landscape&&isTablet?14:12);
    int tabsSpacing=dp(context,landscape?16:20);
    int labelSpace=dp(context,22);
    int contentHPadding=dp(context,16);
    // Item width fills the panel width minus side insets and inter-column gaps. Example with
    // scaled dp at 3 px: (1080 - 180 - 2 x 24) / 3 = 284 px on a phone in portrait.
    int itemWidth=(Math.max(0,containerW-dp(context,landscape?48:60))-(gridColumns-1)*horizontalGap)/gridColumns;
    int itemHeight=labelSpace+itemWidth;
    // The count is capped at 48 to match fillAppGrid, so the panel height matches what is actually
    // drawn.
    int gridHeight=measureGridHeight(context,Math.min(apps.size(),48),gridColumns,itemHeight,verticalGap);
    int chromeHeight=topPadding+contentPaddingBottom+contentHPadding+tabsSpacing;
    // Example: chrome 400 px plus a grid of 1500 px on a 2400 px portrait screen is capped at 2040
    // px, and the ScrollView absorbs the rest.
    int panelHeight=Math.min(chromeHeight+gridHeight,maxH);
    TouchPassThroughLayout content=new TouchPassThroughLayout(context,0);
    LinearLayout root=new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    GradientDrawable panelBg=new GradientDrawable();
    panelBg.setColor(0xFFF9F6ED);
    float topRadius=dp(context,30);
    // Corner radii run in x/y pairs clockwise from the top-left, so only the two top corners are
    // rounded.
    panelBg.setCornerRadii(new float[]{topRadius,topRadius,topRadius,topRadius,0f,0f,0f,0f});
    root.setBackground(panelBg);
    root.setPadding(sidePadding,topPadding,sidePadding,contentPaddingBottom);
    LinearLayout tabsRow=new LinearLayout(context);
    tabsRow.setOrientation(LinearLayout.HORIZONTAL);
    tabsRow.setGravity(Gravity.CENTER_VERTICAL);
    tabsRow.setPadding(dp(context,10),0,0,0);
    String[] tabLabels=new String[]{"白噪音","小治愈","纯频率"};
    int[] tabTypes=new int[]{3,4,5};
    TextView[] tabViews=new TextView[3];
    Typeface tabFont=ResourceLoader.loadTypeface(context,"fonts/AlimamaShuHeiTi-Bold.ttf");
    GridLayout[] gridRef=new GridLayout[1];
    ScrollView[] scrollRef=new ScrollView[1];
    // updateTabs receives the tab views, their types and the shared selection, and restyles the
    // tabs when run.
    TabRestyler updateTabs=new TabRestyler(tabViews,tabTypes,selectedTab);
    for(int i=0;i<3;i++) {
      TextView tab=new TextView(context);
      tab.setText(tabLabels[i]);
      tab.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaledSp(context,16));
      tab.setIncludeFontPadding(false);
      if(tabFont!=null){
        tab.setTypeface(tabFont);
      }
      tabViews[i]=tab;
      // Each tab listener gets everything needed to refill the grid for another tab without
      // rebuilding the panel.
      tab.setOnClickListener(new SkinOptionClickListener(selectedTab,tabTypes[i],updateTabs,selectedIds,context,gridRef,gridColumns,itemWidth,itemHeight,itemWidth,horizontalGap,verticalGap,windowManager,pickerViewRef,content,root,scrollRef,chromeHeight,maxH));
      LinearLayout.LayoutParams tabLp=new LinearLayout.LayoutParams(-2,-2);
      if(i>0){
        tabLp.leftMargin=dp(context,20);
      }
      tabsRow.addView(tab,tabLp);
    }
    // Run once so the initial tab is styled as selected before the panel appears.
    updateTabs.run();
    root.addView(tabsRow,new LinearLayout.LayoutParams(-1,-2));

    View tabsSpacer=new View(context);
    root.addView(tabsSpacer,new LinearLayout.LayoutParams(1,tabsSpacing));

    GridLayout grid=new GridLayout(context);
    grid.setColumnCount(gridColumns);
    grid.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
    gridRef[0]=grid;
    ScrollView scrollView=new ScrollView(context);
    scrollView.setVerticalScrollBarEnabled(false);
    scrollView.setHorizontalScrollBarEnabled(false);
    scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    scrollView.setClipToPadding(false);
    scrollView.setPadding(0,0,0,dp(context,4));
    scrollRef[0]=scrollView;
    scrollView.addView(grid,new ViewGroup.LayoutParams(-1,-2));
    // A height of 0 with weight 1 lets the ScrollView take whatever height the tabs leave inside
    // the fixed panel.
    root.addView(scrollView,new LinearLayout.LayoutParams(-1,0,1f));

    // The icon size passed is the item width; fillAppGrid shrinks it further to leave room for the
    // name.
    fillAppGrid(context,grid,apps,gridColumns,itemWidth,itemHeight,itemWidth,horizontalGap,verticalGap,selectedIds,windowManager,pickerViewRef);
    FrameLayout.LayoutParams panelLp=new FrameLayout.LayoutParams(-1,panelHeight);
    panelLp.gravity=Gravity.BOTTOM;
    content.addView(root,panelLp);
    ImageView closeButton=createCloseButton(context,new ViewRemover(windowManager,pickerViewRef,0));
    int closeSize=dp(context,24);
    FrameLayout.LayoutParams closeLp=new FrameLayout.LayoutParams(closeSize,closeSize);
    closeLp.gravity=Gravity.TOP|Gravity.END;
    closeLp.topMargin=dp(context,15);
    closeLp.rightMargin=dp(context,15);
    content.addView(closeButton,closeLp);
    content.setLayoutParams(new FrameLayout.LayoutParams(-1,panelHeight));
    // wrapWithBackdrop returns null when the window manager is missing or the container cannot
    // take the view.
    View picker=pickerViewRef[0]=wrapWithBackdrop(windowManager,content);
    pickerVisible=true;
    pickerView=picker;
    // Remembers the tab the picker opened with.
    lastTabType=selectedTab[0];
  }

  /**
   * Inserts one JPEG into MediaStore and writes it. On API 29 and later the row is inserted
   * pending and published after writing, so other apps never see a half-written file. A failed
   * write deletes the row and returns null.
   */
  public static Uri insertMediaImage(ContentResolver resolver,Bitmap bitmap,String name,long now,String relativePath) {
    ContentValues values=new ContentValues();
    values.put(MediaStore.Images.Media.DISPLAY_NAME,name);
    values.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg");
    values.put(MediaStore.Images.Media.DATE_TAKEN,Long.valueOf(now));
    // DATE_ADDED and DATE_MODIFIED are in seconds, while DATE_TAKEN is in milliseconds.
    values.put(MediaStore.Images.Media.DATE_ADDED,Long.valueOf(now/1000L));
    values.put(MediaStore.Images.Media.DATE_MODIFIED,Long.valueOf(now/1000L));
    // RELATIVE_PATH and IS_PENDING exist only from API 29; older releases place the file by
    // MediaStore defaults.
    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
      values.put(MediaStore.Images.Media.RELATIVE_PATH,relativePath);
      values.put(MediaStore.Images.Media.IS_PENDING,Integer.valueOf(1));
    }
    Uri uri;
    try {
      uri=resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
    }catch(Exception e){
      android.util.Log.w("WallpaperHelper","MediaStore insert path="+relativePath,e);
      return null;
    }
    if(uri==null){
      return null;
    }
    try {
      try(OutputStream out=resolver.openOutputStream(uri)) {
        boolean ok=out!=null&&bitmap.compress(Bitmap.CompressFormat.JPEG,95,out);
        if(!ok){
          // The empty row is removed so a failed write does not leave a broken gallery entry.
          resolver.delete(uri,null,null);
          return null;
        }
      }
    }catch(Exception e){
      try {
        resolver.delete(uri,null,null);
      }catch(Exception ignored){}
      android.util.Log.w("WallpaperHelper","MediaStore write path="+relativePath,e);
      return null;
    }
    // A failure to clear the pending flag is logged but the URI is still returned, since the data
    // was written.
    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
      ContentValues ready=new ContentValues();
      ready.put(MediaStore.Images.Media.IS_PENDING,Integer.valueOf(0));
      try {
        resolver.update(uri,ready,null,null);
      }catch(Exception e){
        android.util.Log.w("WallpaperHelper","MediaStore clear pending failed",e);
      }
    }
    return uri;
  }

  /**
   * Makes sure the lock service is running and protected while a session is active, and does
   * nothing otherwise.
   */
  public static void ensureLockService(Context context) {
    // The session flag gates everything, so a finished session never brings the service back.
    if(!isLockSessionActive(context)){
      return;
    }
    rescheduleWatchdog(context);
    LockModeService live=LockModeService.INSTANCE;
    // With a running instance, foreground mode, the wake lock, silent audio and the alarms are
    // refreshed in place instead of restarting the service; LockOverlayTask(3) is posted to its main
    // handler.
    if(live!=null){
      live.startForegroundCompat();
      live.acquireWakeLock();
      startSilentAudio();
      rescheduleWatchdog(live);
      Handler handler=live.mainHandler;
      if(handler!=null){
        handler.post(new LockOverlayTask(live,3));
      }
      return;
    }
    // Without an instance the service is started with the START action; API 26 and later use
    // androidx.appcompat.app.c_2.l for the start.
    try {
      Intent intent=new Intent(context,LockModeService.class);
      intent.setAction("cn.calvonia.health.action.LOCK_MODE_START");
      if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
        androidx.appcompat.app.c_2.l(context,intent);
        return;
      }
      context.startService(intent);
    }catch(Exception ignored){}
  }

  /**
   * Puts content at the bottom of a full-screen dim backdrop inside the lock service container.
   * Tapping the backdrop goes to DismissClickListener.
   */
  public static View wrapWithBackdrop(WindowManager winMgr,TouchPassThroughLayout content) {
    if(winMgr==null){
      return null;
    }
    TouchPassThroughLayout root=new TouchPassThroughLayout(content.getContext(),0);
    root.setFitsSystemWindows(false);
    root.setBackgroundColor(0x8A000000);
    // The listener gets the root so it can remove this exact backdrop later.
    root.setOnClickListener(new DismissClickListener(winMgr,root,0));
    FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(-1,-2);
    params.gravity=Gravity.BOTTOM;
    params.bottomMargin=0;
    // A fixed positive height on the content is carried over, so the panel keeps the height
    // computed in showAppPicker; other values leave wrap_content.
    ViewGroup.LayoutParams existing=content.getLayoutParams();
    if(existing!=null){
      int height=existing.height;
      if(height>0){
        params.height=height;
      }
    }
    // Giving the content its own listener consumes taps on the panel, so they do not fall through
    // to the backdrop and dismiss it.
    content.setOnClickListener(new ActionClickListener(0));
    root.addView(content,params);
    return addOverlayToWindow(root);
  }

  /**
   * Sends confirmEndFocus with the focus id through FlutterBridge, passing a callback that holds
   * the context and the current focus dialog. An empty id or the text "null" shows an error toast
   * instead.
   */
  public static void confirmEndFocus(Context context,String focusId) {
    if(!focusId.isEmpty()&&!"null".equals(focusId)){
      View view=focusView;
      // focusView is captured now, so the callback holds the dialog shown at call time even if
      // focusView changes before the reply.
      BackgroundTask.execute(new EndFocusResult(context,view),"confirmEndFocus",focusId);
      return;
    }
    showMessage(context,"操作无效");
  }

  /**
   * Returns the client, creating it on first use. Configuration problems are reported through
   * callback.c with code NOT_CONFIGURED and a null return.
   */
  public static OneKeyLoginHelper getSdkClient(MethodChannel.Result callback) {
    // Passes when either the stored id or the fallback constant is non-empty after passing through
    // StringsKt.trim.
    if(appId.length()>0||kotlin.text.StringsKt.trim(DEFAULT_APP_ID).toString().length()>0){
      Context context=appContext;
      if(context==null){
        callback.error("NOT_CONFIGURED","请先初始化闪验 SDK",null);
        return null;
      }
      // Lazy creation covers the case where appContext was set but no client exists yet.
      if(sdkClient==null){
        String currentAppId=appId;
        String resolvedAppId=currentAppId.length()==0?kotlin.text.StringsKt.trim(DEFAULT_APP_ID).toString():currentAppId;
        OneKeyLoginHelper client=new OneKeyLoginHelper(context);
        client.setAppId(resolvedAppId);
        sdkClient=client;
      }
      return sdkClient;
    }
    callback.error("NOT_CONFIGURED","闪验未配置，请填写 app_id",null);
    return null;
  }

  /**
   * Centres content over a dim backdrop. The width comes from the content's own params, or from
   * its single child's fixed width, so a wrap_content container still gets the card width.
   */
  public static View wrapViewWithBackdrop(WindowManager winMgr,ViewGroup content) {
    if(winMgr==null){
      return null;
    }
    TouchPassThroughLayout root=new TouchPassThroughLayout(content.getContext(),0);
    root.setFitsSystemWindows(false);
    root.setBackgroundColor(0x8A000000);
    root.setOnClickListener(new DismissClickListener(winMgr,root,1));
    FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(-2,-2);
    params.gravity=Gravity.CENTER;
    ViewGroup.LayoutParams existing=content.getLayoutParams();
    int width;
    // Only a positive width is copied; MATCH_PARENT and WRAP_CONTENT are negative constants and
    // leave the wrap_content default.
    if(existing!=null&&(width=existing.width)>0){
      params.width=width;
    }
    else if(content.getChildCount()==1){
      ViewGroup.LayoutParams childLp=content.getChildAt(0).getLayoutParams();
      if(childLp!=null){
        int childWidth=childLp.width;
        if(childWidth>0){
          params.width=childWidth;
        }
      }
    }
    content.setOnClickListener(new ActionClickListener(0));
    root.addView(content,params);
    return addOverlayToWindow(root);
  }

  /**
   * Session flag read from preferences; a null context reports inactive.
   */
  public static boolean isLockSessionActive(Context context) {
    if(context==null){
      return false;
    }
    return context.getApplicationContext().getSharedPreferences("lock_mode_session",Context.MODE_PRIVATE)
        .getBoolean("lock_session_active",false);
  }

  /**
   * Resizes one clock cell in place by editing its existing params, then recomputes its text size.
   * A null cell is ignored.
   */
  public static void applyCellSize(View cellView,TextView textView,int size,boolean large,boolean landscape) {
    if(cellView==null){
      return;
    }
    ViewGroup.LayoutParams lp=cellView.getLayoutParams();
    if(lp!=null){
      lp.width=size;
      lp.height=size;
      cellView.setLayoutParams(lp);
    }
    applyTextSize(cellView.getContext(),textView,landscape,large);
  }

  /**
   * Launch intent for this app, falling back to MainActivity when the package has no launcher
   * entry. It is shown as the alarm-clock intent by scheduleWatchdogAlarm.
   */
  public static PendingIntent buildLaunchPendingIntent(Context context) {
    Intent intent=context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if(intent==null){
      intent=new Intent(context,MainActivity.class);
    }
    // SINGLE_TOP with RESET_TASK_IF_NEEDED brings the existing task forward instead of stacking a
    // new activity.
    int flags=Intent.FLAG_ACTIVITY_NEW_TASK
        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
    intent.addFlags(flags);
    // Request code 92000 keeps this PendingIntent apart from the watchdog broadcasts, which use
    // 92001 and above.
    return PendingIntent.getActivity(context,92000,intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  /**
   * Best-effort check of the vendor autostart permission. If the device has no known autostart
   * manager, or the user has already been sent to its page, it reports true. On other devices only
   * the branch for the four xiaomi-family keywords can read the real state; every other brand with
   * a manager reports false.
   */
  public static boolean checkAutostartGranted(Context context) {
    PackageManager pm=context.getPackageManager();
    boolean found=false;
    // Any installed package from the brand's component list counts as a manager being present.
    for(ComponentName component:getAutostartComponents(getBrandLower())) {
      String pkg=component.getPackageName();
      if(TextUtils.isEmpty(pkg)){
        continue;
      }
      try {
        pm.getPackageInfo(pkg,0);
        found=true;
        break;
      }catch(PackageManager.NameNotFoundException ignored){
      }
    }
    // The ColorOS-style startup intents are probed when no package matched.
    if(!found){
      for(Object item:buildStartupIntents(context.getPackageName())) {
        Intent intent=(Intent)item;
        if(intent!=null){
          try {
            if(!pm.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY).isEmpty()){
              found=true;
              break;
            }
          }catch(Exception ignored){}
        }
      }
    }
    // no known autostart manager on this device, or the user was already sent to the settings page
    if(!found||context.getApplicationContext()
        .getSharedPreferences("luna_autostart_prefs",Context.MODE_PRIVATE)
        .getBoolean("assumed_enabled_after_settings_jump",false)){
      return true;
    }
    // Read again because the earlier call happened inside the loop header.
    String brand=getBrandLower();
    Boolean result=null;
    if(brand.contains("xiaomi")||brand.contains("redmi")||brand.contains("poco")||brand.contains("blackshark")){
      try {
        Object appOps=context.getSystemService(Context.APP_OPS_SERVICE);
        if(appOps!=null){
          java.lang.reflect.Method method=appOps.getClass().getMethod("checkOpNoThrow",int.class,int.class,String.class);
          // MIUI's private op for background auto start
          Integer mode=(Integer)method.invoke(appOps,Integer.valueOf(10008),Integer.valueOf(android.os.Process.myUid()),context.getPackageName());
          result=mode.intValue()==0;
        }
      }catch(Exception ignored){}
    }
    if(result!=null){
      return result;
    }
    // No readable state on this brand, so it is reported as not granted.
    return false;
  }

  /**
   * Candidate autostart settings components for a lower-case brand string. The first matching
   * substring wins, so more specific keywords are tested before broader groups that could also
   * match. Unknown or empty brands return an empty array.
   */
  public static ComponentName[] getAutostartComponents(String brand) {
    if(TextUtils.isEmpty(brand)){
      return new ComponentName[0];
    }
    // Must come before the general branch below; this brand also appears in that branch's keyword
    // set elsewhere in the file.
    if(brand.contains("blackshark")){
      return new ComponentName[]{
          new ComponentName("com.blackshark.securitycenter","com.blackshark.securitycenter.permission.AutoStartActivity"),
          new ComponentName("com.miui.securitycenter","com.miui.permcenter.autostart.AutoStartManagementActivity")};
    }
    if(brand.contains("xiaomi")||brand.contains("redmi")||brand.contains("poco")){
      return new ComponentName[]{
          new ComponentName("com.miui.securitycenter","com.miui.permcenter.autostart.AutoStartManagementActivity")};
    }
    if(brand.contains("honor")||brand.contains("hihonor")){
      return new ComponentName[]{
          new ComponentName("com.hihonor.systemmanager","com.hihonor.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
          new ComponentName("com.hihonor.systemmanager","com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
          new ComponentName("com.huawei.systemmanager","com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")};
    }
    if(brand.contains("huawei")){
      return new ComponentName[]{
          new ComponentName("com.huawei.systemmanager","com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
          new ComponentName("com.huawei.systemmanager","com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity")};
    }
    if(brand.contains("oneplus")){
      if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
        // From API 29 this brand uses the shared startup list in buildStartupAppTargets.
        return buildStartupAppTargets();
      }
      return new ComponentName[]{
          new ComponentName("com.oneplus.security","com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity")};
    }
    if(brand.contains("iqoo")){
      return new ComponentName[]{
          new ComponentName("com.iqoo.secure","com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
          new ComponentName("com.vivo.permissionmanager","com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
          new ComponentName("com.iqoo.secure","com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")};
    }
    if(brand.contains("vivo")){
      return new ComponentName[]{
          new ComponentName("com.vivo.permissionmanager","com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
          new ComponentName("com.iqoo.secure","com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
          new ComponentName("com.iqoo.secure","com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")};
    }
    if(brand.contains("realme")){
      return buildStartupAppTargets(
          new ComponentName("com.realme.security","com.realme.security.permission.startup.StartupAppListActivity"),
          new ComponentName("com.realme.security","com.realme.security.startupapp.StartupAppListActivity"));
    }
    if(brand.contains("oppo")||brand.contains("oplus")){
      return buildStartupAppTargets();
    }
    if(brand.contains("meizu")){
      return new ComponentName[]{
          new ComponentName("com.meizu.security","com.meizu.security.PermissionAppMgr")};
    }
    if(brand.contains("nubia")||brand.contains("redmagic")){
      return new ComponentName[]{
          new ComponentName("com.nubia.security","com.nubia.security.autostart.AutoStartActivity"),
          new ComponentName("cn.nubia.security2","cn.nubia.security2.autorun.AutoStartActivity")};
    }
    if(brand.contains("lenovo")||brand.contains("zuk")){
      return new ComponentName[]{
          new ComponentName("com.lenovo.safecenter","com.lenovo.safecenter.autorun.AutoRunActivity"),
          new ComponentName("com.zui.safecenter","com.zui.safecenter.MainActivity")};
    }
    if(brand.contains("zte")){
      return new ComponentName[]{
          new ComponentName("com.zte.heartyservice","com.zte.heartyservice.autorun.AppAutoRunActivity")};
    }
    if(brand.contains("asus")){
      return new ComponentName[]{
          new ComponentName("com.asus.mobilemanager","com.asus.mobilemanager.autostart.AutoStartActivity"),
          new ComponentName("com.asus.mobilemanager","com.asus.mobilemanager.powersaver.PowerSaverSettings")};
    }
    if(brand.contains("samsung")){
      return new ComponentName[]{
          new ComponentName("com.samsung.android.sm_cn","com.samsung.android.sm.ui.ram.AutoRunActivity"),
          new ComponentName("com.samsung.android.lool","com.samsung.android.sm.ui.battery.BatteryActivity"),
          new ComponentName("com.samsung.android.lool","com.samsung.android.sm.battery.ui.BatteryActivity"),
          new ComponentName("com.samsung.android.lool","com.samsung.android.sm.battery.ui.usage.CheckableAppListActivity"),
          new ComponentName("com.samsung.android.sm","com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity")};
    }
    if(brand.contains("letv")||brand.contains("leeco")){
      return new ComponentName[]{
          new ComponentName("com.letv.android.letvsafe","com.letv.android.letvsafe.AutobootManageActivity")};
    }
    if(brand.contains("coolpad")||brand.contains("yulong")){
      return new ComponentName[]{
          new ComponentName("com.yulong.android.coolsafe","com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity")};
    }
    if(brand.contains("smartisan")){
      return new ComponentName[]{
          new ComponentName("com.smartisanos.security","com.smartisanos.security.StartActivity")};
    }
    if(brand.contains("gionee")){
      return new ComponentName[]{
          new ComponentName("com.gionee.softmanager","com.gionee.softmanager.softmanager.SoftManagerActivity")};
    }
    if(brand.contains("360")||brand.contains("qiku")){
      return new ComponentName[]{
          new ComponentName("com.qihoo360.mobilesafe","com.qihoo360.mobilesafe.ui.index.AppAutoStartActivity")};
    }
    if(brand.contains("tcl")||brand.contains("alcatel")){
      return new ComponentName[]{
          new ComponentName("com.tcl.security","com.tcl.security.apps.activity.AppAutoStartActivity")};
    }
    if(brand.contains("tecno")||brand.contains("infinix")||brand.contains("itel")){
      return new ComponentName[]{
          new ComponentName("com.transsion.phonemanager","com.cyin.himgr.autostart.AutoStartActivity"),
          new ComponentName("com.transsion.phonemanager","com.cyin.himgr.apps.activity.AutoStartActivity")};
    }
    if(brand.contains("htc")){
      return new ComponentName[]{
          new ComponentName("com.htc.pitroad","com.htc.pitroad.landingpage.activity.LandingPageActivity")};
    }
    if(brand.contains("nokia")||brand.contains("hmd")){
      return new ComponentName[]{
          new ComponentName("com.evenwell.powersaving.g3","com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity")};
    }
    // An empty array makes checkAutostartGranted fall through to the intent probe.
    return new ComponentName[0];
  }

  /**
   * Recolours a cell; an existing GradientDrawable is reused so its corner radius stays. Otherwise
   * a new 20 dp rounded background is set.
   */
  public static void tintBackground(View view,int blockColor) {
    if(view==null){
      return;
    }
    Drawable drawable=view.getBackground();
    // setColor on the existing drawable changes the shared background object, so invalidate()
    // forces a redraw.
    if(drawable instanceof GradientDrawable){
      ((GradientDrawable)drawable).setColor(blockColor);
      view.invalidate();
      return;
    }
    Context context=view.getContext();
    GradientDrawable background=new GradientDrawable();
    background.setColor(blockColor);
    background.setCornerRadius(dp(context,20));
    view.setBackground(background);
  }

  /**
   * True when the manufacturer or brand matches one of the four keywords, or any of the listed ROM
   * properties is set.
   */
  public static boolean isColorOs() {
    return matchesManufacturer("oneplus","oppo","realme","oplus")||hasAnySystemProperty("ro.build.version.opporom",
        "ro.build.version.oplusrom","ro.oplus.image.system_ext.brand","ro.oxygen.version");
  }

  /**
   * Extracts a non-empty "route" string from a JSON payload; returns null for a null or blank
   * payload, invalid JSON, or a missing or empty route.
   */
  public static String parseRoute(String payload) {
    String trimmed;
    if(payload!=null){
      trimmed=kotlin.text.StringsKt.trim(payload).toString();
    }
    else {
      trimmed=null;
    }
    if(trimmed==null){
      trimmed="";
    }
    if(trimmed.length()==0){
      return null;
    }
    Object routeValue;
    try {
      String routeText=new JSONObject(trimmed).optString("route");
      String parsedRoute=kotlin.text.StringsKt.trim(routeText).toString();
      routeValue=parsedRoute.length()>0?parsedRoute:null;
    }catch(Throwable e){
      routeValue=new ba.e_2(e);
    }
    // routeValue holds a ba.e_2 only after the catch, so any parse failure maps to null.
    return routeValue instanceof ba.e_2?null:(String)routeValue;
  }

  /**
   * Sets the digit text size and nudges the text upward. Base sizes are 200 for large and 150
   * otherwise, raised to 220 and 165 on tablets, then scaled by scaledPxFor. A null text view is
   * ignored.
   */
  public static void applyTextSize(Context context,TextView textView,boolean landscape,boolean large) {
    if(textView!=null){
      float[] screenDp=getScreenDp(context);
      boolean tablet=isTabletContext(context,screenDp[0],screenDp[1]);
      // These bases go through the same dp-to-pixel scaling as layout sizes, not font scaling.
      int base=large?(tablet?220:200):(tablet?165:150);
      int size=scaledPxFor(context,screenDp[0],screenDp[1],landscape,base);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
      // Shifts the digits up by 10 scaled dp when large and 5 otherwise.
      textView.setTranslationY(scaledDimen(context,screenDp[0],screenDp[1],landscape,large?-10:-5));
      if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
        androidx.appcompat.app.c_2.o(textView,Math.max(8,size/8),size);
      }
    }
  }

  /**
   * True when any vendor-specific check matches; otherwise the keyword list, then ROM properties,
   * are tried. Note that the lenovo check alone returns true, so the motorola clause only matters
   * when the manufacturer is not lenovo.
   */
  public static boolean isDomesticOem() {
    if(!isEmui()&&!isColorOs()&&!isXiaomi()&&!isVivo()&&!isFlyme()&&!matchesManufacturer("zte","nubia")
        &&!hasAnySystemProperty("ro.build.nubia.rom.name","ro.vendor.feature.zte_feature_info")&&!matchesManufacturer("lenovo")
        &&(!matchesManufacturer("motorola")||!hasAnySystemProperty("ro.zui.version","ro.lenovo.series","ro.lenovo.device"))){
      // Reached only when every specific check failed; the broad keyword list decides next.
      if(matchesManufacturer(oemKeywords)){
        return true;
      }
      return hasAnySystemProperty("ro.build.version.emui","ro.build.version.opporom","ro.miui.ui.version.name",
          "ro.vivo.os.version","ro.flyme.published","ro.oplus.image.system_ext.brand");
    }
    return true;
  }

  /**
   * Stores the overlay orientation flag; commit() makes later isLandscape reads see it
   * immediately. A null context is ignored.
   */
  public static void setOverlayLandscape(Context context,boolean landscape) {
    if(context==null){
      return;
    }
    context.getApplicationContext().getSharedPreferences("lock_mode_session",Context.MODE_PRIVATE).edit()
        .putBoolean("overlay_landscape",landscape).commit();
  }

  /**
   * Applies one clock payload to the visible overlay: digits, hours visibility, cell sizes when
   * that visibility changed, skin background and colours. It is ignored when no overlay is shown
   * or the payload is null.
   */
  public static void updateClock(Map payload) {
    if(!overlayShown||payload==null){
      return;
    }
    // An explicit ok=false closes the clock; a missing ok key is treated as fine.
    if(Boolean.FALSE.equals(payload.get("ok"))){
      dismissClockOverlay();
      return;
    }
    if(hoursView!=null){
      hoursView.setText(stringOrDefault(payload.get("hours"),"00"));
    }
    if(minutesView!=null){
      minutesView.setText(stringOrDefault(payload.get("minutes"),"00"));
    }
    if(secondsView!=null){
      secondsView.setText(stringOrDefault(payload.get("secs"),"00"));
    }
    // Only an explicit true shows the hours; absent or any other value hides them.
    boolean show=Boolean.TRUE.equals(payload.get("showHours"));
    if(hoursBox!=null){
      hoursBox.setVisibility(show?View.VISIBLE:View.GONE);
    }
    if(hoursSeparator!=null){
      hoursSeparator.setVisibility(show?View.VISIBLE:View.GONE);
    }
    // Resizing happens only on a change, so a normal per-second tick costs just the text and
    // colour updates.
    if(show!=showHours){
      showHours=show;
      if(overlayWidth>0&&overlayRoot!=null){
        Context context=overlayRoot.getContext();
        boolean overlayLandscape=landscapeLayout;
        boolean large=showHours;
        int viewW=overlayWidth;
        int viewH=overlayHeight;
        // A zero height falls back to a square of the width, so computeCellSize still gets a
        // positive size.
        if(viewH<=0){
          viewH=viewW;
        }
        // Same sizing rule as showClockOverlay: with hours shown all three cells share hoursSize,
        // otherwise minutes and seconds use the second size.
        int hoursSize=computeCellSize(context,overlayLandscape,large,false,viewW,viewH);
        int secondsSize=computeCellSize(context,overlayLandscape,large,true,viewW,viewH);
        if(large){
          secondsSize=hoursSize;
        }
        boolean bigDigits=!large;
        float density=context.getResources().getDisplayMetrics().density;
        if(!(density>0f)){
          density=1f;
        }
        int separatorPx=dp(context,separatorDp(isTabletContext(context,viewW/density,viewH/density),large));
        applyCellSize(hoursBox,hoursView,hoursSize,false,overlayLandscape);
        applyCellSize(minutesBox,minutesView,secondsSize,bigDigits,overlayLandscape);
        applyCellSize(secondsBox,secondsView,secondsSize,bigDigits,overlayLandscape);
        if(hoursSeparator!=null){
          ViewGroup.LayoutParams lp=hoursSeparator.getLayoutParams();
          if(lp!=null){
            if(overlayLandscape){
              lp.width=separatorPx;
              lp.height=1;
            }
            else {
              lp.width=1;
              lp.height=separatorPx;
            }
            hoursSeparator.setLayoutParams(lp);
          }
        }
        if(minutesSeparator!=null){
          ViewGroup.LayoutParams lp=minutesSeparator.getLayoutParams();
          if(lp!=null){
            if(overlayLandscape){
              lp.width=separatorPx;
              lp.height=1;
            }
            else {
              lp.width=1;
              lp.height=separatorPx;
            }
            minutesSeparator.setLayoutParams(lp);
          }
        }
      }
    }
    // The skin is visible only when useSkinBg is true and bgImage loads; every other case clears
    // the image and hides the layer.
    if(skinBackground!=null){
      boolean useSkinBg=Boolean.TRUE.equals(payload.get("useSkinBg"));
      String bgImage=stringOrDefault(payload.get("bgImage"),"");
      if(useSkinBg&&!bgImage.isEmpty()){
        Bitmap bitmap=ResourceLoader.loadBitmap(skinBackground.getContext(),bgImage);
        if(bitmap!=null){
          skinBackground.setImageBitmap(bitmap);
          skinBackground.setVisibility(View.VISIBLE);
        }
        else {
          skinBackground.setImageDrawable(null);
          skinBackground.setVisibility(View.GONE);
        }
      }
      else {
        skinBackground.setImageDrawable(null);
        skinBackground.setVisibility(View.GONE);
      }
    }
    // Colours are reapplied on every payload, with the same defaults as showClockOverlay.
    int blockColor=parseColor(stringOrDefault(payload.get("blockBg"),"cc383838"));
    tintBackground(hoursBox,blockColor);
    tintBackground(minutesBox,blockColor);
    tintBackground(secondsBox,blockColor);
    int textColorValue=parseColor(stringOrDefault(payload.get("textColor"),"ffe5e5e5"));
    if(hoursView!=null){
      hoursView.setTextColor(textColorValue);
    }
    if(minutesView!=null){
      minutesView.setTextColor(textColorValue);
    }
    if(secondsView!=null){
      secondsView.setTextColor(textColorValue);
    }
  }

  /**
   * True on meizu hardware, when the display build string contains "flyme", or when either flyme
   * property is set.
   */
  public static boolean isFlyme() {
    if(matchesManufacturer("meizu")){
      return true;
    }
    String display=Build.DISPLAY;
    return (display==null?"":display.toLowerCase(Locale.US)).contains("flyme")
        ||hasAnySystemProperty("ro.flyme.published","ro.flyme.version.id");
  }

  /**
   * Stores the big-skin value, writing null as "" so getOverlaySkinBig never sees null.
   */
  public static void setOverlaySkinBig(Context context,String value) {
    context.getApplicationContext().getSharedPreferences("lock_mode_session",Context.MODE_PRIVATE).edit()
        .putString("overlay_skin_big",value==null?"":value).commit();
  }

  /**
   * Tries four ways to set one wallpaper target, stopping at the first success: a temp JPEG stream
   * of the bitmap, the untouched source file, setBitmap on an ARGB_8888 copy, then in-memory JPEG
   * and PNG streams. setStream and setBitmap return the new wallpaper id, and 0 means failure.
   */
  public static boolean setWallpaperImage(
      WallpaperManager manager,Context context,Bitmap bitmap,Rect crop,String sourcePath,int which){
    File temp=null;
    try {
      temp=saveTempJpeg(context,bitmap);
      try(InputStream in=new FileInputStream(temp)) {
        // The crop rect refers to this prepared bitmap's coordinates, so it is passed along with
        // it; the last argument selects home or lock.
        if(manager.setStream(in,crop,true,which)!=0){
          return true;
        }
      }
    }catch(Exception e){
      android.util.Log.w("WallpaperHelper","temp setStream failed which="+which,e);
    }finally{
      // The temp file is deleted in finally whether the set worked or threw.
      if(temp!=null&&temp.exists()){
        temp.delete();
      }
    }
    // The original file is used only without a crop, because a crop rect computed for the prepared
    // bitmap would not fit the source image.
    if(sourcePath!=null&&crop==null){
      try {
        File source=new File(sourcePath);
        try(InputStream in=new FileInputStream(source)) {
          if(manager.setStream(in,null,true,which)!=0){
            return true;
          }
        }
      }catch(Exception e){
        android.util.Log.w("WallpaperHelper","source setStream failed",e);
      }
    }
    try {
      // If the copy fails the original bitmap is passed instead.
      Bitmap usePrimary=bitmap.copy(Bitmap.Config.ARGB_8888,false);
      Bitmap primary=usePrimary==null?bitmap:usePrimary;
      if(manager.setBitmap(primary,crop,true,which)!=0){
        return true;
      }
    }catch(Exception e){
      android.util.Log.w("WallpaperHelper","setBitmap failed",e);
    }
    // The last resort encodes in memory; the buffer is reset so the PNG attempt does not append to
    // the JPEG bytes.
    try {
      ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
      if(bitmap.compress(Bitmap.CompressFormat.JPEG,95,outputStream)
          &&manager.setStream(new ByteArrayInputStream(outputStream.toByteArray()),crop,true,which)!=0){
        return true;
      }
      // Reached when the JPEG compress or its setStream failed.
      outputStream.reset();
      if(bitmap.compress(Bitmap.CompressFormat.PNG,100,outputStream)
          &&manager.setStream(new ByteArrayInputStream(outputStream.toByteArray()),crop,true,which)!=0){
        return true;
      }
    }catch(Exception e){
      android.util.Log.w("WallpaperHelper","memory setStream failed",e);
    }
    return false;
  }

  /**
   * True when the brand or manufacturer mentions one of three keywords, or any of three ROM
   * properties is set.
   */
  public static boolean isHuawei() {
    String brand=Build.BRAND;
    String manufacturerLower="";
    String brandLower=brand!=null?brand.toLowerCase():"";
    String manufacturer=Build.MANUFACTURER;
    if(manufacturer!=null){
      manufacturerLower=manufacturer.toLowerCase();
    }
    return brandLower.contains("huawei")||brandLower.contains("honor")||brandLower.contains("hihonor")||manufacturerLower.contains("huawei")
        ||manufacturerLower.contains("honor")||manufacturerLower.contains("hihonor")||hasSystemProperty("ro.build.version.emui")
        ||hasSystemProperty("ro.build.version.harmony")||hasSystemProperty("hw_sc.build.platform.version");
  }

  /**
   * Books the whole watchdog schedule while a session is active: a soon alarm after 2 s, six
   * cascade alarms at 5, 15, 30, 60, 120 and 180 s, then the recurring alarm. Each slot has its
   * own request code, so calling again replaces earlier bookings instead of adding to them.
   */
  public static void rescheduleWatchdog(Context context) {
    if(context==null||!isLockSessionActive(context)){
      return;
    }
    // 92002 is the two-second alarm; it fires before the first cascade step.
    scheduleWatchdogAlarm(context,2000L,92002,"scheduleSoon");
    // The cascade uses codes 92100 + i with delays from cascadeDelaysMs.
    for(int i=0;i<6;i++) {
      scheduleWatchdogAlarm(context,cascadeDelaysMs[i],92100+i,"cascade["+i+"]");
    }
    // The recurring 92001 alarm is booked last, at 15 or 30 s.
    scheduleNextWatchdog(context);
  }

  /**
   * Sets the home wallpaper. On domestic OEMs the result is only believed if the wallpaper id
   * actually changed; an unchanged id returns false so applyWallpaper can fall back to the system
   * picker.
   */
  public static boolean setHomeWallpaper(WallpaperManager manager,Context context,Bitmap bitmap,Rect crop,String sourcePath){
    // For a screen-fit image without a crop, setting offset steps to 1 asks launchers on these
    // devices not to scroll the wallpaper.
    if(isDomesticOem()&&!isEmui()&&crop==null){
      try {
        manager.setWallpaperOffsetSteps(1f,1f);
      }catch(Throwable t){
        android.util.Log.w("WallpaperHelper","setWallpaperOffsetSteps ignored",t);
      }
    }
    // Captured before setting so the id can be compared afterwards.
    int homeIdBefore=getWallpaperIdSafe(manager,WallpaperManager.FLAG_SYSTEM);
    if(!setWallpaperImage(manager,context,bitmap,crop,sourcePath,WallpaperManager.FLAG_SYSTEM)){
      return false;
    }
    // Elsewhere a successful API call is trusted without checking the id.
    if(isDomesticOem()){
      int homeIdAfter=getWallpaperIdSafe(manager,WallpaperManager.FLAG_SYSTEM);
      // If either id is unknown (MIN_VALUE) the comparison is skipped and the set is trusted.
      if(homeIdBefore!=Integer.MIN_VALUE&&homeIdAfter!=Integer.MIN_VALUE){
        if(homeIdAfter==homeIdBefore){
          android.util.Log.w("WallpaperHelper","FLAG_SYSTEM id unchanged before="+homeIdBefore+" after="+homeIdAfter);
          return false;
        }
        android.util.Log.d("WallpaperHelper","FLAG_SYSTEM ok id "+homeIdBefore+" -> "+homeIdAfter);
      }
    }
    return true;
  }

  /**
   * Expects a lower-case brand; a null argument throws.
   */
  public static boolean isHuaweiBrand(String brand) {
    return brand.contains("huawei")||brand.contains("honor")||brand.contains("hihonor");
  }

  /**
   * Books one watchdog alarm. An inactive session cancels all alarms instead. Slot 92001 uses
   * setAlarmClock when exact alarms are allowed. Other slots use exact idle-allowed alarms when
   * permitted and inexact idle-allowed ones otherwise. A SecurityException falls back to an
   * inexact alarm, and other failures are only logged.
   */
  public static void scheduleWatchdogAlarm(Context context,long delayMs,int requestCode,String label) {
    if(context==null){
      return;
    }
    // Checking here means a stray reschedule after the session ended clears everything instead of
    // reviving the watchdog.
    if(!isLockSessionActive(context)){
      cancelWatchdogAlarms(context);
      return;
    }
    AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    if(am==null){
      Log.w("LockModeWatchdog",label.concat(": AlarmManager null"));
      return;
    }
    // Wall-clock time, matching the RTC_WAKEUP alarms below.
    long triggerAt=System.currentTimeMillis()+delayMs;
    PendingIntent pi=watchdogPendingIntent(context,requestCode);
    try {
      // Only the recurring slot uses an alarm clock; below API 31 exact alarms need no permission,
      // so canExactClock is true there.
      if(requestCode==92001){
        boolean canExactClock=false;
        try {
          canExactClock=Build.VERSION.SDK_INT<Build.VERSION_CODES.S||am.canScheduleExactAlarms();
        }catch(Exception ignored){}
        if(canExactClock){
          // The launch PendingIntent is the intent the system shows for the alarm clock; pi is the
          // broadcast that actually fires.
          am.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAt,buildLaunchPendingIntent(context)),pi);
          Log.d("LockModeWatchdog",label+" alarmClock at="+triggerAt+" delayMs="+delayMs);
          return;
        }
      }
      // Below API 31 exact alarms are assumed allowed; from 31 the permission is checked, and a
      // check that throws counts as not allowed.
      boolean canExact=true;
      if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
        canExact=false;
        try {
          canExact=am.canScheduleExactAlarms();
        }catch(Exception ignored){}
      }
      if(canExact){
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,triggerAt,pi);
        Log.d("LockModeWatchdog",label+" exact at="+triggerAt+" delayMs="+delayMs);
        return;
      }
      // Without exact permission the alarm may fire late, which the log notes for the short soon
      // alarm.
      Log.w("LockModeWatchdog",label+" inexact(allowWhileIdle) at="+triggerAt+" delayMs="+delayMs+" (no SCHEDULE_EXACT_ALARM; soon may be delayed)");
      am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,triggerAt,pi);
    }catch(SecurityException se){
      Log.w("LockModeWatchdog",label.concat(" SecurityException, fallback inexact"),se);
      try {
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,triggerAt,pi);
      }catch(Exception ignored){}
    }catch(Exception e){
      Log.w("LockModeWatchdog",label.concat(" failed"),e);
    }
  }

  /**
   * Sets the lock wallpaper and checks the lock wallpaper id on every device. An unchanged id
   * means the set did not take. Unknown ids are trusted only on non-domestic OEMs.
   */
  public static boolean setLockWallpaper(WallpaperManager manager,Context context,Bitmap bitmap,Rect crop,String sourcePath){
    int lockIdBefore=getWallpaperIdSafe(manager,WallpaperManager.FLAG_LOCK);
    if(!setWallpaperImage(manager,context,bitmap,crop,sourcePath,WallpaperManager.FLAG_LOCK)){
      return false;
    }
    int lockIdAfter=getWallpaperIdSafe(manager,WallpaperManager.FLAG_LOCK);
    // With both ids known, a changed id is the proof of success.
    if(lockIdBefore!=Integer.MIN_VALUE&&lockIdAfter!=Integer.MIN_VALUE){
      if(lockIdAfter==lockIdBefore){
        android.util.Log.w("WallpaperHelper","FLAG_LOCK id unchanged before="+lockIdBefore+" after="+lockIdAfter+" domesticOem="+isDomesticOem());
        return false;
      }
      android.util.Log.d("WallpaperHelper","FLAG_LOCK ok id "+lockIdBefore+" -> "+lockIdAfter);
      return true;
    }
    // When the ids cannot be read, the API result is accepted only off domestic OEMs.
    boolean trustApiOk=!isDomesticOem();
    android.util.Log.w("WallpaperHelper","FLAG_LOCK id unavailable trustApi="+trustApiOk+" domestic="+isDomesticOem());
    return trustApiOk;
  }

  /**
   * True when the manufacturer or brand matches one of the two keywords, or any of four ROM
   * properties is set.
   */
  public static boolean isEmui() {
    return matchesManufacturer("huawei","honor")||hasAnySystemProperty("ro.build.version.emui","ro.build.version.magic",
        "ro.huawei.build.display.id","hw_sc.build.platform.version");
  }

  /**
   * The interval is 15 s when isHuawei() is true and 30 s otherwise. The shared request code 92001
   * means each call replaces the previous pending alarm.
   */
  public static void scheduleNextWatchdog(Context context) {
    scheduleWatchdogAlarm(context,isHuawei()?15000L:30000L,92001,"scheduleNext");
  }

  /**
   * Copies timer state from a payload into LockNotifications' static fields for the notification;
   * negative counts are clamped to 0 and titles are trimmed. A null payload changes nothing.
   */
  public static void showClockOverlayState(Map payload) {
    if(payload==null){
      return;
    }
    Object titleValue=payload.get("title");
    String title=titleValue==null?"":String.valueOf(titleValue);
    Object labelValue=payload.get("modeLabel");
    String modeLabel=labelValue!=null?String.valueOf(labelValue):"";
    // Missing or non-numeric values become 0 through toInt.
    int remaining=toInt(payload.get("remainingSeconds"));
    int elapsed=toInt(payload.get("elapsedSeconds"));
    int total=toInt(payload.get("totalSeconds"));
    boolean paused=toBoolean(payload.get("paused"));
    boolean countUp=toBoolean(payload.get("countUp"));
    String previousTitle=LockNotifications.titleOverride;
    LockNotifications.titleOverride=title.trim();
    LockNotifications.subtitleOverride=modeLabel.trim();
    LockNotifications.countdownSeconds=Math.max(0,remaining);
    LockNotifications.durationSeconds=Math.max(0,elapsed);
    LockNotifications.progressMax=Math.max(0,total);
    LockNotifications.paused=paused;
    LockNotifications.countingUp=countUp;
    // active and startTimeMillis mark the copied values as present and record when they were set.
    LockNotifications.active=true;
    LockNotifications.startTimeMillis=System.currentTimeMillis();
  }

  /**
   * Uses the application context when there is one; without a PowerManager it reports false.
   */
  public static boolean isIgnoringBatteryOptimizations(Context context) {
    Context app=context.getApplicationContext();
    if(app!=null){
      context=app;
    }
    PowerManager powerManager=(PowerManager)context.getSystemService(Context.POWER_SERVICE);
    if(powerManager==null){
      return false;
    }
    return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
  }

  /**
   * Real display size in the current rotation, written into outSize as width then height. Both are
   * set to 0 when there is no window service, and callers treat that as unknown.
   */
  public static void readRealDisplaySize(Context context,int[] outSize){
    DisplayMetrics metrics=new DisplayMetrics();
    WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    if(wm!=null){
      // getRealMetrics includes the system bars, unlike getMetrics.
      wm.getDefaultDisplay().getRealMetrics(metrics);
      outSize[0]=metrics.widthPixels;
      outSize[1]=metrics.heightPixels;
      return;
    }
    outSize[0]=0;
    outSize[1]=0;
  }

  /**
   * True only when notifications are enabled for the app. From API 33 the POST_NOTIFICATIONS check
   * through b0.c_2.a must also return 0.
   */
  public static boolean notificationsEnabled(Context context) {
    Context app=context.getApplicationContext();
    if(app!=null){
      context=app;
    }
    // 33 is the API level where POST_NOTIFICATIONS became a runtime permission.
    if(Build.VERSION.SDK_INT<33||b0.c_2.a(context,"android.permission.POST_NOTIFICATIONS")==0){
      NotificationManager manager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      if(manager!=null&&manager.areNotificationsEnabled()){
        return true;
      }
    }
    return false;
  }

  /**
   * Orientation of the overlay as stored in preferences, defaulting to portrait; it does not read
   * the device configuration.
   */
  public static boolean isLandscape(Context context) {
    if(context==null){
      return false;
    }
    return context.getApplicationContext().getSharedPreferences("lock_mode_session",Context.MODE_PRIVATE)
        .getBoolean("overlay_landscape",false);
  }

  /**
   * Enables or disables the tracked dialog's buttons and dims disabled ones to half opacity;
   * missing buttons are skipped.
   */
  public static void setFocusButtonsEnabled(boolean enabled) {
    TextView positive=focusPositiveButton;
    if(positive!=null){
      positive.setEnabled(enabled);
      focusPositiveButton.setAlpha(enabled?1f:0.5f);
    }
    TextView negative=focusNegativeButton;
    if(negative!=null){
      negative.setEnabled(enabled);
      focusNegativeButton.setAlpha(enabled?1f:0.5f);
    }
  }

  /**
   * Strict conversion: unlike toBooleanLenient it does not trim, so " true" is false; non-zero
   * numbers are true.
   */
  public static boolean toBoolean(Object value) {
    if(value instanceof Boolean){
      return (Boolean)value;
    }
    if(value instanceof Number){
      return ((Number)value).intValue()!=0;
    }
    if(value instanceof String){
      String s=(String)value;
      // Only "true" in any case, or exactly "1", counts as true.
      return "true".equalsIgnoreCase(s)||"1".equals(s);
    }
    return false;
  }

  /**
   * True when the manufacturer or brand matches one of four keywords, or any of four ROM version
   * properties is set.
   */
  public static boolean isXiaomi() {
    return matchesManufacturer("xiaomi","redmi","poco","blackshark")||hasAnySystemProperty("ro.miui.ui.version.name",
        "ro.miui.ui.version.code","ro.mi.os.version.name","ro.hyper.os.version.name");
  }

  /**
   * Applies a wallpaper file to the home screen, the lock screen or both. It decodes the file and
   * prepares one bitmap per target. Direct setting is tried first; on failure the system picker
   * may take over depending on the target and OEM. The result records whether anything was applied
   * and whether the picker handled it.
   */
  public static WallpaperResult applyWallpaper(Activity activity,String filePath,boolean setHome,boolean setLock) {
    // Nothing to do without a target or a path.
    if(!setHome&&!setLock||TextUtils.isEmpty(filePath)){
      return WallpaperResult.failed();
    }
    Context appContext=activity.getApplicationContext();
    if(appContext==null){
      appContext=activity;
    }
    Bitmap bitmap;
    try {
      bitmap=loadWallpaperBitmap(activity,filePath);
    }catch(IOException e){
      android.util.Log.e("WallpaperHelper","decode failed",e);
      return WallpaperResult.failed();
    }
    if(bitmap==null||bitmap.isRecycled()){
      android.util.Log.e("WallpaperHelper","decode null");
      return WallpaperResult.failed();
    }
    WallpaperManager manager=WallpaperManager.getInstance(activity);
    // Each target is prepared separately: home may be padded for parallax, while lock always gets
    // the screen-sized crop.
    a8.c_2 homeWallpaper=setHome?prepareWallpaperSet(appContext,manager,bitmap,false):null;
    a8.c_2 lockWallpaper=setLock?prepareWallpaperSet(appContext,manager,bitmap,true):null;
    Bitmap homeBitmap=homeWallpaper!=null?(Bitmap)homeWallpaper.b:null;
    // A missing or recycled prepared bitmap is replaced by a plain screen-scaled copy with no
    // crop.
    if(setHome&&(homeBitmap==null||homeBitmap.isRecycled())){
      homeBitmap=scaleToScreen(appContext,bitmap);
      homeWallpaper=new a8.c_2(homeBitmap,null,homeBitmap);
    }
    Bitmap lockBitmap=lockWallpaper!=null?(Bitmap)lockWallpaper.b:null;
    if(setLock&&(lockBitmap==null||lockBitmap.isRecycled())){
      lockBitmap=scaleToScreen(appContext,bitmap);
      lockWallpaper=new a8.c_2(lockBitmap,null,lockBitmap);
    }
    Rect homeCrop=homeWallpaper!=null?(Rect)homeWallpaper.c:null;
    Rect lockCrop=lockWallpaper!=null?(Rect)lockWallpaper.c:null;
    // The picker always gets the lock preparation when the lock screen is a target; that branch
    // only runs when lockWallpaper is set.
    Bitmap pickerBitmap=setLock?(Bitmap)lockWallpaper.d:(Bitmap)homeWallpaper.d;
    // A local file path is kept so setWallpaperImage can stream the original file when no crop is
    // needed; content URIs are never used for this.
    String readablePath=null;
    if(!TextUtils.isEmpty(filePath)){
      String candidate=filePath.trim();
      if(candidate.startsWith("file://")){
        candidate=candidate.substring("file://".length());
      }
      if(!candidate.startsWith("content://")){
        File file=new File(candidate);
        if(file.isFile()){
          readablePath=file.getAbsolutePath();
        }
      }
    }
    // When setting is unsupported or disallowed, direct calls are skipped; only a lock request
    // goes on to the picker below.
    if(!manager.isWallpaperSupported()){
      android.util.Log.w("WallpaperHelper","isWallpaperSupported=false");
    }
    else if(!manager.isSetWallpaperAllowed()){
      android.util.Log.w("WallpaperHelper","isSetWallpaperAllowed=false");
    }
    else {
      // Home only: on domestic OEMs a direct failure opens the system UI, elsewhere it is reported
      // as failed.
      if(setHome&&!setLock){
        if(setHomeWallpaper(manager,appContext,homeBitmap,homeCrop,readablePath)){
          return new WallpaperResult(true,false,true);
        }
        if(isDomesticOem()){
          android.util.Log.i("WallpaperHelper","home direct failed on domestic OEM, open system wallpaper UI");
          return showWallpaperPicker(activity,pickerBitmap,false);
        }
        return WallpaperResult.failed();
      }
      // Lock only: a direct failure always goes to the picker.
      if(!setHome&&setLock){
        if(setLockWallpaper(manager,appContext,lockBitmap,lockCrop,readablePath)){
          return new WallpaperResult(true,false,true);
        }
        android.util.Log.i("WallpaperHelper","lock direct failed, open system wallpaper UI");
        return showWallpaperPicker(activity,pickerBitmap,false);
      }
      // Both targets are attempted even if home fails, so lock still gets its direct try.
      boolean homeOk=setHomeWallpaper(manager,appContext,homeBitmap,homeCrop,readablePath);
      boolean lockOk=setLockWallpaper(manager,appContext,lockBitmap,lockCrop,readablePath);
      if(homeOk&&lockOk){
        return new WallpaperResult(true,false,true);
      }
      // homeOk is passed as partiallyApplied, so a picker that is not handled still reports the
      // home screen as set.
      WallpaperResult pickerResult=showWallpaperPicker(activity,pickerBitmap,homeOk);
      if(pickerResult.handled){
        return pickerResult;
      }
      if(homeOk){
        return new WallpaperResult(true,false,true);
      }
      return WallpaperResult.failed();
    }
    // Reached only when setting was unsupported or disallowed.
    if(setLock){
      return showWallpaperPicker(activity,pickerBitmap,false);
    }
    return WallpaperResult.failed();
  }

  /**
   * Numbers are truncated (3.9 becomes 3); strings must be plain integers, so "3.5" becomes 0;
   * anything else, including null, becomes 0.
   */
  public static int toInt(Object value) {
    if(value instanceof Number){
      return ((Number)value).intValue();
    }
    if(value instanceof String){
      try {
        return Integer.parseInt((String)value);
      }catch(NumberFormatException ignored){
        return 0;
      }
    }
    return 0;
  }

  /**
   * Expects a lower-case brand; matches any of four substrings.
   */
  public static boolean isOppoBrand(String brand) {
    return brand.contains("oppo")||brand.contains("realme")||brand.contains("oneplus")||brand.contains("oplus");
  }

  /**
   * Saves the normalized whitelist and pushes it to a running session, returning a map with
   * success and message. When the service is not running but a session is, the service is started
   * with an update action so it reloads.
   */
  public static HashMap saveWhitelist(Context context,String app) {
    HashMap result=new HashMap();
    try {
      String normalized=normalizeWhitelist(app);
      context.getSharedPreferences("floating_window_config",Context.MODE_PRIVATE)
          .edit().putString("whitelist",normalized).commit();
      // Outside a session only the preference changes; the service reads it later.
      if(isLockSessionActive(context)){
        LockModeService svc=LockModeService.INSTANCE;
        if(svc!=null){
          svc.loadWhitelist();
          // Clearing the tracked foreground package and the empty-hit counter forces
          // evaluateForeground to re-check the current app against the new list.
          svc.foregroundPkg="";
          svc.emptyFgHits=0;
          svc.evaluateForeground();
        }
        else {
          try {
            Intent intent=new Intent(context,LockModeService.class);
            intent.setAction("cn.calvonia.health.action.LOCK_MODE_UPDATE_WHITELIST");
            context.startService(intent);
          }catch(Exception ignored){}
        }
      }
      // Success is reported after the preference commit, whatever the result of the refresh;
      // exceptions are reported with their message or class name.
      result.put("success",Boolean.TRUE);
      result.put("message","白名单设置成功");
      return result;
    }catch(Exception e){
      result.put("success",Boolean.FALSE);
      result.put("message",new StringBuilder("设置白名单失败: ")
          .append(e.getMessage()!=null?e.getMessage():e.getClass().getSimpleName()).toString());
      return result;
    }
  }

  /**
   * Adds host to the lock service container, filling it, and brings it to the front. It returns
   * host, or null after a toast when the service is missing, the container is not attached, or
   * adding throws.
   */
  public static View addOverlayToWindow(TouchPassThroughLayout host) {
    try {
      LockModeService svc=LockModeService.INSTANCE;
      TouchPassThroughLayout container=svc!=null?svc.panelView:null;
      if(container!=null&&container.getParent()!=null){
        container.addView(host,new FrameLayout.LayoutParams(-1,-1));
        host.bringToFront();
        return host;
      }
    }catch(Exception ignored){}
    showMessage(host.getContext(),"无法显示面板");
    return null;
  }

  /**
   * A device counts as a tablet when the configured smallest width, or the shorter measured side,
   * is at least 600 dp. Example: an unknown width (0) with a 640 dp shorter side is a tablet.
   */
  public static boolean isTabletSize(float screenW,float screenH,int smallestWidthDp) {
    float minDp=Math.min(screenW,screenH);
    // The first test is redundant with the second; a positive sw under 600 still falls through to
    // the measured-side check.
    if(smallestWidthDp>0&&smallestWidthDp>=600f){
      return true;
    }
    return minDp>=600f;
  }

  /**
   * Builds a centred confirm card with title, subtitle, optional reward icon and count, and a
   * negative and a positive button, then attaches it over the backdrop. dialogRef is filled after
   * wrapping, so the button listeners can remove this dialog when clicked. With trackFocus the
   * dialog and buttons are registered in the focus fields.
   */
  public static void showConfirmDialog(Context context,String title,String subtitle,boolean showReward,int rewardId,int rewardCount,String positiveText,String negativeText,Runnable onPositive,DialogActionRunnable onNegative,boolean trackFocus,boolean positiveEnabled) {
    WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    View[] dialogRef=new View[1];
    LinearLayout card=new LinearLayout(context);
    card.setOrientation(LinearLayout.VERTICAL);
    GradientDrawable cardBg=new GradientDrawable();
    cardBg.setColor(0xFFFFFFFF);
    cardBg.setCornerRadius(dp(context,6));
    card.setBackground(cardBg);
    int padding=dp(context,25);
    card.setPadding(padding,padding,padding,padding);
    // The card width is fixed at 300 scaled dp, and wrapViewWithBackdrop copies it to the centred
    // params.
    card.setLayoutParams(new LinearLayout.LayoutParams(dp(context,300),-2));
    Typeface bold=ResourceLoader.loadTypeface(context,"fonts/AlimamaShuHeiTi-Bold.ttf");
    TextView titleView=new TextView(context);
    // A literal "null" title, which String.valueOf produces for a missing value, is replaced by
    // the default title.
    titleView.setText(!"null".equals(title)?title:"结束专注");
    titleView.setTextColor(0xFF383838);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaledSp(context,16));
    titleView.setGravity(Gravity.CENTER);
    if(bold!=null){
      titleView.setTypeface(bold);
    }
    card.addView(titleView);
    int gap=dp(context,20);
    LinearLayout body=new LinearLayout(context);
    body.setOrientation(LinearLayout.HORIZONTAL);
    body.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams bodyLp=new LinearLayout.LayoutParams(-1,-2);
    bodyLp.topMargin=gap;
    bodyLp.bottomMargin=gap;
    body.setLayoutParams(bodyLp);
    TextView subtitleView=new TextView(context);
    subtitleView.setText(subtitle);
    subtitleView.setTextColor(0xFF383838);
    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaledSp(context,14));
    body.addView(subtitleView);
    if(showReward){
      ImageView rewardIcon=new ImageView(context);
      rewardIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
      int iconSize=dp(context,34);
      LinearLayout.LayoutParams iconLp=new LinearLayout.LayoutParams(iconSize,iconSize);
      iconLp.leftMargin=dp(context,5);
      iconLp.rightMargin=dp(context,5);
      body.addView(rewardIcon,iconLp);
      // The reward icon path is built from the id clamped to at least 0.
      ResourceLoader.loadImage(rewardIcon,"/uploads/reward/"+Math.max(0,rewardId)+".png",0);
      TextView countView=new TextView(context);
      countView.setText("×"+rewardCount);
      countView.setTextColor(0xFF383838);
      countView.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaledSp(context,20));
      if(bold!=null){
        countView.setTypeface(bold);
      }
      body.addView(countView);
    }
    card.addView(body);
    LinearLayout buttons=new LinearLayout(context);
    buttons.setOrientation(LinearLayout.HORIZONTAL);
    buttons.setGravity(Gravity.CENTER);
    TextView[] negativeRef=new TextView[1];
    // The negative button exists only with non-empty text.
    if(negativeText!=null&&!negativeText.isEmpty()){
      TextView negativeButton=createDialogButton(context,negativeText,0xFFE5E5E5);
      negativeRef[0]=negativeButton;
      LinearLayout.LayoutParams negativeLp=new LinearLayout.LayoutParams(-2,-2);
      negativeLp.rightMargin=dp(context,15);
      negativeButton.setOnClickListener(new DialogClickListener(onNegative,windowManager,dialogRef,trackFocus,0));
      buttons.addView(negativeButton,negativeLp);
    }
    String positiveLabel=positiveText!=null&&!positiveText.isEmpty()?positiveText:"确定";
    // A disabled positive button is grey, not clickable and has no listener, so it cannot trigger
    // its action.
    int positiveColor=positiveEnabled?0xFFFFC300:0xFFE5E5E5;
    TextView[] positiveRef=new TextView[1];
    TextView positiveButton=createDialogButton(context,positiveLabel,positiveColor);
    positiveRef[0]=positiveButton;
    positiveButton.setEnabled(positiveEnabled);
    positiveButton.setClickable(positiveEnabled);
    if(positiveEnabled){
      positiveButton.setOnClickListener(new DialogClickListener(onPositive,windowManager,dialogRef,trackFocus,1));
    }
    else {
      positiveButton.setOnClickListener(null);
    }
    buttons.addView(positiveButton,new LinearLayout.LayoutParams(-2,-2));
    card.addView(buttons);
    // May be null when no container is attached; the listeners then hold a null reference.
    View dialog=dialogRef[0]=wrapViewWithBackdrop(windowManager,card);
    // The positive reference is kept only when enabled, so setFocusButtonsEnabled cannot re-enable
    // a button built as disabled.
    if(trackFocus){
      focusView=dialog;
      focusPositiveButton=positiveEnabled?positiveRef[0]:null;
      focusNegativeButton=negativeRef[0];
    }
  }

  /**
   * Asks the lock service to allow a package for durationMs and hide for 15000 ms while it
   * launches. The call is direct when the service runs, otherwise through a start intent with the
   * same values. A blank package name does nothing.
   */
  public static void startKeepAliveRequest(Context context,String packageName,long durationMs) {
    if(packageName!=null&&!packageName.trim().isEmpty()){
      LockModeService svc=LockModeService.INSTANCE;
      if(svc!=null){
        // The package name is trimmed before use in both paths.
        svc.beginWhitelistLaunch(durationMs,packageName.trim(),15000);
        return;
      }
      try {
        Intent intent=new Intent(context,LockModeService.class);
        intent.setAction("cn.calvonia.health.action.LOCK_MODE_BEGIN_WHITELIST_LAUNCH");
        intent.putExtra("whitelist_launch_pkg",packageName.trim());
        intent.putExtra("whitelist_launch_temp_ms",durationMs);
        intent.putExtra("whitelist_launch_hide_ms",15000);
        context.startService(intent);
      }catch(Exception ignored){}
    }
  }

  /**
   * isTabletSize using the configured smallest width of this context.
   */
  public static boolean isTabletContext(Context context,float screenW,float screenH) {
    return isTabletSize(screenW,screenH,context.getResources().getConfiguration().smallestScreenWidthDp);
  }

  /**
   * Shows a message as a bubble near the bottom of the lock service container and schedules a
   * runnable on the view 2500 ms later. Returns false when there is no attached container, so
   * showMessage falls back to a system toast.
   */
  public static boolean showOverlayToast(Context context,String message) {
    try {
      LockModeService svc=LockModeService.INSTANCE;
      TouchPassThroughLayout container=svc!=null?svc.panelView:null;
      if(container!=null&&container.getParent()!=null){
        TextView view=new TextView(context);
        view.setText(message);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaledSp(context,14));
        view.setGravity(Gravity.CENTER);
        GradientDrawable background=new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context,8));
        view.setBackground(background);
        int paddingH=dp(context,16);
        int paddingV=dp(context,10);
        view.setPadding(paddingH,paddingV,paddingH,paddingV);
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(-2,-2);
        lp.gravity=Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin=dp(context,80);
        container.addView(view,lp);
        view.bringToFront();
        // The delayed runnable is posted on the view itself, so it only runs while the view is
        // attached.
        view.postDelayed(new ViewRemover(null,new View[]{view},2),2500L);
        return true;
      }
    }catch(Exception ignored){}
    return false;
  }

  /**
   * Stored background colour for the overlay, with a fixed default when none is saved.
   */
  public static int getOverlayBgColor(LockModeService service) {
    return service.getApplicationContext().getSharedPreferences("lock_mode_session",Context.MODE_PRIVATE)
        .getInt("overlay_bg_color",-1708353);
  }

  /**
   * Like toBoolean but trims strings first, so " true " and " 1 " count as true.
   */
  public static boolean toBooleanLenient(Object value) {
    if(value instanceof Boolean){
      return (Boolean)value;
    }
    if(value instanceof Number){
      return ((Number)value).intValue()!=0;
    }
    if(value instanceof String){
      String s=((String)value).trim();
      return "true".equalsIgnoreCase(s)||"1".equals(s);
    }
    return false;
  }

  /**
   * Asks the Flutter side for the clock or normal skin list with the stored orientation; the
   * j6.p_2 callback carries the matching select method name.
   */
  public static void prepareSkinList(Context context,boolean clockSkin) {
    boolean landscape=isLandscape(context);
    String method=clockSkin?"prepareClockSkinList":"prepareSkinList";
    String selectMethod=clockSkin?"selectClockSkin":"selectSkin";
    BackgroundTask.execute(new SkinPicker(context,selectMethod,clockSkin),method,Boolean.valueOf(landscape));
  }

  /**
   * Lower-case brand, or the manufacturer when the brand is empty; Locale.US keeps the result
   * independent of the device locale.
   */
  public static String getBrandLower() {
    String brand=Build.BRAND;
    String brandLower=brand!=null?brand.toLowerCase(Locale.US):"";
    if(!TextUtils.isEmpty(brandLower)){
      return brandLower;
    }
    String manufacturer=Build.MANUFACTURER;
    return manufacturer!=null?manufacturer.toLowerCase(Locale.US):"";
  }

  /**
   * Reports whether usage access is granted as a map with success and granted. success is false
   * only when the check throws. Only MODE_ALLOWED counts, so MODE_DEFAULT reports not granted.
   */
  public static HashMap checkUsageStats(Context context) {
    HashMap result=new HashMap();
    result.put("success",Boolean.TRUE);
    result.put("granted",Boolean.FALSE);
    try {
      AppOpsManager appOpsManager=(AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
      if(appOpsManager==null){
        result.put("message","无法获取 AppOpsManager");
        return result;
      }
      int mode;
      // From API 29 the check goes through androidx.appcompat.widget.e_2.a; earlier releases use
      // the op string directly.
      if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
        mode=androidx.appcompat.widget.e_2.a(appOpsManager,android.os.Process.myUid(),context.getPackageName());
      }
      else {
        mode=appOpsManager.checkOpNoThrow("android:get_usage_stats",android.os.Process.myUid(),context.getPackageName());
      }
      // The boolean is boxed automatically into the map.
      result.put("granted",mode==AppOpsManager.MODE_ALLOWED);
      return result;
    }catch(Exception ex){
      result.put("success",Boolean.FALSE);
      result.put("message","检查失败: "+(ex.getMessage()!=null?ex.getMessage():""));
      return result;
    }
  }

  /**
   * Shows the saved whitelist as a six-column grid of app icons and names inside a centred card.
   * With no saved entries it only shows a message.
   */
  public static void showWhitelistDialog(Context context) {
    String raw=context.getSharedPreferences("floating_window_config",Context.MODE_PRIVATE).getString("whitelist","");
    ArrayList<String> whitelist=new ArrayList<>();
    if(raw!=null&&!raw.trim().isEmpty()){
      String trimmed=raw.trim();
      boolean parsed=false;
      // A JSON array is tried first; if it fails to parse, the comma-split path below handles the
      // same text.
      if(trimmed.startsWith("[")){
        try {
          JSONArray arr=new JSONArray(trimmed);
          for(int i=0;i<arr.length();i++) {
            String app=arr.optString(i,"").trim();
            if(!app.isEmpty()){
              whitelist.add(app);
            }
          }
          parsed=true;
        }catch(Exception ignored){
        }
      }
      // Entries are trimmed and empties dropped; duplicates are kept here, unlike
      // normalizeWhitelist.
      if(!parsed){
        String[] apps=trimmed.split(",");
        for(String app:apps) {
          String pkg=app.trim();
          if(!pkg.isEmpty()){
            whitelist.add(pkg);
          }
        }
      }
    }
    // An empty list shows a hint instead of an empty card.
    if(whitelist.isEmpty()){
      showMessage(context,"还未设置白名单哦～");
      return;
    }
    PackageManager pm=context.getPackageManager();
    final WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    final View[] pickerViewRef=new View[1];
    int screenX=getScreenSize(context).x;
    int containerW=screenX<=0?context.getResources().getDisplayMetrics().widthPixels:screenX;
    boolean landscape=isLandscape(context);
    int minW=dp(context,300);
    // The card width stays between 300 dp and a cap of 380 dp in portrait or 480 dp in landscape,
    // following the screen width minus margins.
    int cardW=Math.min(dp(context,landscape?480:380),Math.max(minW,containerW-dp(context,landscape?48:40)));
    int contentPadding=dp(context,20);
    int itemGap=dp(context,5);
    int verticalGap=dp(context,15);
    // Six columns with five gaps. Example with a 1000 px card, 60 px padding and 15 px gaps: (1000
    // - 120 - 75) / 6 = 134 px.
    int itemW=(cardW-contentPadding*2-itemGap*5)/6;
    // Items are taller than wide by 1 / 0.85, so 134 px becomes 158 px; gridH shows two rows, 2 x
    // 158 + 45 = 361 px, and longer lists scroll.
    int itemH=Math.round(itemW/0.85f);
    int gridH=itemH*2+verticalGap;
    TouchPassThroughLayout container=new TouchPassThroughLayout(context,0);
    LinearLayout card=new LinearLayout(context);
    card.setOrientation(LinearLayout.VERTICAL);
    GradientDrawable cardBg=new GradientDrawable();
    cardBg.setColor(0xFFFFFFFF);
    cardBg.setCornerRadius(dp(context,20));
    card.setBackground(cardBg);
    card.setPadding(contentPadding,contentPadding,contentPadding,contentPadding);
    Typeface bold=ResourceLoader.loadTypeface(context,"fonts/AlimamaShuHeiTi-Bold.ttf");
    TextView titleView=new TextView(context);
    titleView.setText("白名单目录");
    titleView.setTextColor(0xFF383838);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaledSp(context,16));
    titleView.setGravity(Gravity.CENTER);
    titleView.setIncludeFontPadding(false);
    if(bold!=null){
      titleView.setTypeface(bold);
    }
    card.addView(titleView);
    GridLayout grid=new GridLayout(context);
    grid.setColumnCount(6);
    grid.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
    grid.setPadding(0,contentPadding,0,0);
    for(int i=0;i<whitelist.size();i++) {
      String packageName=whitelist.get(i);
      CharSequence name;
      Drawable iconRaw=null;
      try {
        // Packages that are not installed fall back to showing the package name with no icon.
        name=pm.getApplicationLabel(pm.getApplicationInfo(packageName,0));
        try {
          iconRaw=pm.getApplicationIcon(packageName);
        }catch(Exception ignored){}
      }catch(Exception ignored){
        name=packageName;
      }
      LinearLayout item=new LinearLayout(context);
      item.setOrientation(LinearLayout.VERTICAL);
      item.setGravity(Gravity.CENTER_HORIZONTAL);
      ImageView iconImageView=new ImageView(context);
      iconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      iconImageView.setClipToOutline(true);
      float radius=dp(context,5);
      iconImageView.setOutlineProvider(new RoundOutlineProvider(radius,0));
      if(iconRaw!=null){
        iconImageView.setImageDrawable(iconRaw);
      }
      int gapH=dp(context,4);
      // The icon is the smaller of the item width and the height left after the label and gap.
      int iconSize=Math.min(itemW,itemH-gapH-dp(context,14));
      item.addView(iconImageView,new LinearLayout.LayoutParams(iconSize,iconSize));
      TextView nameView=new TextView(context);
      nameView.setText(name);
      nameView.setTextColor(0xFF383838);
      nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaledSp(context,12));
      nameView.setMaxLines(1);
      nameView.setEllipsize(TextUtils.TruncateAt.END);
      nameView.setGravity(Gravity.CENTER);
      if(bold!=null){
        nameView.setTypeface(bold);
      }
      nameView.setPadding(0,gapH,0,0);
      item.addView(nameView);
      // ClickListener receives the package and the shared picker reference, so it can act on this
      // app and close the dialog.
      item.setOnClickListener(new ClickListener(context,packageName,windowManager,pickerViewRef));
      GridLayout.LayoutParams lp=new GridLayout.LayoutParams();
      lp.width=itemW;
      lp.height=itemH;
      int col=i%6;
      int row=i/6;
      lp.columnSpec=GridLayout.spec(col);
      lp.rowSpec=GridLayout.spec(row);
      // Same between-cells margin rule as fillAppGrid, with 5 as the last column index for six
      // columns.
      lp.setMargins(0,row==0?0:verticalGap,col<5?itemGap:0,0);
      grid.addView(item,lp);
    }
    ScrollView scrollView=new ScrollView(context);
    scrollView.addView(grid,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    // The scroll area is fixed at two rows so the card keeps its size with long lists.
    LinearLayout.LayoutParams scrollLp=new LinearLayout.LayoutParams(-1,gridH);
    card.addView(scrollView,scrollLp);
    container.addView(card,new FrameLayout.LayoutParams(cardW,ViewGroup.LayoutParams.WRAP_CONTENT));
    int closeSize=dp(context,20);
    ImageView closeButton=createCloseButton(context,new ViewRemover(windowManager,pickerViewRef,2));
    FrameLayout.LayoutParams lpClose=new FrameLayout.LayoutParams(closeSize,closeSize);
    lpClose.gravity=Gravity.TOP|Gravity.END;
    // Offsets the close button so it centres on a 16 dp band below the top padding, lining it up
    // with the title.
    lpClose.topMargin=(dp(context,16)-closeSize)/2+contentPadding;
    lpClose.rightMargin=dp(context,12);
    container.addView(closeButton,lpClose);
    // The reference is filled after attaching so the close and item listeners can remove the
    // dialog at click time.
    pickerViewRef[0]=wrapViewWithBackdrop(windowManager,container);
  }

  /**
   * True when any keyword is a substring of the lower-case manufacturer, or of the brand. Both
   * empty means false.
   */
  public static boolean matchesManufacturer(String... keywords) {
    String manufacturer=Build.MANUFACTURER;
    String manufacturerLower=manufacturer==null?"":manufacturer.toLowerCase(Locale.US);
    if(!TextUtils.isEmpty(manufacturerLower)){
      for(String keyword:keywords) {
        if(manufacturerLower.contains(keyword)){
          return true;
        }
      }
    }
    String brand=Build.BRAND;
    String brandLower=brand!=null?brand.toLowerCase(Locale.US):"";
    // The brand is checked even when the manufacturer was non-empty but did not match.
    if(!TextUtils.isEmpty(brandLower)){
      for(String keyword:keywords) {
        if(brandLower.contains(keyword)){
          return true;
        }
      }
      return false;
    }
    return false;
  }

  /**
   * True when the manufacturer or brand matches either keyword, or any of four vendor properties
   * is set.
   */
  public static boolean isVivo() {
    return matchesManufacturer("vivo","iqoo")
        ||hasAnySystemProperty("ro.vivo.os.version","ro.vivo.os.name","ro.vivo.rom","ro.vivo.product.version");
  }

  /**
   * Content size in dp: the service display metrics, replaced by the layout's own size once the
   * layout is laid out at a plausible size.
   */
  public static float[] getContentDp(LockModeService service,FrameLayout layout) {
    DisplayMetrics metrics=service.getResources().getDisplayMetrics();
    float density=metrics.density;
    if(!(density>0f)){
      density=1f;
    }
    float w=metrics.widthPixels/density;
    float h=metrics.heightPixels/density;
    // Before its first layout the width and height are 0, so display metrics are used.
    if(layout!=null&&layout.getWidth()>0&&layout.getHeight()>0){
      float layoutW=layout.getWidth()/density;
      float layoutH=layout.getHeight()/density;
      // ignore layouts that are not yet sized to something plausible
      if(Math.min(layoutW,layoutH)>=Math.max(48f,Math.min(w,h)/4f)){
        h=layoutH;
        w=layoutW;
      }
    }
    return new float[]{w,h};
  }

  /**
   * Opens this app's details page using a URI built by parts.
   */
  public static Intent buildAppDetailsIntent(String packageName) {
    Intent intent=new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
    intent.setData(Uri.fromParts("package",packageName,null));
    return intent;
  }

  /**
   * Expects a lower-case brand; matches either substring.
   */
  public static boolean isVivoBrand(String brand) {
    return brand.contains("vivo")||brand.contains("iqoo");
  }

  /**
   * Returns the stored big-skin value, or "" when none was saved.
   */
  public static String getOverlaySkinBig(Context context) {
    String value=context.getApplicationContext().getSharedPreferences("lock_mode_session",Context.MODE_PRIVATE)
        .getString("overlay_skin_big","");
    if(value!=null){
      return value;
    }
    return "";
  }

  /**
   * Five action and package pairs for startup-manager screens, each carrying the package name
   * under every extra key; checkAutostartGranted probes them with queryIntentActivities.
   */
  public static ArrayList buildStartupIntents(String packageName) {
    ArrayList intents=new ArrayList<>();
    String[][] targets={
        {"com.coloros.safecenter.permission.startup.STARTUP_APP_LIST","com.coloros.safecenter"},
        {"com.coloros.safecenter.startupapp.permission.STARTUP_APP_LIST","com.coloros.safecenter"},
        {"com.oplus.safecenter.startupapp.permission.STARTUP_APP_LIST","com.oplus.safecenter"},
        {"com.oppo.safe.permission.startup.STARTUP_APP_LIST","com.oppo.safe"},
        {"com.coloros.safe.permission.startup.STARTUP_APP_LIST","com.coloros.safe"}};
    for(int i=0;i<5;i++) {
      String[] target=targets[i];
      Intent intent=new Intent(target[0]);
      intent.setPackage(target[1]);
      putPackageExtras(intent,packageName);
      intents.add(intent);
    }
    return intents;
  }

  /**
   * Joins the lower-case manufacturer and brand into one string and tests three keywords through
   * StringsKt.contains; Locale.ROOT avoids locale-specific lower-casing.
   */
  public static boolean isXiaomiFamily() {
    String brand=Build.BRAND;
    String brandText=brand==null?"":brand;
    Locale rootLocale=Locale.ROOT;
    String brandLower=brandText.toLowerCase(rootLocale);
    String manufacturer=Build.MANUFACTURER;
    String manufacturerLower=(manufacturer!=null?manufacturer:"").toLowerCase(rootLocale);
    String fingerprint=manufacturerLower+" "+brandLower;
    return kotlin.text.StringsKt.contains(fingerprint,"xiaomi",false)||kotlin.text.StringsKt.contains(fingerprint,"redmi",false)||kotlin.text.StringsKt.contains(fingerprint,"poco",false);
  }

  /**
   * Pixel size for a dp value. Phones use computeScaleFactor. Tablets use the smaller of width and
   * height scales against 666.67 and 1066.67 dp bases, chosen by orientation and clamped to
   * 0.7..1.2. Example: a portrait tablet of 600x960 dp gives 600 / 666.67 = 0.9 and 960 / 1066.67
   * = 0.9, so 0.9.
   */
  public static int scaledPxFor(Context context,float screenW,float screenH,boolean landscape,int value) {
    float density=context.getResources().getDisplayMetrics().density;
    float px=value*(density<=0f?1f:density);
    int smallestWidthDp=context.getResources().getConfiguration().smallestScreenWidthDp;
    float scale;
    if(!isTabletSize(screenW,screenH,smallestWidthDp)){
      scale=computeScaleFactor(screenW,screenH,smallestWidthDp,landscape);
    }
    else {
      // In portrait the longer side is height and is compared with the 1066.67 base; in landscape
      // height is the shorter side and uses 666.67.
      float heightBase=!landscape?1066.6666f:666.6666f;
      float wScale=clampFloat(screenW/(landscape?1066.6666f:666.6666f),0.7f,1.2f);
      float hScale=clampFloat(screenH/heightBase,0.7f,1.2f);
      scale=landscape?Math.min(computeScaleFactor(screenW,screenH,smallestWidthDp,true),hScale):Math.min(wScale,hScale);
    }
    // Rounded half up like scaledDimen.
    return (int)(px*scale+0.5f);
  }

  /**
   * Intent for a vendor app-security screen, addressed by action with the package name as an
   * extra.
   */
  public static Intent buildMeizuPermissionIntent(String packageName) {
    Intent intent=new Intent("com.meizu.safe.security.SHOW_APPSEC");
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra("packageName",packageName);
    return intent;
  }

  /**
   * Expects a lower-case brand; matches any of four substrings.
   */
  public static boolean isXiaomiBrand(String brand) {
    return brand.contains("xiaomi")||brand.contains("redmi")||brand.contains("poco")||brand.contains("blackshark");
  }

  /**
   * Plays a silent audio stream on a daemon thread while a session runs, only when isHuawei() is
   * true. keepAliveRunning guards against a second start. Any failure resets the flag and releases
   * the track so a later call can retry.
   */
  public static void startSilentAudio() {
    if(isHuawei()){
      synchronized(lock) {
        // Returning while already running keeps the single track; the flag is set before the
        // builders so a start that throws is undone in the catch.
        if(keepAliveRunning){
          return;
        }
        keepAliveRunning=true;
        try {
          // The buffer is at least 6400 bytes; at 8000 samples per second with 2-byte mono samples
          // that is 0.4 s of audio.
          int bufferSize=Math.max(AudioTrack.getMinBufferSize(8000,AudioFormat.CHANNEL_OUT_MONO,AudioFormat.ENCODING_PCM_16BIT),6400);
          AudioAttributes attributes=new AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
              .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
              .build();
          AudioFormat format=new AudioFormat.Builder()
              .setSampleRate(8000)
              .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
              .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
              .build();
          silentTrack=new AudioTrack.Builder()
              .setAudioAttributes(attributes)
              .setAudioFormat(format)
              .setBufferSizeInBytes(bufferSize)
              .setTransferMode(AudioTrack.MODE_STREAM)
              .setSessionId(android.media.AudioManager.AUDIO_SESSION_ID_GENERATE)
              .build();
          // Volume is 0, so playback is inaudible while the track stays active.
          silentTrack.setVolume(0f);
          silentTrack.play();
          keepAliveThread=new Thread(new KeepAliveRunnable(0),"luna-hw-lock-keepalive");
          // Daemon, so this thread alone never keeps the process alive at exit.
          keepAliveThread.setDaemon(true);
          keepAliveThread.start();
          Log.d("HuaweiLockKeepAlive","silent AudioTrack started");
        }catch(Exception ex){
          keepAliveRunning=false;
          AudioTrack track=silentTrack;
          if(track!=null){
            try {
              track.pause();
            }catch(Exception ignored){}
            try {
              silentTrack.flush();
            }catch(Exception ignored){}
            try {
              silentTrack.release();
            }catch(Exception ignored){}
            silentTrack=null;
          }
          Log.w("HuaweiLockKeepAlive","silent AudioTrack start failed",ex);
        }
      }
    }
  }

  /**
   * Two explicit components for the same permission-editor action, each carrying the package under
   * extra_pkgname.
   */
  public static Intent[] buildMiuiPermissionIntents(String packageName) {
    String[][] targets={{"com.miui.securitycenter","com.miui.permcenter.permissions.AppPermissionsEditorActivity"},
        {"com.miui.securitycenter","com.miui.permcenter.permissions.PermissionsEditorActivity"}};
    Intent[] intents=new Intent[2];
    for(int i=0;i<2;i++) {
      Intent intent=new Intent("miui.intent.action.APP_PERM_EDITOR");
      intent.putExtra("extra_pkgname",packageName);
      String[] target=targets[i];
      intent.setComponent(new ComponentName(target[0],target[1]));
      intents[i]=intent;
    }
    return intents;
  }

  /**
   * Launches another app directly from the lock screen. The package is whitelisted for 60000 ms
   * and the lock service is ensured first, so the session does not block the launch. The start
   * goes through MainActivity when it exists and the given context otherwise. Returns false for a
   * blank name, a package without a launch intent, or any failure.
   */
  public static boolean launchAppDirect(Context context,String packageName) {
    if(packageName!=null&&!packageName.trim().isEmpty()){
      String pkg=packageName.trim();
      try {
        Intent launchIntent=context.getPackageManager().getLaunchIntentForPackage(pkg);
        if(launchIntent!=null){
          // Whitelisting happens before the start so the lock service sees the permission when the
          // app comes to the front.
          startKeepAliveRequest(context,pkg,60000L);
          ensureLockService(context);
          launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
          boolean flutterReady=MainActivity.flutterReady;
          // Launching from the live activity lets the intent start without NEW_TASK; if that
          // throws, the context path below is used.
          Context instance=MainActivity.instance;
          if(instance!=null){
            try {
              instance.startActivity(launchIntent);
              return true;
            }catch(Exception ignored){}
          }
          // Needed because context may not be an Activity.
          launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(launchIntent);
          return true;
        }
      }catch(Exception ignored){}
    }
    return false;
  }

  /**
   * Copies the payload into notification state, prepares or refreshes the notification, and starts
   * AppKeepAliveService; API 26 and later use androidx.appcompat.app.c_2.l for the start. Returns
   * false for a null context or any exception.
   */
  public static boolean startKeepAlive(Context context,Map payload) {
    if(context!=null){
      try {
        showClockOverlayState(payload);
        String currentTitle=LockNotifications.titleOverride;
        // Outside a session the notification is prepared fresh; inside one it is refreshed and its
        // ticker scheduled, but only when a payload came with the call.
        if(!isLockSessionActive(context)){
          LockNotifications.prepareNotification(context);
        }
        else if(payload!=null){
          LockNotifications.refreshNotification(context);
          LockNotifications.scheduleTicker(context);
        }
        // The service is started in both cases.
        Intent intent=new Intent(context,AppKeepAliveService.class);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
          androidx.appcompat.app.c_2.l(context,intent);
        }else {
          context.startService(intent);
        }
        return true;
      }catch(Exception ignored){
        return false;
      }
    }
    return false;
  }

  /**
   * Four explicit permission-manager components, each given the package under "packageName" and
   * the generic keys.
   */
  public static Intent[] buildOppoPermissionIntents(String packageName) {
    return new Intent[]{
        buildSafeCenterIntent("com.coloros.safecenter","com.coloros.safecenter.permission.PermissionManagerActivity",packageName,"packageName"),
        buildSafeCenterIntent("com.coloros.safecenter","com.coloros.privacypermissionsentry.PermissionTopActivity",packageName,"packageName"),
        buildSafeCenterIntent("com.oplus.safecenter","com.oplus.safecenter.permission.PermissionManagerActivity",packageName,"packageName"),
        buildSafeCenterIntent("com.oppo.safe","com.oppo.safe.permission.PermissionSettingsActivity",packageName,"packageName")};
  }

  /**
   * Hides the lock overlay for a short time and opens the dialer with an empty number. Returns
   * false if anything throws.
   */
  public static boolean hideAndDial(Context context) {
    try {
      ensureLockService(context);
      // Math.max(500, 2500) always resolves to 2500 ms.
      int hideMs=Math.max(500,2500);
      LockModeService svc=LockModeService.INSTANCE;
      if(svc!=null){
        svc.hideTemporarily(hideMs);
      }
      else {
        try {
          Intent hideIntent=new Intent(context,LockModeService.class);
          hideIntent.setAction("cn.calvonia.health.action.LOCK_MODE_HIDE_TEMPORARILY");
          hideIntent.putExtra("duration_ms",hideMs);
          context.startService(hideIntent);
        }catch(Exception ignored){}
      }
      // An empty tel: URI opens the dial pad without a number; NEW_TASK is needed because context
      // may not be an Activity.
      Intent intent=new Intent(Intent.ACTION_DIAL);
      intent.setData(Uri.parse("tel:"));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      return true;
    }catch(Exception ignored){
      return false;
    }
  }

  /**
   * Like startActivityResult, but it keeps a message: empty on success, otherwise the exception
   * text or a default when that text is null.
   */
  public static ActionResult startActivityWithMessage(Context context,Context fallbackContext,Intent intent) {
    try {
      if(context instanceof Activity){
        context.startActivity(intent);
      }
      else {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fallbackContext.startActivity(intent);
      }
      return new ActionResult(true,"");
    }catch(Exception e){
      String message=e.getMessage();
      return new ActionResult(false,message==null?"无法打开页面":message);
    }
  }
}
