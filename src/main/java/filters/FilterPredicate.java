/*
 * Predicate with two tests chosen by kind. Kind 0 accepts an ActionResult when any of its values
 * passes a FlagPredicate built from the stored WidgetConfig, streaming over a clone of the values
 * array. Any other kind accepts a map entry whose non-null key is in the stored set, and returns
 * false when the set is null.
 */
package filters;

import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import widget.WidgetConfig;

public final class FilterPredicate implements Predicate {
    public final int kind;
    public final Object first;

    public FilterPredicate(int i, Object obj) {
        this.kind = i;
        this.first = obj;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                WidgetConfig widgetConfig = (WidgetConfig) this.first;
                return Stream.of(((ActionResult) obj).values.clone()).anyMatch(new FlagPredicate(widgetConfig));
            default:
                Set set = (Set) this.first;
                Map.Entry entry = (Map.Entry) obj;
                return entry.getKey() != null && set != null && set.contains(entry.getKey());
        }
    }
}
