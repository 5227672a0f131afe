// Stand-in for androidx.slidingpanelayout's FoldingFeatureObserver (androidx.window) under its shrunk
// name: a is the window-info tracker (a(activity) = windowLayoutInfo flow), invoke picks the folding
// feature out of a layout info (a Function1, so the mapNotNull flow can call it) and onFeature hands
// it to the listener.
package androidx.slidingpanelayout.widget;

import android.app.Activity;
import db.f_2;
import java.util.List;
import kotlin.jvm.functions.Function1;

public class d_2 implements Function1<Object, Object> {
    public interface WindowInfoTracker {
        f_2 a(Activity activity);
    }

    public final WindowInfoTracker a;
    public l0.a_2 listener;

    public d_2(WindowInfoTracker tracker) {
        this.a = tracker;
    }

    /** A layout info is its list of display features here; the first one is the folding feature. */
    @Override
    public Object invoke(Object layoutInfo) {
        if (layoutInfo instanceof List && !((List<?>) layoutInfo).isEmpty()) {
            return ((List<?>) layoutInfo).get(0);
        }
        return null;
    }

    public void onFeature(Object feature) {
        if (listener != null) {
            listener.accept(feature);
        }
    }
}
