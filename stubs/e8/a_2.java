// Stands for cn.6tail lunar's com.nlf.calendar.Lunar under the shrunk name: a = year, b = month
// (negative for a leap month), c = day, d = the solar date; b() = month in Chinese.
package e8;

import com.nlf.calendar.Lunar;

import java.util.Date;

public final class a_2 {
    public final Lunar lunar;
    public final int a;
    public final int b;
    public final int c;
    public final d_2 d;

    public a_2(Date date) { this(new Lunar(date)); }

    /** Throws for a month or day the lunar year does not have. */
    public a_2(int year, int month, int day) { this(Lunar.fromYmd(year, month, day)); }

    private a_2(Lunar lunar) {
        this.lunar = lunar;
        this.a = lunar.getYear();
        this.b = lunar.getMonth();
        this.c = lunar.getDay();
        this.d = new d_2(lunar.getSolar());
    }

    public String b() { return lunar.getMonthInChinese(); }
}
