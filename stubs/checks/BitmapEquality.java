// Stand-in for kotlin.jvm.internal.Intrinsics under the readable alias checks.BitmapEquality (the other
// *.BitmapEquality names point here).
package checks;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapEquality {
    private BitmapEquality() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean isSame(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
