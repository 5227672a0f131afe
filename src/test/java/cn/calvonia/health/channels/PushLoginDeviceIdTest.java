/*
 * Tests the push, number-login and device-id channels, whose SDKs answer according to system
 * properties the tests set. clearSettings removes the push register, login and oaid properties
 * after each test so one outcome does not carry into the next. Each test starts the program and
 * then calls the channel methods in the order the program needs: init before use, and register
 * before the device id is read.
 */
package cn.calvonia.health.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import io.flutter.embedding.engine.dart.DartSide;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushLoginDeviceIdTest {
    @After
    public void clearSettings() {
        System.clearProperty("sdk.push.register");
        System.clearProperty("sdk.onekey.login");
        System.clearProperty("sdk.oaid");
    }

    @Test
    public void mobilePushAnswersTheDeviceId() {
        Channels.start(null);
        // initPush answers a map with a non-empty deviceId; getDeviceId then answers that same id,
        // and isConfigured reports true.
        Map<?, ?> init = (Map<?, ?>) Channels.call("cn.calvonia/mobile_push", "initPush", null).value;
        String deviceId = (String) init.get("deviceId");
        assertTrue(deviceId != null && !deviceId.isEmpty());
        assertEquals(deviceId, ((Map<?, ?>) Channels.call("cn.calvonia/mobile_push", "getDeviceId", null).value).get("deviceId"));
        assertEquals(true, ((Map<?, ?>) Channels.call("cn.calvonia/mobile_push", "isConfigured", null).value).get("configured"));
    }

    @Test
    public void aRefusedRegistrationAnswersRegisterFailed() {
        // With registration set to fail, initPush answers a channel error coded REGISTER_FAILED
        // instead of a map.
        System.setProperty("sdk.push.register", "fail");
        Channels.start(null);
        DartSide.Reply reply = Channels.call("cn.calvonia/mobile_push", "initPush", null);
        assertEquals("error", reply.kind);
        assertEquals("REGISTER_FAILED", reply.code);
    }

    @Test
    public void aTappedPushOpensItsRoute() {
        Channels.start(null);
        // Delivering an opened notification whose extras carry route JSON makes the program start
        // an activity; passing that intent back as a new intent yields /focus from
        // consumeLaunchRoute.
        PushServiceFactory.deliverNotificationOpened(RuntimeEnvironment.getApplication(), "t", "s", "{\"route\":\"/focus\"}");
        Channels.idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        Channels.controller.newIntent(opened);
        assertEquals("/focus", Channels.call("cn.calvonia/launch", "consumeLaunchRoute", null).value);
    }

    @Test
    public void numberAuthLogsInOnceAtATime() {
        Channels.start(null);
        // Resets the login manager's shared state so an earlier init or pending login does not
        // carry into this test.
        OneKeyLoginManager.reset();
        // A blank appId is refused with NOT_CONFIGURED, while a real appId answers null.
        DartSide.Reply blank = Channels.call("cn.calvonia/number_auth", "initSdk", Map.of("appId", " "));
        assertEquals("NOT_CONFIGURED", blank.code);
        assertNull(Channels.call("cn.calvonia/number_auth", "initSdk", Map.of("appId", "app-1")).value);
        System.setProperty("sdk.onekey.prelogin", "fail");
        // The prelogin property decides the outcome: fail gives success false, ok gives true, and
        // after that login answers a map holding an accessToken.
        assertEquals(false, ((Map<?, ?>) Channels.call("cn.calvonia/number_auth", "preLogin", null).value).get("success"));
        System.setProperty("sdk.onekey.prelogin", "ok");
        assertEquals(true, ((Map<?, ?>) Channels.call("cn.calvonia/number_auth", "preLogin", null).value).get("success"));
        DartSide.Reply login = Channels.call("cn.calvonia/number_auth", "login", null);
        assertNotNull(((Map<?, ?>) login.value).get("accessToken"));

        System.setProperty("sdk.onekey.login", "wait");
        // Invoked without waiting, so this login stays pending while the wait setting holds it
        // open.
        DartSide.Reply first = Channels.dart().invokeFromDart("cn.calvonia/number_auth", "login", null);
        Channels.idle();
        // While the first login is pending, a second one is refused with LOGIN_IN_PROGRESS.
        assertEquals("LOGIN_IN_PROGRESS", Channels.call("cn.calvonia/number_auth", "login", null).code);
        // Pressing back ends the pending first login with USER_CANCEL, and cancel afterwards
        // answers null.
        OneKeyLoginManager.getInstance().pressBack();
        Channels.idle();
        assertEquals("USER_CANCEL", first.code);
        assertNull(Channels.call("cn.calvonia/number_auth", "cancel", null).value);
    }

    @Test
    public void deviceIdAfterRegister() {
        Channels.start(null);
        // getOaid answers null before register and a non-empty id after it; once the oaid property
        // is set to unsupported, it answers null again.
        assertNull(Channels.call("cn.calvonia/device_id", "getOaid", null).value);
        Channels.call("cn.calvonia/device_id", "register", null);
        String oaid = (String) Channels.call("cn.calvonia/device_id", "getOaid", null).value;
        assertTrue(oaid != null && !oaid.isEmpty());
        System.setProperty("sdk.oaid", "unsupported");
        assertNull(Channels.call("cn.calvonia/device_id", "getOaid", null).value);
    }
}
