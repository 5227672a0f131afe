// Stands for Guava's com.google.common.base.Supplier (the copied memoizing suppliers of this package implement it).
package app.predicate;

public interface Supplier extends com.google.common.base.Supplier<Object> {
}
