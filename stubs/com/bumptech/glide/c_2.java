// Stand-in for a class the shrinker merged from several places. Here its stdlib members: I and H are
// setOf, x is CoroutineContext.plus.
package com.bumptech.glide;

import java.util.Set;
import kotlin.collections.SetsKt;
import kotlin.coroutines.CoroutineContext;

public final class c_2 {
    private c_2() {
    }

    public static <T> Set<T> I(T[] elements) {
        return SetsKt.setOf(elements);
    }

    public static <T> Set<T> H(T element) {
        return SetsKt.setOf(element);
    }

    public static CoroutineContext x(CoroutineContext a, CoroutineContext b) {
        return a.plus(b);
    }
}
