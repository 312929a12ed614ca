/*
 * Watches one live-room document in Firestore and delivers each change to a caller's callback as a
 * `FirestoreLiveRoom`. The companion's `methods` builds a `RoomObserverImpl` around a
 * `FirestoreHelper`, which supplies the collection path. The room id picks the document inside
 * that collection. Each snapshot is mapped to the model class inside a try block before the
 * callback runs.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firebase

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import fm.castbox.live.model.log.LiveLog
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreLiveRoom
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper

class FirestoreRoomHelper {
    interface IFiresotreRoomHelper {
        fun observeLiveRoom(roomId: String, callback: (FirestoreLiveRoom?) -> Unit): ListenerRegistration
    }

    private class RoomObserverImpl(private val firestoreHelper: FirestoreHelper) : IFiresotreRoomHelper {

        /**
         * The returned registration is the only way to stop updates, so the caller owns it and
         * must call `remove()` on it when the room is left. Until then, every later change to the
         * document triggers the callback again.
         */
        override fun observeLiveRoom(roomId: String, callback: (FirestoreLiveRoom?) -> Unit): ListenerRegistration {
            return FirebaseFirestore.getInstance()
                    .collection(firestoreHelper.liveRoomsPath())
                    .document(roomId)
                    .addSnapshotListener(object : EventListener<DocumentSnapshot> {
                        override fun onEvent(snapshot: DocumentSnapshot?, e: FirebaseFirestoreException?) {
                            // A null snapshot, as Firestore delivers along with an error, is
                            // dropped. The callback is not called and the exception parameter is
                            // never read.
                            snapshot?.let {
                                try {
                                    // `toObject` yields null when the document does not exist, so
                                    // the callback can receive null, for example after the room
                                    // document is deleted.
                                    val room = parseProductItem(FirestoreLiveRoom::class.java, it)
                                    LiveLog.debug("FirestoreHelper", "observeMultiHostList result:$room")
                                    callback(room)
                                } catch (e: Throwable) {
                                    LiveLog.error("FirestoreHelper", "observeMultiHostList error", e)
                                }
                            }
                        }
                    })
        }

        private fun <T : Any> parseProductItem(valueType: Class<T>, documentSnapshot: DocumentSnapshot): T? {
            return documentSnapshot.toObject(valueType)
        }
    }

    companion object {
        /**
         * Each call returns a new instance holding no state of its own, so callers need not share
         * one.
         */
        fun methods(firestoreHelper: FirestoreHelper): IFiresotreRoomHelper = RoomObserverImpl(firestoreHelper)
    }
}
