/*
 * Keeps released GifHeaderParser objects in a deque for reuse. Release is synchronized, so several
 * threads may return items at once.
 */
package app.image;

import java.util.ArrayDeque;

import q6.Utils;

import t5.GifHeaderParser;

/**
 * A synchronized queue of released objects kept for reuse.
 */
public final class PoolableQueue {

    public final ArrayDeque pool;

    public PoolableQueue(int kind) {
        switch (kind) {
            case 1:
                pool = new ArrayDeque<>();
                return;
            default:
                char[] chars = Utils.CHAR_TABLE;
                pool = new ArrayDeque<>(0);
                return;
        }
    }

    public synchronized void release(GifHeaderParser item) {
        // Data and state are nulled before pooling, so a reused parser holds no earlier buffer.
        item.data = null;
        item.state = null;
        this.pool.offer(item);
    }

}
