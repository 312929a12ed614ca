package live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin

import com.chad.library.adapter.base.util.MultiTypeDelegate

/**
 * The item type of a wallet row is the entity's own type: 1 coin product, 2 check-in reward, 3 footer.
 */
class GetCoinAdapterMultiTypeDelegate : MultiTypeDelegate<CoinEntity>() {
    override fun getItemType(t: CoinEntity): Int = t.type
}
