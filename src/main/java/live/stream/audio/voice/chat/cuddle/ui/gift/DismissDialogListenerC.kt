/*
 * Button callback object that only dismisses the dialog it is attached to.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object DismissDialogListenerC : MaterialDialog.SingleButtonCallback {

    /**
     * The pressed button is ignored.
     */
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}
