// Stand-in for the shrinker's outlined date helpers under com.xiaomi.push.service.a0_2: n is the
// same day one year later, A the month-day format of the countdown card.
package com.xiaomi.push.service;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public final class a0_2 {
    private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("M\u6708d\u65e5");

    private a0_2() {
    }

    public static LocalDate n(LocalDate date) {
        return date.plusYears(1);
    }

    public static DateTimeFormatter A() {
        return MONTH_DAY;
    }
}
