// Stands for Guava's CharMatcher.is(char), the single-character separator of Splitter.on(char).
package app.predicate;

public final class DelimiterMatcher extends CharMatcher {
    public final com.google.common.base.CharMatcher matcher;

    public DelimiterMatcher(char separator) { this.matcher = com.google.common.base.CharMatcher.is(separator); }

    @Override public boolean matches(char c) { return matcher.matches(c); }
}
