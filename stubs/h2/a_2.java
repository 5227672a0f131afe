// Stands for a media3 loader under its shrunk name (only used as a map key).
package h2;

public class a_2 {
}
