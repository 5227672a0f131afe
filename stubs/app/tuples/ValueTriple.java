// Stand-in for kotlin.Triple under the readable alias app.tuples.ValueTriple, read through its fields.
package app.tuples;

public final class ValueTriple {
    public final Object first;
    public final Object second;
    public final Object third;

    public ValueTriple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
