// Stands for an R8-merged class of library helpers; the Glide copy only builds its kind 12 and keeps it.
package buffers;

public final class Buffer {
    public final int kind;

    public Buffer(int kind) {
        this.kind = kind;
    }
}
