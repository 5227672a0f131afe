// Stand-in for kotlin.jvm.internal.Reflection under the readable alias app.lang.TypeKeys.
package app.lang;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class TypeKeys {
    private TypeKeys() {
    }

    public static KClass<?> keyOf(Class<?> type) {
        return Reflection.getOrCreateKotlinClass(type);
    }
}
