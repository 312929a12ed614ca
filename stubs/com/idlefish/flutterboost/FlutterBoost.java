// Stand-in for FlutterBoost's FlutterBoost: owns the one engine that all Boost containers share.
package com.idlefish.flutterboost;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private FlutterEngine engine;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    /** Creates the shared engine on first use; the stand-in engine needs no context. */
    public synchronized FlutterEngine engineProvider() {
        if (engine == null) {
            engine = new FlutterEngine(null);
        }
        return engine;
    }
}
