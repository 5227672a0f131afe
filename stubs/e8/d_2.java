// Stands for cn.6tail lunar's com.nlf.calendar.Solar under the shrunk name: a = year, b = month, c = day.
package e8;

import com.nlf.calendar.Solar;

public final class d_2 {
    public final int a;
    public final int b;
    public final int c;

    public d_2(Solar solar) {
        this.a = solar.getYear();
        this.b = solar.getMonth();
        this.c = solar.getDay();
    }
}
