/*
 * A tab click in the sound panel stores its tab type in a shared selection slot, restyles the tabs
 * and asks the background side for that tab's list, with this object as the callback. The reply
 * rebuilds the grid in place and sets the panel height from the new item count. The one-element
 * arrays hold state shared with the panel's other listeners, so each listener sees the current
 * grid, scroll view and selection.
 */
package app.lockmode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;
import java.util.Map;

// 声音面板标签点击：向 Dart 取该标签的列表，原地刷新网格并调整面板高度
public final class SkinOptionClickListener implements View.OnClickListener, HostCallback {
    /**
     * One slot holding the selected tab type, shared by every tab listener and the tab restyler.
     */
    public final int[] selectedTab;
    public final int tabType;
    public final Runnable updateTabs;
    public final int[] selectedIds;
    public final Context context;
    public final GridLayout[] gridRef;
    public final int columns;
    public final int itemWidth;
    public final int itemHeight;
    public final int iconSize;
    public final int horizontalGap;
    public final int verticalGap;
    public final WindowManager windowManager;
    public final View[] pickerViewRef;
    public final TouchPassThroughLayout content;
    public final LinearLayout root;
    public final ScrollView[] scrollRef;
    public final int chromeHeight;
    public final int maxH;

    public SkinOptionClickListener(int[] selectedTab, int tabType, Runnable updateTabs, int[] selectedIds, Context context,
                                   GridLayout[] gridRef, int columns, int itemWidth, int itemHeight, int iconSize,
                                   int horizontalGap, int verticalGap, WindowManager windowManager, View[] pickerViewRef,
                                   TouchPassThroughLayout content, LinearLayout root, ScrollView[] scrollRef,
                                   int chromeHeight, int maxH) {
        this.selectedTab = selectedTab;
        this.tabType = tabType;
        this.updateTabs = updateTabs;
        this.selectedIds = selectedIds;
        this.context = context;
        this.gridRef = gridRef;
        this.columns = columns;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.iconSize = iconSize;
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        this.windowManager = windowManager;
        this.pickerViewRef = pickerViewRef;
        this.content = content;
        this.root = root;
        this.scrollRef = scrollRef;
        this.chromeHeight = chromeHeight;
        this.maxH = maxH;
    }

    @Override
    public final void onClick(View view) {
        // Clicking the tab that is already selected neither restyles nor reloads.
        if (selectedTab[0] == tabType) return;
        selectedTab[0] = tabType;
        LockModeHelper.lastTabType = tabType;
        // Runs after the slot is updated, so the restyle reads the new selection.
        updateTabs.run();
        BackgroundTask.execute(this, "loadMusicList", Integer.valueOf(tabType));
    }

    @Override
    public final void onSuccess(Object data) {
        // A late reply for a tab that is no longer selected is dropped.
        if (selectedTab[0] != tabType) return;
        // Accepts either a bare List or a Map whose "list" entry is a List; any other reply leaves
        // list null and the panel unchanged.
        List list = data instanceof List ? (List) data
                : data instanceof Map && ((Map) data).get("list") instanceof List ? (List) ((Map) data).get("list") : null;
        GridLayout grid = gridRef[0];
        if (list == null || grid == null) return;
        grid.removeAllViews();
        LockModeHelper.fillAppGrid(context, grid, list, columns, itemWidth, itemHeight, iconSize, horizontalGap,
                verticalGap, selectedIds, windowManager, pickerViewRef);
        // The height is measured for at most 48 items; e.g. a 60-item list is measured as if it
        // had 48.
        int gridHeight = LockModeHelper.measureGridHeight(context, Math.min(list.size(), 48), columns, itemHeight, verticalGap);
        // Capped at maxH; e.g. chromeHeight 200 plus a grid height of 900 with maxH 800 gives 800.
        int panelHeight = Math.min(chromeHeight + gridHeight, maxH);
        // Root and content get the same height; a view with no layout params keeps its size.
        ViewGroup.LayoutParams rootLp = root.getLayoutParams();
        if (rootLp != null) {
            rootLp.height = panelHeight;
            root.setLayoutParams(rootLp);
        }
        ViewGroup.LayoutParams contentLp = content.getLayoutParams();
        if (contentLp != null) {
            contentLp.height = panelHeight;
            content.setLayoutParams(contentLp);
        }
        // Scrolls back to the top so the new list starts at its first item.
        if (scrollRef[0] != null) scrollRef[0].scrollTo(0, 0);
    }

    @Override
    public final void onError(String message) {
        // A null message is replaced by a fixed failure text.
        LockModeHelper.showMessage(context, message == null ? "加载声音失败" : message);
    }
}
