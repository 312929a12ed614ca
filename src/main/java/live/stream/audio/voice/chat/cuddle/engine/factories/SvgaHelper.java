package live.stream.audio.voice.chat.cuddle.engine.factories;

import android.content.Context;

import javax.inject.Inject;

/**
 * The SVGA animation helper that the screens and message lists hold, one for the application; it
 * keeps the application context that loading SVGA animations needs.
 */
public class SvgaHelper {
    private final Context context;

    @Inject
    public SvgaHelper(Context context) {
        this.context = context;
    }
}
