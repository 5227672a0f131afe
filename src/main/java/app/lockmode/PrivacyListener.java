/*
 * Implements three SDK listener interfaces for one owner. Login results and auth-page results are
 * posted to the owner's mainHandler as runnables. The custom-view click is the only event handled
 * directly on the calling thread: it finishes the auth activity and reports a user cancel.
 */
package app.lockmode;

import android.content.Context;
import android.view.View;

import androidx.media3.exoplayer.ActionRunnable;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import activity.ResultDispatcher;

public final class PrivacyListener
        implements ShanYanCustomInterface, OpenLoginAuthListener, OneKeyLoginListener {

    // 外部类实例，用于访问外部方法和成员
    public final OneKeyLoginHelper owner;

    public PrivacyListener(OneKeyLoginHelper owner) {
        this.owner = owner;
    }

    // 一键登录回调，获取登录状态和数据
    @Override
    public void getOneKeyLoginStatus(int code, String result) {
        // ResultDispatcher receives the owner itself here, unlike PhoneInfoListener, which passes
        // a mapping callback.
        owner.mainHandler.post(new ResultDispatcher(code, result, owner));
    }

    /**
     * Only code 1000 posts KeepAliveRunnable. Every other code, unknown ones included, posts ActionRunnable
     * with the raw result.
     */
    @Override
    public void getOpenLoginAuthStatus(int code, String result) {

        if (code == 1000) {
            owner.mainHandler.post(new KeepAliveRunnable(owner, 1));
        } else {
            owner.mainHandler.post(
                    new ActionRunnable(7, owner, result));
        }
    }


    @Override
    public void onClick(Context context, View view) {
        // The auth activity is closed first; the owner is then notified with null data and the
        // USER_CANCEL code.
        OneKeyLoginManager.getInstance().finishAuthActivity();
        owner.notifyCallback(null, "USER_CANCEL", "用户取消");
    }
}
