/*
 * Holds the product catalogue slice as a single Products value. The updater from createUpdater
 * packs seven per-kind maps into a Products and dispatches it, and fetchProducts then swaps the
 * whole value in.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firestore

import info.izumin.android.droidux.Action
import info.izumin.android.droidux.BaseStore
import info.izumin.android.droidux.annotation.Reducer
import live.stream.audio.voice.chat.cuddle.data.firebase.AvatarProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.BadgeProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.ChatBubbleProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.EntranceEffectProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.Products
import live.stream.audio.voice.chat.cuddle.data.firebase.ProfileCardProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.VerificationProduct
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe

/**
 * The product catalogue slice, fed by the products collection (FirestoreProductsHelper).
 */
@Reducer
class ProductsReducer {

    /**
     * The catalogue the helper read replaces the held one whole.
     */
    fun fetchProducts(state: Products, action: ProductsFetchAction): Products {
        // The old state is ignored and nothing is filtered or copied. The held catalogue is the
        // very Products object built in updateProducts, so the maps the caller passed in are what
        // the slice holds.
        return action.products
    }

    class ProductsFetchAction(val products: Products) : Action

    interface IProductsReducer {
        fun updateProducts(
            avatars: HashMap<Int, AvatarProduct>,
            badges: HashMap<Int, BadgeProduct>,
            gifts: HashMap<Int, GiftProduct>,
            entranceEffects: HashMap<Int, EntranceEffectProduct>,
            verifications: HashMap<Int, VerificationProduct>,
            chatBubbles: HashMap<Int, ChatBubbleProduct>,
            profileCards: HashMap<Int, ProfileCardProduct>
        )
    }

    companion object {
        /**
         * Keeps no state of its own; each updateProducts call dispatches one action right away
         * through dispatchAndSubscribe.
         */
        fun createUpdater(store: BaseStore): IProductsReducer = object : IProductsReducer {
            override fun updateProducts(
                avatars: HashMap<Int, AvatarProduct>,
                badges: HashMap<Int, BadgeProduct>,
                gifts: HashMap<Int, GiftProduct>,
                entranceEffects: HashMap<Int, EntranceEffectProduct>,
                verifications: HashMap<Int, VerificationProduct>,
                chatBubbles: HashMap<Int, ChatBubbleProduct>,
                profileCards: HashMap<Int, ProfileCardProduct>
            ) {
                // Products gets the seven maps in the same order updateProducts receives them.
                // Every parameter is a non-null HashMap, so a catalogue lacking some kind must
                // still pass a map for it, possibly an empty one.
                store.dispatchAndSubscribe(ProductsFetchAction(
                    Products(avatars, badges, gifts, entranceEffects, verifications, chatBubbles, profileCards)))
            }
        }
    }
}
