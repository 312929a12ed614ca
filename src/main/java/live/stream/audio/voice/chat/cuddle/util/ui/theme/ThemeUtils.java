package live.stream.audio.voice.chat.cuddle.util.ui.theme;

import android.content.Context;
import android.util.TypedValue;

import javax.inject.Inject;

import live.stream.audio.voice.chat.cuddle.R;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;

/**
 * The app's theme, light or dark as the dark-theme preference says. Screens take it before their
 * views are made; the app bars pick their overlay from it.
 */
public class ThemeUtils {

    /** The app's themes (style resources). */
    public static final class ThemeEnum {
        public static final int LIGHT = R.style.Theme_CastBox_Light;
        public static final int DARK = R.style.Theme_CastBox_Dark;

        private ThemeEnum() {
        }
    }

    @Inject
    AppPreferences localStore;

    @Inject
    public ThemeUtils() {
    }

    public int getCurrentTheme() {
        return localStore.isDarkTheme() ? ThemeEnum.DARK : ThemeEnum.LIGHT;
    }

    /**
     * Returns 0 if the theme leaves the attribute unresolved, since a new TypedValue starts with
     * resourceId 0.
     */
    public static int getThemeResourceId(Context context, int attrResourceId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrResourceId, typedValue, true);
        return typedValue.resourceId;
    }
}
