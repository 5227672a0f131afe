// Stand-in for kotlin.ranges.IntRange under its shrunk name va.c_2.
package va;

public final class c_2 extends a_2 {
    public c_2(int first, int last) {
        super(first, last);
    }
}
