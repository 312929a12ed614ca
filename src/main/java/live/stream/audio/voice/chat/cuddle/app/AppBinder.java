/*
 * Stores the given lifecycle object in the application's appLifeCycle field, replacing any value
 * it held before.
 */
package live.stream.audio.voice.chat.cuddle.app;

import live.stream.audio.voice.chat.cuddle.app.lifecycle.ApplicationLifeCycle;

public final class AppBinder {
    public static void setAppComponent(CastBoxApplication castBoxApplication, ApplicationLifeCycle applicationLifeCycle) {
        castBoxApplication.appLifeCycle = applicationLifeCycle;
    }
}
