// Stands for Glide's ByteBufferUtil.SafeArray (the backing array of a buffer with offset and limit).
package arrays;

public final class SafeArray {
    public final Object data;
    public final int offset;
    public final int limit;

    public SafeArray(Object data, int offset, int limit) {
        this.data = data;
        this.offset = offset;
        this.limit = limit;
    }
}
