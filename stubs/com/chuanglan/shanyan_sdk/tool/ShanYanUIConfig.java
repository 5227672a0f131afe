// Stand-in for the one-key login SDK's ShanYanUIConfig: how the auth page looks. The stand-in draws
// no page; it keeps each setting by its setter's name, the privacy box's first state and the
// custom views the app added (which tests click through OneKeyLoginManager).
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShanYanUIConfig {
    public final Map<String, List<Object>> settings;
    public final boolean privacyState;
    public final List<View> customViews;
    public final List<ShanYanCustomInterface> customViewListeners;

    private ShanYanUIConfig(Builder builder) {
        settings = new HashMap<>(builder.settings);
        privacyState = builder.privacyState;
        customViews = new ArrayList<>(builder.customViews);
        customViewListeners = new ArrayList<>(builder.customViewListeners);
    }

    public static final class Builder {
        private final Map<String, List<Object>> settings = new HashMap<>();
        private boolean privacyState;
        private final List<View> customViews = new ArrayList<>();
        private final List<ShanYanCustomInterface> customViewListeners = new ArrayList<>();

        /**
         * A later call of the same setter replaces the earlier values, so calling
         * setCheckBoxWH(20, 20) and then setCheckBoxWH(30, 30) leaves only [30, 30].
         */
        private Builder set(String name, Object... values) {
            settings.put(name, Arrays.asList(values));
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            privacyState = checked;
            return set("setPrivacyState", checked);
        }

        /**
         * This stub ignores finishOnClick and checkPrivacy; the SDK acts on them when the view is
         * tapped, closing the auth page or holding the tap until the privacy box is checked.
         */
        public Builder addCustomView(View view, boolean finishOnClick, boolean checkPrivacy, ShanYanCustomInterface listener) {
            customViews.add(view);
            customViewListeners.add(listener);
            return this;
        }

        public Builder setDialogTheme(boolean v0, int v1, int v2, int v3, int v4, boolean v5) {
            return set("setDialogTheme", v0, v1, v2, v3, v4, v5);
        }

        public Builder setDialogDimAmount(float v0) {
            return set("setDialogDimAmount", v0);
        }

        public Builder setAuthBGImgPath(Drawable v0) {
            return set("setAuthBGImgPath", v0);
        }

        public Builder setVirtualKeyTransparent(boolean v0) {
            return set("setVirtualKeyTransparent", v0);
        }

        public Builder setFitsSystemWindows(boolean v0) {
            return set("setFitsSystemWindows", v0);
        }

        public Builder setAuthNavHidden(boolean v0) {
            return set("setAuthNavHidden", v0);
        }

        public Builder setAuthNavTransparent(boolean v0) {
            return set("setAuthNavTransparent", v0);
        }

        public Builder setNavText(String v0) {
            return set("setNavText", v0);
        }

        public Builder setNavReturnImgHidden(boolean v0) {
            return set("setNavReturnImgHidden", v0);
        }

        public Builder setNavReturnImgPath(Drawable v0) {
            return set("setNavReturnImgPath", v0);
        }

        public Builder setNavReturnBtnWidth(int v0) {
            return set("setNavReturnBtnWidth", v0);
        }

        public Builder setNavReturnBtnHeight(int v0) {
            return set("setNavReturnBtnHeight", v0);
        }

        public Builder setNavReturnBtnOffsetRightX(int v0) {
            return set("setNavReturnBtnOffsetRightX", v0);
        }

        public Builder setNavReturnBtnOffsetY(int v0) {
            return set("setNavReturnBtnOffsetY", v0);
        }

        public Builder setStatusBarColor(int v0) {
            return set("setStatusBarColor", v0);
        }

        public Builder setLightColor(boolean v0) {
            return set("setLightColor", v0);
        }

        public Builder setLogoHidden(boolean v0) {
            return set("setLogoHidden", v0);
        }

        public Builder setLogoImgPath(Drawable v0) {
            return set("setLogoImgPath", v0);
        }

        public Builder setLogoOffsetY(int v0) {
            return set("setLogoOffsetY", v0);
        }

        public Builder setLogoWidth(int v0) {
            return set("setLogoWidth", v0);
        }

        public Builder setLogoHeight(int v0) {
            return set("setLogoHeight", v0);
        }

        public Builder setNumFieldOffsetY(int v0) {
            return set("setNumFieldOffsetY", v0);
        }

        public Builder setNumberColor(int v0) {
            return set("setNumberColor", v0);
        }

        public Builder setNumberSize(int v0) {
            return set("setNumberSize", v0);
        }

        public Builder setNumberBold(boolean v0) {
            return set("setNumberBold", v0);
        }

        public Builder setSloganHidden(boolean v0) {
            return set("setSloganHidden", v0);
        }

        public Builder setSloganOffsetY(int v0) {
            return set("setSloganOffsetY", v0);
        }

        public Builder setSloganTextColor(int v0) {
            return set("setSloganTextColor", v0);
        }

        public Builder setSloganTextSize(int v0) {
            return set("setSloganTextSize", v0);
        }

        public Builder setLogBtnOffsetY(int v0) {
            return set("setLogBtnOffsetY", v0);
        }

        public Builder setLogBtnWidth(int v0) {
            return set("setLogBtnWidth", v0);
        }

        public Builder setLogBtnHeight(int v0) {
            return set("setLogBtnHeight", v0);
        }

        public Builder setLogBtnText(String v0) {
            return set("setLogBtnText", v0);
        }

        public Builder setLogBtnTextColor(int v0) {
            return set("setLogBtnTextColor", v0);
        }

        public Builder setLogBtnTextSize(int v0) {
            return set("setLogBtnTextSize", v0);
        }

        public Builder setLogBtnImgPath(Drawable v0) {
            return set("setLogBtnImgPath", v0);
        }

        public Builder setPrivacySmhHidden(boolean v0) {
            return set("setPrivacySmhHidden", v0);
        }

        public Builder setOperatorPrivacyAtLast(boolean v0) {
            return set("setOperatorPrivacyAtLast", v0);
        }

        public Builder setPrivacyOffsetGravityLeft(boolean v0) {
            return set("setPrivacyOffsetGravityLeft", v0);
        }

        public Builder setPrivacyGravityHorizontalCenter(boolean v0) {
            return set("setPrivacyGravityHorizontalCenter", v0);
        }

        public Builder setPrivacyOffsetBottomY(int v0) {
            return set("setPrivacyOffsetBottomY", v0);
        }

        public Builder setPrivacyOffsetX(int v0) {
            return set("setPrivacyOffsetX", v0);
        }

        public Builder setPrivacyWidth(int v0) {
            return set("setPrivacyWidth", v0);
        }

        public Builder setAppPrivacyOne(String v0, String v1) {
            return set("setAppPrivacyOne", v0, v1);
        }

        public Builder setAppPrivacyTwo(String v0, String v1) {
            return set("setAppPrivacyTwo", v0, v1);
        }

        public Builder setAppPrivacyColor(int v0, int v1) {
            return set("setAppPrivacyColor", v0, v1);
        }

        public Builder setPrivacyText(String v0, String v1, String v2, String v3, String v4) {
            return set("setPrivacyText", v0, v1, v2, v3, v4);
        }

        public Builder setPrivacyTextSize(int v0) {
            return set("setPrivacyTextSize", v0);
        }

        public Builder setPrivacyCustomToastText(String v0) {
            return set("setPrivacyCustomToastText", v0);
        }

        public Builder setCheckBoxHidden(boolean v0) {
            return set("setCheckBoxHidden", v0);
        }

        public Builder setCheckBoxWH(int v0, int v1) {
            return set("setCheckBoxWH", v0, v1);
        }

        public Builder setCheckBoxMargin(int v0, int v1, int v2, int v3) {
            return set("setCheckBoxMargin", v0, v1, v2, v3);
        }

        public Builder setcheckBoxOffsetXY(int v0, int v1) {
            return set("setcheckBoxOffsetXY", v0, v1);
        }

        public Builder setCheckedImgPath(Drawable v0) {
            return set("setCheckedImgPath", v0);
        }

        public Builder setUncheckedImgPath(Drawable v0) {
            return set("setUncheckedImgPath", v0);
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
