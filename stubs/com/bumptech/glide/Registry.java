// Stands for Glide's com.bumptech.glide.Registry: here only the modules registered into it.
package com.bumptech.glide;

import java.util.ArrayList;
import java.util.List;

public final class Registry {
    public final Glide glide;
    public final List<Object> modules = new ArrayList<>();

    public Registry(Glide glide) {
        this.glide = glide;
    }
}
