package live.stream.audio.voice.chat.cuddle.data.firebase

/**
 * The product catalogue as it is handed to Flutter.
 */
data class ProductsTran(
    val avatarProducts: List<AvatarProduct>,
    val badgeProducts: List<BadgeProduct>,
    val giftProducts: List<GiftProduct>,
    val entranceEffectProducts: List<EntranceEffectProduct>
)
