// Stands for androidx.recyclerview's RecyclerView (an AAR) as far as the copied helpers read it: a
// ViewGroup whose children are the item views.
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    public RecyclerView(Context context) {
        super(context);
    }
}
