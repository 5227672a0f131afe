/*
 * Builds once, at class initialization, a map from WidgetKind to WidgetConfig covering ids 0 to
 * 20, which find reads. Iterating byType yields configs in the array order below, starting with
 * ids 15, 14 and 10.
 */
package app.widget4;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import app.widget2.WidgetKind;

import java.util.LinkedHashMap;

public abstract class WidgetRegistry {
    // 以组件类型为键、按注册顺序保存全部组件配置
    public static final LinkedHashMap byType;

    static {
        Iterable configs = (Iterable) ArraysKt.asList(new WidgetConfig[]{
                new WidgetConfig(15),
                new WidgetConfig(14),
                new WidgetConfig(10),
                new WidgetConfig(9),
                new WidgetConfig(11),
                new WidgetConfig(8),
                new WidgetConfig(12),
                new WidgetConfig(0),
                new WidgetConfig(7),
                new WidgetConfig(13),
                new WidgetConfig(1),
                new WidgetConfig(2),
                new WidgetConfig(17),
                new WidgetConfig(4),
                new WidgetConfig(5),
                new WidgetConfig(19),
                new WidgetConfig(18),
                new WidgetConfig(16),
                new WidgetConfig(20),
                new WidgetConfig(6),
                new WidgetConfig(3)
        });
        // For 21 configs mapCapacity gives 21/0.75+1 = 29, so all entries fit without a resize;
        // the floor of 16 matters only for smaller arrays.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(configs, 10));
        LinkedHashMap map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (Object config : configs) {
            // Each id maps to a distinct kind, so no entry is overwritten; a repeated kind would
            // replace the earlier config but keep its original position.
            map.put(((WidgetConfig) config).getType(), config);
        }
        byType = map;
    }

    /**
     * Throws NullPointerException for a null kind and returns null for a kind no config has.
     */
    public static WidgetConfig find(WidgetKind kind) {
        kind.getClass();
        return (WidgetConfig) byType.get(kind);
    }
}
