// Stands for Glide's Options under its shrunk name (the decode options; none are read here).
package u5;

public final class i_2 {
}
