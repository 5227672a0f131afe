// Stands for an okio Sink under the shrunk name the copy casts to (okio is served; this only names it).
package zb;

public interface c_2 extends okio.Sink {
}
