// Stand-in for the one-key login SDK's OneKeyLoginManager, playing the carrier login service
// plainly (sign-in itself is not rebuilt: the token is an opaque value the service hands out).
// Answers come later on the main thread, with the SDK's codes: 1022 init / pre-fetch done,
// 1000 auth page opened / login done (JSON with "token"), 1011 the user left the page, 1023 failed.
// System properties choose the service's answers:
//   sdk.onekey.init      ok (default) | fail
//   sdk.onekey.prelogin  ok (default) | fail
//   sdk.onekey.login     token (default: the user taps login) | cancel (the user goes back) |
//                        fail | open_fail (the page cannot open) | wait (the page stays open until
//                        pressLogin, pressBack or clickCustomView, as a user would)
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginActivityStatusListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class OneKeyLoginManager {
    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Context context;
    private volatile boolean initialized;
    private int preLoginTimeoutSeconds = 4;
    private ShanYanUIConfig portraitConfig;
    private LoginActivityStatusListener activityStatusListener;
    private OneKeyLoginListener pageListener;
    private boolean finishOnClick;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    private static String setting(String name, String fallback) {
        return System.getProperty(name, fallback);
    }

    private static String json(String key, Object value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets the app's session with the service (a new process, as between tests). */
    public static void reset() {
        instance.initialized = false;
        instance.pageListener = null;
        instance.portraitConfig = null;
    }

    public void setDebug(boolean debug) {
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        boolean ok = !"fail".equals(setting("sdk.onekey.init", "ok"));
        main.post(() -> {
            initialized = ok;
            if (ok) listener.getInitStatus(1022, json("innerDesc", "init done"));
            else listener.getInitStatus(1023, json("innerDesc", "init refused for app id " + appId));
        });
    }

    public void setTimeOutForPreLogin(int seconds) {
        preLoginTimeoutSeconds = seconds;
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        boolean ok = initialized && !"fail".equals(setting("sdk.onekey.prelogin", "ok"));
        main.post(() -> {
            if (ok) listener.getPhoneInfoStatus(1022, json("innerDesc", "number pre-fetched"));
            else listener.getPhoneInfoStatus(1023, json("innerDesc", "number pre-fetch failed"));
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        portraitConfig = portrait;
    }

    public void setLoginActivityStatusListener(LoginActivityStatusListener listener) {
        activityStatusListener = listener;
    }

    public void openLoginAuth(boolean finishOnClick, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        String answer = setting("sdk.onekey.login", "token");
        if (!initialized || "open_fail".equals(answer)) {
            main.post(() -> openListener.getOpenLoginAuthStatus(1023, json("innerDesc", "auth page could not open")));
            return;
        }
        this.finishOnClick = finishOnClick;
        pageListener = loginListener;
        main.post(() -> {
            openListener.getOpenLoginAuthStatus(1000, json("innerDesc", "auth page opened"));
            if ("token".equals(answer)) pressLogin();
            else if ("cancel".equals(answer)) pressBack();
            else if ("fail".equals(answer)) answerPage(1023, json("innerDesc", "token request failed"), true);
        });
    }

    public void finishAuthActivity() {
        pageListener = null;
    }

    /** The auth page's privacy box; the stand-in draws no page, so there is none. */
    public View getPrivacyCheckBox() {
        return null;
    }

    public boolean isAuthPageOpen() {
        return pageListener != null;
    }

    /** The user taps the login button on the open auth page. */
    public void pressLogin() {
        answerPage(1000, json("token", UUID.randomUUID().toString().replace("-", "")), finishOnClick);
    }

    /** The user leaves the open auth page with the back button. */
    public void pressBack() {
        answerPage(1011, json("innerDesc", "user went back"), true);
    }

    /** The user taps the app's custom view number index on the open auth page. */
    public void clickCustomView(int index) {
        ShanYanUIConfig config = portraitConfig;
        if (pageListener == null || config == null || index >= config.customViews.size()) return;
        config.customViewListeners.get(index).onClick(context, config.customViews.get(index));
    }

    private void answerPage(int code, String result, boolean close) {
        OneKeyLoginListener listener = pageListener;
        if (listener == null) return;
        if (close) pageListener = null;
        listener.getOneKeyLoginStatus(code, result);
    }
}
