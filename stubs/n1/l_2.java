// Stands for a media3 renderer-side object under its shrunk name (only kept and looked up).
package n1;

public class l_2 {
}
