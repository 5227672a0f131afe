// Stands for okio's RealBufferedSource (Okio.buffer(source)): readByteArray and close.
package yb;

import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class CacheStore {
    public final BufferedSource delegate;

    public CacheStore(Source source) { this.delegate = Okio.buffer(source); }

    public byte[] readAllBytes() throws IOException { return delegate.readByteArray(); }

    public void close() throws IOException { delegate.close(); }
}
