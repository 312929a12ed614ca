/*
 * A ProgressDialog whose theme is the id that ThemeUtils.getThemeResourceId gives for
 * R.attr.alertDialogTheme in the given context.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import live.stream.audio.voice.chat.cuddle.R;
import live.stream.audio.voice.chat.cuddle.util.ui.theme.ThemeUtils;

public class ThemedProgressDialog extends ProgressDialog {
    public ThemedProgressDialog(Context context) {
        super(context, ThemeUtils.getThemeResourceId(context, R.attr.alertDialogTheme));
    }
}
