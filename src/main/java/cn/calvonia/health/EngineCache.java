package cn.calvonia.health;

import c9.c_2;

/** The engine MainActivity runs on, kept so routes can be sent to Dart from outside configure. */
public final class EngineCache {
    public static volatile c_2 engine;

    private EngineCache() {
    }
}
