// Stands for an R8-merged lambda class of library code; here only its kind 26, media3's
// extractor-to-name function for the "none of the extractors" message (the extractor's simple class
// name).
package ac;

import com.google.common.base.Function;

public final class a_2 implements Function<Object, Object> {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        return input.getClass().getSimpleName();
    }
}
