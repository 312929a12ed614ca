/*
 * Listens to the whole products collection and rebuilds the product catalogue from every snapshot.
 * Each document's numeric category field picks a model class and a target map, and each map is
 * keyed by the product's pid. The seven maps are rebuilt from all documents in the snapshot, not
 * only the changed ones, and are then passed together to updateProducts on a reducer bound to the
 * helper's store. Errors, a null snapshot and any failure while parsing are logged, and the store
 * is left untouched.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firebase

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import fm.castbox.live.model.log.LiveLog
import live.stream.audio.voice.chat.cuddle.data.firebase.AvatarProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.BadgeProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.ChatBubbleProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.EntranceEffectProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.ProfileCardProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.VerificationProduct
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.data.store.firestore.ProductsReducer

/**
 * Firestore商品helper
 */
class FirestoreProductsHelper {
    interface IFirestoreProductsHelper {
        fun observeProducts()
    }

    companion object {
        /**
         * Returns a new implementation on each call, and each one creates its own reducer the
         * first time it is used.
         */
        fun methods(firestreHelper: FirestoreHelper): IFirestoreProductsHelper {
            return ProductsHelperImpl(firestreHelper)
        }

        /**
         * observe商品表里面的文档
         */
        private class ProductsHelperImpl(private val firestoreHelper: FirestoreHelper) : IFirestoreProductsHelper {

            /**
             * Created on the first snapshot that leads to an update, not when the helper is built.
             */
            private val reducerInterface by lazy {
                ProductsReducer.createUpdater(firestoreHelper.store)
            }

            /**
             * Every call adds another listener to the collection, so repeated calls repeat each
             * update.
             */
            override fun observeProducts() {
                LiveLog.debug("FirestoreHelper", "observeProductsCollection")
                val firestore = FirebaseFirestore.getInstance()
                val collection = firestore.collection(firestoreHelper.PRODUCTS_COLLECTION)
                collection.addSnapshotListener(object : EventListener<QuerySnapshot> {
                    override fun onEvent(snapshots: QuerySnapshot?, exception: FirebaseFirestoreException?) {
                        if (exception != null) {
                            LiveLog.error("FirestoreHelper", "observeProductsCollection error ${exception.message}")
                        } else {
                            if (snapshots == null) {
                                LiveLog.error("FirestoreHelper", "observeProductsCollection snapshots is null")
                            } else {
                                try {
                                    // The maps are local to one event, so a product deleted from
                                    // the collection is missing from the next update rather than
                                    // kept from earlier ones.
                                    val giftMap = HashMap<Int, GiftProduct>()
                                    val badgeMap = HashMap<Int, BadgeProduct>()
                                    val avatarMap = HashMap<Int, AvatarProduct>()
                                    val entranceEffectMap = HashMap<Int, EntranceEffectProduct>()
                                    val verificationMap = HashMap<Int, VerificationProduct>()
                                    val chatBubbleMap = HashMap<Int, ChatBubbleProduct>()
                                    val profileCardMap = HashMap<Int, ProfileCardProduct>()
                                    snapshots.documents.filterNotNull().forEach {
                                        // If the category field is missing, or is not stored as a
                                        // Long, this cast throws, and the catch below drops the
                                        // whole snapshot.
                                        val category = it.get("category") as Long
                                        // Categories without a branch here, such as 5 to 9 or 13,
                                        // are silently ignored. Category 12, for example, goes to
                                        // chatBubbleMap.
                                        when (category.toInt()) {
                                            1 -> { //礼物
                                                val giftProduct = parseProductItem(GiftProduct::class.java, it)
                                                if (giftProduct != null) {
                                                    // When two documents share a pid, the one iterated
                                                    // later replaces the earlier one.
                                                    giftMap[giftProduct.pid] = giftProduct
                                                }
                                            }
                                            2 -> { //勋章
                                                val badgeProduct =
                                                        parseProductItem(BadgeProduct::class.java, it)
                                                if (badgeProduct != null) {
                                                    badgeMap[badgeProduct.pid] = badgeProduct
                                                }
                                            }
                                            3 -> { //头像框
                                                val avatarProduct =
                                                        parseProductItem(AvatarProduct::class.java, it)
                                                if (avatarProduct != null) {
                                                    avatarMap[avatarProduct.pid] = avatarProduct
                                                }
                                            }
                                            4 -> { //入场特效
                                                val entranceEffectProduct =
                                                        parseProductItem(EntranceEffectProduct::class.java, it)
                                                if (entranceEffectProduct != null) {
                                                    entranceEffectMap[entranceEffectProduct.pid] = entranceEffectProduct
                                                }
                                            }
                                            // Category 10 is parsed as VerificationProduct and
                                            // stored in verificationMap, whatever the local
                                            // variable is called.
                                            10 -> {
                                                val entranceEffectProduct =
                                                        parseProductItem(VerificationProduct::class.java, it)
                                                if (entranceEffectProduct != null) {
                                                    verificationMap[entranceEffectProduct.pid] = entranceEffectProduct
                                                }
                                            }
                                            12 -> {
                                                val chatBubbleProduct =
                                                        parseProductItem(ChatBubbleProduct::class.java, it)
                                                if (chatBubbleProduct != null) {
                                                    chatBubbleMap[chatBubbleProduct.pid] = chatBubbleProduct
                                                }
                                            }
                                            11 -> { //卡片
                                                val profileCardProduct =
                                                        parseProductItem(ProfileCardProduct::class.java, it)
                                                if (profileCardProduct != null) {
                                                    profileCardMap[profileCardProduct.pid] = profileCardProduct
                                                }
                                            }
                                        }
                                    }
                                    // Only the gift, badge and avatar maps are checked. A snapshot
                                    // holding only chat bubbles, for example, sends no update, and
                                    // the store keeps its previous products.
                                    if (giftMap.isNotEmpty() || badgeMap.isNotEmpty() || avatarMap.isNotEmpty()) {
                                        reducerInterface.updateProducts(avatarMap, badgeMap, giftMap, entranceEffectMap, verificationMap, chatBubbleMap, profileCardMap)
                                    }
                                } catch (e: Throwable) {
                                    LiveLog.error("FirestoreHelper", "observeCollection error", e)
                                }
                            }
                        }
                    }
                })
            }

            /**
             * Deserializes the document into the given class. A null result is skipped by every
             * caller above.
             */
            private fun <T : Any> parseProductItem(valueType: Class<T>, documentSnapshot: DocumentSnapshot): T? {
                return documentSnapshot.toObject(valueType)
            }
        }
    }
}
