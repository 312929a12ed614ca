// Stand-in for the Flutter engine's io.flutter.Log (Flutter is a host, not rebuilt here): writes to Android's log.
package io.flutter;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
