package live.stream.audio.voice.chat.cuddle.util.ui;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtils2 {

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
