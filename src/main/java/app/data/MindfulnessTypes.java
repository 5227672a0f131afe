package app.data;

import app.widget2.WidgetKind;
import java.util.Set;

public abstract class MindfulnessTypes {
    /**
     * Holds the three WidgetKind values passed to c_2.I, built once at class load.
     */
    public static final Set mindfulnessKinds = com.bumptech.glide.c_2.I(new WidgetKind[]{WidgetKind.DAILY_MINDFULNESS, WidgetKind.INTROVERT_MOMENT, WidgetKind.UNIVERSE_MESSAGE});
}
