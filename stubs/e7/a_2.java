// Stand-in for a class the shrinker merged from several libraries: a_5 = the OAID
// DeviceIdentifier's "registered" flag (the class is also the lock around it); U = Kotlin's
// ResultKt.throwOnFailure, as the coroutine state machines call it; t = Preconditions.checkState;
// b = DataStore's DataMigrationInitializer.runMigrations, which has no migration to run here.
package e7;

public final class a_2 {
    public static boolean a_5;

    public static void U(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static Object b(java.util.List<?> migrations, Object api, Object continuation) {
        return kotlin.Unit.INSTANCE;
    }

    public static void t(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    private a_2() {
    }
}
