// Stands for cn.6tail lunar's com.nlf.calendar.util.LunarUtil under the shrunk name: e = DAY (day names, 1-based).
package f8;

import com.nlf.calendar.util.LunarUtil;

public final class a_2 {
    public static final String[] e = LunarUtil.DAY;

    private a_2() {}
}
