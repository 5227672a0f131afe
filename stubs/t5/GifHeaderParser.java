// Stands for Glide's GifHeaderParser as its pool releases it (the data buffer and parse state are dropped).
package t5;

public class GifHeaderParser {
    public Object data;
    public Object state;
}
