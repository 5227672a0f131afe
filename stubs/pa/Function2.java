// Stand-in for kotlin.jvm.functions.Function2 under the readable alias pa.Function2 (also the callers
// of functions.Function2): the real Function2 over Object, so a Java SuspendLambda subclass can
// implement it without clashing with SuspendLambda's own Function<Object>.
package pa;

public interface Function2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
