// Stand-in for kotlin.Unit under the readable alias ba.Event: INSTANCE and UNIT are the real Unit.INSTANCE.
package ba;

import kotlin.Unit;

public final class Event {
    public static final Unit INSTANCE = Unit.INSTANCE;
    public static final Unit UNIT = Unit.INSTANCE;

    private Event() {
    }
}
