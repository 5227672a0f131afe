/*
 * Adapts char matching to Predicate: apply unboxes its argument as a Character, so null or
 * non-Character input throws.
 */
package app.predicate;

// Predicate 的实现；apply 转发到 matches(char)。
public abstract class CharMatcher implements Predicate {
    @Override public final boolean apply(Object o) { return matches((Character) o); }
    public abstract boolean matches(char c);
}
