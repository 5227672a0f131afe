// Stands for an okio Source under the shrunk name the copy casts to (okio is served; this only names it).
package zb;

public interface d_2 extends okio.Source {
}
