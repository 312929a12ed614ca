/*
 * App bar layout that, while it is being constructed, switches its context's theme to the light or
 * dark app-bar overlay style, according to the current theme reported by the injected ThemeUtils.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.theme;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

import javax.inject.Inject;

import live.stream.audio.voice.chat.cuddle.R;
import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder;
import live.stream.audio.voice.chat.cuddle.util.ui.theme.ThemeUtils;

public class ThemeAppBarLayout extends AppBarLayout {

    @Inject
    ThemeUtils themeUtils;

    public ThemeAppBarLayout(Context context) {
        super(context);
        applyTheme(context);
    }

    public ThemeAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme(context);
    }

    private void applyTheme(Context context) {
        // Injection has to run before the check below, because the field is filled here by the
        // application component; if it stays null, or the theme is neither LIGHT nor DARK, the
        // context keeps its theme.
        ApplicationHolder.getComponent().inject(this);
        if (themeUtils != null) {
            if (themeUtils.getCurrentTheme() == ThemeUtils.ThemeEnum.LIGHT) {
                context.setTheme(R.style.Theme_CastBox_AppBarOverlay_Light);
            } else if (themeUtils.getCurrentTheme() == ThemeUtils.ThemeEnum.DARK) {
                context.setTheme(R.style.Theme_CastBox_AppBarOverlay_Dark);
            }
        }
    }


}
