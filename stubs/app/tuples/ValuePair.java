// Stand-in for kotlin.Pair under the readable alias app.tuples.ValuePair, read through its fields.
package app.tuples;

public final class ValuePair {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
