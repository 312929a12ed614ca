/*
 * Closes the dialog on a button press, then opens the coin wallet through Navigator.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator

internal object DismissAndEndCallListener : MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // The pressed button is ignored, so every button wired to this callback dismisses and then
        // navigates.
        dialog.dismiss()
        Navigator.openCoinWallet()
    }
}
