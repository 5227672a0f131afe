// Stands for media3's DefaultExtractorInput under its shrunk name: d = position, f = peek buffer
// position.
package l2;

public final class n_2 {
    public final l1.f_2 dataReader;
    public final long length;
    public long d;
    public int f;

    public n_2(l1.f_2 dataReader, long position, long length) {
        this.dataReader = dataReader;
        this.d = position;
        this.length = length;
    }
}
