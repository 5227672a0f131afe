package ab;

import app.widget.render.PlanEntry;

import kotlin.jvm.functions.Function1;

/**
 * Sort-key selectors the shrinker merged into one class, picked by kind: 3 is a plan's day, 4 its
 * start minute, 5 its end minute.
 */
public final class q_2 implements Function1<Object, Object> {
    public final int kind;

    public q_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        PlanEntry entry = (PlanEntry) value;
        switch (kind) {
            case 3:
                return entry.dayIndex;
            case 4:
                return entry.startMin;
            default:
                return entry.endMin;
        }
    }
}
