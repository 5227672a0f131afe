// Stands for okio's OutputStream sink (Okio.sink(OutputStream)).
package yb;

import java.io.IOException;
import java.io.OutputStream;

import okio.Buffer;
import okio.Okio;
import okio.Sink;
import okio.Timeout;

public class OutputSink implements Sink {
    public final Sink delegate;
    public final Timeout timeout;

    public OutputSink(OutputStream output, Timeout timeout) {
        this.delegate = Okio.sink(output);
        this.timeout = timeout;
    }

    @Override public void write(Buffer source, long byteCount) throws IOException { delegate.write(source, byteCount); }

    @Override public void flush() throws IOException { delegate.flush(); }

    @Override public Timeout timeout() { return timeout; }

    @Override public void close() throws IOException { delegate.close(); }
}
