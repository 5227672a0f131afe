// Stand-in for kotlin.ranges.IntProgression under its shrunk name va.a_2: a is first, b is last.
package va;

public class a_2 {
    public final int a;
    public final int b;

    public a_2(int first, int last) {
        this.a = first;
        this.b = last;
    }
}
