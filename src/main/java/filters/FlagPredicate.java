/*
 * Predicate whose branch is fixed by the constructor used. The no-argument form sets kind 1, which
 * casts the tested object to f_2 and returns the result of calling h(19) on it. The WidgetConfig
 * form, built by FilterPredicate, sets kind 0.
 */
package filters;

import io.flutter.view.f_2;

import java.util.function.Predicate;

import widget.WidgetConfig;

public final class FlagPredicate implements Predicate {
    public final int kind;

    public FlagPredicate() {
        this.kind = 1;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                String value = (String) obj;
                return false;
            default:
                return ((f_2) obj).h(19);
        }
    }

    public FlagPredicate(WidgetConfig widgetConfig) {
        this.kind = 0;
    }
}
