// Stands for androidx.core's Pools.SimplePool under its shrunk name: h = release (kept while there is room).
package l0;

public class c_2 {
    private final Object[] pool;
    private int size;

    public c_2(int maxPoolSize) {
        this.pool = new Object[maxPoolSize];
    }

    public Object a() {
        if (size == 0) return null;
        Object instance = pool[--size];
        pool[size] = null;
        return instance;
    }

    public boolean h(Object instance) {
        for (int i = 0; i < size; i++) {
            if (pool[i] == instance) throw new IllegalStateException("Already in the pool!");
        }
        if (size < pool.length) {
            pool[size++] = instance;
            return true;
        }
        return false;
    }
}
