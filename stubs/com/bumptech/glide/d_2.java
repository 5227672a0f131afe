// Stands for Glide's RegistryFactory under its shrunk name: k(glide, modules) =
// createAndInitRegistry, which builds the registry and lets each library module register into it.
package com.bumptech.glide;

import java.util.List;

public final class d_2 {
    private d_2() {
    }

    public static Registry k(Glide glide, List modules) {
        Registry registry = new Registry(glide);
        for (Object module : modules) {
            registry.modules.add(module);
        }
        return registry;
    }
}
