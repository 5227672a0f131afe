// Stand-in for the library configuration that filters.FilterPredicate kind 0 and
// filters.FlagPredicate kind 0 capture (the library is not identified; neither reads a member).
package widget;

public final class WidgetConfig {
}
