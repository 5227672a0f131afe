// Stand-in for kotlinx.coroutines.channels.Channel.Factory's default buffer under the readable
// alias channel.ChannelDefaults: DEFAULT_CAPACITY is the real CHANNEL_DEFAULT_CAPACITY.
package channel;

import kotlinx.coroutines.channels.Channel;

public final class ChannelDefaults {
    public static final int DEFAULT_CAPACITY = Channel.Factory.getCHANNEL_DEFAULT_CAPACITY$kotlinx_coroutines_core();

    private ChannelDefaults() {
    }
}
