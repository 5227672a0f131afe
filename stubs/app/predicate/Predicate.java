// Stands for Guava's com.google.common.base.Predicate (the copied Guava classes of this package implement it).
package app.predicate;

public interface Predicate extends com.google.common.base.Predicate<Object> {
}
