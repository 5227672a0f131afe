// Stand-in for kotlin.Unit under the readable alias base.Event: INSTANCE is the real Unit.INSTANCE.
package base;

import kotlin.Unit;

public final class Event {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private Event() {
    }
}
