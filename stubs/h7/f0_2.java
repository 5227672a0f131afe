// Stands for Guava's ImmutableList.Builder under its shrunk name: c = add, f = build (handing on to Guava).
package h7;

import com.google.common.collect.ImmutableList;

public final class f0_2 {
    private final ImmutableList.Builder<Object> builder;

    public f0_2(int expectedSize) {
        this.builder = ImmutableList.builderWithExpectedSize(expectedSize);
    }

    public f0_2 c(Object element) {
        builder.add(element);
        return this;
    }

    public ImmutableList<Object> f() {
        return builder.build();
    }
}
