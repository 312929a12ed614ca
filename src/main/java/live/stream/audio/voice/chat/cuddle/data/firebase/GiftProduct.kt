package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * A gift of the products catalogue: its price (in coins, or crystals for a crystal gift), its
 * animation, whether it can be sent in combos, whether every room sees it, who may receive it
 * (GiftReceiverType codes) and the ranking page it links to; display picks the stage of its effect
 * (DisplayBehavior codes) and listenerReportCategory is the action its spend is reported under.
 */
data class GiftProduct(
    @get:PropertyName("price") @set:PropertyName("price") var price: Int = 0,
    @get:PropertyName("resource") @set:PropertyName("resource") var resource: String = "",
    @get:PropertyName("combo") @set:PropertyName("combo") var combo: Boolean = false,
    @get:PropertyName("global_gift") @set:PropertyName("global_gift") var isGlobalGift: Boolean = false,
    @get:PropertyName("crystal_gift") @set:PropertyName("crystal_gift") var isCrystalGift: Boolean = false,
    @get:PropertyName("coin_gift") @set:PropertyName("coin_gift") var isCoinGift: Boolean = false,
    @get:PropertyName("receiver_type") @set:PropertyName("receiver_type") var receiverType: Int = 0,
    @get:PropertyName("rank_url") @set:PropertyName("rank_url") var rankUrl: String? = null,
    @get:PropertyName("rank_text") @set:PropertyName("rank_text") var rankText: String? = null,
    @get:PropertyName("display") @set:PropertyName("display") var display: Int = 0,
    @get:PropertyName("listener_report_category") @set:PropertyName("listener_report_category") var listenerReportCategory: String = "gift"
) : Product() {

    /** A combo gift can be sent again and again, each tap counting one. */
    val isComboGift: Boolean
        get() = combo
}
