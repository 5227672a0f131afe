/*
 * Drives the permission, banner, app store, wallpaper, vibration and keyboard inset channels on a
 * freshly started activity and checks their effects through Robolectric shadows. Before each call
 * the test sets the shadow state the channel reads: the notification manager's enabled flag, the
 * package manager's packages, icons and resolve entries. It then checks what the channel did: the
 * intents the activity started, the text in the window's view tree, the vibrator's recorded time
 * and the values each reply carries.
 */
package cn.calvonia.health.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PermissionChannelsTest {
    private static final String SETTINGS = "cn.calvonia/permission_settings";

    /**
     * Searches the view tree depth-first for a TextView whose text equals the given text exactly;
     * contentEquals works on any CharSequence, so styled text matches too.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void permissionSettingsAnswerFromTheSystemAndOpenScreens() {
        Activity activity = Channels.start(null);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications turned off in the shadow, both the single check and the notification
        // entry of the lock snapshot answer false.
        shadowOf(nm).setNotificationsEnabled(false);
        assertEquals(false, Channels.call(SETTINGS, "areNotificationsEnabled", null).value);
        assertEquals(false, Channels.call(SETTINGS, "checkOverlayPermission", null).value);
        Map<?, ?> snapshot = (Map<?, ?>) Channels.call(SETTINGS, "getLockPermissionSnapshot", null).value;
        assertEquals(false, snapshot.get("notification"));

        // The phone's settings app handles the standard overlay screen (Robolectric has no settings
        // app, and "starts" any explicit vendor component the fallback chain tries).
        Intent overlay = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + activity.getPackageName()));
        // Registering a resolver for the standard overlay intent with the package URI makes that
        // intent resolvable, so openOverlaySettings reports true and the started intent carries
        // the standard action.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.Settings$AppDrawOverlaySettingsActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(overlay, settings);
        assertEquals(true, Channels.call(SETTINGS, "openOverlaySettings", null).value);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", opened.getAction());

        // Two labels that differ in case: apple can only come before Zebra if the list is ordered
        // ignoring case or by package name, since a plain comparison puts 'Z' (90) before 'a'
        // (97).
        PackageInfo zebra = new PackageInfo();
        zebra.packageName = "com.example.zebra";
        zebra.applicationInfo = new ApplicationInfo();
        zebra.applicationInfo.packageName = zebra.packageName;
        zebra.applicationInfo.nonLocalizedLabel = "Zebra";
        PackageInfo apple = new PackageInfo();
        apple.packageName = "com.example.apple";
        apple.applicationInfo = new ApplicationInfo();
        apple.applicationInfo.packageName = apple.packageName;
        apple.applicationInfo.nonLocalizedLabel = "apple";
        shadowOf(activity.getPackageManager()).installPackage(zebra);
        shadowOf(activity.getPackageManager()).installPackage(apple);
        // Other packages may be installed too, so the list is searched by packageName and only the
        // relative order of these two is checked.
        Map<?, ?> apps = (Map<?, ?>) Channels.call(SETTINGS, "getAllInstalledApps", Map.of("includeIcons", false)).value;
        assertEquals(true, apps.get("success"));
        List<?> list = (List<?>) apps.get("apps");
        int a = -1, z = -1;
        for (int i = 0; i < list.size(); i++) {
            Object name = ((Map<?, ?>) list.get(i)).get("packageName");
            if ("com.example.apple".equals(name)) a = i;
            if ("com.example.zebra".equals(name)) z = i;
        }
        // -1 means not found, so a >= 0 and z > a together require both packages present and apple
        // first.
        assertTrue(a >= 0 && z > a);
    }

    /** Real graphics: as on a phone, a recycled bitmap encodes nothing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLargeAppIconIsAnsweredEachTimeItIsRead() {
        Activity activity = Channels.start(null);
        // An installed package with no label, whose icon is a 200 × 200 ARGB bitmap.
        PackageInfo big = new PackageInfo();
        big.packageName = "com.example.big";
        big.applicationInfo = new ApplicationInfo();
        big.applicationInfo.packageName = big.packageName;
        shadowOf(activity.getPackageManager()).installPackage(big);
        // The package manager hands out the same drawable each time, as its icon cache does.
        shadowOf(activity.getPackageManager()).setApplicationIcon(big.packageName,
                new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // Two reads of the same shared drawable: the second passes only if the first read left its
        // bitmap usable.
        for (int read = 0; read < 2; read++) {
            Map<?, ?> reply = (Map<?, ?>) Channels.call(SETTINGS, "getAppIcon", Map.of("packageName", big.packageName)).value;
            // The icon comes back as a string holding a base64 PNG data URI.
            assertTrue(String.valueOf(reply.get("icon")).startsWith("data:image/png;base64,"));
        }
    }

    @Test
    public void bannerShowsAndHides() {
        Activity activity = Channels.start(null);
        View decor = activity.getWindow().getDecorView();
        // show answers null and puts views holding the given title and message into the activity's
        // window.
        assertNull(Channels.call("cn.calvonia/permission_banner", "show", Map.of("title", "需要权限", "message", "请开启悬浮窗")).value);
        assertTrue(hasText(decor, "需要权限") && hasText(decor, "请开启悬浮窗"));
        Channels.call("cn.calvonia/permission_banner", "hide", null);
        // After hide, no TextView under the decor view holds the title.
        assertFalse(hasText(decor, "需要权限"));
    }

    @Test
    public void appStoreOpensTheStorePage() {
        Activity activity = Channels.start(null);
        // A blank package id answers false; a real one answers true and starts an ACTION_VIEW
        // intent whose data contains the package id.
        assertEquals(false, Channels.call("cn.calvonia/app_store", "open", Map.of("packageId", " ")).value);
        assertEquals(true, Channels.call("cn.calvonia/app_store", "open", Map.of("packageId", "com.example.app")).value);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().contains("com.example.app"));
    }

    @Test
    public void wallpaperIsSetFromAFile() throws Exception {
        Activity activity = Channels.start(null);
        File image = new File(activity.getCacheDir(), "wall.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 40 × 80 PNG written to the cache directory gives the channel a readable file path.
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<?, ?> done = (Map<?, ?>) Channels.call("cn.calvonia/wallpaper", "setWallpaper",
                Map.of("path", image.getAbsolutePath(), "home", true)).value;
        assertEquals(true, done.get("success"));
        assertEquals(true, done.get("homeApplied"));
        Map<?, ?> missing = (Map<?, ?>) Channels.call("cn.calvonia/wallpaper", "setWallpaper",
                Map.of("path", "/nowhere/none.png", "home", true)).value;
        assertEquals(false, missing.get("success"));
    }

    @Test
    public void vibratesForTheGivenTime() {
        Channels.start(null);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The duration is in milliseconds, and the shadow vibrator records it as the long 200.
        assertNull(Channels.call("cn.calvonia/vibration", "vibrate", Map.of("duration", 200)).value);
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void keyboardInsetIsZeroWhenNothingCoversTheWindow() {
        Channels.start(null);
        // The reply is a Double and the 0.0 delta requires it to be exactly zero.
        assertEquals(0.0, (Double) Channels.call("cn.calvonia/keyboard_inset", "getKeyboardBottomDp", null).value, 0.0);
    }
}
