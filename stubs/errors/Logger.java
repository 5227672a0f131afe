// Stands for the throw outline of Guava's AbstractIterator.next (NoSuchElementException).
package errors;

import java.util.NoSuchElementException;

public final class Logger {
    private Logger() {}

    public static void throwNoSuchElement() { throw new NoSuchElementException(); }
}
