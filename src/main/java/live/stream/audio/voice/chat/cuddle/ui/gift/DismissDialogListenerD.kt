/*
 * Button callback object that only dismisses the dialog it is attached to.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object DismissDialogListenerD : MaterialDialog.SingleButtonCallback {

    /**
     * Any button wired here closes the dialog.
     */
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}
