package live.stream.audio.voice.chat.cuddle.data.firebase

/**
 * The product catalogue by category, each map keyed by pid.
 */
class Products(
    val avatarProducts: HashMap<Int, AvatarProduct>,
    val badgeProduct: HashMap<Int, BadgeProduct>,
    val giftProduct: HashMap<Int, GiftProduct>,
    val entranceEffectProduct: HashMap<Int, EntranceEffectProduct>,
    val verificationProduct: HashMap<Int, VerificationProduct>,
    val chatBubbleProduct: HashMap<Int, ChatBubbleProduct>,
    val profileCardProduct: HashMap<Int, ProfileCardProduct>
) {

    private fun mapOf(type: Class<*>): HashMap<Int, out Product>? = when (type) {
        AvatarProduct::class.java -> avatarProducts
        BadgeProduct::class.java -> badgeProduct
        GiftProduct::class.java -> giftProduct
        EntranceEffectProduct::class.java -> entranceEffectProduct
        VerificationProduct::class.java -> verificationProduct
        ChatBubbleProduct::class.java -> chatBubbleProduct
        ProfileCardProduct::class.java -> profileCardProduct
        else -> null
    }

    /** Every product of that kind; empty for a kind the catalogue doesn't hold. */
    fun <T : Product> getProducts(type: Class<T>): List<T> {
        return mapOf(type)?.values?.map { type.cast(it) } ?: emptyList()
    }

    /** The product of that kind with that pid, or null. */
    fun <T : Product> getProduct(type: Class<T>, pid: Int?): T? {
        if (pid == null) return null
        return mapOf(type)?.get(pid)?.let { type.cast(it) }
    }
}
