// Stands for okio's RealBufferedSink under its shrunk name: hands on to Okio.buffer(sink).
package yb;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Timeout;

/**
 * Wraps the sink with Okio.buffer and exposes only Sink's methods, unlike okio's RealBufferedSink,
 * which also offers BufferedSink's writers.
 */
public final class n_2 implements s_2 {
    public final BufferedSink a;

    public n_2(zb.c_2 sink) {
        this.a = Okio.buffer(sink);
    }

    @Override public void write(Buffer source, long byteCount) throws IOException { a.write(source, byteCount); }

    @Override public void flush() throws IOException { a.flush(); }

    @Override public Timeout timeout() { return a.timeout(); }

    @Override public void close() throws IOException { a.close(); }
}
