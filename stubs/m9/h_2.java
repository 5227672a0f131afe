// Stand-in for Flutter's EventChannel.IncomingStreamRequestHandler.EventSinkImplementation
// (io.flutter.plugin.common): the sink a stream handler writes to. Events go to Dart on the
// channel's name (as calls "success", "error", "endOfStream" on the stand-in messenger) while this
// sink is the active one and the stream has not ended.
package m9;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.calendar.SessionEvent;

import io.flutter.plugin.common.BinaryMessenger;

public final class h_2 {
    private final SessionEvent requestHandler;
    private boolean hasEnded;

    public h_2(SessionEvent requestHandler) {
        this.requestHandler = requestHandler;
    }

    private boolean isActive() {
        return !hasEnded && ((AtomicReference<?>) requestHandler.secondary).get() == this;
    }

    private void send(String kind, Object payload) {
        SessionEvent channel = (SessionEvent) requestHandler.tertiary;
        ((BinaryMessenger) channel.primary).invokeMethod((String) channel.secondary, kind, payload, null);
    }

    public void success(Object event) {
        if (isActive()) send("success", event);
    }

    public void error(String errorCode, String errorMessage, Object errorDetails) {
        if (isActive()) send("error", Arrays.asList(errorCode, errorMessage, errorDetails));
    }

    public void endOfStream() {
        if (!isActive()) return;
        hasEnded = true;
        send("endOfStream", null);
    }
}
