// Stands for RecyclerView's ChildHelper.Bucket under its shrunk name: a bit set of hidden children.
package androidx.recyclerview.widget;

public class b_2 {
    public long data;

    @Override
    public String toString() {
        return Long.toBinaryString(data);
    }
}
