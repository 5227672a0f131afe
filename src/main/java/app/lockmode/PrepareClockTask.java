/*
 * Turns the host's reply to an overlay button request into UI. The kind chosen at construction
 * decides what happens. A map reply either opens or updates the clock overlay, opens the end-focus
 * dialog, or opens the sound picker. Otherwise the reply's message is simply shown. Errors show
 * their message or a fixed fallback. As a supplier, get returns the system ConnectivityManager
 * from the stored context.
 */
package app.lockmode;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.Map;

import suppliers.ValueSupplier;

/**
 * Reply of an overlay button's call to the Dart side: 8/13 prepareClock, 9 prepareEndFocus,
 * 10 musicAction, 11 togglePause, 12 toggleOrientation. The shrinker merged Glide's connectivity
 * manager supplier into the same class as kind 24.
 */
public final class PrepareClockTask implements HostCallback, ValueSupplier<Object> {
    public final Context context;
    public final int kind;
    public final boolean flag;

    public PrepareClockTask(Context context, int kind, boolean flag) {
        this.context = context;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void onSuccess(Object data) {
        // Non-map replies leave map null. Kinds 8, 13 and 9 then do nothing, while kind 10 can
        // still accept a bare List.
        Map map = data instanceof Map ? (Map) data : null;
        switch (kind) {
            case 8:
            case 13: {
                if (map == null) return;
                // If the clock overlay is already shown, the reply only updates it, whatever ok
                // says. Otherwise a missing or non-false ok opens it, and only an explicit false
                // shows the message.
                if (LockModeHelper.overlayShown) {
                    LockModeHelper.updateClock(map);
                } else if (!Boolean.FALSE.equals(map.get("ok"))) {
                    LockModeHelper.showClockOverlay(context, map);
                } else {
                    showReplyMessage(map, "无法显示沉浸时钟");
                }
                return;
            }
            case 9: {
                if (map == null) return;
                // Only an explicit false stops the dialog. A reply without a message then shows
                // the fixed fallback.
                if (Boolean.FALSE.equals(map.get("ok"))) {
                    showReplyMessage(map, "操作无效");
                    return;
                }
                LockModeHelper.showOverlayDialog(context, map);
                return;
            }
            case 10: {
                // The reply either opens the sound picker (a list for a tab) or only acknowledges.
                List list = data instanceof List ? (List) data : map != null && map.get("list") instanceof List ? (List) map.get("list") : null;
                if (list == null) {
                    if (map != null) showReplyMessage(map, null);
                    return;
                }
                // A bare List reply has no map, so tab falls back to LockModeHelper.lastTabType
                // and selected to -1. For example, a map with a list and tab 2 but no selectedId
                // opens tab 2 with nothing selected.
                int tab = map != null && map.get("tab") != null ? LockModeHelper.toInt(map.get("tab")) : LockModeHelper.lastTabType;
                int selected = map != null && map.get("selectedId") != null ? LockModeHelper.toInt(map.get("selectedId")) : -1;
                LockModeHelper.showAppPicker(context, list, tab, selected);
                return;
            }
            default: {
                // Kinds 11, 12 and any other unlisted kind only show the reply's message. The
                // fallback is null, so a reply without a message shows nothing.
                if (map != null) showReplyMessage(map, null);
                return;
            }
        }
    }

    /** Kind 24: the ConnectivityManager for Glide's connectivity receiver. */
    @Override
    public final Object get() {
        // Each call looks the service up again from the context.
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public final void onError(String message) {
        // Both null and empty messages get the fallback text.
        LockModeHelper.showMessage(context, message == null || message.isEmpty() ? "操作失败，请稍后再试" : message);
    }

    /**
     * String.valueOf lets non-string values such as numbers display. A null or empty resulting
     * text shows nothing.
     */
    private void showReplyMessage(Map map, String fallback) {
        Object message = map.get("message");
        String text = message != null ? String.valueOf(message) : fallback;
        if (text != null && !text.isEmpty()) {
            LockModeHelper.showMessage(context, text);
        }
    }
}
