/*
 * Assigns a ThemeAppBarLayout's package-private ThemeUtils field directly, so it must stay in the
 * same package.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.theme;

import live.stream.audio.voice.chat.cuddle.util.ui.theme.ThemeUtils;

public final class ThemeAppBarLayoutInjector {

    public static void injectThemeUtils(ThemeAppBarLayout target, ThemeUtils themeUtils) {
        target.themeUtils = themeUtils;
    }
}
