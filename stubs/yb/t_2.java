// Stands for a source/sink pair of okio (a socket-like connection) under its shrunk name:
// b = its buffered source, j = its buffered sink.
package yb;

public interface t_2 {
    u_2 b();

    s_2 j();
}
