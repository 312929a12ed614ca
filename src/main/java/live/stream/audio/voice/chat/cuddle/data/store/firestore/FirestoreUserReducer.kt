/*
 * Reduces two actions into the user slice: a bag refresh replaces the seven bag maps and keeps the
 * user document, and a document update does the reverse. Callers reach these only through the
 * IFirestoreUserReducer that create returns, whose two methods wrap their arguments in an action
 * and dispatch it on the store. Each reducer rebuilds FirestoreUser from the old state plus one
 * action, so a bag refresh and a document update can arrive in either order without undoing each
 * other.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firestore

import info.izumin.android.droidux.Action
import info.izumin.android.droidux.BaseStore
import info.izumin.android.droidux.annotation.Reducer
import live.stream.audio.voice.chat.cuddle.data.firebase.ChatBubbleEffect
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreUser
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreUserDocument
import live.stream.audio.voice.chat.cuddle.data.firebase.ProfileCardEffect
import live.stream.audio.voice.chat.cuddle.data.firebase.UserBagAvatar
import live.stream.audio.voice.chat.cuddle.data.firebase.UserBagBadge
import live.stream.audio.voice.chat.cuddle.data.firebase.UserBagEntranceEffect
import live.stream.audio.voice.chat.cuddle.data.firebase.UserBagGift
import live.stream.audio.voice.chat.cuddle.data.firebase.UserVerificationEffect
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe

/**
 * The signed-in user's slice, fed by the user's bag_products collection and user document
 * (FirestoreUserHelper).
 */
@Reducer
class FirestoreUserReducer {

    /**
     * The bag the helper read replaces the held one; items whose limit time has passed are
     * dropped, so only usable items stay. The user document is kept.
     */
    fun fetchUser(state: FirestoreUser, action: UserFetchAction): FirestoreUser {
        // Each filtered bag is copied into a fresh HashMap; for example, avatars {1: usable, 2:
        // isCanUse() false} become {1}. Gifts alone go through unfiltered, as the very map the
        // action carries.
        return FirestoreUser(
            HashMap(action.avatars.filterValues { it.isCanUse() }),
            HashMap(action.badges.filterValues { it.isCanUse() }),
            action.gifts,
            HashMap(action.entranceEffects.filterValues { it.isCanUse() }),
            HashMap(action.verificationEffects.filterValues { it.isCanUse() }),
            HashMap(action.chatBubbleEffects.filterValues { it.isCanUse() }),
            HashMap(action.profileCardEffects.filterValues { it.isCanUse() }),
            state.firestoreUserDocument
        )
    }

    /**
     * The user document replaces the held one (null when it is gone); the bag is kept.
     */
    fun updateUser(state: FirestoreUser, action: UserUpdateAction): FirestoreUser {
        // The seven bag maps are passed on as the same instances, so only the document reference
        // changes.
        return FirestoreUser(
            state.bagAvatars,
            state.bagBadges,
            state.bagGifts,
            state.bagEntranceEffects,
            state.bagVerifications,
            state.bagChatBubbles,
            state.bagProfileCards,
            action.user
        )
    }

    /**
     * Holds seven maps keyed by Int, one per bag kind. Each map has its own value type, so passing
     * two of them in swapped positions fails to compile.
     */
    class UserFetchAction(
        val avatars: HashMap<Int, UserBagAvatar>,
        val badges: HashMap<Int, UserBagBadge>,
        val gifts: HashMap<Int, UserBagGift>,
        val entranceEffects: HashMap<Int, UserBagEntranceEffect>,
        val verificationEffects: HashMap<Int, UserVerificationEffect>,
        val chatBubbleEffects: HashMap<Int, ChatBubbleEffect>,
        val profileCardEffects: HashMap<Int, ProfileCardEffect>
    ) : Action

    class UserUpdateAction(val user: FirestoreUserDocument?) : Action

    interface IFirestoreUserReducer {
        fun updateInUserProduct(
            avatars: HashMap<Int, UserBagAvatar>,
            badges: HashMap<Int, UserBagBadge>,
            gifts: HashMap<Int, UserBagGift>,
            entranceEffects: HashMap<Int, UserBagEntranceEffect>,
            verificationEffects: HashMap<Int, UserVerificationEffect>,
            chatBubbleEffects: HashMap<Int, ChatBubbleEffect>,
            profileCardEffects: HashMap<Int, ProfileCardEffect>
        )

        fun updateUser(user: FirestoreUserDocument?)
    }

    companion object {
        /**
         * Wraps any BaseStore. Neither method keeps state; each call builds one action and
         * dispatches it at once through dispatchAndSubscribe.
         */
        fun create(store: BaseStore): IFirestoreUserReducer = object : IFirestoreUserReducer {
            override fun updateInUserProduct(
                avatars: HashMap<Int, UserBagAvatar>,
                badges: HashMap<Int, UserBagBadge>,
                gifts: HashMap<Int, UserBagGift>,
                entranceEffects: HashMap<Int, UserBagEntranceEffect>,
                verificationEffects: HashMap<Int, UserVerificationEffect>,
                chatBubbleEffects: HashMap<Int, ChatBubbleEffect>,
                profileCardEffects: HashMap<Int, ProfileCardEffect>
            ) {
                // The arguments follow UserFetchAction's constructor order, and fetchUser then
                // reads them by name.
                store.dispatchAndSubscribe(UserFetchAction(avatars, badges, gifts, entranceEffects,
                    verificationEffects, chatBubbleEffects, profileCardEffects))
            }

            // Passes null through unchanged, so the reducer's updateUser stores a null document.
            override fun updateUser(user: FirestoreUserDocument?) {
                store.dispatchAndSubscribe(UserUpdateAction(user))
            }
        }
    }
}
