// Stands for okio's BufferedSource under its shrunk name; the buffering itself is okio's.
package yb;

public interface u_2 extends okio.Source {
}
