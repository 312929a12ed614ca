/*
 * Keeps the signed-in user's Firestore data in sync with a reducer and fetches other users'
 * profiles on demand. Callers get an IFirestoreUserHelper from methods(), which wraps a
 * FirestoreHelper that supplies the users collection path and the store holding the current uid.
 * observeUser attaches two snapshot listeners, one on the user's document and one on its
 * bag_products subcollection. Each delivery is parsed and passed to FirestoreUserReducer, which is
 * built lazily from the same store. getOtherUserInfo does a one-off read of any user's document
 * and reports the result through a callback.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firebase

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import fm.castbox.live.model.log.LiveLog
import live.stream.audio.voice.chat.cuddle.data.firebase.ChatBubbleEffect
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreUserDocument
import live.stream.audio.voice.chat.cuddle.data.firebase.ProfileCardEffect
import live.stream.audio.voice.chat.cuddle.data.firebase.UserBagAvatar
import live.stream.audio.voice.chat.cuddle.data.firebase.UserBagBadge
import live.stream.audio.voice.chat.cuddle.data.firebase.UserBagEntranceEffect
import live.stream.audio.voice.chat.cuddle.data.firebase.UserBagGift
import live.stream.audio.voice.chat.cuddle.data.firebase.UserVerificationEffect
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreUserReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreUserReducer.IFirestoreUserReducer

/**
 * Serves only as a namespace for the interface and the factory; it has no members of its own, and
 * no instance is needed to call methods().
 */
class FirestoreUserHelper {

    interface IFirestoreUserHelper {

        /**
         * Starts, or restarts, live syncing of the current user's document and bag products into
         * the reducer. It returns at once, and updates arrive later through listener callbacks.
         */
        fun observeUser()

        /**
         * Reads the document for uid once. The callback receives the parsed document, or null when
         * the read fails.
         */
        fun getOtherUserInfo(uid: Int, callback: (FirestoreUserDocument?) -> Unit)

    }

    companion object {

        /**
         * Each call builds a new FirestoreUserMethods with its own listener registrations, so
         * calling observeUser on one instance never removes listeners registered by another.
         */
        fun methods(firestoreHelper: FirestoreHelper): IFirestoreUserHelper {
            return FirestoreUserMethods(firestoreHelper = firestoreHelper)
        }

        private class FirestoreUserMethods(
            private val firestoreHelper: FirestoreHelper,
        ): IFirestoreUserHelper {

            /**
             * Built on first access, which happens inside a listener callback. The reducer
             * therefore receives firestoreHelper.store as it is when the first snapshot arrives,
             * not when this object is constructed.
             */
            private val firestoreUserReducer: IFirestoreUserReducer by lazy {
                FirestoreUserReducer.create(store = firestoreHelper.store)
            }

            /**
             * Handle for the bag_products listener, kept so the next observeUser call can detach
             * it. It stays null until the first call.
             */
            private var bagProductsRegistration: ListenerRegistration? = null

            private var userRegistration: ListenerRegistration? = null

            /**
             * Each call removes the previous two listeners and adds two more. The uid is read once, here, so both listeners
             * keep following that user's documents even if the store's uid changes later.
             */
            override fun observeUser() {

                // Removing first keeps the old listeners from staying alive alongside the new
                // ones, which would push every change to the reducer twice.
                bagProductsRegistration?.remove()
                userRegistration?.remove()

                bagProductsRegistration = FirebaseFirestore
                    .getInstance()
                    .collection(firestoreHelper.getUsersCollectionPath())
                    .document(firestoreHelper.store.account.uid.toString())
                    .collection("bag_products")
                    .addSnapshotListener { snapshots, e ->

                        if (e != null) {
                            // A listener error is only logged; the reducer keeps whatever state it
                            // last received.
                            LiveLog.error("FirestoreHelper", "observeCurrentUserCollection error ${e.message}")
                            return@addSnapshotListener
                        }

                        if (snapshots == null) {
                            LiveLog.error("FirestoreHelper", "observeCurrentUserCollection snapshots is null")
                            return@addSnapshotListener
                        }

                        // Any exception in this block aborts the whole batch, including one from a
                        // document whose category field is missing or not a Long. In that case the
                        // reducer is not updated for this snapshot.
                        try {

                            // New maps are built for each snapshot. Each delivery lists every
                            // document in the subcollection, so each update covers the whole
                            // subcollection, keyed by pid.
                            val avatars = hashMapOf<Int, UserBagAvatar>()
                            val badges = hashMapOf<Int, UserBagBadge>()
                            val gifts = hashMapOf<Int, UserBagGift>()
                            val entranceEffects = hashMapOf<Int, UserBagEntranceEffect>()
                            val verificationEffects = hashMapOf<Int, UserVerificationEffect>()
                            val chatBubbleEffects = hashMapOf<Int, ChatBubbleEffect>()
                            val profileCardEffects = hashMapOf<Int, ProfileCardEffect>()

                            snapshots
                                .documents
                                .filterNotNull()
                                .forEach { snapshot ->

                                    val category = (snapshot["category"] as Long).toInt()

                                    // Each category code picks the class the document is decoded
                                    // into. For example, a document with category 3 becomes a
                                    // UserBagAvatar stored under its pid. Codes not listed are
                                    // ignored. If two documents in one category share a pid, the
                                    // later one in iteration order wins.
                                    when(category) {
                                        3 -> {
                                            parseProductItem(UserBagAvatar::class.java, snapshot)
                                                ?.let {
                                                    avatars[it.pid] = it
                                                }
                                        }
                                        2 -> {
                                            parseProductItem(UserBagBadge::class.java, snapshot)
                                                ?.let {
                                                    badges[it.pid] = it
                                                }
                                        }
                                        1 -> {
                                            parseProductItem(UserBagGift::class.java, snapshot)
                                                ?.let {
                                                    gifts[it.pid] = it
                                                }
                                        }
                                        4 -> {
                                            parseProductItem(UserBagEntranceEffect::class.java, snapshot)
                                                ?.let {
                                                    entranceEffects[it.pid] = it
                                                }
                                        }
                                        10 -> {
                                            parseProductItem(UserVerificationEffect::class.java, snapshot)
                                                ?.let {
                                                    verificationEffects[it.pid] = it
                                                }
                                        }
                                        11 -> {
                                            parseProductItem(ProfileCardEffect::class.java, snapshot)
                                                ?.let {
                                                    profileCardEffects[it.pid] = it
                                                }
                                        }
                                        12 -> {
                                            parseProductItem(ChatBubbleEffect::class.java, snapshot)
                                                ?.let {
                                                    chatBubbleEffects[it.pid] = it
                                                }
                                        }

                                    }

                                }

                            // Called once per snapshot with all seven maps, even when some or all
                            // of them are empty, as when the subcollection has no documents.
                            firestoreUserReducer.updateInUserProduct(
                                avatars = avatars,
                                badges = badges,
                                gifts = gifts,
                                entranceEffects = entranceEffects,
                                verificationEffects = verificationEffects,
                                chatBubbleEffects = chatBubbleEffects,
                                profileCardEffects = profileCardEffects
                            )
                        } catch (all: Throwable) {
                            LiveLog.error("FirestoreHelper", "observeCollection error", all)
                        }
                    }

                // Listen user
                userRegistration = FirebaseFirestore
                    .getInstance()
                    .collection(firestoreHelper.getUsersCollectionPath())
                    .document(firestoreHelper.store.account.uid.toString())
                    .addSnapshotListener { snapshot, e ->

                        if (e != null) {
                            LiveLog.error("FirestoreHelper", "observeCurrentUserCollection error ${e.message}")
                            return@addSnapshotListener
                        }

                        if (snapshot == null ) {
                            LiveLog.error("FirestoreHelper", "observeCurrentUserCollection snapshots is null")
                            return@addSnapshotListener
                        }

                        try {
                            // toObject yields null when the document does not exist, and that null
                            // is passed on to updateUser.
                            val user = snapshot.toObject(FirestoreUserDocument::class.java)
                            firestoreUserReducer.updateUser(user = user)
                        } catch (all: Throwable) {
                            LiveLog.error("FirestoreHelper", "observeCurrentUserCollection error", all)
                        }

                    }

            }

            /**
             * A thin generic wrapper over DocumentSnapshot.toObject, so the category branches
             * differ only by class. Mapping exceptions propagate to the caller's try block.
             */
            private fun <T : Any> parseProductItem(valueType: Class<T>, snapshot: DocumentSnapshot): T? {
                return snapshot.toObject(valueType)
            }

            override fun getOtherUserInfo(
                uid: Int,
                callback: (FirestoreUserDocument?) -> Unit
            ) {
                LiveLog.debug("FirestoreHelper", "getOtherUserInfo uid:$uid")

                // Unlike observeUser, this attaches no listener and keeps no registration. Each
                // call issues a single get, and the continuation runs once that task finishes,
                // whether it succeeds or fails.
                FirebaseFirestore
                    .getInstance()
                    .collection(firestoreHelper.getUsersCollectionPath())
                    .document(uid.toString())
                    .get()
                    .continueWith {
                        // If the read fails, the callback gets null.
                        if (!it.isSuccessful) {
                            LiveLog.error("FirestoreHelper", "getOtherUserInfo uid:$uid error ${it.exception?.message}")
                            callback.invoke(null)
                            return@continueWith
                        }
                        val result = it.result ?: return@continueWith
                        // A missing document decodes to null, so the callback can also receive
                        // null after a successful read.
                        val user = result.toObject(FirestoreUserDocument::class.java)
                        LiveLog.debug("FirestoreHelper", "getOtherUserInfo uid:$uid result:$user")
                        callback.invoke(user)
                    }

            }

        }

    }

}
