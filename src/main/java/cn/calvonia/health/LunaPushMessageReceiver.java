/*
 * Push message receiver whose only active behaviour is routing notification taps. Both the opened
 * and the no-action click callbacks pass the extra string to LockModeHelper.launchMainWithRoute.
 * The message, arrival, in-app and removal callbacks do nothing.
 */
package cn.calvonia.health;

import android.content.Context;

import app.lockmode.LockModeHelper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public final class LunaPushMessageReceiver extends MessageReceiver {
    @Override
    public final void onNotification(Context context, String title, String summary, Map extraMap) {
    }

    @Override
    public final void onMessage(Context context, CPushMessage cpushMessage) {
    }

    /**
     * Returns true for every extras map, whatever it contains.
     */
    @Override
    public final boolean showNotificationNow(Context context, Map extraMap) {
        return true;
    }

    @Override
    public final void onNotificationReceivedInApp(Context context, String title, String summary,
                                            Map extraMap, int openType, String openActivity,
                                            String openUrl) {
    }

    @Override
    public final void onNotificationClickedWithNoAction(Context context, String title, String summary,
                                                  String extraMap) {
        // 用户点击通知：把附加数据交给主 App 处理
        LockModeHelper.launchMainWithRoute(context, extraMap);
    }

    /**
     * Uses the same routing as the no-action click, so both tap paths open the main app with the
     * same extra string.
     */
    @Override
    public final void onNotificationOpened(Context context, String title, String summary,
                                     String extraMap) {
        LockModeHelper.launchMainWithRoute(context, extraMap);
    }

    @Override
    public final void onNotificationRemoved(Context context, String messageId) {
    }
}
