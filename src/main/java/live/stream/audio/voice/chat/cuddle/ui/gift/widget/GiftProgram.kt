/*
 * Wraps one received gift message with its product and defines the priority order used to queue
 * it. Price, rank and uid read through to the message and product, and fall back to 0 when sender
 * info is absent. Display behavior is rebuilt from the product's display value on each call.
 * compare orders programs by sender, then price, rank and creation time.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift.widget

import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.event.im.message.content.network.GiftContent
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct

class GiftProgram(val giftData: GiftContent, val giftProduct: GiftProduct) {
    /**
     * Set at construction, so ties are broken by when this object was created, not when the gift
     * was sent.
     */
    private val timestamp = System.currentTimeMillis()

    val price: Int
        get() = giftProduct.price

    val rank: Int
        get() = giftData.userInfo?.getContributionRank() ?: 0


    val uid: Int
        get() = giftData.userInfo?.uid ?: 0

    fun getBehavior(): DisplayBehavior = DisplayBehavior.fromDisplay(giftProduct.display)

    fun isEffectFinish(): Boolean {
        return giftData.isEffectFinish
    }

    fun isCombo(): Boolean {
        return giftData.combo ?: false
    }

    fun getRealBehavior(): DisplayBehavior = DisplayBehavior.realFromDisplay(giftProduct.display)

    fun compare(program: GiftProgram): Int {
        val uid = uid
        val myInfo = LiveState.getUserInfo()
        // A program sent by the current user compares against another of that user's programs
        // by creation time. It returns 1 against any other program, whatever the price, and
        // any other program returns -1 against it.
        if (myInfo != null && uid == myInfo.uid) {
            if (uid == program.uid) {
                return timestamp.compareTo(program.timestamp)
            }
            return 1
        } else if (myInfo != null && program.uid == myInfo.uid) {
            return -1
        } else {
            //compare price
            if (price > program.price) {
                // Reached when no current user is known or neither program is theirs; for example,
                // price 100 against 50 returns 1 here before rank is looked at.
                return 1
            }
            if (price < program.price) {
                return -1
            }

            //compare rank
            if (rank > program.rank) {
                return 1
            }
            if (rank < program.rank) {
                return -1
            }

            // The later-created program compares greater, and only equal price, rank and creation
            // millisecond give 0.
            if (timestamp > program.timestamp) {
                return 1
            }
            if (timestamp < program.timestamp) {
                return -1
            }
        }
        return 0
    }

    override fun toString(): String {
        return "[sentUser:${this.giftData.userInfo} giftProduct:$giftProduct]"
    }
}
