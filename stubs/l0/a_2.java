// Stand-in for androidx.core.util.Consumer under its shrunk name l0.a_2.
package l0;

public interface a_2 {
    void accept(Object value);
}
