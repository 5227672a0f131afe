// Stand-in for kotlin.jvm.internal.Ref.ObjectRef under its shrunk name qa.o_2: a is the element.
package qa;

public final class o_2 {
    public Object a;
}
