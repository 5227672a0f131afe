package app.tasks;

import android.app.Activity;

import app.lockmode.KeepAliveRunnable;
import app.lockmode.OneKeyLoginHelper;

import com.chuanglan.shanyan_sdk.listener.LoginActivityStatusListener;

/**
 * Listener the shrinker merged, picked by kind. Kind 17 follows the one-key-login page: once the
 * page is created its privacy checkbox is lined up with the agreement text on the main thread.
 */
public final class MultiListener implements LoginActivityStatusListener {
    public final int kind;
    public final Object owner;

    public MultiListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onActivityCreated(Activity activity) {
        if (this.kind == 17) {
            OneKeyLoginHelper helper = (OneKeyLoginHelper) this.owner;
            helper.mainHandler.post(new KeepAliveRunnable(helper, 1));
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
