// Stand-in for kotlin.Unit under the readable alias base.Event (the other *.Event names point here):
// INSTANCE and UNIT are the real Unit.INSTANCE.
package base;

import kotlin.Unit;

public final class Event {
    public static final Unit INSTANCE = Unit.INSTANCE;
    public static final Unit UNIT = Unit.INSTANCE;

    private Event() {
    }
}
