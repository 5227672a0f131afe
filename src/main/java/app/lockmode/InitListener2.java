/*
 * Receives the SDK init result and latches the owner's initialized flag to true when the code is
 * 1022.
 */
package app.lockmode;

import com.chuanglan.shanyan_sdk.listener.InitListener;

public final class InitListener2 implements InitListener {

    // 持有类实例
    public final OneKeyLoginHelper owner;

    public InitListener2(OneKeyLoginHelper owner) {
        this.owner = owner;
    }

    // 初始化结果回调
    @Override
    public final void getInitStatus(int code, String result) {
        // The OR keeps the flag true once it is set, so a later non-1022 code never clears it.
        owner.initialized = (code == 1022) || owner.initialized;
    }
}
