// Stands for okio's BufferedSink under its shrunk name; the buffering itself is okio's.
package yb;

public interface s_2 extends okio.Sink {
}
