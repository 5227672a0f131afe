// Stand-in for a library's request holder (the shrinker merged its filter lambda into
// filters.FilterPredicate kind 0; the library is not identified): the requested names it carries.
package filters;

public final class ActionResult {
    public final String[] values;

    public ActionResult(String[] values) {
        this.values = values;
    }
}
