package live.stream.audio.voice.chat.cuddle.injection.module;

import android.app.Activity;

/**
 * Keeps the Activity that an ActivityComponent is built for. The constructor does no null check.
 */
public class ActivityModule {

    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }
}
