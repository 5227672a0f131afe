// Stands for an R8-merged static class of Guava helpers under its shrunk name: d = checkNonnegative,
// u = Lists.transform (handing on to the real Guava).
package h7;

import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.List;

public final class r_2 {
    private r_2() {
    }

    public static int d(int value, String name) {
        if (value < 0) throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        return value;
    }

    public static <F, T> List<T> u(List<F> list, Function<? super F, ? extends T> function) {
        return Lists.transform(list, function);
    }
}
