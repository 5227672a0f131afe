package app.lockmode;

/**
 * One way to open an app-store page: a VIEW intent on uri, limited to packageName when it is set
 * and made explicit with className when both are set.
 */
public final class MarketTarget {
    public final String packageName;
    public final String uri;
    public final String className;

    public MarketTarget(String packageName, String uri, String className) {
        this.packageName = packageName;
        this.uri = uri;
        this.className = className;
    }
}
