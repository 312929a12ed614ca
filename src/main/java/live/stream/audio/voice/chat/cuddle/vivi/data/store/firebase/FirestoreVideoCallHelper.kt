/*
 * Watches one Firestore document per signed-in user and turns its "video_call" field into a
 * FirestoreVideoCall. A companion factory returns an anonymous IFirestoreVideoChatHelper bound to
 * a FirestoreHelper, which supplies the collection path, the uid and the store. One observer feeds
 * each parsed value into a lazily built reducer and keeps its own registration. The other passes
 * each value to a caller's callback and returns the registration for the caller to remove. Both go
 * from snapshot to Gson JSON tree to model; a missing field gives null, and parse failures are
 * logged rather than rethrown.
 */
package live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.gson.Gson
import fm.castbox.live.model.log.LiveLog
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.vivi.data.store.videochat.FirestoreVideoChatReducer

class FirestoreVideoCallHelper {
    companion object {
        fun methods(firestoreHelper: FirestoreHelper): IFirestoreVideoChatHelper {
            return object : IFirestoreVideoChatHelper {

                /**
                 * Built on first use, so firestoreHelper.store is read when the first snapshot
                 * arrives, not when methods() is called.
                 */
                private val firestoreVideoCallReducer: FirestoreVideoChatReducer.IFirestoreVideoChatReducer by lazy {
                    FirestoreVideoChatReducer.methods(firestoreHelper.store)
                }

                /**
                 * Holds the only listener of the no-argument observer; each call replaces it, so
                 * at most one such listener is active.
                 */
                private var videoCallRegistration: ListenerRegistration? = null

                override fun observerVideoChat() {
                    // Listens on <collectionName>/<uid>/video_call/video_call. The uid is read
                    // once, when the listener is attached; a later uid change calls this again,
                    // which removes the previous registration first.
                    videoCallRegistration?.remove()
                    videoCallRegistration = FirebaseFirestore.getInstance()
                        .collection(firestoreHelper.getUsersCollectionPath())
                        .document(firestoreHelper.store.account.uid.toString())
                        .collection("video_call")
                        .document("video_call")
                        .addSnapshotListener { snapshot, e ->
                            if (snapshot != null) {
                                // Only non-null snapshots are handled; when the listener reports
                                // an error with a null snapshot, nothing is dispatched and the
                                // reducer keeps its last value.
                                try {
                                    val videoCallData =
                                        snapshot.get("video_call")
                                    if (videoCallData != null) {
                                        // Firestore returns the field as a plain map, so it is
                                        // turned into a JSON tree and then bound to
                                        // FirestoreVideoCall through Gson's field mapping.
                                        val videocallDataString = Gson().toJsonTree(videoCallData)
                                        val videoCall = Gson().fromJson(
                                            videocallDataString,
                                            FirestoreVideoCall::class.java
                                        )
                                        firestoreVideoCallReducer.updateVideoCall(videoCall)
                                    } else {
                                        // A missing field, or a document that does not exist,
                                        // clears the reducer's video call with null.
                                        firestoreVideoCallReducer.updateVideoCall(null)
                                    }
                                } catch (ex: Throwable) {
                                    ex.printStackTrace()
                                    LiveLog.error("FirestoreHelper", "observableVideoCall error", ex)
                                }
                            }
                        }
                }

                /**
                 * The caller owns the returned registration and must remove it; nothing here
                 * removes earlier ones, so each call adds another listener.
                 */
                override fun observerVideoChat(callback: (FirestoreVideoCall?) -> Unit): ListenerRegistration {
                    return FirebaseFirestore.getInstance()
                        .collection(firestoreHelper.getUsersCollectionPath())
                        .document(firestoreHelper.store.account.uid.toString())
                        .collection("video_call")
                        .document("video_call")
                        .addSnapshotListener { snapshot, ex ->
                            if (snapshot != null) {
                                try {
                                    val videoCallData = snapshot.get("video_call")
                                    if (videoCallData != null) {
                                        val videocallDataString = Gson().toJsonTree(videoCallData)
                                        val videoCall = Gson().fromJson(
                                            videocallDataString,
                                            FirestoreVideoCall::class.java
                                        )
                                        callback(videoCall)
                                    } else {
                                        // Same null rule as the reducer variant: an absent field
                                        // or document reaches the callback as null.
                                        callback(null)
                                    }
                                } catch (ex: Throwable) {
                                    ex.printStackTrace()
                                    LiveLog.error("FirestoreHelper", "observableVideoCall error", ex)
                                }
                            }
                        }
                }
            }
        }
    }

    interface IFirestoreVideoChatHelper {
        fun observerVideoChat()
        fun observerVideoChat(callback: (FirestoreVideoCall?) -> Unit): ListenerRegistration
    }
}
