/*
 * A CharMatcher that rejects every char, with a shared NONE instance; toString returns the
 * description given at construction.
 */
package app.predicate;

// 不匹配任何字符的 CharMatcher；toString 返回构造时给出的描述。
public final class NoneMatcher extends CharMatcher {
    public static final NoneMatcher NONE = new NoneMatcher("CharMatcher.none()");
    public final String description;

    public NoneMatcher(String description) { this.description = description; }
    @Override public final boolean matches(char c) { return false; }
    @Override public final String toString() { return description; }
}
