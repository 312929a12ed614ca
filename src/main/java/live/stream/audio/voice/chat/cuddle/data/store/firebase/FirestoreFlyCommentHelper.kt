/*
 * Listens for new fly comments under the global_notice document of the global-tag collection and
 * passes them to the store through FirestoreFlyCommentReducer. The companion factory hides the
 * implementation behind IFirestoreTasksHelper. Each observeFlyComment call registers its own
 * snapshot listener, and that listener has its own skip flag. The reducer is built lazily from
 * firestoreHelper.store, so it first exists when a batch actually reaches it.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firebase

import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import fm.castbox.live.model.log.LiveLog
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreFlyComment
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreFlyCommentReducer

class FirestoreFlyCommentHelper {
    interface IFirestoreTasksHelper {
        fun observeFlyComment(currentTimeStamp: Long)
    }

    companion object {

        /**
         * Each call builds a new implementation and nothing is shared between instances, so each
         * instance gets its own lazily built reducer.
         */
        fun create(
            firestoreHelper: FirestoreHelper
        ): IFirestoreTasksHelper {

            return FlyCommentHelperImpl(
                firestoreHelper
            )
        }

        private class FlyCommentHelperImpl(
            private val firestoreHelper: FirestoreHelper
        ) : IFirestoreTasksHelper {

            /**
             * Building the reducer is deferred until the first handled batch, so
             * firestoreHelper.store is read at that point and not when the helper is created.
             */
            private val reducerInterface by lazy {
                FirestoreFlyCommentReducer.methods(firestoreHelper.store)
            }

            override fun observeFlyComment(currentTimeStamp: Long) {
                // The first snapshot delivered to the listener is skipped; only later changes are handled.
                var skipFirstEmission = true
                LiveLog.info("FirestoreHelper", "observeFlyComments $currentTimeStamp")
                // Only documents whose ms is strictly greater than currentTimeStamp match, so a
                // comment stamped exactly at currentTimeStamp is never delivered. The listener
                // stays registered after the call returns, so calling this twice delivers every
                // batch twice.
                FirebaseFirestore.getInstance().collection(firestoreHelper.getGlobalTag())
                    .document("global_notice")
                    .collection("fly_comment")
                    .whereGreaterThan("ms", currentTimeStamp)
                    .orderBy("ms", Query.Direction.DESCENDING)
                    .addSnapshotListener(object : EventListener<QuerySnapshot> {
                        override fun onEvent(snapShots: QuerySnapshot?, e: FirebaseFirestoreException?) {
                            LiveLog.info("FirestoreHelper", "observeFlyComments $snapShots")
                            try {
                                // The flag is cleared by whichever event arrives first, even an
                                // error. If the first event carries an error, the next real
                                // snapshot is not skipped. Later errors and null snapshots just
                                // return and leave the flag false.
                                if (e != null || snapShots == null || skipFirstEmission) {
                                    skipFirstEmission = false
                                    return
                                }

                                val flyComments = mutableListOf<FirestoreFlyComment>()
                                // The query sorts by ms descending; reversing hands the changes to
                                // the reducer oldest first. Only added changes are converted.
                                for (document in snapShots.documentChanges.reversed()) {
                                    // MODIFIED and REMOVED changes are dropped, so edits to or
                                    // deletions of existing comments never reach the reducer.
                                    if (document.type != DocumentChange.Type.ADDED) continue
                                    flyComments.add(document.document.toObject(FirestoreFlyComment::class.java))
                                }
                                // This runs even when the list is empty, for example when a
                                // snapshot holds only removals.
                                reducerInterface.updateFlyComments(flyComments)
                                LiveLog.info("FirestoreHelper", "observeFlyComments success $flyComments")

                            } catch (e: Exception) {
                                // If toObject fails on any change, updateFlyComments is never
                                // reached, so every comment in that batch is lost, including the
                                // ones already converted.
                                e.printStackTrace()
                                LiveLog.error("FirestoreHelper", "observeFlyComments error", e)
                            }
                        }
                    })
            }

        }
    }

}
