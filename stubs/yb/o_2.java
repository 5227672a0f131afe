// Stands for okio's RealBufferedSource under its shrunk name: hands on to Okio.buffer(source).
package yb;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Timeout;

public final class o_2 implements u_2 {
    public final BufferedSource a;

    public o_2(zb.d_2 source) {
        this.a = Okio.buffer(source);
    }

    @Override public long read(Buffer sink, long byteCount) throws IOException { return a.read(sink, byteCount); }

    @Override public Timeout timeout() { return a.timeout(); }

    @Override public void close() throws IOException { a.close(); }
}
