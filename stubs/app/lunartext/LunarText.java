// Stands for cn.6tail lunar's com.nlf.calendar.util.LunarUtil name tables.
package app.lunartext;

import com.nlf.calendar.util.LunarUtil;

public final class LunarText {
    public static final String[] dayNames = LunarUtil.DAY;

    private LunarText() {}
}
