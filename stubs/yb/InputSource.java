// Stands for okio's InputStream source (Okio.source(InputStream)); read takes the byte count first, as called.
package yb;

import java.io.IOException;
import java.io.InputStream;

import okio.Buffer;
import okio.Okio;
import okio.Source;
import okio.Timeout;

public class InputSource implements Source {
    public final Source delegate;
    public final Timeout timeout;

    public InputSource(InputStream input, Timeout timeout) {
        this.delegate = Okio.source(input);
        this.timeout = timeout;
    }

    @Override public long read(Buffer sink, long byteCount) throws IOException { return delegate.read(sink, byteCount); }

    public long read(long byteCount, Buffer sink) throws IOException { return delegate.read(sink, byteCount); }

    @Override public Timeout timeout() { return timeout; }

    @Override public void close() throws IOException { delegate.close(); }
}
