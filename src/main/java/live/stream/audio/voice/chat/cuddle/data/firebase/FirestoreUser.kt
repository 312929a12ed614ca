package live.stream.audio.voice.chat.cuddle.data.firebase

/**
 * The signed-in user's bag (usable items by category, keyed by pid) and user document.
 */
class FirestoreUser(
    val bagAvatars: HashMap<Int, UserBagAvatar>,
    val bagBadges: HashMap<Int, UserBagBadge>,
    val bagGifts: HashMap<Int, UserBagGift>,
    val bagEntranceEffects: HashMap<Int, UserBagEntranceEffect>,
    val bagVerifications: HashMap<Int, UserVerificationEffect>,
    val bagChatBubbles: HashMap<Int, ChatBubbleEffect>,
    val bagProfileCards: HashMap<Int, ProfileCardEffect>,
    val firestoreUserDocument: FirestoreUserDocument? = null
) {

    /** For Flutter: the pids held per kind and the pids in use. */
    fun toBagStatus(): HashMap<String, Any?> {
        return hashMapOf(
            "avatar_frame" to bagAvatars.keys.toList(),
            "badge" to bagBadges.keys.toList(),
            "gift" to bagGifts.keys.toList(),
            "entrance_effect" to bagEntranceEffects.keys.toList(),
            "verification" to bagVerifications.keys.toList(),
            "chat_bubble" to bagChatBubbles.keys.toList(),
            "profile_card" to bagProfileCards.keys.toList(),
            "in_use" to firestoreUserDocument?.inUseMap
        )
    }
}
