// Stands for Glide's com.bumptech.glide.load.resource.bytes.BytesResource.
package bytes;

import resource.Resource;

public final class BytesResource implements Resource {
    public final byte[] bytes;

    /**
     * No null check, unlike Glide's.
     */
    public BytesResource(byte[] bytes) { this.bytes = bytes; }

    @Override public Object get() { return bytes; }
}
