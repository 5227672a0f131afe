package widgetroute;

/**
 * The Flutter route a tap on a home-screen widget opens. A widget with no kind yet has not been
 * bound, so it opens the bind page for its slot; a bound widget opens its own page.
 */
public final class WidgetIntents {
    private WidgetIntents() {
    }

    public static String buildRoute(int appWidgetId, String kind, String slot) {
        if (appWidgetId <= 0) {
            return null;
        }
        String size = slot == null || slot.isEmpty() ? "small" : slot;
        if (kind == null || kind.isEmpty()) {
            return "/widget/bind?appWidgetId=" + appWidgetId + "&slot=" + size;
        }
        return "/widget/my?appWidgetId=" + appWidgetId + "&kind=" + kind + "&slot=" + size;
    }
}
