package live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin

import android.view.View
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator

/**
 * The wallet's footer opens the coin transactions.
 */
internal object GetCoinFooterClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        Navigator.openTransactions("coin")
    }
}
