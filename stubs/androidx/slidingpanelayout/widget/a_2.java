// Stand-in for the shrinker's merged FlowCollector lambdas under the name a_2: kind 0 hands each
// value to the folding-feature observer, kind 3 to an androidx.core Consumer.
package androidx.slidingpanelayout.widget;

import db.g_2;
import kotlin.Unit;

public final class a_2 implements g_2 {
    private final int kind;
    private final Object owner;

    public a_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object f(Object value, Object continuation) {
        if (kind == 0) {
            ((d_2) owner).onFeature(value);
        } else {
            ((l0.a_2) owner).accept(value);
        }
        return Unit.INSTANCE;
    }
}
