/*
 * Handles the reply to a play request. Unless the reply is a map with ok false, it stores the
 * chosen id in ids[0] and runs ViewRemover kind 0 over views. Failures show the reply's message or
 * a fixed fallback.
 */
package app.lockmode;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.util.Map;

// playMusic 的回复：成功则记下选中的声音并关闭面板，否则提示
public final class PlayMusicResult implements HostCallback {
    public final int id;
    public final Context context;
    public final WindowManager windowManager;
    public final int[] ids;
    public final View[] views;

    public PlayMusicResult(int id, Context context, WindowManager windowManager, int[] ids, View[] views) {
        this.id = id;
        this.context = context;
        this.windowManager = windowManager;
        this.ids = ids;
        this.views = views;
    }

    @Override
    public final void onSuccess(Object data) {
        Map map = data instanceof Map ? (Map) data : null;
        // Only an explicit Boolean false counts as failure. A null reply, a non-map reply or a map
        // without ok all take the success path.
        if (map != null && Boolean.FALSE.equals(map.get("ok"))) {
            Object message = map.get("message");
            LockModeHelper.showMessage(context, message != null ? String.valueOf(message) : "播放失败");
            return;
        }
        // Writing ids[0] makes the new id visible to whoever holds the same array.
        ids[0] = id;
        new ViewRemover(windowManager, views, 0).run();
    }

    @Override
    public final void onError(String message) {
        // A null message falls back to the fixed text.
        LockModeHelper.showMessage(context, message == null ? "播放失败" : message);
    }
}
