/*
 * Walks the tab views with the matching tab types and marks the tab whose type equals the shared
 * selection.
 */
package app.lockmode;

import android.util.TypedValue;
import android.widget.TextView;

// 声音面板标签页：选中项深色放大，其余浅色
public final class TabRestyler implements Runnable {
    public final TextView[] tabs;
    public final int[] tabTypes;
    public final int[] selectedTab;

    public TabRestyler(TextView[] tabs, int[] tabTypes, int[] selectedTab) {
        this.tabs = tabs;
        this.tabTypes = tabTypes;
        this.selectedTab = selectedTab;
    }

    @Override
    public final void run() {
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = tabs[i];
            if (tab == null) continue;
            // Tabs and types are paired by index, so tabTypes needs at least as many entries as
            // tabs.
            boolean selected = tabTypes[i] == selectedTab[0];
            tab.setSelected(selected);
            tab.setTextColor(selected ? 0xFF383838 : 0xFFA5A5A5);
            // The selected tab gets 18 scaled sp and the others 16, set in pixels.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, LockModeHelper.scaledSp(tab.getContext(), selected ? 18 : 16));
        }
    }
}
