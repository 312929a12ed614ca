package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * A document of the products collection: its id, category (1 gift, 2 badge, 3 avatar frame, 4
 * entrance effect, 10 verification, 11 profile card, 12 chat bubble), name and picture.
 */
open class Product(
    @get:PropertyName("pid") @set:PropertyName("pid") var pid: Int = 0,
    @get:PropertyName("category") @set:PropertyName("category") var category: Int = 0,
    @get:PropertyName("name") @set:PropertyName("name") var name: String = "",
    @get:PropertyName("thumbnail") @set:PropertyName("thumbnail") var thumbnail: String = ""
)
