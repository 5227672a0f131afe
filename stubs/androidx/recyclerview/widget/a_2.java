// Stands for RecyclerView's AdapterHelper.UpdateOp under its shrunk name.
package androidx.recyclerview.widget;

public class a_2 {
    public int cmd;
    public int positionStart;
    public int itemCount;
}
