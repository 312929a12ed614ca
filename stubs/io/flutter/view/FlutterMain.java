// Stand-in for the Flutter engine's loader io.flutter.view.FlutterMain: there is no native engine to load here.
package io.flutter.view;

import android.content.Context;

public final class FlutterMain {
    private FlutterMain() {
    }

    /** The real call loads libflutter and the Dart snapshot; the stand-in engine needs nothing loaded. */
    public static void startInitialization(Context applicationContext) {
    }
}
