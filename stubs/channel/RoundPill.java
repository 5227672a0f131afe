// Stand-in for kotlinx.coroutines.channels.ConflatedBufferedChannel under the readable alias
// channel.RoundPill: a JobState whose real channel drops elements by onBufferOverflow.
package channel;

import kotlinx.coroutines.channels.BufferOverflow;

public final class RoundPill extends JobState {
    public RoundPill(int capacity, BufferOverflow onBufferOverflow) {
        super(capacity, onBufferOverflow);
    }
}
