/*
 * Handles the Dart side's reply to ending focus. On success it removes the confirmation view and
 * clears the focus views. Otherwise it re-enables the focus buttons and shows a message.
 */
package app.lockmode;

import android.content.Context;
import android.view.View;

import java.util.Map;

// confirmEndFocus 的回复：成功关闭确认卡片，失败恢复按钮并提示
public final class EndFocusResult implements HostCallback {
    public final Context context;
    public final View dialog;

    public EndFocusResult(Context context, View dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(Object data) {
        Map map = data instanceof Map ? (Map) data : null;
        // A map reply counts as success unless its ok entry is Boolean.FALSE, and any other reply
        // fails only if it is Boolean.FALSE itself. For example, null or an empty map is success,
        // while a map with ok set to false fails.
        boolean ok = map == null ? !Boolean.FALSE.equals(data) : !Boolean.FALSE.equals(map.get("ok"));
        if (ok) {
            LockModeHelper.removeOverlayView(dialog);
            LockModeHelper.clearFocusViews();
            return;
        }
        LockModeHelper.setFocusButtonsEnabled(true);
        Object message = map != null ? map.get("message") : null;
        // Only a map reply can supply its own message; every other failure shows the fixed default
        // text.
        LockModeHelper.showMessage(context, message != null ? String.valueOf(message) : "结束专注失败");
    }

    @Override
    public final void onError(String message) {
        LockModeHelper.setFocusButtonsEnabled(true);
        LockModeHelper.showMessage(context, message == null ? "结束专注失败" : message);
    }
}
