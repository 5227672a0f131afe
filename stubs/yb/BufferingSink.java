// Stands for okio's RealBufferedSink (Okio.buffer(sink)): buffer, emitCompleteSegments, flush, close.
package yb;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public class BufferingSink {
    public final BufferedSink delegate;
    public final Buffer buffer;

    public BufferingSink(Sink sink) {
        this.delegate = Okio.buffer(sink);
        this.buffer = delegate.getBuffer();
    }

    public void emitComplete() throws IOException { delegate.emitCompleteSegments(); }

    public void flush() throws IOException { delegate.flush(); }

    public void close() throws IOException { delegate.close(); }
}
