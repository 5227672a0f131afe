// Stand-in for kotlinx.coroutines.channels.BufferedChannelKt's close-handler symbols under the
// readable alias channel.HandlerSentinels: the states of BufferedChannel's close-handler slot after
// the close.
package channel;

import marker.HandlerMarker;

public final class HandlerSentinels {
    public static final HandlerMarker HANDLER_CLOSED = new HandlerMarker("CLOSE_HANDLER_CLOSED");
    public static final HandlerMarker HANDLER_INVOKED = new HandlerMarker("CLOSE_HANDLER_INVOKED");

    private HandlerSentinels() {
    }
}
