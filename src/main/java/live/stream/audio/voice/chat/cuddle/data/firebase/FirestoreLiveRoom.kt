package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * A live room's document: the gifts it adds to each gift tab.
 */
data class FirestoreLiveRoom(
    @get:PropertyName("gifts") @set:PropertyName("gifts") var gifts: List<ExclusiveGift>? = null,
    @get:PropertyName("crystal_gifts") @set:PropertyName("crystal_gifts") var crystalGifts: List<ExclusiveGift>? = null,
    @get:PropertyName("game_gifts") @set:PropertyName("game_gifts") var gameGifts: List<ExclusiveGift>? = null
)
