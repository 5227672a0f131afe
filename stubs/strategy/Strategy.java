// Stands for Guava's Splitter.Strategy of Splitter.on(CharMatcher): holds the separator matcher.
package strategy;

public final class Strategy {
    public final Object separator;

    public Strategy(Object separator) { this.separator = separator; }
}
