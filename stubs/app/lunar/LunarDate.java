// Stands for cn.6tail lunar's com.nlf.calendar.Lunar as the widget renderer reads it.
package app.lunar;

import com.nlf.calendar.Lunar;

import java.util.Date;

public final class LunarDate {
    public final Lunar lunar;
    public final int day;

    public LunarDate(Date date) {
        this.lunar = new Lunar(date);
        this.day = lunar.getDay();
    }

    public String monthName() { return lunar.getMonthInChinese(); }

    public String yearName() { return lunar.getYearInGanZhi(); }
}
