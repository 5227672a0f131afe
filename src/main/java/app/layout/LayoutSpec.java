/*
 * An immutable holder of layout numbers, an `int` array and a `ClickListener` named `curve`, all
 * set once in the constructor.
 */
package app.layout;

import app.lockmode.ClickListener;

public final class LayoutSpec {

    public final int start;

    public final int first;

    public final int last;

    public final int minimum;

    public final int maximum;

    public final int step;

    public final ClickListener curve;

    public final int[] values;

    /**
     * The argument order differs from the field order: `values` comes third and `last` fourth.
     */
    public LayoutSpec(int start, int first, int[] values, int last, int minimum, int maximum, int step, ClickListener curve) {
        this.start = start;
        this.values = values;
        this.first = first;
        this.last = last;
        this.minimum = minimum;
        this.maximum = maximum;
        this.step = step;
        this.curve = curve;
    }
}
