package app.data;

import app.widget2.WidgetKind;
import java.util.Set;

public abstract class MindfulnessTypes {
    /**
     * Holds the three WidgetKind values passed to SetsKt.setOf, built once at class load.
     */
    public static final Set mindfulnessKinds = kotlin.collections.SetsKt.setOf(new WidgetKind[]{WidgetKind.DAILY_MINDFULNESS, WidgetKind.INTROVERT_MOMENT, WidgetKind.UNIVERSE_MESSAGE});
}
