/*
 * Declares a MaterialDialog subclass and two builders that add nothing to MaterialDialog.Builder.
 * Calling build on either builder therefore runs MaterialDialog.Builder's own build, using only
 * what the caller configured.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public class LoadingDialog extends MaterialDialog
{
    protected LoadingDialog() {
        super(null);
    }

    public static class LoadingDialogBuilder extends MaterialDialog.Builder {
        public LoadingDialogBuilder(Context context) {
            super(context);
        }
    }

    /** The short name some screens use for LoadingDialogBuilder. */
    public static class Builder extends LoadingDialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
