// Stand-in for the compareBy comparator of kotlin.comparisons under its shrunk name ea.a_2 (kind 0):
// compares by each selector in turn.
package ea;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

public final class a_2 implements Comparator<Object> {
    private final Function1<Object, ? extends Comparable<?>>[] selectors;

    @SuppressWarnings("unchecked")
    public a_2(int kind, Function1[] selectors) {
        this.selectors = selectors;
    }

    @Override
    public int compare(Object a, Object b) {
        return ComparisonsKt.compareValuesBy(a, b, selectors);
    }
}
