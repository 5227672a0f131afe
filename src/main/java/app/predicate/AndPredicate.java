/*
 * Combines a list of Predicate components into one that holds only when every component holds,
 * checked in list order and stopping at the first false. Equality, hashing and the printed form
 * all derive from the list, which is kept as given.
 */
package app.predicate;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

// Predicate 的实现；apply 遍历所有组件均为真才为真，equals/hashCode/toString 按组件列表。
public final class AndPredicate implements Predicate, Serializable {
    public final List components;

    public AndPredicate(List components) { this.components = components; }
    /**
     * An empty list yields true; a non-Predicate element throws ClassCastException once the loop
     * reaches it.
     */
    @Override public boolean apply(Object input) {
        for (int i = 0; i < components.size(); i++) {
            if (!((Predicate) components.get(i)).apply(input)) return false;
        }
        return true;
    }
    @Override public boolean equals(Object other) {
        return other instanceof AndPredicate && components.equals(((AndPredicate) other).components);
    }
    @Override public int hashCode() { return components.hashCode() + 306654252; }
    /**
     * Example: components p and q print as Predicates.and(p,q), with no space after the comma.
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("Predicates.and(");
        Iterator it = components.iterator();
        boolean first = true;
        while (it.hasNext()) {
            if (!first) sb.append(',');
            first = false;
            sb.append(it.next());
        }
        return sb.append(')').toString();
    }
}
