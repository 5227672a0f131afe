// Stands for an R8-merged lambda class; kind 1 is Guava's Suppliers SUCCESSFULLY_COMPUTED sentinel,
// which is never called.
package androidx.media3.exoplayer;

public final class m_2 implements app.predicate.Supplier {
    public final int kind;

    public m_2(int kind) { this.kind = kind; }

    @Override public Object get() { throw new IllegalStateException(); }
}
