package a8;

/**
 * One prepared wallpaper target: the bitmap to set (b), the visible crop inside it or null (c) and
 * the bitmap for the system picker fallback (d).
 */
public final class c_2 {
    public final Object b;
    public final Object c;
    public final Object d;

    public c_2(Object b, Object c, Object d) {
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
