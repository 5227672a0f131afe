// Stand-in for a class the shrinker merged from several places. Here its stdlib member: x is
// CoroutineContext.plus. u is the program's time text of a my-grid item: blank for
// null, "HH:mm" for "HH:mm:ss".
package com.bumptech.glide;

import kotlin.coroutines.CoroutineContext;

public final class c_2 {
    private c_2() {
    }

    public static CoroutineContext x(CoroutineContext a, CoroutineContext b) {
        return a.plus(b);
    }

    public static String u(String time) {
        if (time == null) {
            return "";
        }
        String trimmed = time.trim();
        if (trimmed.matches("\\d{1,2}:\\d{2}:\\d{2}")) {
            return trimmed.substring(0, trimmed.lastIndexOf(':'));
        }
        return trimmed;
    }
}
