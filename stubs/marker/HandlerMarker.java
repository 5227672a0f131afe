// Stand-in for kotlinx.coroutines.internal.Symbol under the readable alias marker.HandlerMarker:
// a named sentinel compared by identity.
package marker;

public final class HandlerMarker {
    public final String symbol;

    public HandlerMarker(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
