/*
 * Forwards the SDK phone-info result to the owner's mainHandler, wrapping callback, code and
 * result in a ResultDispatcher so the callback runs on that handler's thread.
 */
package app.lockmode;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;

import activity.ResultDispatcher;

public final class PhoneInfoListener implements GetPhoneInfoListener {

    public final OneKeyLoginHelper owner;
    public final MappingFunction callback;

    public PhoneInfoListener(OneKeyLoginHelper owner, MappingFunction callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void getPhoneInfoStatus(int code, String result) {
        owner.mainHandler.post(new ResultDispatcher(callback, code, result, 2));
    }
}
