/*
 * Handles the host's reply to a sound-list request. A list, either bare or under a map's "list"
 * key, opens the app picker on the stored tab with the reply's selectedId preselected. An error
 * shows its message.
 */
package app.lockmode;

import android.content.Context;

import java.util.List;
import java.util.Map;

// loadMusicList 的回复：kind 1 在旋转重建后按原标签页重新打开声音面板
public final class MusicListTask implements HostCallback {
    public final int tabType;
    public final int kind;
    public final Context context;

    public MusicListTask(int tabType, int kind, Context context) {
        this.tabType = tabType;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onSuccess(Object data) {
        // A bare List is used as is. A Map contributes its "list" entry only when that entry is a
        // List. Any other reply shape stops at the null check and shows nothing.
        List list = data instanceof List ? (List) data
                : data instanceof Map && ((Map) data).get("list") instanceof List ? (List) ((Map) data).get("list") : null;
        if (list == null) return;
        // selectedId can only come from a Map reply. A bare List, or a map without the key, gives
        // -1.
        int selected = data instanceof Map && ((Map) data).get("selectedId") != null
                ? LockModeHelper.toInt(((Map) data).get("selectedId")) : -1;
        LockModeHelper.showAppPicker(context, list, tabType, selected);
    }

    @Override
    public final void onError(String message) {
        // A null message falls back to a fixed text, while an empty one is passed through
        // unchanged.
        LockModeHelper.showMessage(context, message == null ? "加载声音失败" : message);
    }
}
