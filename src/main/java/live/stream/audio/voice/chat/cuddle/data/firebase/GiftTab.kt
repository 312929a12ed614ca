package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * A tab of the gift panel: its key, its gifts (pids, in order) and an optional banner picture with
 * the link it opens.
 */
data class GiftTab(
    @get:PropertyName("key") @set:PropertyName("key") var key: String = "",
    @get:PropertyName("name") @set:PropertyName("name") var name: String = "",
    @get:PropertyName("gift_list") @set:PropertyName("gift_list") var giftList: List<Int> = ArrayList(),
    @get:PropertyName("banner") @set:PropertyName("banner") var banner: String = "",
    @get:PropertyName("banner_uri") @set:PropertyName("banner_uri") var bannerUri: String = ""
)
