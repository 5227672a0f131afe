// Stand-in for that plugin's shrunk suspend lambda run on the IO dispatcher: it loads the plugin's
// text. Kinds other than 3 belong to code outside this program.
package shared;

import kotlin.jvm.functions.Function2;
import plugin.WidgetPlugin;

public final class BackgroundWork implements Function2<Object, Object, Object> {
    private final WidgetPlugin plugin;

    public BackgroundWork(WidgetPlugin plugin, Object completion, int kind) {
        this.plugin = plugin;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return plugin.a();
    }
}
