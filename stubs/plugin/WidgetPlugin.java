// Stand-in for a bundled Flutter plugin whose source is not in this repository, under the name the
// coroutine bodies cast to: a() loads the text the plugin answers with (on a background dispatcher).
package plugin;

public class WidgetPlugin {
    private final String text;

    public WidgetPlugin(String text) {
        this.text = text;
    }

    public String a() {
        return text;
    }
}
