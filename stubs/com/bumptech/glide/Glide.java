// Stands for Glide's com.bumptech.glide.Glide singleton, as far as the GIF code reads it (the bitmap pool).
package com.bumptech.glide;

import android.content.Context;

import x5.BitmapPool;

public final class Glide {
    private static volatile Glide instance;

    public final BitmapPool bitmapPool = new BitmapPool();

    private Glide() {}

    public static Glide get(Context context) {
        if (instance == null) {
            synchronized (Glide.class) {
                if (instance == null) instance = new Glide();
            }
        }
        return instance;
    }
}
