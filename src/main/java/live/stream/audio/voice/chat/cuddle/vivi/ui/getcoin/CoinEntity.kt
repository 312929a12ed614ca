/*
 * Holds one coin-screen list entry: an Int type tag plus either a SignInReward or a ChargeDetail,
 * depending on which constructor built it; the other field stays null.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin

import live.stream.audio.voice.chat.cuddle.data.firebase.SignInReward
import live.stream.audio.voice.chat.cuddle.ui.coin.ChargeDetail

class CoinEntity {
    var type: Int = 1
    var chargeDetail: ChargeDetail? = null
    var signInReward: SignInReward? = null

    constructor(type: Int, item: SignInReward){
        this.type = type
        this.signInReward = item
    }

    constructor(type: Int, chargeDetail: ChargeDetail? = null) {
        this.type = type
        this.chargeDetail = chargeDetail
    }

    companion object
}
