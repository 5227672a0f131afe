// Stands for RecyclerView's OpReorderer under its shrunk name (built with the adapter helper's callback).
package androidx.recyclerview.widget;

public class o_2 {
    public final Object callback;

    public o_2(Object callback) {
        this.callback = callback;
    }
}
