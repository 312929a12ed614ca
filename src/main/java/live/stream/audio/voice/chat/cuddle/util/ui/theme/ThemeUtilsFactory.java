package live.stream.audio.voice.chat.cuddle.util.ui.theme;

/**
 * Makes a new ThemeUtils; its preferences are set by ThemeUtilsInjector.
 */
public final class ThemeUtilsFactory {

    private ThemeUtilsFactory() {
    }

    public static ThemeUtils create() {
        return new ThemeUtils();
    }
}
