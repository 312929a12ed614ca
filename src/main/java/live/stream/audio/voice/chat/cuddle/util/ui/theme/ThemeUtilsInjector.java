/*
 * Sets a ThemeUtils' package-private localStore, which getCurrentTheme reads; call it after
 * ThemeUtilsFactory.create.
 */
package live.stream.audio.voice.chat.cuddle.util.ui.theme;

import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;

public final class ThemeUtilsInjector {

    private ThemeUtilsInjector() {
    }

    public static void injectLocalStore(ThemeUtils instance, AppPreferences localStore) {
        instance.localStore = localStore;
    }
}
