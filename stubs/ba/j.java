// Stand-in for kotlin.Unit under its shrunk name ba.j: a is the real Unit.INSTANCE.
package ba;

import kotlin.Unit;

public final class j {
    public static final Unit a = Unit.INSTANCE;

    private j() {
    }
}
