// Stand-in for kotlinx.coroutines.channels.ConflatedBufferedChannel under its own
// simple name: a BufferedChannel whose real channel drops elements by onBufferOverflow.
package channel;

import kotlinx.coroutines.channels.BufferOverflow;

public final class ConflatedBufferedChannel extends BufferedChannel {
    public ConflatedBufferedChannel(int capacity, BufferOverflow onBufferOverflow) {
        super(capacity, onBufferOverflow);
    }
}
